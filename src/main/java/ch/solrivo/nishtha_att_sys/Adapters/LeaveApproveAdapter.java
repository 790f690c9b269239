/*
 * Builds rows for leave requests awaiting an approver: employee name, department, designation,
 * half or full day, the applied, from and to dates, and a status button coloured by status.
 * Tapping a row opens LeaveStatusUpdate with the request's fields as extras and then finishes the
 * current screen, so the context must be an Activity. Dates arrive as year-month-day text and are
 * shown as day-month-year.
 */
package ch.solrivo.nishtha_att_sys.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.solrivo.nishtha_att_sys.ModleClasses.LeaveApproveStatus;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.activity_classes.LeaveStatusUpdate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class LeaveApproveAdapter extends BaseAdapter {

    Context context;


    TextView total;
    TextView unit;
    TextView name;
    TextView rate;
    TextView quantity;
    TextView nonsorname;
    TextView date;
    List<LeaveApproveStatus> list;
    ImageView imageView;
    LinearLayout nonsoriteminsertonedown;
    TextView txt_apply_date;
    TextView txtDepartment, txtDesignation, applydate, todate, fromdate, txtdayType;
    Button status;



    public LeaveApproveAdapter(Context context, List<LeaveApproveStatus> list) {
        this.context = context;
        this.list = list;
    }


    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflates a fresh row per call, and its views are stored in shared fields that each call
        // overwrites; the click listener captures leaveApprove rather than those fields, so each
        // row opens its own request.
        View vi = mInflater.inflate(R.layout.leave_status_list_item_for_approve, null);

        nonsoriteminsertonedown = (LinearLayout) vi.findViewById(R.id.nonsoriteminsertonedown);

        name = (TextView) vi.findViewById(R.id.name);

        txtdayType = (TextView) vi.findViewById(R.id.txtdayType);

        applydate = (TextView) vi.findViewById(R.id.apply_date);

        fromdate = (TextView) vi.findViewById(R.id.fromdate);
        todate = (TextView) vi.findViewById(R.id.todate);

        status = (Button) vi.findViewById(R.id.status);

        txt_apply_date = (TextView) vi.findViewById(R.id.txt_apply_date);
        txtDepartment = (TextView) vi.findViewById(R.id.txtDepartment);

        txtDesignation = (TextView) vi.findViewById(R.id.txtDesignation);

        final LeaveApproveStatus leaveApprove = list.get(position);

        nonsoriteminsertonedown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The receiving activity gets the request's raw fields, including the dates in
                // their stored year-month-day form rather than the displayed form.
                Intent intent = new Intent(context, LeaveStatusUpdate.class);
                intent.putExtra("lid", leaveApprove.getLid());
                intent.putExtra("emp_id", leaveApprove.getEmp_id());
                intent.putExtra("name", leaveApprove.getName());
                intent.putExtra("fromdate", leaveApprove.getFromdate());
                intent.putExtra("todate", leaveApprove.getTodate());
                intent.putExtra("applydate", leaveApprove.getApply_date());
                intent.putExtra("statusss", leaveApprove.getStatus());
                intent.putExtra("reason", leaveApprove.getReason());
                intent.putExtra("leaveTypeId", leaveApprove.getLeaveTypeId());
                intent.putExtra("user_remark", leaveApprove.getUserRemark());
                context.startActivity(intent);
                ((Activity) context).finish();


            }
        });

        try {

            txtdayType.setText(leaveApprove.getHalfOrFullday());

            // Parses with yyyy-MM-dd and formats with dd-MM-yyyy, both in Locale.US so the digits
            // do not depend on the device locale; the three dates are parsed in order inside one
            // try block.
            applydate.setText(
                    new SimpleDateFormat("dd-MM-yyyy", Locale.US)
                            .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                    .parse(leaveApprove.getApply_date())));


            name.setText(leaveApprove.getNameOfEmp());

            txtDepartment.setText(leaveApprove.getDepartment());

            txtDesignation.setText(leaveApprove.getDesignation());
            txtDesignation.setText(leaveApprove.getDesignation());
            txtDepartment.setText(leaveApprove.getDepartment());
            fromdate.setText(
                    new SimpleDateFormat("dd-MM-yyyy", Locale.US)
                            .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                                    .parse(leaveApprove.getFromdate())));


            todate.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(leaveApprove.getTodate())));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Matching ignores case and accepts both APPROVED and APPROVE, and both Rejected and
        // Reject; any other status leaves the button's background and text as the layout defines
        // them. The text shown is the status exactly as received.
        if (leaveApprove.getStatus().equalsIgnoreCase("PENDING")) {
            status.setBackground(context.getResources().getDrawable(R.drawable.yellow_rectangle_background));
            status.setText(leaveApprove.getStatus());
        } else if (leaveApprove.getStatus().equalsIgnoreCase("APPROVED") || leaveApprove.getStatus().equalsIgnoreCase("APPROVE")) {
            status.setBackground(context.getResources().getDrawable(R.drawable.green_rectangle_background));
            status.setText(leaveApprove.getStatus());
        } else if (leaveApprove.getStatus().equalsIgnoreCase("Rejected") || leaveApprove.getStatus().equalsIgnoreCase("Reject")) {
            status.setBackground(context.getResources().getDrawable(R.drawable.red_rectangle_background));
            status.setText(leaveApprove.getStatus());
        }


        return vi;
    }
}
