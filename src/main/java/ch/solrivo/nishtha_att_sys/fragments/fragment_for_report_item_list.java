/*
 * Shows a report menu whose three rows each open their own activity: the payslip, the user's own
 * attendance report and the subordinates' attendance report. onCreateView inflates the layout,
 * looks up the rows by id and gives each a click listener that starts its activity with no extras.
 */
package ch.solrivo.nishtha_att_sys.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.activity_classes.My_Attendance_Report;
import ch.solrivo.nishtha_att_sys.activity_classes.My_Payslip;
import ch.solrivo.nishtha_att_sys.activity_classes.Sub_Ordinates_Attendance_Report;

public class fragment_for_report_item_list extends Fragment {


    LinearLayout linearLayoutForPaySelip, linearLayoutForSubOrdAtt, linearLayoutForMyAtt;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent skips applying the root's layout parameters from a
        // container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_layout_for_report_item_list, null);

        // These ids must exist in fragment_layout_for_report_item_list, or the setOnClickListener
        // calls below fail with a NullPointerException.
        linearLayoutForMyAtt = (LinearLayout) view.findViewById(R.id.lnrForSelfiAttReport);
        linearLayoutForSubOrdAtt = (LinearLayout) view.findViewById(R.id.lnrForSubOrdAttReport);
        linearLayoutForPaySelip = (LinearLayout) view.findViewById(R.id.lnrForMyPaySelip);

        linearLayoutForPaySelip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), My_Payslip.class));

            }
        });

        linearLayoutForMyAtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), My_Attendance_Report.class));
            }
        });

        linearLayoutForSubOrdAtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Sub_Ordinates_Attendance_Report.class));
            }
        });

        return view;
    }

}
