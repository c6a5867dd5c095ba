/*
 * Feeds an ExpandableListView with navigation groups and their items, all drawn by bindView with
 * the platform's one-line row and coloured by whether their menu id is selected. select stores the
 * chosen id, redraws the list and may report the id to the listener. Menu ids also serve as the
 * stable row ids.
 */
package drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

import navigation.NavigationGroup;
import navigation.NavigationItem;
import utils.ThemeHelper;

/**
 * The navigation drawer's list: its groups and their items, with the selected entry marked in
 * the accent colour.
 */
public class NavigationAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<NavigationGroup> groups;
    private final OnMenuSelectedListener listener;
    /**
     * -1 means nothing is selected yet.
     */
    private int selectedMenuId = -1;

    public interface OnMenuSelectedListener {
        void onMenuSelected(int menuId);
    }

    public NavigationAdapter(Context context, List<NavigationGroup> groups, OnMenuSelectedListener listener) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    /**
     * Marks the entry as selected; with notify, the listener is told of the choice.
     */
    public void select(int menuId, boolean notify) {
        selectedMenuId = menuId;
        // Redraws every row so the old entry loses the accent colour and the new one gets it.
        notifyDataSetChanged();
        // With notify false, only the highlight changes; this suits marking an entry without
        // acting on it.
        if (notify && listener != null) {
            listener.onMenuSelected(menuId);
        }
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<NavigationItem> items = groups.get(groupPosition).getItems();
        // A group with a null item list has no children.
        return items == null ? 0 : items.size();
    }

    @Override
    public NavigationGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public NavigationItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Row ids are menu ids; since hasStableIds returns true, menu ids must be unique across
        // groups and items.
        return getGroup(groupPosition).getMenuId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getMenuId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A NavigationGroup goes to bindView, which takes a NavigationItem, so groups and items
        // are drawn the same way.
        return bindView(getGroup(groupPosition), convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bindView(getChild(groupPosition, childPosition), convertView, parent);
    }

    private View bindView(NavigationItem item, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and only a new one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        TextView titleView = convertView.findViewById(android.R.id.text1);
        titleView.setText(item.getTitleId());
        // The selected entry takes the accent colour and every other row the primary text colour;
        // both are set each time because rows are reused.
        titleView.setTextColor(item.getMenuId() == selectedMenuId
                ? ThemeHelper.getAccentColor(context) : ThemeHelper.getPrimaryTextColor(context));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
