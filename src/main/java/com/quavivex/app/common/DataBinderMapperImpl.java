/*
 * Maps layouts and binding ids for the data-binding runtime in a module that registers no bound
 * layouts of its own. collectDependencies hands the runtime the base adapters mapper so that
 * lookups can go there. The local tables hold only binding id 0 and no layouts, so getLayoutId
 * yields 0 and both getDataBinder methods return null.
 */
package com.quavivex.app.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static class BrIdHolder {
        /**
         * Only id 0 is registered, as "_all"; convertBrIdToString returns null for any other id.
         */
        static final SparseArray<String> brIds = new SparseArray<String>(1);

        static {
            brIds.put(0, "_all");
        }
    }

    private static class LayoutIdHolder {
        /**
         * Empty, so every tag lookup in getLayoutId falls through to 0.
         */
        static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
    }

    /**
     * Never filled, so get returns the default 0 for every layout id and the tag checks below do
     * not throw.
     */
    private static final SparseIntArray viewTypeIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int brId) {
        return BrIdHolder.brIds.get(brId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int id = viewTypeIds.get(layoutId);
        if (id > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag is answered with 0 instead of being looked up.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
                                         View[] views, int layoutId) {
        // Null or empty arrays return null before views[0] is read, which would otherwise throw.
        if (views == null || views.length == 0) {
            return null;
        }
        int id = viewTypeIds.get(layoutId);
        if (id > 0) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
