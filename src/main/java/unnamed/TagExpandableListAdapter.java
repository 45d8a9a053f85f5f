/*
 * Feeds an expandable list with tag groups as headers and their appearance labels as rows, each
 * row showing a colour swatch. Group order comes from groupNames, and rows come from
 * childrenByGroup looked up by the group's name. Every name in groupNames therefore needs an entry
 * in that map, or getChild and getChildrenCount fail with a NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TagExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groupNames;
    /**
     * Group name to ordered row labels, the same shape that TagJsonParser.buildGroupChildrenMap
     * returns.
     */
    private HashMap<String, List<String>> childrenByGroup;

    public TagExpandableListAdapter(Context context, List<String> groupNames,
                                    HashMap<String, List<String>> childrenByGroup) {

        this.context = context;
        this.groupNames = groupNames;
        this.childrenByGroup = childrenByGroup;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return this.childrenByGroup.get(this.groupNames.get(groupPosition))
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Ids are positions within a group, so children of different groups share ids;
        // hasStableIds returns false accordingly.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        String childText = (String) getChild(groupPosition, childPosition);

        // A recycled row is reused as it is; only a missing view is inflated, and without a
        // parent.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(LayoutRes.cbf_tag_list_item, null);
        }

        TextView tvListItem = (TextView) convertView
                .findViewById(ViewIds.tvListItem);

        RelativeLayout rlColorIndicator = (RelativeLayout) convertView
                .findViewById(ViewIds.rlColorIndicator);

        tvListItem.setText(childText);
        ColorDrawable drawable = new ColorDrawable();

        int color = 0;
        // The colour map is rebuilt each time a row is bound. A label with no exact key leaves
        // color at 0, which is fully transparent, so the swatch shows nothing.
        Map<String, Integer> colorMap = TagColorMap.buildColorMap(context);

        for (Map.Entry<String, Integer> entry : colorMap.entrySet()) {

            if (entry.getKey().equals(childText)) {

                color = entry.getValue();
            }
        }
        drawable.setColor(color);
        rlColorIndicator.setBackgroundDrawable(drawable);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return this.childrenByGroup.get(this.groupNames.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        return this.groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return this.groupNames.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String groupName = (String) getGroup(groupPosition);
        // Same recycling as getChildView: only a missing view is inflated.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(LayoutRes.cbf_tag_list_group, null);
        }

        TextView tvListTitle = (TextView) convertView
                .findViewById(ViewIds.tvListTitle);

        tvListTitle.setTypeface(null, Typeface.BOLD);
        tvListTitle.setText(groupName);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }
}
