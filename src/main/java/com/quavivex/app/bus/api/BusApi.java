/*
 * Declares the bus server endpoints as a Retrofit interface whose methods each return an RxJava
 * Observable, so a request goes out only when that Observable is subscribed. Calls that carry a
 * payload are typed DataResponse of a bean or list, and the rest plain BaseResponse, whose success
 * flag BaseObserver checks. Reads take a query map or a token query parameter. The other POSTs
 * take a prepared RequestBody, while login alone posts form fields to an address the caller
 * supplies.
 */
package com.quavivex.app.bus.api;

import com.quavivex.app.bus.bean.CardBaby;
import com.quavivex.app.bus.bean.Notice;
import com.quavivex.app.bus.data.bean.BusContact;
import com.quavivex.app.bus.data.bean.CreatePathResult;
import com.quavivex.app.bus.data.bean.LoginResult;
import com.quavivex.app.bus.data.bean.OldLoginResult;
import com.quavivex.app.bus.data.bean.PathBabyResult;
import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.database.entity.Station;

import com.quavivex.http.BaseResponse;
import com.quavivex.http.DataResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface BusApi {

    /**
     * 登录（表单提交）
     *
     * @param url    登录地址（BusApiProvider.serverUrl）
     * @param params 登录参数
     */
    @FormUrlEncoded
    @POST
    Observable<DataResponse<LoginResult>> login(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 获取路线列表
     *
     * @param params 查询参数
     * @return 当前路线列表
     */
    @GET("paths")
    Observable<DataResponse<List<Path>>> getPaths(@QueryMap Map<String, String> params);

    /**
     * 获取站点列表
     *
     * @param params 查询参数
     * @return 当前站点列表
     */
    @GET("stations")
    Observable<DataResponse<List<Station>>> getStations(@QueryMap Map<String, String> params);

    /**
     * 获取路线下的宝宝列表
     *
     * @param params 查询参数
     * @return 当前宝宝列表
     */
    @GET("babys")
    Observable<DataResponse<PathBabyResult>> getPathBabys(@QueryMap Map<String, String> params);

    /**
     * 签到
     *
     * @param body 签到信息
     */
    @POST("sign")
    Observable<BaseResponse> sign(@Body RequestBody body);

    /**
     * 根据卡号获取宝宝信息
     *
     * @param token 当前token
     * @param card  卡号
     */
    @GET("card")
    Observable<DataResponse<List<CardBaby>>> getCards(@Query("token") String token, @Query("card") String card);

    /**
     * 获取联系信息
     */
    @GET("contact_info")
    Observable<DataResponse<BusContact>> getContactInfo(@Query("token") String token);

    /**
     * 设置联系信息
     */
    @POST("setting_contact_info")
    Observable<BaseResponse> setContactInfo(@Body RequestBody body);


    /**
     * 获取通知模板
     *
     * @param token 当前token
     */
    @GET("notice_templates")
    Observable<DataResponse<List<Notice>>> getNoticeTemplates(@Query("token") String token);

    /**
     * 发送通知
     */
    @POST("notice")
    Observable<BaseResponse> sendNotice(@Body RequestBody body);

    /**
     * 编辑路线
     */
    @POST("edit_path")
    Observable<BaseResponse> editPath(@Body RequestBody body);

    /**
     * 创建路线
     */
    @POST("create_path")
    Observable<DataResponse<CreatePathResult>> createPath(@Body RequestBody body);

    /**
     * 登录（旧接口）
     */
    @POST("login")
    Observable<DataResponse<OldLoginResult>> loginLegacy(@Body RequestBody body);

    /**
     * 绑定学生
     */
    @POST("bind_student")
    Observable<BaseResponse> bindStudent(@Body RequestBody body);

    /**
     * 解除绑定学生
     */
    @POST("unbind_student")
    Observable<BaseResponse> unbindStudent(@Body RequestBody body);

    /**
     * 修改密码
     */
    @POST("update_password")
    Observable<BaseResponse> updatePassword(@Body RequestBody body);

    /**
     * 更改巴士类型
     */
    @POST("update_bus_type")
    Observable<BaseResponse> updateBusType(@Body RequestBody body);

    /**
     * 上报异常
     */
    @POST("exception")
    Observable<BaseResponse> reportException(@Body RequestBody body);
}
