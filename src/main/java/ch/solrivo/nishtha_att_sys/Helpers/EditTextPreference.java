/*
 * Makes an edit-text setting show its current text as its summary, refreshed each time the dialog
 * closes.
 */
package ch.solrivo.nishtha_att_sys.Helpers;

import android.content.Context;
import android.util.AttributeSet;

public class EditTextPreference extends android.preference.EditTextPreference {

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // super has already stored the entered text; setSummary then refreshes the shown row with
        // the value from getSummary below.
        this.setSummary(this.getSummary());
    }

    /**
     * Returns the stored text, so a summary set in XML is not shown.
     */
    @Override
    public CharSequence getSummary() {
        return this.getText();
    }
}
