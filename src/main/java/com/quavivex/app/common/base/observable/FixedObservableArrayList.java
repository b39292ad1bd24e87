/*
 * Makes an ArrayList report its own changes to data-binding list callbacks. The overridden add,
 * addAll, clear and set first change the list through ArrayList, then call notify with a change
 * type and a start and count. NOTIFIER maps that type onto the matching callback method. The
 * registry is created only when the first callback is added, so a list nobody observes sends no
 * notices.
 */
package com.quavivex.app.common.base.observable;

import androidx.databinding.CallbackRegistry;
import androidx.databinding.ObservableList;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList that is an ObservableList: add, addAll, clear and set report the range they touched
 * to the registered callbacks.
 */
public class FixedObservableArrayList<T> extends ArrayList<T> implements ObservableList<T> {

    /**
     * Change types travel through CallbackRegistry as its int argument; NOTIFIER switches on them,
     * so a new type needs a case there too.
     */
    private static final int RANGE_CHANGED = 1;
    private static final int RANGE_INSERTED = 2;
    private static final int RANGE_REMOVED = 3;

    private static final CallbackRegistry.NotifierCallback<OnListChangedCallback, ObservableList, int[]> NOTIFIER =
            new CallbackRegistry.NotifierCallback<OnListChangedCallback, ObservableList, int[]>() {
                @Override
                public void onNotifyCallback(OnListChangedCallback callback, ObservableList sender, int type, int[] range) {
                    switch (type) {
                        case RANGE_CHANGED:
                            callback.onItemRangeChanged(sender, range[0], range[1]);
                            break;
                        case RANGE_INSERTED:
                            callback.onItemRangeInserted(sender, range[0], range[1]);
                            break;
                        case RANGE_REMOVED:
                            callback.onItemRangeRemoved(sender, range[0], range[1]);
                            break;
                    }
                }
            };

    /**
     * transient leaves the callbacks out of the list's Java serialization; the field stays null
     * until the first callback is added.
     */
    private transient CallbackRegistry<OnListChangedCallback, ObservableList, int[]> callbacks;

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (callbacks == null) {
            callbacks = new CallbackRegistry<>(NOTIFIER);
        }
        callbacks.add(callback);
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback<? extends ObservableList<T>> callback) {
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    @Override
    public boolean add(T object) {
        super.add(object);
        // The new element is the last one, so the range starts at size() - 1 with count 1; adding
        // to a list of 3 reports start 3, count 1.
        notify(RANGE_INSERTED, size() - 1, 1);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // The size before the add is where the inserted range starts; 2 items plus 3 added reports
        // start 2, count 3, and nothing is reported when the collection added nothing.
        int oldSize = size();
        boolean added = super.addAll(collection);
        if (added) {
            notify(RANGE_INSERTED, oldSize, size() - oldSize);
        }
        return added;
    }

    @Override
    public void clear() {
        int oldSize = size();
        super.clear();
        // Clearing an empty list sends no notice; otherwise the whole old span from 0 is reported
        // as removed.
        if (oldSize != 0) {
            notify(RANGE_REMOVED, 0, oldSize);
        }
    }

    @Override
    public T set(int index, T object) {
        T val = super.set(index, object);
        notify(RANGE_CHANGED, index, 1);
        return val;
    }

    private void notify(int type, int start, int count) {
        // Without a registered callback the notice is dropped.
        if (callbacks != null) {
            callbacks.notifyCallbacks(this, type, new int[]{start, count});
        }
    }
}
