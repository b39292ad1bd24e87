package com.quavivex.app.bus.path.repository;

import androidx.annotation.NonNull;

import com.quavivex.app.bus.database.entity.Path;
import com.quavivex.app.bus.callback.Callback;
import com.quavivex.app.bus.callback.PathsChangeListener;

import java.util.List;

/**
 * 车次信息缓存仓库
 */
public interface PathRepository {
    /**
     * 获取车次列表
     *
     * @param callback 回调请求结果
     */
    void fetchPaths(Callback<List<Path>> callback);

    /**
     * 请求获取车次，学生和站台信息
     *
     * @param paths    本次要重新获取的车次
     * @param listener 获取结构回调
     */
    void requestStationAndBabyInfo(@NonNull List<Path> paths, PathsChangeListener listener);
}
