/*
 * Holds fixed sample data in static fields, built once by the static initializer: two schools, two
 * paths (10 with direction 0 and 20 with direction 1), two classes, four babies on both paths, and
 * three stations per path. Getters hand out the stored objects and lists themselves, so changes
 * made by callers or by createPath are seen by every later call. The maps and lists are plain
 * HashMap and ArrayList with no locking.
 */
package com.quavivex.app.bus.provider.mock;

import com.quavivex.app.bus.bean.CardBaby;
import com.quavivex.app.bus.data.bean.CreatePath;
import com.quavivex.app.bus.data.bean.CreatePathResult;
import com.quavivex.app.bus.data.bean.DirectionBean;
import com.quavivex.app.bus.data.bean.PathBabyResult;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Clazz;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.School;
import com.quavivex.app.bus.database.entity.Station;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MockData {
    private static Map<String, Baby> babiesByCard = new HashMap<>();
    /**
     * Lookup table for getPathBabyResult, keyed by path id.
     */
    private static Map<Long, PathBabyResult> pathBabyResults = new HashMap<>();
    private static Map<Long, List<Station>> stationsByPath = new HashMap<>();
    private static PathBabyResult pathBabyResult = new PathBabyResult();
    private static List<Path> paths = new ArrayList<>();
    private static List<School> schools = new ArrayList<>();
    /**
     * am and pm are set to 0 and 1, the same values carried by the direction field of paths 10 and
     * 20.
     */
    private static DirectionBean direction = new DirectionBean();

    static {
        // The order of the init calls does not matter, because none of them reads another's
        // output; getCardBabies reads paths only when called.
        initSchools();
        initPaths();
        initClassesAndBabies();
        initForwardStations();
        initBackStations();
        direction.am = 0;
        direction.pm = 1;
    }

    public static List<Path> getPaths() {
        return paths;
    }

    public static DirectionBean getDirection() {
        return direction;
    }

    public static PathBabyResult getPathBabyResult(long pathId) {
        // Returns null for any id other than 10 and 20, including ids made by createPath.
        return pathBabyResults.get(pathId);
    }

    public static List<Station> getStations(long pathId) {
        List<Station> stations = stationsByPath.get(pathId);
        if (stations == null) {
            return new ArrayList<>();
        }
        // The stored list itself is returned, while the empty list for an unknown id is new on
        // each call, so adding to it affects nothing.
        return stations;
    }

    public static List<School> getSchools() {
        return schools;
    }

    /**
     * One entry per card; an unknown card gives an entry with only the card (baby_id 0).
     */
    public static List<CardBaby> getCardBabies(List<String> cards) {
        List<CardBaby> cardBabies = new ArrayList<>();
        // A null cards list throws here, and a card listed twice yields two entries.
        for (String card : cards) {
            CardBaby cardBaby = new CardBaby();
            cardBaby.card = card;
            Baby baby = babiesByCard.get(card);
            if (baby != null) {
                cardBaby.baby_id = baby.id;
                cardBaby.real_name = baby.name;
                cardBaby.class_id = baby.classId;
                cardBaby.head = baby.head;
                // school_id and bus_type are fixed at 1 for every known baby.
                cardBaby.school_id = 1;
                cardBaby.bus_type = 1;
                cardBaby.pathList = new ArrayList<>();
                // The outer loop over paths keeps pathList in paths order; a baby with path_ids
                // {10, 20} gets paths 10 and 20, and ids not in path_ids, such as 30 for the first
                // created path, never match.
                for (Path path : paths) {
                    for (long pathId : baby.path_ids) {
                        if (path.id == pathId) {
                            cardBaby.pathList.add(path);
                        }
                    }
                }
            }
            cardBabies.add(cardBaby);
        }
        return cardBabies;
    }

    /**
     * Adds the path to the shared list and answers its new id.
     */
    public static CreatePathResult createPath(long schoolId, String name, int direction) {
        Path path = new Path();
        // The id is ten times the new list size: with the two seeded paths, the first created path
        // gets 30 and the next 40.
        path.id = 10L * (paths.size() + 1);
        path.isSelfBus = true;
        // Both the school id here and the path id in the result are narrowed to int, so values
        // beyond int range would wrap, while path.id stays long.
        path.schoolId = (int) schoolId;
        path.direction = direction;
        path.name = name;
        paths.add(path);
        CreatePathResult result = new CreatePathResult();
        result.path = new CreatePath();
        result.path.id = (int) path.id;
        return result;
    }

    private static void initPaths() {
        Path path = new Path();
        path.id = 10L;
        path.isSelfBus = true;
        path.schoolId = 1;
        path.direction = 0;
        path.name = "早1路abcd";
        paths.add(path);

        path = new Path();
        path.id = 20L;
        path.isSelfBus = true;
        path.schoolId = 1;
        path.direction = 1;
        path.name = "晚1路abcd";
        paths.add(path);
    }

    private static void initClassesAndBabies() {
        List<Clazz> clazzes = new ArrayList<>();
        Clazz clazz = new Clazz();
        clazz.id = 1L;
        clazz.name = "一年级1班";
        clazz.schoolId = 1;
        clazzes.add(clazz);

        clazz = new Clazz();
        clazz.id = 2L;
        clazz.name = "一年级2班";
        clazz.schoolId = 1;
        clazzes.add(clazz);

        pathBabyResult.clazzList = clazzes;

        List<Baby> babies = new ArrayList<>();
        // All four babies share this one array instance.
        long[] pathIds = {10, 20};
        Baby baby = new Baby();
        baby.id = 1L;
        baby.name = "张三";
        baby.card = "0896111561";
        baby.classId = 1;
        baby.head = "";
        baby.path_ids = pathIds;
        babies.add(baby);
        babiesByCard.put(baby.card, baby);

        baby = new Baby();
        baby.id = 2L;
        baby.name = "李四";
        baby.card = "0749566249";
        baby.classId = 1;
        baby.head = "";
        baby.path_ids = pathIds;
        babies.add(baby);
        babiesByCard.put(baby.card, baby);

        baby = new Baby();
        baby.id = 3L;
        baby.name = "王五";
        baby.card = "0606998043";
        baby.classId = 1;
        baby.head = "";
        baby.path_ids = pathIds;
        babies.add(baby);
        babiesByCard.put(baby.card, baby);

        baby = new Baby();
        baby.id = 4L;
        baby.name = "赵六";
        baby.card = "3390222741";
        baby.classId = 2;
        baby.head = "";
        baby.path_ids = pathIds;
        babies.add(baby);
        babiesByCard.put(baby.card, baby);

        // Babies 1 to 3 are in class 1 and baby 4 is in class 2, matching the two classes above.
        pathBabyResult.babyList = babies;
        // The one object is registered under both ids, so editing its class or baby list for one
        // path changes the other.
        pathBabyResults.put(10L, pathBabyResult);
        pathBabyResults.put(20L, pathBabyResult);
    }

    private static void initForwardStations() {
        List<Station> stations = new ArrayList<>();
        Station station = new Station();
        station.id = 1L;
        // posX holds values in the range used by School.latitude, and posY holds values in the
        // range of School.longitude.
        station.posX = 26.575036;
        station.posY = 110.151279;
        station.pathId = 10L;
        station.title = "接学生站点1";
        station.sort = 1;
        // babyIds refer to Baby.id: stations 1, 2 and 3 pick up babies {1, 2}, {3} and {4}.
        station.babyIds = new long[]{1, 2};
        stations.add(station);

        station = new Station();
        station.id = 2L;
        station.posX = 26.577028;
        station.posY = 110.155839;
        station.pathId = 10L;
        station.title = "接学生站点2";
        station.sort = 2;
        station.babyIds = new long[]{3};
        stations.add(station);

        station = new Station();
        station.id = 3L;
        station.posX = 26.578947;
        station.posY = 110.161632;
        station.pathId = 10L;
        station.title = "接学生站点3";
        station.sort = 3;
        station.babyIds = new long[]{4};
        stations.add(station);

        stationsByPath.put(10L, stations);
    }

    private static void initBackStations() {
        List<Station> stations = new ArrayList<>();
        Station station = new Station();
        // The back path reuses the forward coordinates and station ids in reverse: the first entry
        // is station 3 with sort 3, at forward station 1's spot, still serving babies 1 and 2.
        station.id = 3L;
        station.posX = 26.575036;
        station.posY = 110.151279;
        station.pathId = 20L;
        station.title = "送学生站点3";
        station.sort = 3;
        station.babyIds = new long[]{1, 2};
        stations.add(station);

        station = new Station();
        station.id = 2L;
        station.posX = 26.577028;
        station.posY = 110.155839;
        station.pathId = 20L;
        station.title = "送学生站点2";
        station.sort = 2;
        station.babyIds = new long[]{3};
        stations.add(station);

        station = new Station();
        station.id = 1L;
        station.posX = 26.578947;
        station.posY = 110.161632;
        station.pathId = 20L;
        station.title = "送学生站点1";
        station.sort = 1;
        station.babyIds = new long[]{4};
        stations.add(station);

        // Stations are stored in the listed order, not sorted by sort, so the back list runs sort
        // 3, 2, 1.
        stationsByPath.put(20L, stations);
    }

    private static void initSchools() {
        School school = new School();
        // School 1 matches the schoolId 1 given to every seeded path and class.
        school.id = 1L;
        school.longitude = 110.169486;
        school.latitude = 26.583168;
        school.name = "学校1";
        schools.add(school);

        school = new School();
        school.id = 2L;
        school.longitude = 110.168198;
        school.latitude = 26.586085;
        school.name = "学校2";
        schools.add(school);
    }
}
