/*
 * Builds the ObjectBox schema for the local database and returns a store builder that knows every
 * entity. getModel creates a ModelBuilder, records the highest entity, index and relation ids,
 * runs one buildEntity method per entity and serializes the result. builder wraps those bytes in a
 * BoxStoreBuilder and registers the matching EntityInfo singletons. Each entity, property, index
 * and relation is named by a small local id paired with a long uid. Those pairs must agree with
 * the entity classes and their generated companions, because the store matches its saved schema by
 * them.
 */
package com.quavivex.app.bus.database.entity;

import com.quavivex.app.bus.database.entity.task.BusPickupTask_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * Holds only static methods that share no state, and every call to builder serializes the model
 * anew.
 */
public class MyObjectBox {
    /**
     * ArrivedStation is entity 28, with three properties whose ids run from 1 to 3. Its
     * lastPropertyId therefore repeats the id and uid of time, the highest property; in every
     * entity, lastPropertyId must name the highest property id and its uid.
     */
    private static void buildEntityArrivedStation(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("ArrivedStation");
        entityBuilder.id(28, 2053998926605296677L).lastPropertyId(3, 2684089693871877629L);
        // Marks the class as one that ObjectBox constructs through its no-argument constructor
        // when reading it.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // ID marks the primary key, and ID_SELF_ASSIGNABLE lets the app put objects whose id it
        // set itself, instead of only ids the store assigns.
        entityBuilder.property("id", PropertyType.Long).id(1, 4758445510033840509L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        // Primitive-typed properties carry NOT_NULL, while String properties do not and may be
        // stored as null.
        entityBuilder.property("pathId", PropertyType.Long).id(2, 484783945648137668L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("time", PropertyType.Long).id(3, 2684089693871877629L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    /**
     * Baby is entity 1, and its property ids run from 1 to 15. bus_type has id 15 and is declared
     * right after stayType, so lastPropertyId follows the highest id, 15, not the last line
     * written.
     */
    private static void buildEntityBaby(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Baby");
        entityBuilder.id(1, 1190437996972519029L).lastPropertyId(15, 2401501728274750334L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 7191025997521649964L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("name", PropertyType.String).id(2, 7877134006786645991L);
        entityBuilder.property("head", PropertyType.String).id(3, 6308869637392812682L);
        entityBuilder.property("stayType", PropertyType.Int).id(4, 1721266180219828503L).flags(PropertyFlags.NOT_NULL);
        // A property is identified by its id, not by its position in this list, so bus_type can
        // sit here with id 15.
        entityBuilder.property("bus_type", PropertyType.Int).id(15, 2401501728274750334L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("sex", PropertyType.Int).id(5, 7654611394020536315L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("posX", PropertyType.Double).id(6, 4882178177379039203L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("posY", PropertyType.Double).id(7, 9093708401100666591L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("classId", PropertyType.Int).id(8, 7237387359867061738L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("card", PropertyType.String).id(9, 7598099475536953133L);
        entityBuilder.property("shuttleCard", PropertyType.String).id(10, 3248118676484925889L);
        entityBuilder.property("status", PropertyType.Int).id(11, 766831099639604254L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("address", PropertyType.String).id(12, 7218627810482080190L);
        entityBuilder.property("is_leave", PropertyType.Int).id(14, 2593611981936836912L).flags(PropertyFlags.NOT_NULL);
        // Defines a to-one link from Baby to StatusInfo, stored as the busStatusInfoId value under
        // property id 13; it is VIRTUAL because the class reaches it through the busStatusInfo
        // field. INDEXED together with INDEX_PARTIAL_SKIP_ZERO keeps babies with target id 0,
        // meaning no link, out of the index. Its index id 1 is the only index in the model, which
        // is why getModel sets lastIndexId to 1.
        entityBuilder.property("busStatusInfoId", "StatusInfo", "busStatusInfo", PropertyType.Relation).id(13, 1030146786164677907L).flags(PropertyFlags.VIRTUAL | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO | PropertyFlags.INDEXED | PropertyFlags.NOT_NULL).indexId(1, 7902696550797098018L);
        // Many-to-many relation 1 points from Baby to entity 3, Custody, and the uid passed here
        // must equal Custody's entity uid.
        entityBuilder.relation("custodyList", 1, 4082117224179457185L, 3, 4744787567887840864L);
        // Relation 2 points to entity 6, Path, the same target and uid that BusPickupTask's
        // pathList uses.
        entityBuilder.relation("pathList", 2, 4842974466219100744L, 6, 3633868577367116730L);
        entityBuilder.entityDone();
    }

    /**
     * BabyOnOffHistory is entity 13 and uses a plain ID flag without self-assign, so ObjectBox
     * gives each new row its id when the row is put with id 0. Its babyId is an ordinary long
     * column, not an ObjectBox relation.
     */
    private static void buildEntityBabyOnOffHistory(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("BabyOnOffHistory");
        entityBuilder.id(13, 5943155831913955637L).lastPropertyId(6, 7465378102328902266L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 6135363369686280675L).flags(PropertyFlags.ID);
        entityBuilder.property("babyId", PropertyType.Long).id(2, 8094566929511878757L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("time", PropertyType.Long).id(3, 3981082801397012526L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("direction", PropertyType.Int).id(4, 6734318627995714440L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("posX", PropertyType.Double).id(5, 724567832002141488L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("posY", PropertyType.Double).id(6, 7465378102328902266L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    /**
     * BusPickupTask is entity 29, and its class lives in the task subpackage, as the
     * BusPickupTask_ import shows. lastSwipeMode has id 6 even though it is declared before
     * taskStatus (4) and autoBindType (5), so lastPropertyId is 6.
     */
    private static void buildEntityBusPickupTask(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("BusPickupTask");
        entityBuilder.id(29, 4523426863395999089L).lastPropertyId(6, 1836133699971171766L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 1262053068830843301L).flags(PropertyFlags.ID);
        entityBuilder.property("direction", PropertyType.Int).id(2, 9116533272229103000L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("startTime", PropertyType.Long).id(3, 4346504064500675429L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("lastSwipeMode", PropertyType.Int).id(6, 1836133699971171766L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("taskStatus", PropertyType.Int).id(4, 7295675762158830946L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("autoBindType", PropertyType.Int).id(5, 394984194958499108L).flags(PropertyFlags.NOT_NULL);
        // Relation 5 points to entity 6, Path. It is the highest relation id in the model and
        // matches lastRelationId 5 in getModel; relation id 4 is used nowhere here.
        entityBuilder.relation("pathList", 5, 419573578770419921L, 6, 3633868577367116730L);
        entityBuilder.entityDone();
    }

    /**
     * Clazz is entity 2. grade_name (6) and class_name (7) are listed after name but carry the
     * highest ids, so lastPropertyId is 7.
     */
    private static void buildEntityClazz(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Clazz");
        entityBuilder.id(2, 3512895611053683523L).lastPropertyId(7, 8102531947539633104L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 5097875135428255413L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("name", PropertyType.String).id(2, 1506058792209326180L);
        entityBuilder.property("grade_name", PropertyType.String).id(6, 162291352651822233L);
        entityBuilder.property("class_name", PropertyType.String).id(7, 8102531947539633104L);
        entityBuilder.property("schoolId", PropertyType.Int).id(3, 8853227188733247184L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("studyNight", PropertyType.Int).id(4, 6046498883107013082L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("teacher", PropertyType.String).id(5, 6322155733309405640L);
        entityBuilder.entityDone();
    }

    /**
     * Custody is entity 3 and the target of Baby's custodyList. Its babyId, babyName and babyHead
     * are plain stored values, not an ObjectBox relation.
     */
    private static void buildEntityCustody(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Custody");
        entityBuilder.id(3, 4744787567887840864L).lastPropertyId(9, 509709193148266310L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 3121186500171604088L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("name", PropertyType.String).id(2, 1090697716342584639L);
        entityBuilder.property("head", PropertyType.String).id(3, 1907829007056221613L);
        entityBuilder.property("phone", PropertyType.String).id(4, 1278640252819771242L);
        entityBuilder.property("relation", PropertyType.String).id(5, 7515420853431065348L);
        entityBuilder.property("card", PropertyType.String).id(6, 619074089748757235L);
        entityBuilder.property("babyId", PropertyType.Long).id(7, 3129111523283516128L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("babyName", PropertyType.String).id(8, 1627869444853087841L);
        entityBuilder.property("babyHead", PropertyType.String).id(9, 509709193148266310L);
        entityBuilder.entityDone();
    }

    /**
     * ExceptionCard is entity 25, with a store-assigned id. It keeps latitude and longitude as
     * doubles, speed as a Float and both direction and swipeType as ints.
     */
    private static void buildEntityExceptionCard(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("ExceptionCard");
        entityBuilder.id(25, 390791731486993698L).lastPropertyId(7, 4255448802036865541L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 6226629870876222389L).flags(PropertyFlags.ID);
        entityBuilder.property("cardNo", PropertyType.String).id(2, 4727735012737108097L);
        entityBuilder.property("latitude", PropertyType.Double).id(3, 7275632513551011316L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("longitude", PropertyType.Double).id(4, 7005423713326272191L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("speed", PropertyType.Float).id(5, 8371686035270923979L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("direction", PropertyType.Int).id(6, 8789335275057178940L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("swipeType", PropertyType.Int).id(7, 4255448802036865541L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    /**
     * The older screens' notice templates keep the server's ids (id flags 129, self-assignable).
     */
    private static void buildEntityNotice(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Notice");
        // lastPropertyId equals the id and uid of content, the higher of Notice's two properties.
        entityBuilder.id(7, 6150937214308836871L).lastPropertyId(2, 2718352994806216093L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 8421776543102983745L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("content", PropertyType.String).id(2, 2718352994806216093L);
        entityBuilder.entityDone();
    }

    /**
     * ParentSwipeHistory is entity 31, the highest entity id, which is why getModel's lastEntityId
     * repeats its id and uid. Its property ids are 1, 3 to 9 and 11, and parentId holds 11. Ids 2
     * and 10 are skipped, not filled, so a new property must take 12.
     */
    private static void buildEntityParentSwipeHistory(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("ParentSwipeHistory");
        entityBuilder.id(31, 281343262510830327L).lastPropertyId(11, 7216655512386013749L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 2089102686394237120L).flags(PropertyFlags.ID);
        entityBuilder.property("parentId", PropertyType.Long).id(11, 7216655512386013749L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("card", PropertyType.String).id(3, 3047914702301727212L);
        entityBuilder.property("signTime", PropertyType.Long).id(4, 6988184817992780839L).flags(PropertyFlags.NOT_NULL);
        // posX and posY are Strings here, while Baby and Station store them as Doubles, and the
        // cursor's put passes them as string values.
        entityBuilder.property("posX", PropertyType.String).id(5, 7819373287271907443L);
        entityBuilder.property("posY", PropertyType.String).id(6, 9093789379686921968L);
        // uploadState and the two upload times are primitive and NOT_NULL, so each is stored as 0
        // when the object leaves it unset.
        entityBuilder.property("uploadState", PropertyType.Int).id(7, 3840146344863305564L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("uploadPendingTime", PropertyType.Long).id(8, 4200885065684369367L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("uploadSuccessTime", PropertyType.Long).id(9, 6934861721345343565L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    /**
     * Path is entity 6 and the target of both Baby.pathList and BusPickupTask.pathList, whose
     * relation lines repeat this uid. Its property ids are 1, 2, 4, 10, 11, 12, 14 and 15, so
     * lastPropertyId 15 keeps any new property at 16 or above.
     */
    private static void buildEntityPath(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Path");
        entityBuilder.id(6, 3633868577367116730L).lastPropertyId(15, 6296195634204963015L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 4262686862508978977L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("schoolId", PropertyType.Int).id(2, 4078374586729739054L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("name", PropertyType.String).id(4, 7970286330655394677L);
        entityBuilder.property("direction", PropertyType.Int).id(10, 8229287745114218873L).flags(PropertyFlags.NOT_NULL);
        // isSelfBus is the only Bool property in the model.
        entityBuilder.property("isSelfBus", PropertyType.Bool).id(11, 5536125690809645425L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("baby_nums", PropertyType.Int).id(12, 6832895086823311958L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("latitude", PropertyType.Double).id(14, 3730670257402562033L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("longitude", PropertyType.Double).id(15, 6296195634204963015L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    /**
     * School is entity 8, with self-assignable ids and its coordinates stored as doubles.
     */
    private static void buildEntitySchool(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("School");
        entityBuilder.id(8, 6759739249749307091L).lastPropertyId(4, 3748508112424574168L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 7108706212617612424L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("name", PropertyType.String).id(2, 3751992908575176804L);
        entityBuilder.property("latitude", PropertyType.Double).id(3, 1774319879083428596L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("longitude", PropertyType.Double).id(4, 3748508112424574168L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    /**
     * Station is entity 9 and sets no EntityFlags, unlike every other entity here, so
     * USE_NO_ARG_CONSTRUCTOR is absent for it. Its properties use ids 1 to 6 while lastPropertyId
     * is 8, so the next new property takes 9.
     */
    private static void buildEntityStation(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("Station");
        entityBuilder.id(9, 6079785725604526960L).lastPropertyId(8, 104229708000174898L);
        entityBuilder.property("id", PropertyType.Long).id(1, 4295818774839466180L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("pathId", PropertyType.Long).id(2, 3659035982711958728L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("title", PropertyType.String).id(3, 4553466674416071347L);
        entityBuilder.property("posX", PropertyType.Double).id(4, 5364369022446513518L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("posY", PropertyType.Double).id(5, 942404592006412180L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("sort", PropertyType.Int).id(6, 4305535611129444707L).flags(PropertyFlags.NOT_NULL);
        // Relation 3 points from Station to entity 1, Baby, and passes Baby's entity uid.
        entityBuilder.relation("babyList", 3, 7452915636685037746L, 1, 1190437996972519029L);
        entityBuilder.entityDone();
    }

    /**
     * StatusInfo is entity 26 and the target of Baby's busStatusInfo link. Its ids are
     * store-assigned, and its path_id is a plain long column, not a relation to Path.
     */
    private static void buildEntityStatusInfo(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("StatusInfo");
        entityBuilder.id(26, 7679607706027589820L).lastPropertyId(4, 4036153218637276920L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 1551322285202513464L).flags(PropertyFlags.ID);
        entityBuilder.property("path_id", PropertyType.Long).id(2, 1852046839068134867L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("path_name", PropertyType.String).id(3, 8314269373870960388L);
        entityBuilder.property("bus_name", PropertyType.String).id(4, 4036153218637276920L);
        entityBuilder.entityDone();
    }

    /**
     * SwipeBaby is entity 12. card (5) is declared before className (4), and gradleName carries
     * the highest id, 10, so lastPropertyId is 10.
     */
    private static void buildEntitySwipeBaby(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("SwipeBaby");
        entityBuilder.id(12, 1275445525356616135L).lastPropertyId(10, 6622502489326330915L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 3149838159445690958L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("name", PropertyType.String).id(2, 4769269105817099766L);
        entityBuilder.property("head", PropertyType.String).id(3, 5474512290235444625L);
        entityBuilder.property("card", PropertyType.String).id(5, 2219749099638854330L);
        entityBuilder.property("className", PropertyType.String).id(4, 2693458017780609959L);
        entityBuilder.property("gradleName", PropertyType.String).id(10, 6622502489326330915L);
        entityBuilder.property("pathId", PropertyType.Long).id(6, 7840486002973813397L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("pathName", PropertyType.String).id(7, 7733526124957284145L);
        entityBuilder.property("busType", PropertyType.Int).id(9, 6176870813354036449L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("status", PropertyType.Int).id(8, 3458267582159637243L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    /**
     * SwipeHistory is entity 10 and gives its id property the id 6 while status holds 1, which
     * shows that the key's property id need not be 1. All ids from 1 to 18 are used here, so
     * lastPropertyId is 18.
     */
    private static void buildEntitySwipeHistory(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("SwipeHistory");
        entityBuilder.id(10, 967475505669283164L).lastPropertyId(18, 2378940610741600197L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(6, 1136598657468029235L).flags(PropertyFlags.ID);
        entityBuilder.property("status", PropertyType.Int).id(1, 837092862549930773L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("babyId", PropertyType.Long).id(2, 895393389843994547L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("card", PropertyType.String).id(4, 6096627187414516635L);
        entityBuilder.property("signTime", PropertyType.Long).id(5, 6413205480162763033L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("posX", PropertyType.String).id(7, 1373986959879097116L);
        entityBuilder.property("posY", PropertyType.String).id(8, 5931753778058386713L);
        entityBuilder.property("speed", PropertyType.Float).id(13, 334034522636592951L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("heading", PropertyType.Int).id(9, 8441254979424835345L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("in_status", PropertyType.Int).id(12, 5494500701253778827L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("pathId", PropertyType.Long).id(11, 8569420641945595541L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("babyName", PropertyType.String).id(3, 6975693739190271008L);
        // station_id and last_station_id are plain NOT_NULL longs, not relations to Station.
        entityBuilder.property("station_id", PropertyType.Long).id(14, 2524936736595476950L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("last_station_id", PropertyType.Long).id(15, 7321313976632911128L).flags(PropertyFlags.NOT_NULL);
        // This entity has the same upload bookkeeping as ParentSwipeHistory: an int state and two
        // long times, all NOT_NULL.
        entityBuilder.property("uploadState", PropertyType.Int).id(10, 519400818834780069L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("uploadPendingTime", PropertyType.Long).id(17, 722937114199699244L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("uploadSuccessTime", PropertyType.Long).id(18, 2378940610741600197L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("is_school", PropertyType.Int).id(16, 4302601239677212128L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }

    /**
     * SwipeParent is entity 30. It declares properties 1 and 2 but sets lastPropertyId to 4, so
     * ids 3 and 4 are skipped and the next property takes 5.
     */
    private static void buildEntitySwipeParent(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("SwipeParent");
        entityBuilder.id(30, 2254521754484309L).lastPropertyId(4, 2386340065716376865L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 1325807167559568178L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.property("card", PropertyType.String).id(2, 5560254788593586619L);
        entityBuilder.entityDone();
    }

    /**
     * SynchronizedPath is entity 27 and holds nothing but a self-assignable id, so lastPropertyId
     * names that same property.
     */
    private static void buildEntitySynchronizedPath(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("SynchronizedPath");
        entityBuilder.id(27, 4721461752697033640L).lastPropertyId(1, 6779308488516574520L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("id", PropertyType.Long).id(1, 6779308488516574520L).flags(PropertyFlags.ID | PropertyFlags.ID_SELF_ASSIGNABLE);
        entityBuilder.entityDone();
    }

    /**
     * Returns an unopened BoxStoreBuilder over freshly serialized model bytes and registers the
     * EntityInfo of each of the 17 entities that getModel builds. The caller finishes
     * configuration and calls build() to open the store. This list and getModel's list change
     * together, so that each entity in the model has its companion registered.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder boxStoreBuilder = new BoxStoreBuilder(getModel());
        boxStoreBuilder.entity(ArrivedStation_.__INSTANCE);
        boxStoreBuilder.entity(Baby_.__INSTANCE);
        boxStoreBuilder.entity(BabyOnOffHistory_.__INSTANCE);
        boxStoreBuilder.entity(Clazz_.__INSTANCE);
        boxStoreBuilder.entity(Custody_.__INSTANCE);
        boxStoreBuilder.entity(ExceptionCard_.__INSTANCE);
        boxStoreBuilder.entity(Notice_.__INSTANCE);
        boxStoreBuilder.entity(ParentSwipeHistory_.__INSTANCE);
        boxStoreBuilder.entity(Path_.__INSTANCE);
        boxStoreBuilder.entity(School_.__INSTANCE);
        boxStoreBuilder.entity(Station_.__INSTANCE);
        boxStoreBuilder.entity(StatusInfo_.__INSTANCE);
        boxStoreBuilder.entity(SwipeBaby_.__INSTANCE);
        boxStoreBuilder.entity(SwipeHistory_.__INSTANCE);
        boxStoreBuilder.entity(SwipeParent_.__INSTANCE);
        boxStoreBuilder.entity(SynchronizedPath_.__INSTANCE);
        // BusPickupTask_ comes from the task subpackage, so it is the only entity companion that
        // needs an import.
        boxStoreBuilder.entity(BusPickupTask_.__INSTANCE);
        return boxStoreBuilder;
    }

    /**
     * The three last-id calls must name the highest entity id (31, ParentSwipeHistory), index id
     * (1, Baby.busStatusInfoId) and relation id (5, BusPickupTask.pathList), each with its uid.
     * They must be raised whenever a new one is added above them.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(31, 281343262510830327L);
        modelBuilder.lastIndexId(1, 7902696550797098018L);
        modelBuilder.lastRelationId(5, 419573578770419921L);
        // Each buildEntity call closes its entity with entityDone before the next entity() call
        // begins.
        buildEntityArrivedStation(modelBuilder);
        buildEntityBaby(modelBuilder);
        buildEntityBabyOnOffHistory(modelBuilder);
        buildEntityClazz(modelBuilder);
        buildEntityCustody(modelBuilder);
        buildEntityExceptionCard(modelBuilder);
        buildEntityNotice(modelBuilder);
        buildEntityParentSwipeHistory(modelBuilder);
        buildEntityPath(modelBuilder);
        buildEntitySchool(modelBuilder);
        buildEntityStation(modelBuilder);
        buildEntityStatusInfo(modelBuilder);
        buildEntitySwipeBaby(modelBuilder);
        buildEntitySwipeHistory(modelBuilder);
        buildEntitySwipeParent(modelBuilder);
        buildEntitySynchronizedPath(modelBuilder);
        buildEntityBusPickupTask(modelBuilder);
        // build() serializes everything added so far into the byte array that BoxStoreBuilder's
        // constructor takes.
        return modelBuilder.build();
    }
}
