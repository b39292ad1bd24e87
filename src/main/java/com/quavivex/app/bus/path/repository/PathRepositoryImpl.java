/*
 * Loads bus paths, and for chosen paths their students and stations, from the server, caches them
 * in the database and reports the result. For each path, loadStationAndBabyInfo pairs the student
 * request and the station request into one BabyStationZip. requestStationAndBabyInfo runs this for
 * every path and folds the results into one linked list with BabyStationZipMerger. It saves each
 * successful path and records it as a SynchronizedPath. Finally it tells the listener on the main
 * thread which paths succeeded and which failed.
 */
package com.quavivex.app.bus.path.repository;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.db.DbHelper;
import app.toast.CollectionUtils;

import com.quavivex.app.bus.api.BaseObserver;
import com.quavivex.app.bus.api.DataObserver;
import com.quavivex.app.bus.api2.BusRepositoryFactory;
import com.quavivex.app.bus.bean.BabyStationZip;
import com.quavivex.app.bus.data.bean.PathBabyResult;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.database.entity.SynchronizedPath;
import com.quavivex.app.bus.remote.BusApiProxy;
import com.quavivex.app.bus.callback.Callback;
import com.quavivex.app.bus.callback.PathsChangeListener;
import com.quavivex.app.bus.repository.BusDataRepository;
import com.quavivex.http.DataResponse;

import io.objectbox.Box;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 车次信息缓存仓库
 */
public class PathRepositoryImpl implements PathRepository {
    private final BusApiProxy busService;
    private final Handler mainHandler;
    private final Box<SynchronizedPath> synchronizedPathBox;
    private final Logger logger = Logger.getLogger(PathRepositoryImpl.class.getSimpleName());

    private PathRepositoryImpl() {
        this.busService = BusRepositoryFactory.getRepository();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.synchronizedPathBox = DbHelper.getInstance().getBox(SynchronizedPath.class);
    }

    private static volatile PathRepository instance;

    /**
     * Double-checked lazy singleton. The volatile field makes the published instance visible to
     * other threads.
     */
    public static PathRepository getInstance() {
        if (instance == null) {
            synchronized (PathRepositoryImpl.class) {
                if (instance == null) {
                    instance = new PathRepositoryImpl();
                }
            }
        }
        return instance;
    }

    private ObservableSource<DataResponse<BabyStationZip>> loadStationAndBabyInfo(Path path) throws Exception {
        //1.查询学员信息
        DataResponse<PathBabyResult> babiesResp = new DataResponse<>();
        babiesResp.code = -1;
        babiesResp.data = new PathBabyResult();
        // onErrorReturnItem turns a failed request into a code -1 placeholder with empty data. zip
        // therefore still emits one result for the path instead of failing the whole batch.
        Observable<DataResponse<PathBabyResult>> babies = busService.getPathBabies(path.id).onErrorReturnItem(babiesResp);
        //2.查询车次站台信息
        DataResponse<List<Station>> stationsResp = new DataResponse<>();
        stationsResp.code = -1;
        stationsResp.data = new ArrayList<>();
        Observable<DataResponse<List<Station>>> stations = busService.getStations(path.id).onErrorReturnItem(stationsResp);
        // zip waits for both responses, and the path succeeds only if both requests succeeded. For
        // example, students OK but stations failed gives code -1, and the path is reported as
        // failed.
        return Observable.zip(babies, stations, (dataResponseBabies, dataResponseStation) -> {
            DataResponse<BabyStationZip> response = new DataResponse<>();
            boolean success = dataResponseBabies.isSuccess() && dataResponseStation.isSuccess();
            response.code = success ? 0 : -1;
            response.data = new BabyStationZip(path, dataResponseBabies.data, dataResponseStation.data);
            // The code is copied onto the node so that each node in the merged list carries its
            // own outcome.
            response.data.code = response.code;
            return response;
        });
    }

    /**
     * 调用API获取车次列表
     *
     * @param callback 回调
     */
    @Override
    public void fetchPaths(Callback<List<Path>> callback) {
        // Results are delivered on the main thread, and the paths are written to the database
        // before the callback receives them.
        busService.getPaths().observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<DataResponse<List<Path>>>() {
            @Override
            protected void onSuccess(DataResponse<List<Path>> result) {
                // 缓存车次信息到DB
                BusDataRepository.getInstance().savePaths(result.data);
                if (callback != null) {
                    callback.onSuccess(result.data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }


    /**
     * 获取车次对应的学生和站台信息
     *
     * @param paths    本次要重新获取的车次
     * @param listener 获取后回调告知哪些车次成功、哪些失败（注意：是学生和站台都成功才算成功）
     */
    @Override
    public void requestStationAndBabyInfo(@NonNull List<Path> paths, PathsChangeListener listener) {
        // An empty list is answered at once, with an empty success list and a null fail list.
        if (CollectionUtils.isEmpty(paths)) {
            if (listener != null) {
                listener.onPathsChanged(new ArrayList<>(), null);
            }
            return;
        }
        // flatMap subscribes to every per-path request without waiting for the previous one, so
        // nodes may arrive in any order. reduce emits a single merged response once all paths have
        // finished. The result is observed on the io scheduler, so the database writes below run
        // off the main thread.
        Observable.fromIterable(paths).flatMap(path -> loadStationAndBabyInfo(path)).reduce(BabyStationZipMerger.INSTANCE).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new DataObserver<DataResponse<BabyStationZip>>() {
            @Override
            public void onSuccess(@NonNull DataResponse<BabyStationZip> dataResponse) {
                super.onSuccess(dataResponse);
                List<Path> successPaths = new ArrayList<>();
                List<Path> failPaths = new ArrayList<>();
                BabyStationZip zip = dataResponse.data;
                // Walks the merged list. A path fails unless both of its requests succeeded, and a
                // failed path writes nothing to the database.
                while (zip != null) {
                    Path path = zip.path;
                    if (!zip.isSuccess()) {
                        failPaths.add(path);
                        zip = zip.next;
                        continue;
                    }
                    PathBabyResult pathBabyResult = zip.pathBabyResult;
                    if (pathBabyResult != null) {
                        BusDataRepository.getInstance().saveClassesAndBabies(pathBabyResult.clazzList, pathBabyResult.babyList, true);
                    }
                    BusDataRepository.getInstance().saveStations(zip.stationList, path.id);
                    // Storing a SynchronizedPath with the path's id records that this path's
                    // students and stations have been saved.
                    SynchronizedPath synchronizedPath = new SynchronizedPath();
                    synchronizedPath.id = path.id;
                    synchronizedPathBox.put(synchronizedPath);
                    successPaths.add(path);
                    zip = zip.next;
                }
                if (listener != null) {
                    // The listener runs on the main thread and receives the lists built here.
                    mainHandler.post(() -> listener.onPathsChanged(successPaths, failPaths));
                }
            }

            @Override
            public void onError(@NonNull Throwable t) {
                super.onError(t);
                logger.error(">>>>requestStationAndBabyInfo:", t);
                List<Path> successPaths = new ArrayList<>();
                // Any error that reaches this point reports every requested path as failed and
                // none as successful.
                List<Path> failPaths = new ArrayList<>(paths);
                if (listener != null) {
                    mainHandler.post(() -> listener.onPathsChanged(successPaths, failPaths));
                }
            }
        });
    }
}
