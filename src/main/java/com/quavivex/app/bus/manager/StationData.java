package com.quavivex.app.bus.manager;

import androidx.annotation.Nullable;

import app.db.DbHelper;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.model.LatLng;
import com.quavivex.app.bus.data.bean.PathBabyResult;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Clazz;
import com.quavivex.app.bus.database.entity.School;
import com.quavivex.app.bus.repository.BusDataRepository;

/**
 * The older main screen's path data: the children and classes of the chosen paths, and the school
 * of a child.
 */
public final class StationData {

    private StationData() {
    }

    /**
     * Stores the answer of the babys request (children and their classes) in place of the stored
     * children.
     */
    public static void save(String data) {
        PathBabyResult result = JSON.parseObject(data, PathBabyResult.class);
        BusDataRepository.getInstance().saveClassesAndBabies(result.clazzList, result.babyList, false);
    }

    /**
     * The position of the child's school (its class's school), or null when either is unknown.
     */
    @Nullable
    public static LatLng getSchoolLocation(Baby baby) {
        Clazz clazz = DbHelper.getInstance().getBox(Clazz.class).get(baby.classId);
        if (clazz == null) {
            return null;
        }
        School school = DbHelper.getInstance().getBox(School.class).get(clazz.schoolId);
        return school == null ? null : school.getPosition();
    }
}
