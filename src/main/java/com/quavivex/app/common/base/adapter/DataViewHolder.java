/*
 * View holder that also stores one bound item of any type, so callbacks after binding, such as
 * attach to the window, can read which item the row shows.
 */
package com.quavivex.app.common.base.adapter;

import android.content.Context;
import android.view.View;

import com.quavivex.app.common.base.CommonViewHolder;

public class DataViewHolder<T> extends CommonViewHolder {

    private T data;

    protected DataViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
