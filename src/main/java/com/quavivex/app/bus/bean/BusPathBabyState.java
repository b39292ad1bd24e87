/*
 * Per-child status on a path, mapped from the baby_id and status JSON keys; the helpers compare
 * status with BabyState values.
 */
package com.quavivex.app.bus.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.quavivex.app.bus.constant.BabyState;

public class BusPathBabyState {

    @JSONField(name = "baby_id")
    public long baby_id;
    @JSONField(name = "status")
    public int status;

    public boolean isAtSchool() {
        // Status 3 also counts as at school here.
        return status == BabyState.AT_SCHOOL.status || status == 3;
    }

    public boolean isOnBus() {
        return status == BabyState.ON_BUS.status;
    }
}
