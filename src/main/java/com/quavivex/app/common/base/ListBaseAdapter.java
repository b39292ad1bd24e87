/*
 * Adapts a list to a ListView in which every row inflates the same layout. getView inflates a row
 * only when no view is recycled, stores a ViewHolder in the view's tag, and on reuse takes that
 * holder back, so a subclass's convert only binds the item to an existing holder.
 */
package com.quavivex.app.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListView adapter with one layout for every row; subclasses fill a row in convert.
 */
public abstract class ListBaseAdapter<T> extends BaseAdapter {
    protected final Context context;
    protected final List<T> dataList;
    private final int layoutId;

    public ListBaseAdapter(Context context, List<T> dataList, int layoutId) {
        this.context = context;
        this.dataList = dataList;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows; getItem has no such
        // guard and needs a non-null list.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an item's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            // Works because every row view this adapter hands out was built in the branch above,
            // which set the tag to a ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position));
        return convertView;
    }

    public static class ViewHolder extends CommonViewHolder {

        ViewHolder(Context context, View itemView) {
            super(context, itemView);
        }

        /**
         * Gives convert implementations a lookup by id through the inherited findView.
         */
        public View findViewById(int id) {
            return findView(id);
        }
    }
}
