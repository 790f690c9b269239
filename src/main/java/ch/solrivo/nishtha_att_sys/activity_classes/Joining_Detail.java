package ch.solrivo.nishtha_att_sys.activity_classes;

import android.database.Cursor;
import android.os.Bundle;

import ch.solrivo.nishtha_att_sys.LocalDatabaseWork.DatabaseHandler;

/**
 * The joining detail form opened from the drawer menu. It is the same form as
 * Joining_DetailFromPOPUp, which shows the name it gets in the extra "name"; the menu passes no
 * extras, so the name is taken here from user_detail, the same row the popup's caller reads.
 */
public class Joining_Detail extends Joining_DetailFromPOPUp {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Put before super.onCreate, which reads the extra while building the form.
        Cursor cursor = new DatabaseHandler(this).getInfoFromDB("select name from user_detail order by id desc limit 1");
        if (cursor.moveToFirst()) {
            getIntent().putExtra("name", cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        super.onCreate(savedInstanceState);
    }
}
