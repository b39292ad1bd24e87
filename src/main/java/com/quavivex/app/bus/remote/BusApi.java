/*
 * Declares the bus app's remote calls as RxJava Observables. Calls that only report success or
 * failure emit a BaseResponse, and queries emit a DataResponse that wraps their payload. The calls
 * cover login and password change, creating and renaming paths, looking up stations, binding and
 * removing babies on a path, swipe uploads, position reports, contact details and notices.
 * BusApiImpl implements the interface over HTTP, and BusApiProxy forwards to whatever
 * implementation it is given.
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

public interface BusApi {
    Observable<BaseResponse> renamePath(long pathId, String name);

    /**
     * babyIds is a single string that BusApiImpl sends as baby_ids unchanged. By contrast,
     * bindBabies builds its own string by joining ids with commas.
     */
    Observable<BaseResponse> sendArrivalNotice(String babyIds, String customContent, long pathId, String pathName);

    Observable<BaseResponse> setBabyType(String babyId, int type);

    Observable<BaseResponse> bindContact(String name, String phone);

    Observable<BaseResponse> uploadSwipe(SwipeMessage message);

    Observable<DataResponse<BusContact>> getBusContact();

    Observable<DataResponse<List<CardBaby>>> getCardBabies(List<String> cards);

    Observable<DataResponse<CreatePathResult>> createPath(long schoolId, String pathName, BusDirection direction);

    Observable<DataResponse<PathBabyResult>> getPathBabies(long pathId);

    /** password is the MD5 digest of the password, as the login screen saves it */
    Observable<DataResponse<LoginResult>> login(String account, String password);

    Observable<BaseResponse> bindBabies(List<CardBaby> cardBabies, long pathId);

    Observable<DataResponse<List<Station>>> getStations(long pathId);

    Observable<BaseResponse> uploadSwipeBabies(List<SwipeBaby> uploadSwipeBabies);

    Observable<BaseResponse> sendNotice(String babyIds, String customContent);

    Observable<DataResponse<List<Notice>>> getNotices();

    Observable<BaseResponse> removeBabies(String babyIds, long pathId);

    /**
     * position may be null, in which case BusApiImpl reports 0.0 for both coordinates.
     */
    Observable<BaseResponse> reportPosition(String cardNo, long pathId, LatLng position);

    /**
     * Pass newPassword as typed, because BusApiImpl runs it through Md5Utils itself before
     * sending.
     */
    Observable<BaseResponse> changePassword(String newPassword);

    Observable<BaseResponse> sendLeaveNotice(String babyIds, String customContent, int leaveType);

    Observable<DataResponse<List<Path>>> getPaths();
}
