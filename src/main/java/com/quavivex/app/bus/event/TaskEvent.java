/*
 * Steps and outcomes of a startup sync flow, each constant holding a numeric value and a mutable
 * data slot.
 */
package com.quavivex.app.bus.event;

public enum TaskEvent {
    NONE(0),

    CHECK_HISTORY_TASK(1),             // 检测历史同步任务
    RESTORE_HISTORY_TASK(2),           // 恢复历史同步任务
    SYNC_PATH_LIST(3),                 // 同步线路列表
    SYNC_PATH_LIST_FAIL(4),            // 同步线路失败
    CHOOSE_TASK_TYPE(5),               // 选择上午的线路或者下午的线路
    NONE_TASK_TYPE_PATH(6),            // 获取当前任务的线路失败
    SYNC_PATH_STATION_BABY(8),         // 通知开始同步线路的站点和小孩信息
    SYNC_PATH_STATION_BABY_SUCCESS(9), // 同步线路的站点和小孩信息成功
    SYNC_PATH_STATION_BABY_FAIL(10),   // 同步线路的站点和小孩信息失败
    WAIT_FOR_LOCATION_READY(13),       // 等待定位就绪
    SYSTEM_READY(14),                  // 启动流程结束
    TASK_END(15);                      // 启动流程任务结束

    /**
     * This is not the ordinal: SYNC_PATH_STATION_BABY has ordinal 7 but value 8, so constants must
     * be found by this field.
     */
    public int value;
    /**
     * Starts null for every constant. Each constant is one shared instance, so a write here is
     * seen by every holder.
     */
    public Object data;

    TaskEvent(int value) {
        this(value, null);
    }

    TaskEvent(int value, Object data) {
        this.value = value;
        this.data = data;
    }
}
