/*
 * Feeds an expandable drawer menu: each group is a DrawerItem shown with its name in bold and its
 * icon, and its children are strings stored in a map under the group's item name. getChild and
 * getChildrenCount both look up that map, so the header list and the map keys must agree. Views
 * handed back by the list are reused, so each call only resets the text and icon.
 */
package ch.solrivo.nishtha_att_sys.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.solrivo.nishtha_att_sys.ModleClasses.DrawerItem;
import ch.solrivo.nishtha_att_sys.R;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapterForDrawerList extends BaseExpandableListAdapter {

    private Context _context;
    private List<DrawerItem> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    public ExpandableListAdapterForDrawerList(Context context, List<DrawerItem> listDataHeader,
                                 HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Example: with a header named "Reports" at group 1 and a map entry "Reports" -> ["Daily",
        // "Monthly"], getChild(1, 1) returns "Monthly" and getChildrenCount(1) returns 2.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getItemName())
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // A view is inflated only when the list has no recycled one to offer; a reused view
        // already contains lblListItem.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);

        txtListChild.setText(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getItemName())
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = ((DrawerItem) getGroup(groupPosition)).getItemName();
        int imageResource = ((DrawerItem) getGroup(groupPosition)).getImageName();
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.layout_for_list_row, null);
        }

        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.txtViewForListItem);
        ImageView imgListHeader = (ImageView) convertView
                .findViewById(R.id.imgViewIcon);

        // Bold is set on every call, including for reused views, so group labels always render
        // bold.
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerTitle);
        imgListHeader.setImageResource(imageResource);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the header list changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
