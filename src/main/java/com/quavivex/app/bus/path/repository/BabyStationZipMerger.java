/*
 * Folds the per-path responses into one linked list of BabyStationZip nodes for RxJava's reduce,
 * with the first response kept as the head.
 */
package com.quavivex.app.bus.path.repository;

import com.quavivex.app.bus.bean.BabyStationZip;
import com.quavivex.http.DataResponse;

import io.reactivex.functions.BiFunction;

public final class BabyStationZipMerger implements BiFunction<DataResponse<BabyStationZip>, DataResponse<BabyStationZip>, DataResponse<BabyStationZip>> {
    private BabyStationZipMerger() {
    }

    public static final BabyStationZipMerger INSTANCE = new BabyStationZipMerger();

    /**
     * RxJava  将获取的车次和学生信息以及站台信息合并成一条.
     *
     * @return DataResponse
     */
    @Override
    public DataResponse<BabyStationZip> apply(DataResponse<BabyStationZip> first, DataResponse<BabyStationZip> second) throws Exception {
        // Inserts second's node right after the head, so reducing A, B, C gives A→C→B. second must
        // be a single node, because its next is overwritten.
        BabyStationZip zip = second.data;
        zip.next = first.data.next;
        first.data.next = second.data;
        return first;
    }
}
