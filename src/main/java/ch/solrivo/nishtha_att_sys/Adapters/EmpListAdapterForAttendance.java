/*
 * Shows employees as rows with a checkbox for group photo attendance and records each tick in a
 * separate list. array_list supplies the names and ids for display. mainArrayList is taken from
 * Group_Photo_Attendance at construction, holds the checked state, and is indexed by the same
 * position. Ticking or unticking a box replaces the entry at that position with a new
 * Emp_List_Modle_Class built from the display entry.
 */
package ch.solrivo.nishtha_att_sys.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ch.solrivo.nishtha_att_sys.ModleClasses.Emp_List_Modle_Class;
import ch.solrivo.nishtha_att_sys.R;
import ch.solrivo.nishtha_att_sys.activity_classes.Group_Photo_Attendance;

import java.util.ArrayList;
import java.util.List;

public class EmpListAdapterForAttendance extends RecyclerView.Adapter<EmpListAdapterForAttendance.MyViewHolder> {
    /**
     * Checked state per row; it must hold at least as many entries as array_list, because binding
     * reads it by the same index.
     */
    List<Emp_List_Modle_Class> mainArrayList = new ArrayList<Emp_List_Modle_Class>();
    private Context mContext;
    private List<Emp_List_Modle_Class> array_list;


    public EmpListAdapterForAttendance(Context mContext, List<Emp_List_Modle_Class> array_list) {
        this.mContext = mContext;
        this.array_list = array_list;
        setMainArrayList();
    }







    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_for_group_photo_emp_list, parent, false);

        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.txtForEmpName.setText(array_list.get(position).getEmpName());
        // The tag is set again on every bind, because the holder may have shown another employee
        // before.
        holder.checkboxForAttendance.setTag(array_list.get(position).getEmpId());
        // A recycled row shows this employee's stored check; the old listener is dropped first so
        // that it does not write the check to the row's previous position.
        holder.checkboxForAttendance.setOnCheckedChangeListener(null);
        holder.checkboxForAttendance.setChecked(mainArrayList.get(position).isChecked());

        holder.checkboxForAttendance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {

                if(isChecked)
                {
                    // Copies id, name, show-item and designation from the display entry, with
                    // checked set to true and two empty strings; unticking builds the same entry
                    // with false.
                    Emp_List_Modle_Class elmc = new Emp_List_Modle_Class(array_list.get(position).getEmpId(),array_list.get(position).getEmpName(),true,"","",array_list.get(position).getShowItem(),array_list.get(position).getDesignationName());
                    mainArrayList.set(position,elmc);
                }
                else
                {
                    Emp_List_Modle_Class elmc = new Emp_List_Modle_Class(array_list.get(position).getEmpId(),array_list.get(position).getEmpName(),false,"","",array_list.get(position).getShowItem(),array_list.get(position).getDesignationName());
                    mainArrayList.set(position,elmc);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows array_list, not mainArrayList.
        return array_list.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        CheckBox checkboxForAttendance;
        TextView txtForEmpName;

        public MyViewHolder(View view) {
            super(view);
            checkboxForAttendance = (CheckBox) view.findViewById(R.id.checkboxForAttendance);
            txtForEmpName = (TextView) view.findViewById(R.id.txtForEmpName);
        }


    }

    /**
     * Replaces mainArrayList with the list returned by getMainArrayList on a new
     * Group_Photo_Attendance instance.
     */
    public void setMainArrayList() {

        mainArrayList = (new Group_Photo_Attendance().getMainArrayList());

    }


}
