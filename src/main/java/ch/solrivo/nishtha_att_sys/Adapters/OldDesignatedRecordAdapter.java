package ch.solrivo.nishtha_att_sys.Adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.solrivo.nishtha_att_sys.ModleClasses.OldDesignatedRecord;
import ch.solrivo.nishtha_att_sys.R;

import java.util.List;

/**
 * One row per past designation: the designated employee, the period and whether it was rejected
 * (is_rejected "1").
 */
public class OldDesignatedRecordAdapter extends BaseAdapter {

    Context context;
    List<OldDesignatedRecord> list;

    public OldDesignatedRecordAdapter(Context context, List<OldDesignatedRecord> list) {
        this.context = context;
        this.list = list;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View vi = mInflater.inflate(R.layout.old_designated_record_adapter_row, null);

        OldDesignatedRecord record = list.get(position);
        ((TextView) vi.findViewById(R.id.txtOldDesignatedEmployee)).setText(record.getDesignatedEmployee());
        ((TextView) vi.findViewById(R.id.txtOldDesignatedFromDate)).setText(record.getFromDate());
        ((TextView) vi.findViewById(R.id.txtOldDesignatedToDate)).setText(record.getToDate());
        ((TextView) vi.findViewById(R.id.txtOldDesignatedStatus)).setText("1".equals(record.getIsRejected()) ? "Rejected" : "");
        return vi;
    }
}
