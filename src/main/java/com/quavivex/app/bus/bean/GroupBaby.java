/*
 * Entry in a grouped grid list: either a full-width header carrying groupName and groupCount, or a
 * cell wrapping an IBaby. getItemType and isFullSpanType both follow isGroup.
 */
package com.quavivex.app.bus.bean;

import app.toast.StringUtils;

import android.text.TextUtils;

import com.quavivex.app.common.base.adapter.SpanDefaults;
import com.quavivex.app.common.base.adapter.SpanItem;

public class GroupBaby implements SpanItem, Comparable<GroupBaby> {

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    public IBaby data;
    public boolean isGroup = false;
    public String groupName;
    public int groupCount;

    @Override
    public int getItemType() {
        return isGroup ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isFullSpanType() {
        return isGroup;
    }

    @Override
    public int compareTo(GroupBaby o) {
        // When both children have a grade name the class names are compared, otherwise the child
        // names, each first passed through convertChineseNumerals; both items need non-null data
        // or this throws NullPointerException.
        if (!TextUtils.isEmpty(data.getGradeName()) &&
                !TextUtils.isEmpty(o.data.getGradeName())) {
            return StringUtils.convertChineseNumerals(data.getClassName())
                    .compareTo(StringUtils.convertChineseNumerals(o.data.getClassName()));
        } else {
            return StringUtils.convertChineseNumerals(data.getBabyName())
                    .compareTo(StringUtils.convertChineseNumerals(o.data.getBabyName()));
        }
    }

    @Override
    public int getSpanCount() {
        return SpanDefaults.getDefaultSpanSize(this);
    }
}
