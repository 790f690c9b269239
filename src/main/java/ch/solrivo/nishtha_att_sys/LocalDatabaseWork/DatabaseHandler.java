package ch.solrivo.nishtha_att_sys.LocalDatabaseWork;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Owns the local SQLite database "ICT". Tables are built and extended by
 * createAllRespectiveTables, not by onCreate or onUpgrade, and most writes go through insetIntoDB.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * This holds the last connection handed out by the helper. Most methods reassign it, and
     * close() uses it.
     */
    private SQLiteDatabase database;

    private static final String DATABASE_NAME = "ICT";

    public DatabaseHandler(Context context) {
        // The version stays at 1, so onUpgrade is never reached for schema changes. New columns
        // come from the existence checks in createAllRespectiveTables instead, so every column
        // added to a CREATE statement needs a matching check there.
        super(context, DATABASE_NAME, null, 1);
    }

    /**
     * Opening the database creates only the file. No table exists until createAllRespectiveTables
     * has run, so earlier queries fail.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
    }

    /**
     * This can run on every launch. IF NOT EXISTS skips tables already present, and each ALTER
     * below runs only when its column is missing. The ALTERs matter for tables created from an
     * older column list: their CREATE is skipped, so they keep the old layout until the ALTER adds
     * the column.
     */
    public void createAllRespectiveTables() {
        // Ids in these tables are TEXT, so keys match by text: "07" and "7" are two different
        // rows. UNIQUE keys are the *_id column of each lookup table, emp_id in user_detail and
        // sub_ordinates, and date in group_photo_attendance, which allows one row per date
        // whatever the emp_id. An insert that breaks one of these, or leaves out a NOT NULL
        // column, makes insert() return -1 without throwing.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        //Table to store State values
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `State` " +
                "(" +
                "`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "`state_id` TEXT UNIQUE," +
                "`state_name` TEXT " +
                ");");
        //Table to store District values
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `District` "
                + "("
                + "`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + "`dist_id` TEXT UNIQUE, "
                + "`dist_name` TEXT,"
                + "`state_id` TEXT "
                + ");");
        //Table to store Colligue_Attendance_Reason values
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Coligue_Attendance_Reason` "
                + "("
                + "`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + "`reason_id` TEXT UNIQUE, "
                + "`dist_name` TEXT,"
                + "`reason_name` TEXT"
                + ");");
        //Table to store Block values
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Block` "
                + "("
                + "`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + "`block_id` TEXT UNIQUE, "
                + "`block_name` TEXT, "
                + "`state_id` TEXT, "
                + "`dist_id` TEXT "
                + ");");

        //Table to store Designation values
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS `Designation` ("
                + " `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + " `designation_id` TEXT UNIQUE,"
                + " `designation_name` TEXT"
                + " );");
        //Table to store Department values
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Department` ("
                + " `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + " `depart_id` TEXT UNIQUE,"
                + " `depart_name` TEXT"
                + " );");
        //Table to store Employee Type values
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `Emp_Type` ("
                + " `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + " `emp_type_id` TEXT UNIQUE,"
                + " `emp_type_name` TEXT"
                + " );");
        //Table to store users details
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS user_detail ("
                + " `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + " `name` TEXT,"
                + " `mobile_number` TEXT,"
                + " `is_logined` TEXT,"
                + " `photo` TEXT,"
                + " `login_Id` TEXT,"
                + " `emp_id` TEXT NOT NULL UNIQUE,"
                + "`office_id` TEXT NOT NULL,"
                + " ULB_Id TEXT,"
                + " `designation_id` TEXT NOT NULL,"
                + " `designation_name` TEXT,"
                + "`user_id` TEXT NOT NULL,"
                + "`attn_mode` TEXT,"
                + " ict_id TEXT,"
                + " isBackCameraEnabled TEXT,"
                + " lng TEXT,"
                + "isHeSheEng TEXT,"
                + " lat TEXT"
                + " );");
        //Table to store Subordinates details
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `sub_ordinates` ("
                + " `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + " ULB_Id TEXT,"
                + " `sub_ord_photo_name` TEXT UNIQUE,"
                + " `sub_ord_first_name` TEXT,"
                + " `sub_ord_last_name` TEXT,"
                + " `sub_ord_mob_number` TEXT,"
                + " `sub_ord_photo_path` TEXT,"
                + " `emp_id` TEXT NOT NULL UNIQUE,"
                + " `designation_name` TEXT ,"
                + " validate TEXT,"
                + " `office_id` TEXT NOT NULL"
                + ");");

        //Table to store designated employees details
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `designated_employees_list` ("
                + "`id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + "`person_photo_name` TEXT UNIQUE, "
                + " ULB_Id TEXT ,"
                + "`person_first_name` TEXT, "
                + " `person_last_name` TEXT, "
                + " `person_mob_number` TEXT, "
                + " `person_photo_path` TEXT, "
                + " `emp_id` TEXT UNIQUE, "
                + " `office_id` TEXT, "
                + " `designated_by` TEXT, "
                + " `from_date` TEXT, "
                + "`designation_name` TEXT ,"
                + "`isRejected` TEXT ,"
                + " `to_date` TEXT"
                + " );");
        //Table to store office list
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `office_tbl` ("
                + "`id`INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "`offc_id`TEXT UNIQUE,"
                + "`off_name`TEXT,dist_id TEXT"
                + ");");
        //Main table for attendance(Self Selfie)
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `selfi_attendance_table` ("
                + "`id`INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "`emp_id`TEXT,"
                + "`date`TEXT,"
                + "`in_time`TEXT,"
                + "`coligue_mobile_number` TEXT,"
                + "`coligue_attendance_reason_id` TEXT,"
                + "`out_time`TEXT,"
                + "`in_upload_date` TEXT," //Date on which it uploaded to server.
                + "`out_upload_date` TEXT," //Date on which it uploaded to server.
                + "`date_to_send_as_attend_time` TEXT NOT NULL,"
                + "`date_to_send_as_attend_out_time` TEXT NOT NULL,"
                +"`remark` TEXT,"
                + "`in_lat` TEXT,"
                + "`in_lng` TEXT,"
                + "`out_lat` TEXT,"
                + "`out_lng` TEXT,"
                + "`atten_type`TEXT,"
                + "`in_photo_path`TEXT,"
                + "`out_photo_path`TEXT"
                + ");");
        //Table for colligue attendance data
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `colligue_attendance_table` ("
                + "`id`INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "`emp_id`TEXT,"
                + "`date`TEXT,"
                + "`in_time`TEXT,"
                + "`coligue_mobile_number` TEXT,"
                + "`coligue_attendance_reason_id` TEXT,"
                + "`out_time`TEXT,"
                + "`in_upload_date` TEXT," //Date on which it uploaded to server.
                + "`out_upload_date` TEXT," //Date on which it uploaded to server.
                + "`date_to_send_as_attend_time` TEXT NOT NULL,"
                + "`date_to_send_as_attend_out_time` TEXT NOT NULL,"
                + "`remark` TEXT,"
                + "`in_lat` TEXT,"
                + "`in_lng` TEXT,"
                + "`out_lat` TEXT,"
                + "`out_lng` TEXT,"
                + "`atten_type`TEXT,"
                + "`in_photo_path`TEXT,"
                + "`problem `TEXT,"
                + "`isSeen` TEXT,"
                + "`out_photo_path`TEXT"
                + ");");
        //Main table for storing group photo attendance data.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `group_photo_attendance` ("
                + " `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + " `date` TEXT NOT NULL UNIQUE,"
                + " `in_time` TEXT,"
                + " `out_time` TEXT,"
                + "`emp_id` TEXT NOT NULL,"
                + "`upload_date` TEXT,"
                + "`in_upload_date` TEXT,"
                + "`out_upload_date` TEXT,"
                + " `in_photo_path` TEXT,"
                + " `imei` TEXT,"
                + " `date_to_send_as_attend_time` TEXT NOT NULL,"
                + " `out_photo_path` TEXT"
                + " )");
        //Secondary table for storing Group Photo attendance data
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `group_photo_attendance_final` ("
                + " `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + " `date` TEXT NOT NULL,"
                + " `in_time` TEXT,"
                + " `out_time` TEXT,"
                + "`emp_id` TEXT NOT NULL,"
                + "`in_upload_date` TEXT,"
                + "`out_upload_date` TEXT,"
                + " `in_photo_path` TEXT,"
                + " `imei` TEXT,"
                + " `date_to_send_as_attend_time` TEXT NOT NULL,"
                + " `date_to_send_as_attend_out_time` TEXT NOT NULL,"
                + "`in_lat` TEXT,"
                + "`in_lng` TEXT,"
                + "`out_lat` TEXT,"
                + "`out_lng` TEXT,"
                + " `cropped_image_in` TEXT,"
                + " `cropped_image_out` TEXT,"
                + " `out_photo_path` TEXT"
                + " )");
        //Table to store landmarks coordinates
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `my_landmarks` ("
                + "`id`INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "`lnd_address`TEXT NOT NULL,"
                + "`lat`TEXT NOT NULL,"
                + "`lng`TEXT NOT NULL,"
                + "`emp_id`TEXT NOT NULL,"
                + "`land_image`TEXT NOT NULL"
                + ");");
        //Table to store the list of Notifications
        sqLiteDatabase.execSQL("CREATE TABLE  IF NOT EXISTS `my_notifications` ("
                + "  `id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                + "  `edate` TEXT,"
                + "  `message` TEXT"
                + " );");
        //To check for the dist_id column exissting on office_tbl table
        boolean isExsisting = existsColumnInTable("office_tbl", "dist_id");
        // The column checks must come after every CREATE. existsColumnInTable reports false for a
        // table that does not exist yet, and the ALTER on that missing table would then throw on a
        // first start.
        if (!isExsisting) {
            sqLiteDatabase.execSQL("alter table office_tbl add column dist_id TEXT");
        }
        //To check for the problem column exissting on colligue_attendance_table table
        boolean isExsistingproblem = existsColumnInTable("colligue_attendance_table", "problem");
        if (!isExsistingproblem) {
            sqLiteDatabase.execSQL("alter table colligue_attendance_table add column problem TEXT");
        }
        //To check for the isSeen column exissting on colligue_attendance_table table
        boolean isExsistingSeen = existsColumnInTable("colligue_attendance_table", "isSeen");
        if (!isExsistingSeen) {
            sqLiteDatabase.execSQL("alter table colligue_attendance_table add column isSeen TEXT");
        }
        //To check for the designation_name column exissting on sub_ordinates table, if not then, a new column will be added.
        boolean isExsistingDesigName = existsColumnInTable("sub_ordinates", "designation_name");
        if (!isExsistingDesigName) {
            sqLiteDatabase.execSQL("alter table sub_ordinates add column designation_name TEXT");
        }
        //To check for the designation_name column exissting on user_detail table, if not then, a new column will be added.
        boolean isExsistingDesigName1 = existsColumnInTable("user_detail", "designation_name");
        if (!isExsistingDesigName1) {
            sqLiteDatabase.execSQL("alter table user_detail add column designation_name TEXT");
        }
        //To check for the isHeSheEng column exissting on user_detail table, if not then, a new column will be added.
        boolean isExisting = existsColumnInTable("user_detail", "isHeSheEng");
        if (!isExisting) {
            sqLiteDatabase.execSQL("alter table user_detail add column isHeSheEng TEXT");
        }
        //To check for the validate column exissting on sub_ordinates table, if not then, a new column will be added.
        boolean isExsistingValidate = existsColumnInTable("sub_ordinates", "validate");
        if (!isExsistingValidate) {
            sqLiteDatabase.execSQL("alter table sub_ordinates add column validate TEXT");
        }
        //To check for the ULB_Id column exissting on user_detail table, if not then, a new column will be added.
        boolean isExsistingforULBId = existsColumnInTable("user_detail", "ULB_Id");
        if (!isExsistingforULBId) {
            sqLiteDatabase.execSQL("alter table user_detail add column ULB_Id TEXT");
        }
        //To check for the ULB_Id column exissting on designated_employees_list table, if not then, a new column will be added.
        boolean isExsistingforULBId1 = existsColumnInTable("designated_employees_list", "ULB_Id");
        if (!isExsistingforULBId1) {
            sqLiteDatabase.execSQL("alter table designated_employees_list add column ULB_Id TEXT");
        }
        //To check for the ULB_Id column exissting on sub_ordinates table, if not then, a new column will be added.
        boolean isExsistingforULBId3 = existsColumnInTable("sub_ordinates", "ULB_Id");
        if (!isExsistingforULBId3) {
            sqLiteDatabase.execSQL("alter table sub_ordinates add column ULB_Id TEXT");
        }
        //To check for the ict_id column exissting on user_detail table, if not then, a new column will be added.
        boolean isExsistingforICTId3 = existsColumnInTable("user_detail", "ict_id");
        if (!isExsistingforICTId3) {
            sqLiteDatabase.execSQL("alter table user_detail add column ict_id TEXT");
        }
        //To check for the lat column exissting on user_detail table, if not then, a new column will be added.
        boolean isExsisting1 = existsColumnInTable("user_detail", "lat");
        if (!isExsisting1) {
            sqLiteDatabase.execSQL("alter table user_detail add column lat TEXT");
        }
        //To check for the lng column exissting on user_detail table, if not then, a new column will be added.
        boolean isExsisting2 = existsColumnInTable("user_detail", "lng");
        if (!isExsisting2) {
            sqLiteDatabase.execSQL("alter table user_detail add column lng TEXT");
        }
        //To check for the isBackCameraEnabled column exissting on user_detail table, if not then, a new column will be added.
        boolean isExsistingforBackCamera = existsColumnInTable("user_detail", "isBackCameraEnabled");
        if (!isExsistingforBackCamera) {
            sqLiteDatabase.execSQL("alter table user_detail add column isBackCameraEnabled TEXT");
        }
        //To check for the isRejected column exissting on designated_employees_list table, if not then, a new column will be added.
        boolean isExsisting3 = existsColumnInTable("designated_employees_list", "isRejected");
        if (!isExsisting3) {
            sqLiteDatabase.execSQL("alter table designated_employees_list add column isRejected TEXT");
        }
        //To check for the designation_name column exissting on designated_employees_list table, if not then, a new column will be added.
        boolean isExsistingforDesN = existsColumnInTable("designated_employees_list", "designation_name");
        if (!isExsistingforDesN) {
            sqLiteDatabase.execSQL("alter table designated_employees_list add column designation_name TEXT");
        }
        //To check for the from_date column exissting on designated_employees_list table, if not then, a new column will be added.
        boolean isExsistingforFD = existsColumnInTable("designated_employees_list", "from_date");
        if (!isExsistingforFD) {
            sqLiteDatabase.execSQL("alter table designated_employees_list add column from_date TEXT");
        }
        //To check for the to_date column exissting on designated_employees_list table, if not then, a new column will be added.
        boolean isExsistingforTD = existsColumnInTable("designated_employees_list", "to_date");
        if (!isExsistingforTD) {
            sqLiteDatabase.execSQL("alter table designated_employees_list add column to_date TEXT");
        }
        //To check for the in_upload_date column exissting on selfi_attendance_table table, if not then, a new column will be added.
        boolean isExsisting18 = existsColumnInTable("selfi_attendance_table", "in_upload_date");
        if (!isExsisting18) {
            sqLiteDatabase.execSQL("alter table selfi_attendance_table add column in_upload_date TEXT");
        }
        //To check for the coligue_mobile_number column exissting on selfi_attendance_table table, if not then, a new column will be added.
        boolean isExsisting20 = existsColumnInTable("selfi_attendance_table", "coligue_mobile_number");
        if (!isExsisting20) {
            sqLiteDatabase.execSQL("alter table selfi_attendance_table add column coligue_mobile_number TEXT");
        }
        //To check for the coligue_attendance_reason_id column exissting on selfi_attendance_table table, if not then, a new column will be added.
        boolean isExsisting21 = existsColumnInTable("selfi_attendance_table", "coligue_attendance_reason_id");
        if (!isExsisting21) {
            sqLiteDatabase.execSQL("alter table selfi_attendance_table add column coligue_attendance_reason_id TEXT");
        }
        //To check for the out_upload_date column exissting on selfi_attendance_table table, if not then, a new column will be added.
        boolean isExsisting6 = existsColumnInTable("selfi_attendance_table", "out_upload_date");
        if (!isExsisting6) {
            sqLiteDatabase.execSQL("alter table selfi_attendance_table add column out_upload_date TEXT");
        }
        //To check for the date_to_send_as_attend_time column exissting on selfi_attendance_table table, if not then, a new column will be added.
        boolean isExsisting7 = existsColumnInTable("selfi_attendance_table", "date_to_send_as_attend_time");
        if (!isExsisting7) {
            // A column added this way is nullable, unlike the NOT NULL column of a freshly created
            // table, because SQLite cannot add a NOT NULL column without a default. Rows already
            // in an older table hold NULL here.
            sqLiteDatabase.execSQL("alter table selfi_attendance_table add column date_to_send_as_attend_time TEXT");
        }
        //To check for the date_to_send_as_attend_out_time column exissting on selfi_attendance_table table, if not then, a new column will be added.
        boolean isExsisting8 = existsColumnInTable("selfi_attendance_table", "date_to_send_as_attend_out_time");
        if (!isExsisting8) {
            sqLiteDatabase.execSQL("alter table selfi_attendance_table add column date_to_send_as_attend_out_time TEXT");
        }
        //To check for the in_lat column exissting on selfi_attendance_table table, if not then, a new column will be added.
        boolean isExsisting14 = existsColumnInTable("selfi_attendance_table", "in_lat");
        if (!isExsisting14) {
            sqLiteDatabase.execSQL("alter table selfi_attendance_table add column in_lat TEXT");
        }
        //To check for the in_lng column exissting on selfi_attendance_table table, if not then, a new column will be added.
        boolean isExsisting15 = existsColumnInTable("selfi_attendance_table", "in_lng");
        if (!isExsisting15) {
            sqLiteDatabase.execSQL("alter table selfi_attendance_table add column in_lng TEXT");
        }
        //To check for the out_lat column exissting on selfi_attendance_table table, if not then, a new column will be added.
        boolean isExsisting16 = existsColumnInTable("selfi_attendance_table", "out_lat");
        if (!isExsisting16) {
            sqLiteDatabase.execSQL("alter table selfi_attendance_table add column out_lat TEXT");
        }
        //To check for the out_lng column exissting on selfi_attendance_table table, if not then, a new column will be added.
        boolean isExsisting17 = existsColumnInTable("selfi_attendance_table", "out_lng");
        if (!isExsisting17) {
            sqLiteDatabase.execSQL("alter table selfi_attendance_table add column out_lng TEXT");
        }
        //To check for the remark column exissting on selfi_attendance_table table, if not then, a new column will be added.
        isExsisting = existsColumnInTable("selfi_attendance_table", "remark");
        if (!isExsisting) {
            sqLiteDatabase.execSQL("alter table selfi_attendance_table add column remark TEXT");
        }
        //To check for the date_to_send_as_attend_out_time column exissting on group_photo_attendance_final table, if not then, a new column will be added.
        boolean isExsisting10 = existsColumnInTable("group_photo_attendance_final", "date_to_send_as_attend_out_time");
        if (!isExsisting10) {
            // Same as the selfi_attendance_table column: it is added nullable, and older rows hold
            // NULL.
            sqLiteDatabase.execSQL("alter table group_photo_attendance_final add column date_to_send_as_attend_out_time TEXT");
        }
        //To check for the cropped_image_in column exissting on group_photo_attendance_final table, if not then, a new column will be added.
        boolean isExsisting11 = existsColumnInTable("group_photo_attendance_final", "cropped_image_in");
        if (!isExsisting11) {
            sqLiteDatabase.execSQL("alter table group_photo_attendance_final add column cropped_image_in TEXT");
        }
        //To check for the cropped_image_out column exissting on group_photo_attendance_final table, if not then, a new column will be added.
        boolean isExsisting12 = existsColumnInTable("group_photo_attendance_final", "cropped_image_out");
        if (!isExsisting12) {
            sqLiteDatabase.execSQL("alter table group_photo_attendance_final add column cropped_image_out TEXT");
        }
    }

    private boolean existsColumnInTable(String inTable,
                                        String columnToCheck) {
        // When the helper already holds a writable connection, this returns that same connection,
        // so the check sees tables the caller has just created.
        SQLiteDatabase mDatabase = this.getReadableDatabase();
        Cursor mCursor = null;
        try {
            // Query no rows, only the column layout is needed
            mCursor = mDatabase.rawQuery("SELECT * FROM " + inTable
                    + " LIMIT 0", null);
            // getColumnIndex() gives us the index (0 to ...) of the column -1 if
            // not existing
            return mCursor.getColumnIndex(columnToCheck) != -1;
        } catch (Exception Exp) {
            // Any failure, including a missing table, is reported as false rather than thrown.
            return false;
        } finally {
            // The cursor is closed on every path, the early return included.
            if (mCursor != null) mCursor.close();
        }
    }


    //Method to delete table data
    public void deleteData(String str) {
        database = this.getWritableDatabase();
        // Only these three names delete anything, and each one wipes its whole table. Any other
        // name leaves the database untouched, and a null name throws NullPointerException.
        if (str.equals("selfi_attendance_table")) {
            database.delete("selfi_attendance_table", null, null);
        } else if (str.equals("sub_ordinates")) {
            database.delete("sub_ordinates", null, null);
        } else if (str.equals("my_landmarks")) {
            database.delete("my_landmarks", null, null);
        }
    }

    /**
     * Prunes past attendance rows once both uploads are recorded. Today's rows and rows not yet
     * uploaded both ways are kept.
     */
    public void deleteDataAttedance() {
        // Any failure ends the method quietly. If the first delete throws,
        // group_photo_attendance_final is not pruned on this call.
        try {
            database = this.getWritableDatabase();
            // Locale.US keeps the digits ASCII in the yyyy-MM-dd text. The delete compares date by
            // exact text, so a row stored in any other format never equals today and is removed as
            // soon as both uploads are recorded.
            SimpleDateFormat strDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String formattedDate = strDateFormat.format(new Date());
            // ifnull turns NULL into '', so a missing upload date and an empty one both keep the
            // row. A row is removed only when its date is not today and both the in and out upload
            // dates are set.
            database.delete("selfi_attendance_table", "selfi_attendance_table.date != '" + formattedDate + "' and ifnull(selfi_attendance_table.in_upload_date,'') != ''  and ifnull(selfi_attendance_table.out_upload_date,'') != ''", null);
            database.delete("group_photo_attendance_final", "group_photo_attendance_final.date != '" + formattedDate + "' and ifnull(group_photo_attendance_final.in_upload_date,'') != ''  and ifnull(group_photo_attendance_final.out_upload_date,'') != ''", null);
        } catch (Exception e) {

        }
    }

    /**
     * This upserts one reason keyed on reason_id. The lookup runs first, so a repeated id updates
     * the existing row instead of failing on the UNIQUE key. Only reason_id and reason_name are
     * written: dist_name keeps its old value on update and is NULL on insert.
     */
    public void insertIntoColigueAttendanceReasonTable(String id, String name) {
        database = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("reason_id", id);
        contentValues.put("reason_name", name);
        Cursor cursor = null;
        try {
            cursor = getInfoFromDB("select * from Coligue_Attendance_Reason where Coligue_Attendance_Reason.reason_id = ?", new String[]{String.valueOf(id)});
            if (!cursor.moveToFirst()) {
                database.insert("Coligue_Attendance_Reason", null, contentValues);
            } else {
                database.update("Coligue_Attendance_Reason", contentValues, "Coligue_Attendance_Reason.reason_id = ?", new String[]{String.valueOf(id)});
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The table name selects one of two modes. For State, office_tbl, District,
     * Coligue_Attendance_Reason, Block, Designation, Emp_Type and Department, the passed
     * ContentValues is ignored and each element of jSONArray is upserted by its id. For the other
     * listed tables jSONArray is ignored and contentValues goes in as one row. Any other name does
     * nothing.
     */
    public void insetIntoDB(ContentValues contentValues, String tableName, JSONArray jSONArray) {
        database = this.getWritableDatabase();
        int i = 0;
        if (tableName.equals("State")) {
            while (i < jSONArray.length()) {
                // Each element has its own try. A missing key (getString throws JSONException), a
                // null lookup cursor or a database error skips only that element, and the loop
                // goes on with the next one.
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    contentValues = new ContentValues();
                    // JSON "id" and "name" go to state_id and state_name. The AUTOINCREMENT id
                    // column is never set from the feed.
                    contentValues.put("state_id", jSONObject.getString("id"));
                    contentValues.put("state_name", jSONObject.getString("name"));
                    Cursor cursor = null;
                    try {
                        // The lookup before the write keeps one row per state_id. The lookup and
                        // the write are separate statements with no transaction around them.
                        cursor = getInfoFromDB("select * from State where State.state_id = ?", new String[]{jSONObject.getString("id")});
                        if (!cursor.moveToFirst()) {
                            database.insert(tableName, null, contentValues);
                        } else {
                            database.update(tableName, contentValues, "State.state_id = ?", new String[]{jSONObject.getString("id")});
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception ex) {
                }
                ++i;
            }
        } else if (tableName.equals("office_tbl")) {
            while (i < jSONArray.length()) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    contentValues = new ContentValues();
                    contentValues.put("offc_id", jSONObject.getString("offc_id"));
                    contentValues.put("off_name", jSONObject.getString("off_name"));
                    // The feed key here is "distid", not "dist_id". An element without it is
                    // skipped entirely, its id and name included.
                    contentValues.put("dist_id", jSONObject.getString("distid"));
                    Cursor cursor = null;
                    try {
                        cursor = getInfoFromDB("select * from office_tbl where office_tbl.offc_id = ?", new String[]{jSONObject.getString("offc_id")});
                        if (!cursor.moveToFirst()) {
                            database.insert(tableName, null, contentValues);
                        } else {
                            database.update(tableName, contentValues, "office_tbl.offc_id = ?", new String[]{jSONObject.getString("offc_id")});
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception ex) {
                }
                ++i;
            }
        } else if (tableName.equals("District")) {
            while (i < jSONArray.length()) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    contentValues = new ContentValues();
                    contentValues.put("dist_id", jSONObject.getString("id"));
                    contentValues.put("dist_name", jSONObject.getString("name"));
                    contentValues.put("state_id", jSONObject.getString("state_id"));
                    Cursor cursor = null;
                    try {
                        cursor = getInfoFromDB("select * from District where District.dist_id = ?", new String[]{jSONObject.getString("id")});
                        if (!cursor.moveToFirst()) {
                            database.insert(tableName, null, contentValues);
                        } else {
                            database.update(tableName, contentValues, "District.dist_id = ?", new String[]{jSONObject.getString("id")});
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception ex) {
                }
                ++i;
            }
        } else if (tableName.equals("Coligue_Attendance_Reason")) {
            while (i < jSONArray.length()) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    contentValues = new ContentValues();
                    contentValues.put("reason_id", jSONObject.getString("id"));
                    contentValues.put("reason_name", jSONObject.getString("name"));
                    Cursor cursor = null;
                    try {
                        cursor = getInfoFromDB("select * from Coligue_Attendance_Reason where Coligue_Attendance_Reason.reason_id = ?", new String[]{jSONObject.getString("id")});
                        if (!cursor.moveToFirst()) {
                            database.insert(tableName, null, contentValues);
                        } else {
                            database.update(tableName, contentValues, "Coligue_Attendance_Reason.reason_id = ?", new String[]{jSONObject.getString("id")});
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception ex) {
                }
                ++i;
            }
        } else if (tableName.equals("Block")) {
            while (i < jSONArray.length()) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    contentValues = new ContentValues();
                    contentValues.put("block_id", jSONObject.getString("id"));
                    contentValues.put("block_name", jSONObject.getString("name"));
                    contentValues.put("state_id", jSONObject.getString("state_id"));
                    // The feed key "district_id" is stored as dist_id.
                    contentValues.put("dist_id", jSONObject.getString("district_id"));
                    Cursor cursor = null;
                    try {
                        cursor = getInfoFromDB("select * from Block where Block.block_id = ?", new String[]{jSONObject.getString("id")});
                        if (!cursor.moveToFirst()) {
                            database.insert(tableName, null, contentValues);
                        } else {
                            database.update(tableName, contentValues, "Block.block_id = ?", new String[]{jSONObject.getString("id")});
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception ex) {
                }
                ++i;
            }
        } else if (tableName.equals("Designation")) {
            while (i < jSONArray.length()) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    contentValues = new ContentValues();
                    contentValues.put("designation_id", jSONObject.getString("id"));
                    contentValues.put("designation_name", jSONObject.getString("name"));
                    Cursor cursor = null;
                    try {
                        cursor = getInfoFromDB("select * from Designation where Designation.designation_id = ?", new String[]{jSONObject.getString("id")});
                        if (!cursor.moveToFirst()) {
                            database.insert(tableName, null, contentValues);
                        } else {
                            database.update(tableName, contentValues, "Designation.designation_id = ?", new String[]{jSONObject.getString("id")});
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception ex) {
                }
                ++i;
            }
        } else if (tableName.equals("Emp_Type")) {
            while (i < jSONArray.length()) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    contentValues = new ContentValues();
                    contentValues.put("emp_type_id", jSONObject.getString("id"));
                    contentValues.put("emp_type_name", jSONObject.getString("name"));
                    Cursor cursor = null;
                    try {
                        cursor = getInfoFromDB("select * from Emp_Type where Emp_Type.emp_type_id = ?", new String[]{jSONObject.getString("id")});
                        if (!cursor.moveToFirst()) {
                            database.insert(tableName, null, contentValues);
                        } else {
                            database.update(tableName, contentValues, "Emp_Type.emp_type_id = ?", new String[]{jSONObject.getString("id")});
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception ex) {
                }
                ++i;
            }
        } else if (tableName.equals("Department")) {
            while (i < jSONArray.length()) {
                try {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    contentValues = new ContentValues();
                    contentValues.put("depart_id", jSONObject.getString("id"));
                    contentValues.put("depart_name", jSONObject.getString("name"));
                    Cursor cursor = null;
                    try {
                        cursor = getInfoFromDB("select * from Department where Department.depart_id = ?", new String[]{jSONObject.getString("id")});
                        if (!cursor.moveToFirst()) {
                            database.insert(tableName, null, contentValues);
                        } else {
                            database.update(tableName, contentValues, "Department.depart_id = ?", new String[]{jSONObject.getString("id")});
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } catch (Exception ex) {
                }
                ++i;
            }
        } else if (tableName.equals("user_detail")) {
            // The single-row tables take contentValues exactly as given. A duplicate UNIQUE value
            // or a missing NOT NULL column makes insert() return -1, and the row is dropped
            // without an exception.
            database.insert(tableName, null, contentValues);
        } else if (tableName.equals("selfi_attendance_table")) {
            database.insert(tableName, null, contentValues);
        } else if (tableName.equals("colligue_attendance_table")) {
            database.insert(tableName, null, contentValues);
        } else if (tableName.equals("sub_ordinates")) {
            database.insert(tableName, null, contentValues);
        } else if (tableName.equals("group_photo_attendance_final")) {
            long rowId = database.insert(tableName, null, contentValues);
            int i1 = 0;
            if (rowId < 1)
                i1 = -1;
            else if (rowId == 1)
                i1 = 0;
            else
                i1 = 1;

        } else if (tableName.equals("my_landmarks")) {
            database.insert(tableName, null, contentValues);
        } else if (tableName.equals("designated_employees_list")) {
            database.insert(tableName, null, contentValues);
        } else if (tableName.equals("my_notifications")) {
            database.insert(tableName, null, contentValues);
        }
    }

    /**
     * The SQL text runs as given, with no bound arguments. It returns null when the query cannot
     * be prepared; otherwise the caller owns the cursor and must close it.
     */
    public Cursor getInfoFromDB(String str) {
        Cursor cursor;
        try {
            database = this.getReadableDatabase();
            cursor = database.rawQuery(str, null);
        } catch (Exception e) {
            return null;
        }
        return cursor;
    }

    //Runs a query with bound arguments; returns null on failure
    private Cursor getInfoFromDB(String str, String[] selectionArgs) {
        Cursor cursor;
        try {
            database = this.getReadableDatabase();
            // Each '?' in str takes the next element of selectionArgs, and the values are bound as
            // text.
            cursor = database.rawQuery(str, selectionArgs);
        } catch (Exception e) {
            // This returns null, not an empty cursor, so callers must check before moving it.
            return null;
        }
        return cursor;
    }

    /**
     * This closes the connection held in the field. Before any method has opened one, the field is
     * null and the call does nothing.
     */
    @Override
    public void close() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * whereClause is used as written, with no bound arguments, and a null clause updates every row
     * of the table. The count of changed rows is discarded.
     */
    public void updateIntoIntoDB(String tableName, ContentValues contentValues, String whereClause) {
        database = this.getWritableDatabase();
        database.update(tableName, contentValues, whereClause, null);
    }
}
