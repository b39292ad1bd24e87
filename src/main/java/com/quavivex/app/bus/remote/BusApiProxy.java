/*
 * Wraps one BusApi delegate in a process-wide singleton and forwards every call to it with the
 * same arguments, returning the delegate's Observable untouched. The proxy adds no state,
 * scheduling or error handling of its own, so results, threads and failures are exactly those of
 * the delegate. The first call to getInstance decides which delegate is kept, so it must pass a
 * real implementation such as BusApiImpl.
 */
package com.quavivex.app.bus.remote;

import com.amap.api.maps.model.LatLng;
import com.quavivex.app.bus.bean.CardBaby;
import com.quavivex.app.bus.bean.Notice;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.data.bean.BusContact;
import com.quavivex.app.bus.data.bean.CreatePathResult;
import com.quavivex.app.bus.data.bean.LoginResult;
import com.quavivex.app.bus.data.bean.PathBabyResult;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.database.entity.SwipeBaby;
import com.quavivex.app.bus.websocket.model.SwipeMessage;
import com.quavivex.http.BaseResponse;
import com.quavivex.http.DataResponse;

import io.reactivex.Observable;

import java.util.List;

public class BusApiProxy implements BusApi {
    /**
     * Set at most once, under the class lock. It is volatile so that a thread which sees it
     * non-null also sees the proxy fully constructed.
     */
    private static volatile BusApiProxy instance;
    /**
     * Fixed at construction and never checked for null, so a null delegate fails with a
     * NullPointerException on the first forwarded call.
     */
    private final BusApi delegate;

    private BusApiProxy(BusApi delegate) {
        this.delegate = delegate;
    }

    /**
     * Uses double-checked locking: the unsynchronized check keeps later calls lock-free, and the
     * second check inside the lock stops two racing first callers from each building a proxy.
     * Arguments after the first call are ignored, e.g. getInstance(a) followed by getInstance(b)
     * returns the same proxy over a both times.
     */
    public static BusApiProxy getInstance(BusApi api) {
        if (instance == null) {
            synchronized (BusApiProxy.class) {
                if (instance == null) {
                    instance = new BusApiProxy(api);
                }
            }
        }
        return instance;
    }

    /**
     * Every override below follows this pattern: one delegate call with identical arguments, with
     * no subscription, retry or observeOn added.
     */
    @Override
    public Observable<BaseResponse> renamePath(long pathId, String name) {
        return this.delegate.renamePath(pathId, name);
    }

    @Override
    public Observable<BaseResponse> sendArrivalNotice(String babyIds, String customContent, long pathId, String pathName) {
        return this.delegate.sendArrivalNotice(babyIds, customContent, pathId, pathName);
    }

    @Override
    public Observable<BaseResponse> setBabyType(String babyId, int type) {
        return this.delegate.setBabyType(babyId, type);
    }

    @Override
    public Observable<BaseResponse> bindContact(String name, String phone) {
        return this.delegate.bindContact(name, phone);
    }

    @Override
    public Observable<BaseResponse> uploadSwipe(SwipeMessage message) {
        return this.delegate.uploadSwipe(message);
    }

    @Override
    public Observable<DataResponse<BusContact>> getBusContact() {
        return this.delegate.getBusContact();
    }

    @Override
    public Observable<DataResponse<List<CardBaby>>> getCardBabies(List<String> cards) {
        return this.delegate.getCardBabies(cards);
    }

    @Override
    public Observable<DataResponse<CreatePathResult>> createPath(long schoolId, String pathName, BusDirection direction) {
        return this.delegate.createPath(schoolId, pathName, direction);
    }

    @Override
    public Observable<DataResponse<PathBabyResult>> getPathBabies(long pathId) {
        return this.delegate.getPathBabies(pathId);
    }

    /**
     * Passes account and password through unchanged; no hashing happens in the proxy.
     */
    @Override
    public Observable<DataResponse<LoginResult>> login(String account, String password) {
        return this.delegate.login(account, password);
    }

    @Override
    public Observable<BaseResponse> bindBabies(List<CardBaby> cardBabies, long pathId) {
        return this.delegate.bindBabies(cardBabies, pathId);
    }

    @Override
    public Observable<DataResponse<List<Station>>> getStations(long pathId) {
        return this.delegate.getStations(pathId);
    }

    @Override
    public Observable<BaseResponse> uploadSwipeBabies(List<SwipeBaby> uploadSwipeBabies) {
        return this.delegate.uploadSwipeBabies(uploadSwipeBabies);
    }

    @Override
    public Observable<BaseResponse> sendNotice(String babyIds, String customContent) {
        return this.delegate.sendNotice(babyIds, customContent);
    }

    @Override
    public Observable<DataResponse<List<Notice>>> getNotices() {
        return this.delegate.getNotices();
    }

    @Override
    public Observable<BaseResponse> removeBabies(String babyIds, long pathId) {
        return this.delegate.removeBabies(babyIds, pathId);
    }

    /**
     * Forwards position as given, including null.
     */
    @Override
    public Observable<BaseResponse> reportPosition(String cardNo, long pathId, LatLng position) {
        return this.delegate.reportPosition(cardNo, pathId, position);
    }

    @Override
    public Observable<BaseResponse> changePassword(String newPassword) {
        return this.delegate.changePassword(newPassword);
    }

    @Override
    public Observable<BaseResponse> sendLeaveNotice(String babyIds, String customContent, int leaveType) {
        return this.delegate.sendLeaveNotice(babyIds, customContent, leaveType);
    }

    @Override
    public Observable<DataResponse<List<Path>>> getPaths() {
        return this.delegate.getPaths();
    }
}
