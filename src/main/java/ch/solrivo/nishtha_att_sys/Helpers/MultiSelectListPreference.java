/*
 * Makes a multi-select setting show its chosen values as its summary, refreshed each time the
 * dialog closes.
 */
package ch.solrivo.nishtha_att_sys.Helpers;

import android.content.Context;
import android.util.AttributeSet;

public class MultiSelectListPreference extends android.preference.MultiSelectListPreference {

    public MultiSelectListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each value is followed by one space, so {"a","b"} gives "a b " in the set's iteration order;
     * an empty selection gives an empty string.
     */
    @Override
    public CharSequence getSummary() {
        String summary = "";
        for (String value : this.getValues()) {
            summary += value + " ";
        }
        return summary;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        this.setSummary(this.getSummary());
    }
}
