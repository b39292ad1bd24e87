package com.quavivex.app.bus.http;

import com.quavivex.http.Result;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface BusApiFunction {

    /**
     * 账号登录
     *
     * @param params 请求参数
     * @return
     */
    @POST("login")
    Observable<Result> login(@Body RequestBody params);

    /**
     * 修改密码
     *
     * @param params 请求参数
     * @return
     */
    @POST("update_password")
    Observable<Result> changePwd(@Body RequestBody params);

    /**
     * 学生绑定
     *
     * @param params 请求参数
     * @return
     */
    @POST("bind_student")
    Observable<Result> bindStudent(@Body RequestBody params);

    /**
     * 校车查询
     *
     * @param params 请求参数
     * @return
     */
    @GET("paths")
    Observable<Result> paths(@QueryMap Map<String, String> params);

    /**
     * 学生查询
     *
     * @param params 请求参数
     * @return
     */
    @GET("babys")
    Observable<Result> babys(@QueryMap Map<String, String> params);

    /**
     * 站点查询
     *
     * @param token  用户token
     * @param ver    客户端版本号
     * @param client 客户端标识
     * @param pid    路线ID
     * @return
     */
    @GET("stations")
    Observable<Result> getPathStations(@Query("token") String token,
                                       @Query("ver") String ver,
                                       @Query("client") String client,
                                       @Query("pid") long pid);

    /**
     * 学生定位
     *
     * @param params 请求参数
     * @return
     */
    @POST("bind_baby_position")
    Observable<Result> updateBabyLocation(@Body RequestBody params);

    /**
     * 司机上报
     *
     * @param params 请求参数
     * @return
     */
    @POST("update_position")
    Observable<Result> reportLocation(@Body RequestBody params);

    /**
     * 发送通知
     * @param params 请求参数
     * @return
     */
    @POST("notice")
    Observable<Result> sendNotify(@Body RequestBody params);

    /**
     * 通知模板
     *
     * @param token 用户token
     * @return
     */
    @GET("notice_templates")
    Observable<Result> getNoticeTemplates(@Query("token") String token);

    /**
     * 打卡记录上报
     *
     * @param params 请求参数
     * @return
     */
    @POST("sign")
    Observable<Result> sign(@Body RequestBody params);

    /**
     * 上报未绑定线路的刷卡
     *
     * @param params 请求参数
     * @return
     */
    @POST("exception")
    Observable<Result> uploadExceptionCard(@Body RequestBody params);

    /**
     * 卡号查询学生及其线路
     *
     * @param token 用户token
     * @param card  卡号，多个以逗号分隔
     * @return
     */
    @GET("card")
    Observable<Result> queryUnboundRoutes(@Query("token") String token, @Query("card") String card);
}
