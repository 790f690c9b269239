/*
 * Makes a list setting show its stored value as its summary, refreshed each time the dialog
 * closes.
 */
package ch.solrivo.nishtha_att_sys.Helpers;

import android.content.Context;
import android.util.AttributeSet;

public class ListPreference extends android.preference.ListPreference {

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the entry value, not the visible entry label; null before any value is set.
     */
    @Override
    public CharSequence getSummary() {
        return this.getValue();
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        this.setSummary(this.getSummary());
    }
}
