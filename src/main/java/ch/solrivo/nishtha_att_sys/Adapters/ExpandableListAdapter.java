package ch.solrivo.nishtha_att_sys.Adapters;

import android.content.Context;

import ch.solrivo.nishtha_att_sys.ModleClasses.DrawerItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * FAQ list: ExpandableListAdapterForDrawerList with plain text headers (the questions, each with
 * its answer as the single child). Each header becomes a DrawerItem without image or divider.
 */
public class ExpandableListAdapter extends ExpandableListAdapterForDrawerList {

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<String>> listChildData) {
        super(context, toDrawerItems(listDataHeader), listChildData);
    }

    private static List<DrawerItem> toDrawerItems(List<String> listDataHeader) {
        List<DrawerItem> items = new ArrayList<DrawerItem>();
        for (String header : listDataHeader) {
            items.add(new DrawerItem(header, 0, false));
        }
        return items;
    }
}
