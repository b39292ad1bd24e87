/*
 * Reports path data changes as two lists: added is annotated non-null, while removed is annotated
 * nullable, so implementations must check it.
 */
package com.quavivex.app.bus.callback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavivex.app.bus.database.entity.Path;

import java.util.List;

public interface PathsChangeListener {
    /**
     * 路线数据发生变化
     *
     * @param added   新增的路线信息
     * @param removed 删除的路线信息
     */
    void onPathsChanged(@NonNull List<Path> added, @Nullable List<Path> removed);
}
