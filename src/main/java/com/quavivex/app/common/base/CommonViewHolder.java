/*
 * RecyclerView holder that looks up each child view by id once and caches it. Chainable setters
 * for text, images and visibility are built on that lookup.
 */
package com.quavivex.app.common.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivex.lib.imageloader.ImageLoader;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(Context context, View itemView) {
        super(itemView);
    }

    /**
     * The cast is unchecked, so a T that does not match the real view type fails with
     * ClassCastException at the caller. A null result is cached too, so that id is searched again
     * on the next call.
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setText2(int viewId, CharSequence text) {
        return setText(viewId, text);
    }

    public CommonViewHolder setImageUrl(int viewId, String url) {
        // Loads the url into the found view with the circular inside scale type.
        ImageLoader.load(itemView.getContext(), url, findView(viewId), ImageLoader.ScaleType.CIRCLE_INSIDE);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean flag) {
        View view = findView(viewId);
        // Uses GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        view.setVisibility(flag ? View.VISIBLE : View.GONE);
        return this;
    }
}
