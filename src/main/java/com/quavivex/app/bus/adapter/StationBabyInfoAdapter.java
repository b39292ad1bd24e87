/*
 * Feeds an ExpandableListView with stations as groups and each station's babies as their children.
 * Every count, group and child is read straight from stationList, so the views follow that list's
 * current contents. Group rows show the station title with its baby count, and child rows show the
 * head, name and class. Both view methods reuse rows through a holder kept in the view's tag, and
 * child rows are reported as not selectable.
 */
package com.quavivex.app.bus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivex.app.bus.R;
import com.quavivex.app.bus.database.entity.Baby;
import com.quavivex.app.bus.database.entity.Station;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.log4j.Logger;

public class StationBabyInfoAdapter extends BaseExpandableListAdapter {

    private final Logger logger = Logger.getLogger(StationBabyInfoAdapter.class);

    private List<Station> stationList;

    private Context context;

    public StationBabyInfoAdapter(Context context, List<Station> stationList) {
        this.context = context;
        this.stationList = stationList;
    }

    @Override
    public int getGroupCount() {
        // A null station list counts as zero groups.
        return stationList == null ? 0 : stationList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return stationList.get(groupPosition).getBabyList().size();
    }

    @Override
    public Station getGroup(int groupPosition) {
        return stationList.get(groupPosition);
    }

    @Override
    public Baby getChild(int groupPosition, int childPosition) {
        return stationList.get(groupPosition).getBabyList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves: group 2 has id 2, and the first child of every group
        // has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // The views are inflated and their holder cached only for a new row. A reused row gets its
        // holder back from the tag, so the tag has to be set whenever a row is created.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_station_group_item, null);
            groupHolder = new GroupHolder();
            groupHolder.stationName = convertView.findViewById(R.id.tv_station_name);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        // The label is the title plus the baby count, for example a station titled Gate with three
        // babies shows Gate(3).
        String showName = stationList.get(groupPosition).getTitle() + "(" + stationList.get(groupPosition).getBabyList().size() + ")";
        groupHolder.stationName.setText(showName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_station_baby_child_item, null);
            childHolder = new ChildHolder();
            childHolder.babyHeader = convertView.findViewById(R.id.iv_head);
            childHolder.babyName = convertView.findViewById(R.id.tv_name);
            childHolder.babyClass = convertView.findViewById(R.id.tv_class);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        Baby baby = stationList.get(groupPosition).getBabyList().get(childPosition);

        // Heads with an empty URL are not loaded; a reused row goes back to the default head.
        if (!TextUtils.isEmpty(baby.getHead())) {
            Picasso.get().load(baby.getHead()).into(childHolder.babyHeader);
        } else {
            // Cancelling first stops a load that is still pending for the baby who last used this
            // row from replacing the default head.
            Picasso.get().cancelRequest(childHolder.babyHeader);
            childHolder.babyHeader.setImageResource(R.mipmap.default_head);
        }
        childHolder.babyName.setText(baby.getName());

        // A baby with no class bean shows the fixed unknown text in place of a class name.
        childHolder.babyClass.setText(baby.getClazzBean() != null ? baby.getClazzBean().name : "未知");
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means the list treats no child row as selectable.
        return false;
    }

    private class GroupHolder {
        TextView stationName;
    }

    private class ChildHolder {
        ImageView babyHeader;
        TextView babyName;
        TextView babyClass;
    }
}
