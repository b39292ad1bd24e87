/*
 * Per-path counts of children on the bus, at home and at school, plus an isSelfPath flag. Equality
 * and hashing use pathId only, so entries for one path collapse in sets.
 */
package com.quavivex.app.bus.bean;

import java.util.Objects;

public class PathStateInfo {

    public long pathId;

    public String pathName;

    public int onBusCount;

    public int atHomeCount;

    public int atSchoolCount;

    public boolean isSelfPath;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PathStateInfo stateInfo = (PathStateInfo) o;
        return pathId == stateInfo.pathId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(pathId);
    }
}
