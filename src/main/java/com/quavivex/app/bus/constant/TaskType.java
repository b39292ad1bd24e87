/*
 * Background task kinds with int codes 1 to 5 and display names; no lookup by code is provided
 * here.
 */
package com.quavivex.app.bus.constant;

/**
 * 任务类型
 */
public enum TaskType {
    BIND_PATH(1,"绑定线路"),
    CREATE_STATION(2,"创建站点"),
    BIND_STATION(3,"绑定站点"),
    REQUEST_PATH_INFO(4, "请求线路信息"),
    SWIPE_HISTORY(5, "上传刷卡记录"),
    ;
    public int type;
    public String name;
    TaskType(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
