/*
 * Turns each BusApi call into an HTTP request on the Retrofit service returned by
 * BusApiProvider.getApi(). It builds either a JSON body from HttpParams.newJsonBuilder or a form
 * map from HttpParams.newFormBuilder. Every request except the first login step carries the static
 * BaseApplication.token, and the builders also add BaseApplication.versionName and
 * App.productType. These statics are read each time a request is built, so later changes only
 * affect requests built afterwards. Most results move to the Android main thread through
 * observeOnMain, but reportPosition and uploadSwipeHistory return the raw service observable.
 * Login chains two requests: a legacy JSON login whose token feeds a second form login in
 * verifyLogin.
 */
package com.quavivex.app.bus.remote.impl;

import app.toast.AppInfoUtils;
import app.toast.AppInfoUtils.AppInfo;
import app.toast.Md5Utils;
import app.toast.SimUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;
import com.quavivex.app.bus.App;
import com.quavivex.app.bus.api.BusApiProvider;
import com.quavivex.app.bus.bean.CardBaby;
import com.quavivex.app.bus.bean.Notice;
import com.quavivex.app.bus.constant.BusDirection;
import com.quavivex.app.bus.data.bean.BusContact;
import com.quavivex.app.bus.data.bean.CreatePathResult;
import com.quavivex.app.bus.data.bean.LoginResult;
import com.quavivex.app.bus.data.bean.OldLoginResult;
import com.quavivex.app.bus.data.bean.PathBabyResult;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.Station;
import com.quavivex.app.bus.database.entity.SwipeBaby;
import com.quavivex.app.bus.database.entity.SwipeHistory;
import com.quavivex.app.bus.remote.BusApi;
import com.quavivex.app.bus.websocket.model.SwipeMessage;
import com.quavivex.app.common.BaseApplication;
import com.quavivex.http.BaseResponse;
import com.quavivex.http.DataResponse;
import com.quavivex.http.HttpParams;
import com.quavivex.http.RetrofitClient;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class BusApiImpl implements BusApi {
    /**
     * Created lazily by getInstance. It is volatile so the double-checked lock publishes a fully
     * constructed object to other threads.
     */
    private static volatile BusApiImpl instance;
    /**
     * Formats a coordinate with exactly six decimals, e.g. 31.2304167 becomes the string
     * "31.230417".
     */
    private final DecimalFormat coordFormat = new DecimalFormat("#.000000");

    private BusApiImpl() {
    }

    /**
     * Adds only observeOn, so it does not change where the request itself runs; only the
     * downstream callbacks move to the main thread.
     */
    private <T> Observable<T> observeOnMain(Observable<T> source) {
        return source.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Form-map counterpart of newAuthBuilder, used by calls whose service method takes a Map of
     * strings instead of a RequestBody.
     */
    private HttpParams.FormParams newParamsBuilder() {
        HttpParams.FormParams params = HttpParams.newFormBuilder();
        params.putString("token", BaseApplication.token);
        params.putString("client", App.productType);
        params.putString("ver", BaseApplication.versionName);
        return params;
    }

    /**
     * Receives the comma-joined id string built by bindBabies and posts it, together with the path
     * id as pid, to bindStudent.
     */
    private Observable<BaseResponse> bindBabyIds(String babyIds, long pathId) {
        HttpParams.JsonBody jsonBuilder = newAuthBuilder();
        jsonBuilder.put("pid", pathId);
        jsonBuilder.put("baby_ids", babyIds);
        RequestBody body = jsonBuilder.toRequestBody();
        return observeOnMain(BusApiProvider.getApi().bindStudent(body));
    }

    public static BusApiImpl getInstance() {
        if (instance == null) {
            synchronized (BusApiImpl.class) {
                if (instance == null) {
                    instance = new BusApiImpl();
                }
            }
        }
        return instance;
    }

    /**
     * JSON body pre-filled with token, ver and client, read fresh from the statics on every call.
     */
    private HttpParams.JsonBody newAuthBuilder() {
        HttpParams.JsonBody jsonBuilder = HttpParams.newJsonBuilder();
        jsonBuilder.put("token", BaseApplication.token);
        jsonBuilder.put("ver", BaseApplication.versionName);
        jsonBuilder.put("client", App.productType);
        return jsonBuilder;
    }

    /**
     * Same as newAuthBuilder but without token; only login uses it, because its first request
     * carries none.
     */
    private HttpParams.JsonBody newPublicBuilder() {
        HttpParams.JsonBody jsonBuilder = HttpParams.newJsonBuilder();
        jsonBuilder.put("ver", BaseApplication.versionName);
        jsonBuilder.put("client", App.productType);
        return jsonBuilder;
    }

    // 登录第二步：带上第一步得到的token以表单提交登录，得到路线、学校和方向
    private ObservableSource verifyLogin(String account, String password, String icid, AppInfo currentAppInfo, DataResponse<OldLoginResult> loginResult) throws Exception {
        // If the first response is not a success, the throw ends the flatMap with onError carrying
        // the server's message, and the second request is never made. On success, the form repeats
        // account, password and icid, then sets client, ver and token again after
        // newParamsBuilder: client becomes the fixed "bus_pad", ver becomes the integer
        // versionCode (1 when app info is missing), and token comes from the first response.
        if (loginResult.isSuccess()) {
            HttpParams.FormParams params = newParamsBuilder();
            params.putString("account", account);
            params.putString("password", password);
            params.putString("icid", icid == null ? "" : icid);
            params.putString("client", "bus_pad");
            params.putInt("ver", currentAppInfo == null ? 1 : currentAppInfo.versionCode);
            params.putInt("type", 1);
            params.putString("token", loginResult.data.token);
            Map<String, String> map = params.getParams();
            return BusApiProvider.getApi().login(BusApiProvider.serverUrl("https://bus.schoolbus.example/bus/login"), map);
        }
        throw new IllegalStateException(loginResult.message);
    }

    /**
     * Round-trips the history through fastjson to get its fields as a mutable JSONObject, then
     * adds ver and token. Unlike the builders, it adds no client field and does not move the
     * result to the main thread.
     */
    public Observable<BaseResponse> uploadSwipeHistory(SwipeHistory history) {
        JSONObject json = JSON.parseObject(JSON.toJSONString(history));
        json.put("ver", BaseApplication.versionName);
        json.put("token", BaseApplication.token);
        return BusApiProvider.getApi().sign(
                RequestBody.create(RetrofitClient.JSON_MEDIA_TYPE, json.toJSONString()));
    }

    @Override
    public Observable<BaseResponse> renamePath(long pathId, String name) {
        HttpParams.JsonBody jsonBuilder = newAuthBuilder();
        jsonBuilder.put("name", name);
        jsonBuilder.put("pid", pathId);
        RequestBody body = jsonBuilder.toRequestBody();
        return observeOnMain(BusApiProvider.getApi().editPath(body));
    }

    @Override
    public Observable<BaseResponse> sendArrivalNotice(String babyIds, String customContent, long pathId, String pathName) {
        // Shares the sendNotice endpoint with sendNotice and sendLeaveNotice. This variant sets
        // type 2 and is_leave 0, and adds pid and pid_name; the path name is also inserted in
        // quotes into the title.
        HttpParams.JsonBody jsonBuilder = newAuthBuilder();
        jsonBuilder.put("baby_ids", babyIds);
        jsonBuilder.put("notice_type", "notice");
        jsonBuilder.put("title", String.format("即将到达学校的校车线路 \"%s\"", pathName));
        jsonBuilder.put("type", 2);
        jsonBuilder.put("content", customContent);
        jsonBuilder.put("is_leave", 0);
        jsonBuilder.put("pid", pathId);
        jsonBuilder.put("pid_name", pathName);
        RequestBody body = jsonBuilder.toRequestBody();
        return observeOnMain(BusApiProvider.getApi().sendNotice(body));
    }

    @Override
    public Observable<BaseResponse> setBabyType(String babyId, int type) {
        HttpParams.JsonBody jsonBuilder = newAuthBuilder();
        jsonBuilder.put("baby_id", babyId);
        jsonBuilder.put("type", type);
        return observeOnMain(BusApiProvider.getApi().updateBusType(jsonBuilder.toRequestBody()));
    }

    @Override
    public Observable<BaseResponse> bindContact(String name, String phone) {
        HttpParams.JsonBody jsonBuilder = newAuthBuilder();
        // token is put a second time, with the same value newAuthBuilder already set.
        jsonBuilder.put("token", BaseApplication.token);
        jsonBuilder.put("phone", phone);
        jsonBuilder.put("name", name);
        RequestBody body = jsonBuilder.toRequestBody();
        return observeOnMain(BusApiProvider.getApi().setContactInfo(body));
    }

    @Override
    public Observable<BaseResponse> uploadSwipe(SwipeMessage message) {
        // Converts the message with toSwipeHistory and reuses uploadSwipeHistory, so it gets the
        // same fields and the same threading.
        return uploadSwipeHistory(message.toSwipeHistory());
    }

    @Override
    public Observable<DataResponse<BusContact>> getBusContact() {
        // The token is the only argument sent.
        return observeOnMain(BusApiProvider.getApi().getContactInfo(BaseApplication.token));
    }

    @Override
    public Observable<DataResponse<List<CardBaby>>> getCardBabies(List<String> cards) {
        // Joins card numbers with commas: ["A1","B2"] builds "A1,B2," and the substring below
        // yields "A1,B2". An empty list gives "" because Math.max keeps the end index at 0 instead
        // of -1.
        StringBuilder sb = new StringBuilder();
        for (String card : cards) {
            sb.append(card);
            sb.append(",");
        }
        // drop the trailing comma
        return observeOnMain(BusApiProvider.getApi().getCards(BaseApplication.token, sb.substring(0, Math.max(0, sb.length() - 1))));
    }

    @Override
    public Observable<DataResponse<CreatePathResult>> createPath(long schoolId, String pathName, BusDirection direction) {
        HttpParams.JsonBody jsonBuilder = newAuthBuilder();
        jsonBuilder.put("name", pathName);
        jsonBuilder.put("school_id", schoolId);
        // Sends the enum's type field, not its name or ordinal.
        jsonBuilder.put("direction", direction.type);
        return observeOnMain(BusApiProvider.getApi().createPath(jsonBuilder.toRequestBody()));
    }

    @Override
    public Observable<DataResponse<PathBabyResult>> getPathBabies(long pathId) {
        // Form map with token, client, ver and the path id as pid.
        HttpParams.FormParams formParams = newParamsBuilder();
        formParams.putLong("pid", pathId);
        return observeOnMain(BusApiProvider.getApi().getPathBabys(formParams.getParams()));
    }

    @Override
    public Observable<DataResponse<LoginResult>> login(String account, String password) {
        // First step, a JSON login without a token; icid from SimUtils falls back to "" when null.
        // ver is set once by newPublicBuilder and again below to the app's versionName, or to null
        // when getCurrentAppInfo returns null.
        AppInfo currentAppInfo = AppInfoUtils.getCurrentAppInfo();
        String icid = SimUtils.getSimSerialNumber();
        HttpParams.JsonBody builder = newPublicBuilder();
        builder.put("account", account);
        builder.put("password", password);
        builder.put("icid", icid == null ? "" : icid);
        builder.put("ver", currentAppInfo == null ? null : currentAppInfo.versionName);
        builder.put("type", 1);
        // observeOnMain wraps the whole chain, so the result of verifyLogin's second request
        // arrives on the main thread. Both requests receive the same password string unchanged.
        return observeOnMain(BusApiProvider.getApi().loginLegacy(builder.toRequestBody())
                .flatMap(loginResult -> verifyLogin(account, password, icid, currentAppInfo, loginResult)));
    }

    @Override
    public Observable<BaseResponse> bindBabies(List<CardBaby> cardBabies, long pathId) {
        // Uses the same comma-join as getCardBabies, applied to each baby_id; an empty list sends
        // an empty baby_ids string.
        StringBuilder babyIds = new StringBuilder();
        for (CardBaby baby : cardBabies) {
            babyIds.append(baby.baby_id);
            babyIds.append(",");
        }
        return bindBabyIds(babyIds.substring(0, Math.max(0, babyIds.length() - 1)), pathId);
    }

    @Override
    public Observable<DataResponse<List<Station>>> getStations(long pathId) {
        HttpParams.FormParams formParams = newParamsBuilder();
        formParams.putLong("pid", pathId);
        return observeOnMain(BusApiProvider.getApi().getStations(formParams.getParams()));
    }

    @Override
    public Observable<BaseResponse> uploadSwipeBabies(List<SwipeBaby> uploadSwipeBabies) {
        JSONArray array = new JSONArray();
        // A single Unix-seconds timestamp is taken before the loop, so every entry in one batch
        // shares the same sign_time; e.g. 1700000000123 ms becomes 1700000000.
        long signTime = System.currentTimeMillis() / 1000;
        for (SwipeBaby uploadSwipeBaby : uploadSwipeBabies) {
            // The body is a bare JSON array with no top-level object, so token and ver are
            // repeated in every entry. Position is fixed at 0,0, status at 2 and exception at 0.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ver", BaseApplication.versionName);
            jsonObject.put("token", BaseApplication.token);
            jsonObject.put("baby_id", uploadSwipeBaby.id);
            jsonObject.put("status", 2);
            jsonObject.put("pos_x", 0);
            jsonObject.put("pos_y", 0);
            jsonObject.put("card", uploadSwipeBaby.card);
            jsonObject.put("sign_time", signTime);
            jsonObject.put("pid", uploadSwipeBaby.pathId);
            jsonObject.put("exception", 0);
            array.add(jsonObject);
        }
        // An empty list posts the body "[]".
        RequestBody body = RequestBody.create(RetrofitClient.JSON_MEDIA_TYPE, array.toJSONString());
        return observeOnMain(BusApiProvider.getApi().sign(body));
    }

    @Override
    public Observable<BaseResponse> sendNotice(String babyIds, String customContent) {
        // Plain notice with a fixed title and is_leave 0; unlike the other two notice methods, it
        // sets no type, pid or pid_name.
        HttpParams.JsonBody jsonBuilder = newAuthBuilder();
        jsonBuilder.put("baby_ids", babyIds);
        jsonBuilder.put("notice_type", "notice");
        jsonBuilder.put("title", "校车通知");
        jsonBuilder.put("content", customContent);
        jsonBuilder.put("is_leave", 0);
        RequestBody body = jsonBuilder.toRequestBody();
        return observeOnMain(BusApiProvider.getApi().sendNotice(body));
    }

    @Override
    public Observable<DataResponse<List<Notice>>> getNotices() {
        // The token is the only argument; the list comes from the getNoticeTemplates service
        // method.
        return observeOnMain(BusApiProvider.getApi().getNoticeTemplates(BaseApplication.token));
    }

    @Override
    public Observable<BaseResponse> removeBabies(String babyIds, long pathId) {
        HttpParams.JsonBody jsonBuilder = newAuthBuilder();
        jsonBuilder.put("pid", pathId);
        jsonBuilder.put("baby_ids", babyIds);
        RequestBody body = jsonBuilder.toRequestBody();
        return observeOnMain(BusApiProvider.getApi().unbindStudent(body));
    }

    @Override
    public Observable<BaseResponse> reportPosition(String cardNo, long pathId, LatLng position) {
        HttpParams.JsonBody jsonBuilder = newAuthBuilder();
        jsonBuilder.put("card", cardNo);
        // This request names the path path_id, where the other calls use pid.
        jsonBuilder.put("path_id", pathId);
        // pos_x carries latitude and pos_y longitude. With a position they are six-decimal strings
        // from coordFormat; without one they are the number 0.0, so the JSON type of these fields
        // depends on whether position is null.
        jsonBuilder.put("pos_x", position == null ? 0.0D : coordFormat.format(position.latitude));
        jsonBuilder.put("pos_y", position == null ? 0.0D : coordFormat.format(position.longitude));
        jsonBuilder.put("status", 1);
        jsonBuilder.put("sign_time", System.currentTimeMillis() / 1000);
        RequestBody body = jsonBuilder.toRequestBody();
        // Not passed through observeOnMain, so subscribers receive the result on whatever thread
        // the service observable emits on.
        return BusApiProvider.getApi().reportException(body);
    }

    @Override
    public Observable<BaseResponse> changePassword(String newPassword) {
        HttpParams.JsonBody jsonBuilder = newAuthBuilder();
        // The new password goes through Md5Utils.md5Iterated with a count of 1 before sending,
        // whereas login sends its password argument exactly as given.
        jsonBuilder.put("password", Md5Utils.md5Iterated(newPassword, 1));
        RequestBody body = jsonBuilder.toRequestBody();
        return observeOnMain(BusApiProvider.getApi().updatePassword(body));
    }

    @Override
    public Observable<BaseResponse> sendLeaveNotice(String babyIds, String customContent, int leaveType) {
        // Setting is_leave to 1 and using the caller's leaveType as type is what sets this apart
        // from the other two notice methods on the same endpoint.
        HttpParams.JsonBody jsonBuilder = newAuthBuilder();
        jsonBuilder.put("baby_ids", babyIds);
        jsonBuilder.put("notice_type", "notice");
        jsonBuilder.put("title", "校车通知");
        jsonBuilder.put("type", leaveType);
        jsonBuilder.put("content", customContent);
        jsonBuilder.put("is_leave", 1);
        RequestBody body = jsonBuilder.toRequestBody();
        return observeOnMain(BusApiProvider.getApi().sendNotice(body));
    }

    @Override
    public Observable<DataResponse<List<Path>>> getPaths() {
        // Sends nothing beyond the token, client and ver that newParamsBuilder provides.
        return observeOnMain(BusApiProvider.getApi()
                .getPaths(newParamsBuilder().getParams()));
    }
}
