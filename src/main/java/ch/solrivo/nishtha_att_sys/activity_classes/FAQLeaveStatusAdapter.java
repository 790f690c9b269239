/*
 * Adapts a list of FAQLeaveStatus entries for a ListView: getCount reports the list size, and
 * getView builds one row per position showing the entry's number, question and answer in white.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.solrivo.nishtha_att_sys.R;

import java.util.List;

public class FAQLeaveStatusAdapter extends BaseAdapter {
    Context context;
    List<FAQLeaveStatus> list;
    /**
     * These three fields hold the views of the row built most recently; each getView call
     * overwrites them.
     */
    TextView question;
    TextView answer;
    TextView id;
    /**
     * Keeps the caller's list object itself, so getCount follows later changes to that list.
     */
    public FAQLeaveStatusAdapter(Context context, List<FAQLeaveStatus> users) {
        super();
        this.context = context;
        list = users;
    }
    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int arg0) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, with convertView not reused and no parent attached.
        View rowView = inflater.inflate(R.layout.faqleave_status_list_item, null);
        question = (TextView) rowView.findViewById(R.id.question);
        answer = (TextView) rowView.findViewById(R.id.answer);
        id = (TextView) rowView.findViewById(R.id.id);

        final FAQLeaveStatus p = list.get(position);
        question.setText(p.getQuestion());
        question.setTextColor(Color.WHITE);
        answer.setText(p.getAnswer());
        answer.setTextColor(Color.WHITE);
        // The number gets a dot and a space appended, so an id of 3 reads "3. ".
        id.setText(p.getid()+". ");
        id.setTextColor(Color.WHITE);
        return rowView;

    }
}
