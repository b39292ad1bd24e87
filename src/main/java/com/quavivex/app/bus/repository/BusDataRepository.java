/*
 * Stores and queries the school bus data (schools, pickup tasks, paths, stations, children,
 * classes, custodians and swipe records) in ObjectBox boxes, behind the BusStore interface as one
 * lazily created shared instance. The save methods replace or append entities and build their
 * relations from id arrays carried on the incoming objects: paths onto each baby, babies onto each
 * station. So paths must be stored before babies, and babies before stations, or those links come
 * out empty. The read methods combine box queries with in-memory filters over those relations to
 * count and list children by state for a path or a station. Cleanup comes in two strengths: clear
 * prunes old uploaded swipe histories, while flush empties most boxes but keeps schools and both
 * swipe history boxes.
 */
package com.quavivex.app.bus.repository;

import app.db.DbHelper;
import app.toast.CollectionUtils;
import app.toast.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavivex.app.bus.bean.PathStateInfo;
import com.quavivex.app.bus.constant.BabyState;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.school.SchoolResult;
import com.quavivex.app.bus.database.entity.ArrivedStation;
import com.quavivex.app.bus.database.entity.ArrivedStation_;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Baby_;
import com.quavivex.app.bus.database.entity.Clazz;
import com.quavivex.app.bus.database.entity.Custody;
import com.quavivex.app.bus.database.entity.Custody_;
import com.quavivex.app.bus.database.entity.ExceptionCard;
import com.quavivex.app.bus.database.entity.ParentSwipeHistory;
import com.quavivex.app.bus.database.entity.ParentSwipeHistory_;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.Path_;
import com.quavivex.app.bus.database.entity.School;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.database.entity.Station_;
import com.quavivex.app.bus.database.entity.StatusInfo;
import com.quavivex.app.bus.database.entity.SwipeBaby;
import com.quavivex.app.bus.database.entity.SwipeBaby_;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.database.entity.SwipeHistory_;
import com.quavivex.app.bus.database.entity.SwipeParent;
import com.quavivex.app.bus.database.entity.SwipeParent_;
import com.quavivex.app.bus.database.entity.SynchronizedPath;
import com.quavivex.app.bus.database.entity.task.BusPickupTask;
import com.quavivex.app.bus.database.entity.task.BusPickupTask_;

import io.objectbox.Box;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.objectbox.relation.ToMany;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.log4j.Logger;

public class BusDataRepository implements BusStore {

	private final Logger logger;

	/**
	 * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
	 * other threads.
	 */
	private static volatile BusDataRepository instance;

	/**
	 * Each box is fetched once from DbHelper in the constructor and reused by every method.
	 */
	private final Box<School> schoolBox;
	private final Box<BusPickupTask> busPickupTaskBox;
	private final Box<Path> pathBox;
	private final Box<Station> stationBox;
	private final Box<Baby> babyBox;
	private final Box<Clazz> clazzBox;
	private final Box<Custody> custodyBox;
	private final Box<SwipeBaby> swipeBabyBox;
	private final Box<SwipeParent> swipeParentBox;
	private final Box<SwipeHistory> swipeHistoryBox;
	private final Box<ParentSwipeHistory> parentSwipeHistoryBox;
	private final Box<ExceptionCard> exceptionCardBox;
	private final Box<SynchronizedPath> synchronizedPathBox;
	private final Box<ArrivedStation> arrivedStationBox;

	private BusDataRepository() {
		logger = Logger.getLogger(BusDataRepository.class.getSimpleName());

		schoolBox = DbHelper.getInstance().getBox(School.class);
		busPickupTaskBox = DbHelper.getInstance().getBox(BusPickupTask.class);

		pathBox = DbHelper.getInstance().getBox(Path.class);
		stationBox = DbHelper.getInstance().getBox(Station.class);

		babyBox = DbHelper.getInstance().getBox(Baby.class);
		clazzBox = DbHelper.getInstance().getBox(Clazz.class);
		custodyBox = DbHelper.getInstance().getBox(Custody.class);

		swipeBabyBox = DbHelper.getInstance().getBox(SwipeBaby.class);
		swipeParentBox = DbHelper.getInstance().getBox(SwipeParent.class);

		swipeHistoryBox = DbHelper.getInstance().getBox(SwipeHistory.class);
		parentSwipeHistoryBox = DbHelper.getInstance().getBox(ParentSwipeHistory.class);

		exceptionCardBox = DbHelper.getInstance().getBox(ExceptionCard.class);

		synchronizedPathBox = DbHelper.getInstance().getBox(SynchronizedPath.class);

		arrivedStationBox = DbHelper.getInstance().getBox(ArrivedStation.class);
	}

	/**
	 * The first null check skips locking once the instance exists; the second, inside the lock,
	 * stops two threads that both saw null from each creating one.
	 */
	public static BusStore getInstance() {
		if (instance == null) {
			synchronized (BusDataRepository.class) {
				if (instance == null) {
					instance = new BusDataRepository();
				}
			}
		}
		return instance;
	}

	/**
	 * If either list is null, nothing is written. When keepExisting is false, classes, babies,
	 * status infos and custodies are wiped first, but paths are kept so babies can still link to
	 * them.
	 */
	private void saveClazzesAndBabies(List<Clazz> classes, List<Baby> babies, boolean keepExisting) {
		if (classes == null || babies == null) {
			return;
		}

		Box<Clazz> clazzBox = DbHelper.getInstance().getBox(Clazz.class);
		Box<Baby> babyBox = DbHelper.getInstance().getBox(Baby.class);
		Box<Custody> custodyBox = DbHelper.getInstance().getBox(Custody.class);
		Box<Path> pathBox = DbHelper.getInstance().getBox(Path.class);
		Box<StatusInfo> statusInfoBox = DbHelper.getInstance().getBox(StatusInfo.class);

		if (!keepExisting) {
			clazzBox.removeAll();
			babyBox.removeAll();
			statusInfoBox.removeAll();
			custodyBox.removeAll();
		}

		// Classes are written in one put before any baby is processed.
		clazzBox.put(classes);

		//添加baby
		for (Baby baby : babies) {
			// Attaching binds the not-yet-put baby to the box, so its ToMany relations can be
			// filled before the single put at the end.
			babyBox.attach(baby);

			List<Custody> custodies = baby.custodys;
			if (custodies != null && !custodies.isEmpty()) {
				for (Custody custody : baby.custodys) {
					// Each custody gets a copy of its baby's id, name and head, so a custody found
					// by card alone can lead back to the baby (getBabyOf reads babyId).
					custody.babyId = baby.getBabyId();
					custody.babyName = baby.getBabyName();
					custody.babyHead = baby.getBabyHead();
				}
				// Custodies are put before being added to custodyList, so they have ids when the
				// relation is stored.
				custodyBox.put(baby.custodys);
				//关联Custody
				baby.custodyList.addAll(baby.custodys);
			}

			//关联Baby.StatusInfo
			baby.busStatusInfo.setTarget(baby.statusInfo);

			//关联Path
			long[] pathIds = baby.path_ids;
			// Path ids are resolved against paths already in the box; an id with no stored path is
			// dropped without notice.
			if (pathIds != null && pathIds.length > 0) {
				QueryBuilder<Path> pathQueryBuilder = pathBox.query();
				pathQueryBuilder.in(Path_.id, baby.path_ids);

				Query<Path> pathQuery = pathQueryBuilder.build();

				List<Path> pathList = pathQuery.find();
				baby.pathList.addAll(pathList);
			}
		}
		// One put writes every baby together with its pending custody, status and path relation
		// changes.
		babyBox.put(babies);
	}

	@Override
	public void clear() {
		//SwipeHistory
		QueryBuilder<SwipeHistory> swipeQuery = swipeHistoryBox.query();
		// Time here is in seconds, and signTime is compared in the same unit. The cutoff is 7 ×
		// 86400 = 604800 seconds ago; for example, now = 1000000 gives a cutoff of 395200.
		long current = System.currentTimeMillis() / 1000;
		// Only rows with uploadState 2, the state that the update methods treat as final, are
		// removed. Rows not yet uploaded are kept however old they are.
		swipeQuery.equal(SwipeHistory_.uploadState, 2L);
		swipeQuery.and();
		swipeQuery.less(SwipeHistory_.signTime, current - 86400 * 7);
		Query<SwipeHistory> swipeHistoryQuery = swipeQuery.build();
		List<SwipeHistory> swipeHistories = swipeHistoryQuery.find();
		swipeHistoryBox.remove(swipeHistories);

		//ParentSwipeHistory
		QueryBuilder<ParentSwipeHistory> history = parentSwipeHistoryBox.query();
		history.equal(ParentSwipeHistory_.uploadState, 2L);
		history.and();
		history.less(ParentSwipeHistory_.signTime, current - 86400 * 7);
		Query<ParentSwipeHistory> parentHistoryQuery = history.build();
		List<ParentSwipeHistory> histories = parentHistoryQuery.find();
		parentSwipeHistoryBox.remove(histories);
	}

	@Nullable
	@Override
	public ArrivedStation getArrivedStation(long pathId) {
		QueryBuilder<ArrivedStation> builder = arrivedStationBox.query();
		builder.equal(ArrivedStation_.pathId, pathId);

		// The newest arrival by time comes first, so findFirst returns the latest station reached
		// on the path, or null if there is none.
		builder.orderDesc(ArrivedStation_.time);

		return builder.build().findFirst();
	}

	@NonNull
	@Override
	public List<Station> getStations(long pathId) {
		QueryBuilder<Station> builder = stationBox.query();
		builder.equal(Station_.pathId, pathId);
		// Stations come back in ascending sort order; a path with no stations gives an empty list.
		builder.order(Station_.sort);
		return builder.build().find();
	}

	@Override
	public void flush() {
		busPickupTaskBox.removeAll();

		pathBox.removeAll();
		stationBox.removeAll();

		babyBox.removeAll();
		clazzBox.removeAll();
		custodyBox.removeAll();

		swipeBabyBox.removeAll();
		swipeParentBox.removeAll();

		exceptionCardBox.removeAll();

		synchronizedPathBox.removeAll();

		arrivedStationBox.removeAll();
	}

	@NonNull
	@Override
	public PathStateInfo getPathState(Path path) {
		//上车baby
		QueryBuilder<SwipeBaby> queryBuilder = swipeBabyBox.query();
		queryBuilder.equal(SwipeBaby_.status, BabyState.ON_BUS.status);
		queryBuilder.and();
		queryBuilder.equal(SwipeBaby_.pathId, path.id);
		List<SwipeBaby> boardBabies = queryBuilder.build().find();

		int onBusCount = boardBabies.size();

		QueryBuilder<Baby> noSwipeBuilder = babyBox.query(); // 还在学校
		noSwipeBuilder.equal(Baby_.status, BabyState.AT_SCHOOL.status);
		// The filter runs in memory on each baby that passed the status condition. It scans the
		// whole boarded list per baby, so the cost grows with both lists.
		noSwipeBuilder.filter(baby -> {
			if (!baby.pathList.contains(path)) {
				return false;
			}
			for (SwipeBaby sb : boardBabies) {
				if (sb.id == baby.id) {
					return false;
				}
			}
			return true;
		});

		List<Baby> atSchoolBabies = noSwipeBuilder.build().find();
		int atSchoolCount = atSchoolBabies.size();

		QueryBuilder<Baby> atHomeBuilder = babyBox.query(); // 在家
		atHomeBuilder.equal(Baby_.status, BabyState.AT_HOME.status);
		atHomeBuilder.filter(baby -> {
			if (!baby.pathList.contains(path)) {
				return false;
			}
			for (SwipeBaby sb : boardBabies) {
				if (sb.id == baby.id) {
					return false;
				}
			}
			return true;
		});
		List<Baby> atHomeBabies = atHomeBuilder.build().find();
		int atHomeCount = atHomeBabies.size();

		PathStateInfo stateInfo = new PathStateInfo();
		stateInfo.pathId = path.id;
		stateInfo.isSelfPath = path.isSelfBus;
		stateInfo.pathName = path.name;
		stateInfo.atHomeCount = atHomeCount;
		stateInfo.atSchoolCount = atSchoolCount;
		stateInfo.onBusCount = onBusCount;
		return stateInfo;
	}

	@Override
	public boolean isActive() {
		QueryBuilder<SwipeBaby> queryBuilder = swipeBabyBox.query();
		queryBuilder.equal(SwipeBaby_.status, BabyState.ON_BUS.status);
		SwipeBaby swipeBaby = queryBuilder.build().findFirst();
		return swipeBaby != null;
	}

	@Nullable
	@Override
	public Custody findCustody(String card, @Nullable Baby baby) {
		Custody custody = null;
		//1、先从Baby的custodyList中找
		if (baby != null && !CollectionUtils.isEmpty(baby.custodyList)) {
			//匹配卡号
			for (Custody c : baby.custodyList) {
				if (Objects.equals(card, c.card)) {
					custody = c;
					break;
				}
			}
		}
		//2、还没找到，再从Custody表里找
		if (custody == null) {
			QueryBuilder<Custody> queryBuilder = custodyBox.query();
			queryBuilder.equal(Custody_.card, card, QueryBuilder.StringOrder.CASE_SENSITIVE);
			Query<Custody> firstQuery = queryBuilder.build();
			custody = firstQuery.findFirst();
		}
		return custody;
	}

	@Override
	public void saveStations(List<Station> stations, long pathId) {
		// A null list leaves the path's stations untouched, while an empty list deletes them and
		// stores nothing.
		if (stations == null) {
			return;
		}

		QueryBuilder<Station> queryBuilder = stationBox.query();
		queryBuilder.equal(Station_.pathId, pathId);

		List<Station> existStations = queryBuilder.build().find();

		//清除该路线已有的站点
		stationBox.remove(existStations);

		if (stations.isEmpty()) {
			return;
		}

		for (Station station : stations) {
			stationBox.attach(station);
			// pathId is overwritten on each station. The babies are resolved from babyIds against
			// the baby box, so babies must already be saved.
			station.pathId = pathId;
			// 关联Baby
			ToMany<Baby> babyList = station.babyList;
			QueryBuilder<Baby> babyQueryBuilder = babyBox.query();
			babyQueryBuilder.in(Baby_.id, station.babyIds);
			babyList.addAll(babyQueryBuilder.build().find());
		}
		stationBox.put(stations);
	}

	@Nullable
	@Override
	public BusPickupTask getPickupTask() {
		//获得最新的一条任务
		QueryBuilder<BusPickupTask> builder = busPickupTaskBox.query();
		builder.orderDesc(BusPickupTask_.id);
		BusPickupTask task = builder.build().findFirst();
		if (task == null) {
			logger.debug(">>>>没有历史任务");
			return null;
		}

		if (task.taskStatus == 1) {
			logger.debug(">>>>任务已经结束，不需要恢复数据");
			return null;
		}

		//过期判断
		int daysBetween = DateUtils.daysBetween(task.startTime, System.currentTimeMillis());
		if (daysBetween != 0) {
			logger.debug(">>>>任务已过期(超过1天),不需要恢复数据");
			return null;
		}

		//判断上下午
		boolean oldAM = DateUtils.isAmAt(task.startTime);
		boolean curAM = DateUtils.isAm();
		if (oldAM != curAM) {
			logger.debug(">>>>上下午不匹配[oldAM=" + oldAM + " curAM=" + curAM + "]");
			return null;
		}

		return task;
	}

	@Override
	public Baby getBabyOf(Custody custody) {
		// The fast path treats custody.babyId as the baby's box key. The fallback loads every baby
		// and returns the first whose custodyList contains this custody, or null if none does.
		Baby found = babyBox.get(custody.babyId);
		if (found != null) {
			return found;
		}

		List<Baby> babies = babyBox.query().build().find();
		if (babies == null) {
			return null;
		}

		for (Baby baby : babies) {
			if (baby.custodyList == null
					|| !baby.custodyList.contains(custody)) {
				continue;
			}
			found = baby;
			break;
		}

		return found;
	}

	@Override
	public synchronized void updateParentSwipeHistoryUploadState(long id, int state) {
		try {
			QueryBuilder<ParentSwipeHistory> query = parentSwipeHistoryBox.query();
			query.equal(ParentSwipeHistory_.id, id);
			ParentSwipeHistory history = query.build().findFirst();
			if (history == null) {
				return;
			}
			//当前已经上传成功了,不用再修改
			if (history.uploadState == 2) {
				return;
			}
			history.uploadState = state;
			if (state == 1) {
				history.uploadPendingTime = System.currentTimeMillis();
			} else if (state == 2) {
				history.uploadSuccessTime = System.currentTimeMillis();
			}
			parentSwipeHistoryBox.put(history);
		} catch (Exception ex) {
			logger.error("updateParentSwipeHistoryUploadState>>>>>" + ex);
		}
	}

	@NonNull
	@Override
	public List<SwipeBaby> getSwipeBabies() {
		QueryBuilder<SwipeBaby> queryBuilder = swipeBabyBox.query();
		queryBuilder.equal(SwipeBaby_.status, BabyState.ON_BUS.status);
		return queryBuilder.build().find();
	}

	@Override
	public SchoolResult saveSchools(List<School> schoolList) {
		schoolBox.removeAll();

		if (CollectionUtils.isEmpty(schoolList)) {
			return SchoolResult.noSchool();
		}

		List<School> invalidSchoolList = null;
		for (School school : schoolList) {
			if (!(school.latitude <= 0.0) && !(school.longitude <= 0.0)) {
				continue;
			}
			if (invalidSchoolList == null) {
				invalidSchoolList = new ArrayList<>();
			}
			invalidSchoolList.add(school);
		}

		if (invalidSchoolList != null && invalidSchoolList.size() > 0) {
			return SchoolResult.unconfigured(invalidSchoolList);
		} else {
			schoolBox.put(schoolList);
			return SchoolResult.saved();
		}
	}

	@Override
	public List<School> getSchools() {
		// Returns every stored school, with no filtering.
		return schoolBox.getAll();
	}

	@Override
	public void saveClassesAndBabies(List<Clazz> classes, List<Baby> babies, boolean keepExisting) {
		saveClazzesAndBabies(classes, babies, keepExisting);
	}

	@NonNull
	@Override
	public List<Baby> getBabiesOnPath(long pathId) {
		// A Path built from the id alone is used only as the probe for pathList.contains. Only
		// babies at school or on the bus are returned; children at home are left out.
		Path path = new Path(pathId);

		int[] states = new int[]{
				BabyState.AT_SCHOOL.status, BabyState.ON_BUS.status
		};
		QueryBuilder<Baby> queryBuilder = babyBox.query();
		queryBuilder.in(Baby_.status, states);
		queryBuilder.filter(baby -> {
			if (!baby.pathList.contains(path)) {
				return false;
			}
			return true;
		});

		return queryBuilder.build().find();
	}

	@Override
	public void savePaths(List<Path> paths) {
		// A null or empty list is ignored. Existing paths are never removed; put inserts new ones
		// and overwrites those with a matching id.
		if (CollectionUtils.isEmpty(paths)) {
			return;
		}

		pathBox.put(paths);
	}

	@NonNull
	@Override
	public List<Baby> getBabiesAtStations(@NonNull List<Station> stations, BusDirection busDirection) {
		List<Baby> babies = new ArrayList<>();
		if (CollectionUtils.isEmpty(stations)) {
			return babies;
		}
		for (Station station : stations) {
			List<Baby> stationBabies = getBabiesAtStation(station, busDirection);
			for (Baby baby : stationBabies) {
				if (!babies.contains(baby)) {
					babies.add(baby);
				}
			}
		}
		return babies;
	}

	@NonNull
	@Override
	public List<Baby> getBabiesAtStation(@NonNull Station station, BusDirection busDirection) {
		List<Baby> babies = new ArrayList<>();
		// For pickup, a child is listed if Baby.status is AT_HOME and it has no ON_BUS swipe
		// record. For any other direction, only children with an ON_BUS swipe record are listed,
		// whatever their Baby.status. The swipe record is looked up with the baby's id as its key.
		if (busDirection == BusDirection.PICK_UP) {
			for (Baby baby : station.babyList) {
				if (baby.status != BabyState.AT_HOME.status) {
					continue;
				}
				SwipeBaby swipeBaby = swipeBabyBox.get(baby.id);
				if (swipeBaby == null || swipeBaby.status != BabyState.ON_BUS.status) {
					babies.add(baby);
				}
			}
		} else {
			for (Baby baby : station.babyList) {
				SwipeBaby swipeBaby = swipeBabyBox.get(baby.id);
				if (swipeBaby != null && swipeBaby.status == BabyState.ON_BUS.status) {
					babies.add(baby);
				}
			}
		}

		return babies;
	}

	@Nullable
	@Override
	public SwipeParent getSwipeParent(Baby baby) {
		if (baby == null) {
			return null;
		}

		SwipeParent parent = null;
		List<String> cards = baby.getParentCardList();
		if (CollectionUtils.isEmpty(cards)) {
			return parent;
		}

		String[] cardArray = new String[cards.size()];
		for (int i = 0; i < cards.size(); i++) {
			cardArray[i] = cards.get(i);
		}

		QueryBuilder<SwipeParent> queryBuilder = swipeParentBox.query();
		queryBuilder.in(SwipeParent_.card, cardArray, QueryBuilder.StringOrder.CASE_SENSITIVE);
		Query<SwipeParent> query = queryBuilder.build();
		parent = query.findFirst();
		return parent;
	}

	@Override
	public synchronized void updateSwipeHistoryUploadState(long id, int state) {
		try {
			QueryBuilder<SwipeHistory> query = swipeHistoryBox.query();
			query.equal(SwipeHistory_.id, id);
			SwipeHistory history = query.build().findFirst();
			if (history == null) {
				return;
			}
			//当前已经上传成功了,不用再修改
			if (history.uploadState == 2) {
				return;
			}
			history.uploadState = state;
			if (state == 1) {
				history.uploadPendingTime = System.currentTimeMillis();
			} else if (state == 2) {
				history.uploadSuccessTime = System.currentTimeMillis();
			}
			swipeHistoryBox.put(history);
		} catch (Exception ex) {
			logger.error("updateSwipeHistoryUploadState>>>>>" + ex);
		}
	}

	@NonNull
	@Override
	public List<Path> getPathsByDirection(@NonNull BusDirection busDirection) {
		if (busDirection == null) {
			throw new IllegalStateException("busDirection不能为null");
		}

		QueryBuilder<Path> builder = pathBox.query();
		//获取该方向上的本车路线
		builder.equal(Path_.direction, busDirection.type);
		builder.and();
		builder.equal(Path_.isSelfBus, true);

		return builder.build().find();
	}
}
