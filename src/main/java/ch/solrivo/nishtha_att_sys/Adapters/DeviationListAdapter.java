/*
 * Lists deviation requests awaiting approval and filters them by employee name with designation.
 * list holds the rows on screen and mStringFilterList the full set; both start as the same list
 * given to the constructor. For a search text, the filter builds a new list of copies, hands the
 * result to the hosting activity through its updateList method, and redraws. The int passed in
 * decides which activity type the context is cast to, so the context must be that activity.
 */
package ch.solrivo.nishtha_att_sys.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import ch.solrivo.nishtha_att_sys.ModleClasses.DeviationListModleClass;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.activity_classes.DeviationListToApproval;
import ch.solrivo.nishtha_att_sys.activity_classes.ExceptionRequestListToApproval;

import java.util.ArrayList;

public class DeviationListAdapter extends BaseAdapter implements Filterable {

    private ValueFilter valueFilter;

    TextView txtAttendanceDate,txtAppliedDate,txtOfficeName,txtRemark;

    Context context;
    ImageView imageView;

    TextView total;
    TextView unit;
    TextView rate;
    TextView quantity;
    TextView nonsorname;
    TextView date;
    TextView empNamWithDesignation;

    ArrayList<DeviationListModleClass> mStringFilterList;
    ArrayList<DeviationListModleClass> list;
    /**
     * 1 means the context is an ExceptionRequestListToApproval; any other value means a
     * DeviationListToApproval.
     */
    int exeptionOrDeviation;

    public DeviationListAdapter(Context context, ArrayList<DeviationListModleClass> list,int value) {
        this.context = context;
        this.mStringFilterList = list;
        this.list = list;
        this.exeptionOrDeviation = value;
        // Creates the filter at construction, so it exists before any search is made.
        getFilter();
    }

    @Override
    public int getCount() {
        // Counts the filtered list, not the full one, so the row count follows the last search.
        return list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    //this is the implemented method by the filterable interface
    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = mInflater.inflate(R.layout.deviation_list_row_item, null);

        empNamWithDesignation = (TextView) vi.findViewById(R.id.empNamWithDesignation);
        txtOfficeName = (TextView) vi.findViewById(R.id.txtOfficeName);
        txtAttendanceDate = (TextView) vi.findViewById(R.id.txtAttendanceDate);
        txtAppliedDate = (TextView) vi.findViewById(R.id.txtAppliedDate);
        txtRemark = (TextView) vi.findViewById(R.id.txtRemark);

        // Reads from the filtered list, so position refers to the rows currently shown.
        DeviationListModleClass deviationListModleClass = list.get(position);

        txtAppliedDate.setText(deviationListModleClass.getAppliedDate());
        txtAttendanceDate.setText(deviationListModleClass.getAttendanceDate());
        txtOfficeName.setText(deviationListModleClass.getOfficeName());
        txtRemark.setText(deviationListModleClass.getRemark());
        empNamWithDesignation.setText(deviationListModleClass.getNameWithDesignation());

        return vi;
    }


    //filters the list by employee name with designation
    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The match ignores case and looks for a substring: a search of "cle" becomes "CLE"
            // and keeps any row whose uppercased name-with-designation contains it, for example
            // one ending in "Clerk". Matching rows are copied field by field into new objects. A
            // null or empty text returns the full list itself, which restores every row.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<DeviationListModleClass> filterList = new ArrayList<DeviationListModleClass>();
                for (int i = 0; i < mStringFilterList.size(); i++) {
                    if ((mStringFilterList.get(i).getNameWithDesignation().toUpperCase()).contains(constraint.toString().toUpperCase())) {

                        DeviationListModleClass dlmc = new DeviationListModleClass(mStringFilterList.get(i).getDeviationId(),mStringFilterList.get(i).getEmpId(),
                                mStringFilterList.get(i).getNameWithDesignation(),mStringFilterList.get(i).getAttendanceDate(),mStringFilterList.get(i).getOfficeName(),
                                mStringFilterList.get(i).getAppliedDate(),mStringFilterList.get(i).getRemark(),mStringFilterList.get(i).getIn_time(),mStringFilterList.get(i).getOut_time());

                        filterList.add(dlmc);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = mStringFilterList.size();
                results.values = mStringFilterList;
            }
            return results;

        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list with the result, then passes it to the activity so the
            // activity's copy matches, and only then notifies the view.
            list = (ArrayList<DeviationListModleClass>) results.values;

            if(exeptionOrDeviation == 1)
            {
                ((ExceptionRequestListToApproval) context).updateList(list);
            }
            else
            {
                ((DeviationListToApproval) context).updateList(list);
            }

            // Makes the view call getCount and getView again against the new list.
            notifyDataSetChanged();
        }
    }

}
