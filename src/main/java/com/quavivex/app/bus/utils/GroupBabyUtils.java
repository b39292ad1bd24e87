/*
 * Flattens a list of children into a sectioned list for display. Each group adds a header entry
 * with its name and member count, followed by one entry per member. Members are grouped by grade
 * name, or by class name when the grade name is empty. Groups are ordered by a Chinese-locale
 * collator applied to lowercased names after Chinese numerals are converted. Members within a
 * group follow GroupBaby's natural ordering.
 */
package com.quavivex.app.bus.utils;

import app.toast.StringUtils;

import android.text.TextUtils;

import com.quavivex.app.bus.bean.GroupBaby;
import com.quavivex.app.bus.bean.IBaby;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class GroupBabyUtils {


    public static List<GroupBaby> convertBaby2GroupBaby(List<? extends IBaby> data) {
        final Collator collator = Collator.getInstance(Locale.CHINA);
        Comparator<String> cmp = (lhs, rhs) ->
        {
            // TreeMap passes every lookup key through this comparator, so null names compare as
            // equal instead of throwing.
            if (lhs == null || rhs == null) {
                return 0;
            }
            return collator.getCollationKey(StringUtils.convertChineseNumerals(lhs).toLowerCase())
                    .compareTo(collator.getCollationKey(StringUtils.convertChineseNumerals(rhs).toLowerCase()));
        };
        // Keys that collate as equal share one group; for example, names differing only in letter
        // case end up together because both sides are lowercased.
        Map<String, List<IBaby>> map = new TreeMap<>(cmp);
        for (IBaby baby : data) {
            String groupName = baby.getGradeName();
            if (TextUtils.isEmpty(groupName)) {
                groupName = baby.getClassName();
            }
            List<IBaby> lst = map.get(groupName);
            if (lst == null) {
                lst = new ArrayList<>();
                map.put(groupName, lst);
            }
            lst.add(baby);
        }
        // Empty input gives a new empty list rather than null.
        if (map.isEmpty()) {
            return new ArrayList<>();
        }
        List<GroupBaby> list = new ArrayList<>();
        for (String key : map.keySet()) {
            List<IBaby> value = map.get(key);
            if (value == null || value.isEmpty()) {
                continue;
            }
            //添加分组
            GroupBaby groupBaby = new GroupBaby();
            groupBaby.isGroup = true;
            // groupCount is the member count; a grade with 3 children gives one header holding 3,
            // followed by 3 child entries.
            groupBaby.groupCount = value.size();
            groupBaby.groupName = key;
            list.add(groupBaby);
            //添加孩子
            List<GroupBaby> children = new ArrayList<>();
            for (IBaby child : value) {
                GroupBaby groupChild = new GroupBaby();
                groupChild.isGroup = false;
                groupChild.data = child;
                children.add(groupChild);
            }
            // Sorting only the children of one group keeps each header directly above its own
            // members; GroupBaby must be Comparable for this call.
            Collections.sort(children);
            list.addAll(children);
        }
        return list;
    }

}
