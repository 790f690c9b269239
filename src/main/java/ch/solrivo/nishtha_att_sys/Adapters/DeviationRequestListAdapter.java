/*
 * Builds rows for a user's own deviation or exception requests, each showing attendance and
 * applied dates, in and out times, remark, approval status and an approver name. One constructor
 * takes any context and leaves exception empty; the other takes an ExceptionRequestListToApproval
 * and a flag string. Every row is inflated fresh, and the status cell can be tinted with a colour
 * string carried by the request.
 */
package ch.solrivo.nishtha_att_sys.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.solrivo.nishtha_att_sys.ModleClasses.MyDeviationRequestModleClass;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.activity_classes.ExceptionRequestListToApproval;

import java.util.ArrayList;
import java.util.List;

public class DeviationRequestListAdapter extends BaseAdapter {

    private Context context;


    TextView total;
    TextView unit;
    TextView rate;
    TextView quantity;
    TextView nonsorname;
    TextView date;
    List<MyDeviationRequestModleClass> list;
ImageView  imageView;
    /**
     * Flag string; only "1" is tested for, and the empty default takes the other branch.
     */
    String exception = "";


    public DeviationRequestListAdapter(Context context, List<MyDeviationRequestModleClass> list) {
        this.context = context;
        this.list = list;

    }

    public DeviationRequestListAdapter(ExceptionRequestListToApproval context, ArrayList<MyDeviationRequestModleClass> deviatonResponseModleClasses, String exceptionRequest) {
        this.context = context;
        this.list = deviatonResponseModleClasses;
        this.exception = exceptionRequest;

    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = mInflater.inflate(R.layout.deviation_list_row_item_of_my_request, null);

        TextView txtAttendanceDate = (TextView) vi.findViewById(R.id.txtAttendanceDate);
        TextView txtAppliedDate = (TextView) vi.findViewById(R.id.txtAppliedDate);
        TextView txtApprover = (TextView) vi.findViewById(R.id.txtStatus);
        TextView txtInTime = (TextView) vi.findViewById(R.id.txtInTime);
        TextView txtOutTime = (TextView) vi.findViewById(R.id.txtOutTime);
        TextView txtRemark = (TextView) vi.findViewById(R.id.txtRemark);
        TextView txtApprovername = (TextView) vi.findViewById(R.id.txtApproverName);
        LinearLayout lnrApprovername = (LinearLayout) vi.findViewById(R.id.lnrapproverName);

        MyDeviationRequestModleClass mdrmc = list.get(position);

        // The updated person's name is shown unless it is the literal text "null", in which case
        // the approver's name is used; both branches make the approver row visible and apply this
        // same choice.
        if(exception.equals("1"))
        {
            lnrApprovername.setVisibility(View.VISIBLE);
            if(!mdrmc.getUpdatedPersonName().equals("null"))
            {
                txtApprovername.setText(mdrmc.getUpdatedPersonName());
            }
            else
            {
                txtApprovername.setText(mdrmc.getApproverName());
            }
        }
        else
        {
            lnrApprovername.setVisibility(View.VISIBLE);
            if(!mdrmc.getUpdatedPersonName().equals("null"))
            {
                txtApprovername.setText(mdrmc.getUpdatedPersonName());
            }
            else
            {
                txtApprovername.setText(mdrmc.getApproverName());
            }
        }

        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on text it cannot parse; with no colour, the status cell keeps
        // the layout's background.
        if (mdrmc.getBackgroundColor() != null) {

            int color = Color.parseColor(mdrmc.getBackgroundColor());

            txtApprover.setBackgroundColor(color);

        }

                // These values go straight from the request into the views with no formatting, so
                // dates and times appear exactly as stored.
                txtAppliedDate.setText(mdrmc.getApplyDate());
                txtAttendanceDate.setText(mdrmc.getAttDate());
                txtApprover.setText(mdrmc.getApprovalStatus());
                txtInTime.setText(mdrmc.getInTime());
                txtOutTime.setText(mdrmc.getOutTime());
                txtRemark.setText(mdrmc.getUserRemark());

        return vi;
    }
}
