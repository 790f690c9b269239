/*
 * Supplies rows for a drawer list from a list of DrawerItem objects: each row shows the item's
 * icon resource and name, plus a divider line that the item itself switches on or off. Item ids
 * are simply the positions.
 */
package ch.solrivo.nishtha_att_sys.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ch.solrivo.nishtha_att_sys.ModleClasses.DrawerItem;
import ch.solrivo.nishtha_att_sys.R;

import java.util.ArrayList;

public class BaseAdapter_For_DrawerList extends BaseAdapter {
    // Declare Variables
    Context context;
    ArrayList<DrawerItem> arrayList;

    public BaseAdapter_For_DrawerList(ArrayList<DrawerItem> arrayList, Context context) {
        this.arrayList = arrayList;
        this.context = context;
    }




    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int position) {
        return arrayList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * Inflates a new row on every call and ignores the recycled view, so each row is set up from
     * scratch; the divider is set explicitly to VISIBLE or GONE, so it never keeps the layout's
     * own setting.
     */
    public View getView(int position, View view, ViewGroup parent) {

        TextView txtDeviderForGroupViewUnderMark;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View itemView = layoutInflater.inflate(R.layout.layout_for_list_row, null);

        ImageView imgViewIcon = (ImageView) itemView.findViewById(R.id.imgViewIcon);

        TextView txtViewForListItem = (TextView) itemView.findViewById(R.id.txtViewForListItem);
        txtDeviderForGroupViewUnderMark = (TextView) itemView.findViewById(R.id.txtDevider);
        imgViewIcon.setImageResource(arrayList.get(position).getImageName());
        txtViewForListItem.setText(arrayList.get(position).getItemName());


        if (arrayList.get(position).isDeviderShow())
            txtDeviderForGroupViewUnderMark.setVisibility(View.VISIBLE);
        else
            txtDeviderForGroupViewUnderMark.setVisibility(View.GONE);

        return itemView;
    }
}
