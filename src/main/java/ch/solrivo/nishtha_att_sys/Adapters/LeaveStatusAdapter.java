/*
 * Builds one row per leave request from the LeaveStatus list it is given, showing the leave type,
 * the apply date and the from/to dates, the approver name and remark, an optional approval-letter
 * thumbnail, a coloured status button and a delete button. getView builds each row from scratch
 * and reads every value from the LeaveStatus at that position. Two activities use the adapter, and
 * a delete tap goes to whichever of them is the context, which must provide
 * showAlertForDeleteLeave.
 */
package ch.solrivo.nishtha_att_sys.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch.solrivo.nishtha_att_sys.ModleClasses.LeaveStatus;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.activity_classes.MyLeaveRequest;
import ch.solrivo.nishtha_att_sys.activity_classes.SubordinateLeaveRequest;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import uk.co.senab.photoview.PhotoViewAttacher;

/*
 This adapter is being used by two Activities :-
1. "MyLeaveRequest"  2. "SubordinateLeaveRequest "
 */
public class LeaveStatusAdapter extends BaseAdapter {
    List<LeaveStatus> list;
    Context context;
    ImageView imageView;
    /**
     * The widget fields are reassigned on every getView call, so afterwards they point at the row
     * built last; the click listeners below capture leaveStatus rather than reading these fields.
     */
    TextView unit,applydate,txtapproverName,txtapproverRemark,fromdate,leaveType,todate,date,name,quantity,nonsorname,rate,total,txt_apply_date;
    Button status,btnDeleteLeave;
    LinearLayout lnrapproverRemark;
    ImageView imgViewLetter;
    public LeaveStatusAdapter(Context context, List<LeaveStatus> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int i) {
        return null;
    }
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View view1 = null;
        // Each call inflates a new row from leave_status_list_item and looks up its widgets in it.
        view1 = LayoutInflater.from(context).inflate(R.layout.leave_status_list_item, null);

        lnrapproverRemark = (LinearLayout) view1.findViewById(R.id.lnrapproverRemark);
        btnDeleteLeave=(Button)view1.findViewById(R.id.btnDeleteLeave);
        applydate = (TextView) view1.findViewById(R.id.apply_date);
        txtapproverRemark = (TextView) view1.findViewById(R.id.txtapproverRemark);
        txtapproverName = (TextView) view1.findViewById(R.id.txtapproverName);
        fromdate = (TextView) view1.findViewById(R.id.fromdate);
        leaveType =(TextView) view1.findViewById(R.id.leaveType);
        todate = (TextView) view1.findViewById(R.id.todate);
        status = (Button) view1.findViewById(R.id.status);
        txt_apply_date=(TextView) view1.findViewById(R.id.txt_apply_date);
        name = (TextView) view1.findViewById(R.id.name);
        imgViewLetter = (ImageView) view1.findViewById(R.id.imgViewLetter);

        final LeaveStatus leaveStatus = list.get(position);

        try
        {
            // The thumbnail shows only when a letter name is present; Picasso loads
            // getApprovalLetter into it and shows no_letter_found until the load completes.
            if(!leaveStatus.getApprovalLetterName().equals("")) {
                imgViewLetter.setVisibility(View.VISIBLE);
                Picasso.with(context).load(leaveStatus.getApprovalLetter()).placeholder(context.getResources().getDrawable(R.drawable.no_letter_found)).into(imgViewLetter);
            }
            else
            {
                imgViewLetter.setVisibility(View.GONE);
            }
            imgViewLetter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the thumbnail opens a dialog that loads the same letter again into
                    // its own ImageView, and PhotoViewAttacher adds pinch zoom to that view.
                    Dialog settingsDialog = new Dialog(context);
                    settingsDialog.setContentView(R.layout.zoom_image_dialog);
                    ImageView imageView=(ImageView)settingsDialog.findViewById(R.id.imgViewForZoomImage);
                    Picasso.with(context).load(leaveStatus.getApprovalLetter()).placeholder(context.getResources().getDrawable(R.drawable.no_letter_found)).into(imageView);
                    PhotoViewAttacher mAttcher = new PhotoViewAttacher(imageView);
                    mAttcher.update();
                    settingsDialog.show();
                }
            });
            txtapproverName.setText(leaveStatus.getApproverName());
            // The remark row is GONE when the reason is an empty string, so rows without a remark
            // take no space.
            if(!leaveStatus.getApproveRejectReason().equals("")) {
                lnrapproverRemark.setVisibility(View.VISIBLE);
                txtapproverRemark.setText(leaveStatus.getApproveRejectReason());
            }
            else
                lnrapproverRemark.setVisibility(View.GONE);

            leaveType.setText(leaveStatus.getLeaveType());
            // Dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy, so day and year trade
            // places; Locale.US keeps Western digits whatever the device locale.
            applydate.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(leaveStatus.getApply_date())));
            // The range reads from-date, the literal " TO ", then to-date, each reformatted the
            // same way.
            fromdate.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(leaveStatus.getFromdate()))+" TO "+new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new SimpleDateFormat("yyyy-MM-dd",Locale.US).parse(leaveStatus.getTodate())));
        }
        catch (ParseException e)
        {
            // A date that fails to parse ends the try block at that point, so the fields after it
            // keep their layout text, and the row is still returned.
            e.printStackTrace();
        }

        // Only an exact, case-sensitive "Y" shows the delete button.
        if(leaveStatus.getCanBeDeleted().equals("Y"))
            btnDeleteLeave.setVisibility(View.VISIBLE);
        else
            btnDeleteLeave.setVisibility(View.GONE);
        btnDeleteLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is first cast to MyLeaveRequest; on the subordinate screen that cast
                // throws, and the catch sends the same leave id to SubordinateLeaveRequest.
                try {
                    ((MyLeaveRequest) context).showAlertForDeleteLeave(leaveStatus.getLeaveId());
                } catch (Exception e) {
                    ((SubordinateLeaveRequest) context).showAlertForDeleteLeave(leaveStatus.getLeaveId());
                }
            }
        });

        // Matching ignores case: pending is yellow, approve/approved green, reject/rejected red;
        // any other value leaves the button's background and text as the layout sets them, and the
        // server's own spelling is shown.
        if (leaveStatus.getStatus().equalsIgnoreCase("PENDING")) {
            status.setBackground(context.getResources().getDrawable(R.drawable.yellow_rectangle_background));
            status.setText(leaveStatus.getStatus());
        } else if (leaveStatus.getStatus().equalsIgnoreCase("APPROVE") || leaveStatus.getStatus().equalsIgnoreCase("APPROVED")) {
            status.setBackground(context.getResources().getDrawable(R.drawable.green_rectangle_background));
            status.setText(leaveStatus.getStatus());
        } else if (leaveStatus.getStatus().equalsIgnoreCase("Rejected") || leaveStatus.getStatus().equalsIgnoreCase("Reject")) {
            status.setBackground(context.getResources().getDrawable(R.drawable.red_rectangle_background));
            status.setText(leaveStatus.getStatus());
        }

        return view1;
    }
}
