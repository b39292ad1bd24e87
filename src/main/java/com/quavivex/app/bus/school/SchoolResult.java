/*
 * Carries the outcome of a school lookup as a code: -1 when there is no school, -2 when schools
 * exist but are not configured, and 0 when saved. Instances come only from the three factories.
 */
package com.quavivex.app.bus.school;

import androidx.annotation.NonNull;

import com.quavivex.app.bus.database.entity.School;

import java.util.List;

public class SchoolResult {
    public int code;
    public List<School> schools;

    private SchoolResult(int code, List<School> schools) {
        this.code = code;
        this.schools = schools;
    }

    public static SchoolResult noSchool() {
        return new SchoolResult(-1, null);
    }

    /**
     * Only this outcome carries a school list. The other two outcomes leave schools null.
     */
    public static SchoolResult unconfigured(@NonNull List<School> schools) {
        return new SchoolResult(-2, schools);
    }

    public static SchoolResult saved() {
        return new SchoolResult(0, null);
    }

    public boolean isNoSchool() {
        return code == -1;
    }

    public boolean isUnconfigured() {
        return code == -2;
    }

    public boolean isSaved() {
        return code == 0;
    }
}
