/*
 * Serves every BusApi call from in-process data, so the app can run without a server. Each method
 * builds its response immediately, wraps it in Observable.just and passes it through
 * applySchedulers, so delivery happens on the Android main thread while the building ran on the
 * caller's thread at call time. Write calls only return a code-0 success. Read calls pull from
 * MockData, and createPath alone changes MockData state, which later getPaths answers reflect.
 */
package com.quavivex.app.bus.provider.mock;

import com.amap.api.maps.model.LatLng;
import com.quavivex.app.bus.remote.BusApi;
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
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Canned BusApi answers built locally; only the path id passed to getPathBabies and getStations,
 * the cards passed to getCardBabies and the path created change what comes back.
 */
public class MockBusRepository implements BusApi {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MockBusRepository instance;

    private MockBusRepository() {
    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static MockBusRepository getInstance() {
        if (instance == null) {
            synchronized (MockBusRepository.class) {
                if (instance == null) {
                    instance = new MockBusRepository();
                }
            }
        }
        return instance;
    }

    @Override
    public Observable<BaseResponse> renamePath(long pathId, String name) {
        // Renaming changes nothing in MockData, so a later getPaths still returns the old name.
        return applySchedulers(Observable.just(successResponse()));
    }

    @Override
    public Observable<BaseResponse> sendArrivalNotice(String babyIds, String customContent, long pathId, String pathName) {
        return applySchedulers(Observable.just(successResponse()));
    }

    @Override
    public Observable<BaseResponse> bindContact(String name, String phone) {
        return applySchedulers(Observable.just(successResponse()));
    }

    @Override
    public Observable<BaseResponse> uploadSwipe(SwipeMessage message) {
        return applySchedulers(Observable.just(successResponse()));
    }

    @Override
    public Observable<DataResponse<BusContact>> getBusContact() {
        // The same fixed contact is returned on every call.
        DataResponse<BusContact> response = newResult();
        BusContact contact = new BusContact();
        contact.name = "测试联系人";
        contact.phone = "13000000000";
        response.data = contact;
        return applySchedulers(Observable.just(response));
    }

    @Override
    public Observable<DataResponse<PathBabyResult>> getPathBabies(long pathId) {
        DataResponse<PathBabyResult> response = newResult();
        // MockData only holds results for path ids 10 and 20; any other id leaves data null while
        // code is still 0, so subscribers must handle a null payload.
        response.data = MockData.getPathBabyResult(pathId);
        return applySchedulers(Observable.just(response));
    }

    @Override
    public Observable<DataResponse<LoginResult>> login(String username, String password) {
        DataResponse<LoginResult> response = newResult();
        LoginResult loginResult = new LoginResult();
        loginResult.schools = MockData.getSchools();
        loginResult.direction = MockData.getDirection();
        // Username and password are ignored; every login succeeds with the same token, school list
        // and direction settings.
        loginResult.token = "123456";
        response.data = loginResult;
        return applySchedulers(Observable.just(response));
    }

    @Override
    public Observable<DataResponse<List<Station>>> getStations(long pathId) {
        DataResponse<List<Station>> response = new DataResponse<>();
        // Unknown path ids get an empty list here rather than null, unlike getPathBabies.
        response.data = MockData.getStations(pathId);
        return applySchedulers(Observable.just(response));
    }

    @Override
    public Observable<BaseResponse> uploadSwipeBabies(List<SwipeBaby> swipeBabies) {
        return applySchedulers(Observable.just(successResponse()));
    }

    @Override
    public Observable<BaseResponse> sendNotice(String babyIds, String customContent) {
        return applySchedulers(Observable.just(successResponse()));
    }

    @Override
    public Observable<DataResponse<List<Notice>>> getNotices() {
        DataResponse<List<Notice>> response = newResult();
        List<Notice> notices = new ArrayList<>();
        // All four notices share id 1 and differ only in text.
        notices.add(new Notice(1L, "通知1111111"));
        notices.add(new Notice(1L, "通知22222222"));
        notices.add(new Notice(1L, "通知333333333"));
        notices.add(new Notice(1L, "通知4444444444"));
        response.data = notices;
        return applySchedulers(Observable.just(response));
    }

    @Override
    public Observable<BaseResponse> reportPosition(String cardNo, long pathId, LatLng position) {
        return applySchedulers(Observable.just(successResponse()));
    }

    @Override
    public Observable<BaseResponse> changePassword(String newPassword) {
        return applySchedulers(Observable.just(successResponse()));
    }

    @Override
    public Observable<BaseResponse> sendLeaveNotice(String babyIds, String customContent, int leaveType) {
        return applySchedulers(Observable.just(successResponse()));
    }

    @Override
    public Observable<DataResponse<List<Path>>> getPaths() {
        DataResponse<List<Path>> response = newResult();
        // MockData's own list is returned, not a copy, so paths added by createPath show up here,
        // and a caller that edits the list edits the mock data.
        response.data = MockData.getPaths();
        return applySchedulers(Observable.just(response));
    }

    @Override
    public Observable<BaseResponse> setBabyType(String babyId, int type) {
        return applySchedulers(Observable.just(successResponse()));
    }

    @Override
    public Observable<DataResponse<List<CardBaby>>> getCardBabies(List<String> cards) {
        DataResponse<List<CardBaby>> response = newResult();
        // Entries keep the order of the input cards.
        response.data = MockData.getCardBabies(cards);
        return applySchedulers(Observable.just(response));
    }

    @Override
    public Observable<DataResponse<CreatePathResult>> createPath(long schoolId, String pathName, BusDirection direction) {
        DataResponse<CreatePathResult> response = newResult();
        // direction must be non-null because its type field is read here; the new path is appended
        // to MockData's list before the result is returned.
        response.data = MockData.createPath(schoolId, pathName, direction.type);
        return applySchedulers(Observable.just(response));
    }

    @Override
    public Observable<BaseResponse> bindBabies(List<CardBaby> cardBabies, long pathId) {
        // Binding is not recorded, so later getPathBabies and getCardBabies answers stay the same.
        return applySchedulers(Observable.just(successResponse()));
    }

    @Override
    public Observable<BaseResponse> removeBabies(String babyIds, long pathId) {
        return applySchedulers(Observable.just(successResponse()));
    }

    /**
     * Code 0 is what every write method reports; nothing in this class yields a failure code.
     */
    private BaseResponse successResponse() {
        BaseResponse result = new BaseResponse();
        result.code = 0;
        return result;
    }

    private <T> DataResponse<T> newResult() {
        DataResponse<T> result = new DataResponse<>();
        result.code = 0;
        return result;
    }

    /**
     * observeOn only moves emission to the main thread; there is no subscribeOn, and the response
     * was built before subscription, so the calling thread did that work.
     */
    private <T> Observable<T> applySchedulers(Observable<T> observable) {
        return observable.observeOn(AndroidSchedulers.mainThread());
    }
}
