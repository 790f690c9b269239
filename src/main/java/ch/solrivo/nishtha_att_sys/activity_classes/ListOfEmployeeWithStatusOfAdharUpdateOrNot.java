/*
 * Lists the signed-in user and their subordinates with an Aadhaar status, and lets a
 * not-yet-updated row submit a number. Task 94 loads the list into myAndEmployeeAadhaarDetailMain,
 * and a new EmpListListAdapter is built on each load instead of notifying the old one. A row tap
 * calls back into showAadhaarDialog, which validates the number, sends task 95 and reloads through
 * getMyAndSubordinateAadhaarStatus. Each successful load also checks whether every row is updated
 * and, if so, turns off the Drawer's blink flag.
 */
package ch.solrivo.nishtha_att_sys.activity_classes;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.solrivo.nishtha_att_sys.BackgroundWorks.AsyncToGetData;
import ch.solrivo.nishtha_att_sys.ModleClasses.EmployeeValidateOrNotDetail;
import ch.solrivo.nishtha_att_sys.ModleClasses.SharedPreferenceToSomethingData;
import ch.solrivo.nishtha_att_sys.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Me and my subordinates with their Aadhaar update status (fetch 94), opened by the Drawer's
 * blinking btnAdhar. Tapping a row whose Aadhaar is not updated asks for the number, checks it
 * like Enter_Self_Validation_Data does and sends it (fetch 95). The row model is the validation
 * list's: getValidate() holds the Aadhaar flag ("1" = updated), getValidateOrNot() the status
 * text.
 */
public class ListOfEmployeeWithStatusOfAdharUpdateOrNot extends AppCompatActivity {
    Toolbar toolBar;
    RecyclerView recyclerViewForEmpList;
    /**
     * Starts empty so the first adapter shows no rows until task 94 answers; each successful load
     * replaces the list rather than appending to it.
     */
    ArrayList<EmployeeValidateOrNotDetail> myAndEmployeeAadhaarDetailMain = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme_NoActionBar);
        setContentView(R.layout.list_of_employee_with_aadhaar_update_status);
        toolBar = findViewById(R.id.toolbarr);
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("EMPLOYEE AADHAAR UPDATE STATUS");
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);

        recyclerViewForEmpList = findViewById(R.id.recyclerViewForEmpList);
        recyclerViewForEmpList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached at once, on the still-empty list, so the RecyclerView has one
        // before the fetch returns.
        recyclerViewForEmpList.setAdapter(new EmpListListAdapter(this, myAndEmployeeAadhaarDetailMain));
        getMyAndSubordinateAadhaarStatus();
    }

    public void getMyAndSubordinateAadhaarStatus() {
        new AsyncToGetData(ListOfEmployeeWithStatusOfAdharUpdateOrNot.this, 94) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Any reply other than "true", a null one included, leaves the rows already on
                // screen untouched.
                if (!"true".equals(response)) {
                    return;
                }
                // The list parsed by the task itself; the field now points at it, so both adapter
                // and the check below read the same rows.
                myAndEmployeeAadhaarDetailMain = myAndEmployeeValidationDetail;
                recyclerViewForEmpList.setAdapter(new EmpListListAdapter(ListOfEmployeeWithStatusOfAdharUpdateOrNot.this, myAndEmployeeAadhaarDetailMain));

                // Once everyone's Aadhaar is updated the Drawer stops showing btnAdhar (it reads
                // this pref in onResume).
                boolean allUpdated = !myAndEmployeeAadhaarDetailMain.isEmpty();
                // An empty list keeps allUpdated false, so no rows never clears the blink. With
                // flags "1" and "0", the second row sets it false and the pref is left alone.
                for (EmployeeValidateOrNotDetail employee : myAndEmployeeAadhaarDetailMain) {
                    if (!employee.getValidate().equals("1")) {
                        allUpdated = false;
                    }
                }
                // Only ever cleared here; nothing in this class sets the flag back to true.
                if (allUpdated) {
                    new SharedPreferenceToSomethingData(ListOfEmployeeWithStatusOfAdharUpdateOrNot.this).setIsBlinkForAdharUpdate(false);
                }
            }
        }.execute();
    }

    /**
     * Asks for the 12-digit Aadhaar number of one employee. A number failing the Verhoeff check is
     * not sent; after a successful update the list is loaded again.
     */
    public void showAadhaarDialog(final EmployeeValidateOrNotDetail employee) {
        // A bare EditText is the dialog's whole view; its text is read only when Submit is
        // pressed.
        final EditText edtAadhaar = new EditText(this);
        edtAadhaar.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Typing stops at 12 characters, but shorter input still reaches the check, which decides
        // whether it is valid.
        edtAadhaar.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        edtAadhaar.setHint("Aadhaar number");
        new AlertDialog.Builder(this)
                .setTitle(employee.getShowingName())
                .setView(edtAadhaar)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String aadhaarNumber = edtAadhaar.getText().toString().trim();
                        // The AlertDialog has already closed on the button press, so after this
                        // toast the user taps the row again to retry.
                        if (!Enter_Self_Validation_Data.validateAadharNumber(aadhaarNumber)) {
                            Toast.makeText(ListOfEmployeeWithStatusOfAdharUpdateOrNot.this, "Enter valid aadhar number", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Arguments go as employee id, then the number; the row's own employee is
                        // captured by the final parameter.
                        new AsyncToGetData(ListOfEmployeeWithStatusOfAdharUpdateOrNot.this, 95) {
                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                // A null response is treated as no reply; otherwise the server's
                                // message is shown whether it succeeded or not.
                                if (response == null) {
                                    Toast.makeText(ListOfEmployeeWithStatusOfAdharUpdateOrNot.this, "Server is not responding", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(ListOfEmployeeWithStatusOfAdharUpdateOrNot.this, message, Toast.LENGTH_SHORT).show();
                                if (response.equals("true")) {
                                    // Reloading refetches every row, so the updated employee turns
                                    // green and the all-updated check runs again, possibly
                                    // clearing the blink.
                                    getMyAndSubordinateAadhaarStatus();
                                }
                            }
                        }.execute(employee.getEmpId(), aadhaarNumber);
                    }
                }).show();
    }

    /**
     * One row per employee: the name and the status text, green when updated, red otherwise.
     */
    public class EmpListListAdapter extends RecyclerView.Adapter<EmpListListAdapter.MyViewHolder> {
        private Context mContext;
        private List<EmployeeValidateOrNotDetail> array_list;

        public EmpListListAdapter(Context mContext, List<EmployeeValidateOrNotDetail> array_list) {
            this.mContext = mContext;
            this.array_list = array_list;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_for_emp_list_for_aadhaar_update_status, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            final EmployeeValidateOrNotDetail employee = array_list.get(position);
            holder.txtForEmpName.setText(employee.getShowingName());
            holder.txtForEmpAadhaarStatus.setText(employee.getValidateOrNot());
            // The colour follows the "1" flag, not the status text, so the two can disagree if the
            // server's text differs.
            holder.txtForEmpAadhaarStatus.setBackgroundColor(employee.getValidate().equals("1") ? Color.GREEN : Color.RED);
            // Reassigned on every bind because holders are recycled.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Updated rows only get a toast; the dialog opens just for rows whose flag is
                    // not "1".
                    if (employee.getValidate().equals("1")) {
                        Toast.makeText(mContext, "Aadhaar already updated", Toast.LENGTH_SHORT).show();
                    } else {
                        showAadhaarDialog(employee);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the list given to the constructor; since a reload builds a new adapter on the
            // new list, this adapter's list never changes size.
            return array_list.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView txtForEmpName;
            TextView txtForEmpAadhaarStatus;

            public MyViewHolder(View view) {
                super(view);
                txtForEmpName = view.findViewById(R.id.txtForEmpName);
                txtForEmpAadhaarStatus = view.findViewById(R.id.txtForEmpAadhaarStatus);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            // Closes the screen like Back, returning to the Drawer that opened it.
            onBackPressed();
        }
        // Still falls through to super, whose result is returned, even after handling the arrow.
        return super.onOptionsItemSelected(item);
    }
}
