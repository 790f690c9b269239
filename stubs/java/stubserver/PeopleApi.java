// Stands in for the app's server, which can't be had: part of the stub server described in stubs/README.md.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.validator.routines.checkdigit.VerhoeffCheckDigit;
import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.State.Employee;
import stubserver.State.Office;
import stubserver.StubServer.Endpoint;
import stubserver.StubServer.Req;

import static stubserver.State.obj;
import static stubserver.State.reply;

/**
 * Stands in for the app's server (see stubs/README.md): registering users (sign-up with its OTP,
 * subordinates added by their officer), updating a user's record, a subordinate's profile,
 * Aadhaar numbers, user manuals and complaints.
 */
final class PeopleApi {

    private PeopleApi() {
    }

    static void register(Map<String, Endpoint> r) {
        r.put("user/is-user-exist", PeopleApi::exists);                       // code 70
        r.put("user/is-user-mobile-exist", PeopleApi::mobileTaken);           // code 71
        r.put("user/sign-up", PeopleApi::signUp);                             // code 72
        r.put("user/matchotp", PeopleApi::matchOtp);                          // code 73
        r.put("user/updateuserdetail", PeopleApi::update);                    // code 74
        r.put("user/add-subordinate", PeopleApi::addSubordinate);             // code 75
        r.put("user/subordinateprofile", PeopleApi::profile);                 // code 90
        r.put("user/getusermanual", PeopleApi::manuals);                      // code 91
        r.put("get-master/getcomplainreason", (s, q) -> reply(true, "Complaint reasons", "response", AccountApi.idNames(s.list("complaint_reasons")))); // code 92
        r.put("user/submitcomplain", PeopleApi::complain);                    // code 93
        r.put("user/myandsubordinateaadhaarstatus", PeopleApi::aadhaarList);  // code 94
        r.put("user/updateempaadharid", PeopleApi::aadhaarUpdate);            // code 95
    }

    // ---------------------------------------------------------------- registration

    static Object exists(State s, Req r) {
        Employee e = s.byMobile(r.get("mobile_number"));
        return e != null ? reply(true, "This mobile number is already registered with NISHTHA.")
                : reply(false, "This mobile number is not registered yet.");
    }

    static Object mobileTaken(State s, Req r) {
        Employee e = s.byMobile(r.get("mobile_number"));
        return e != null && !e.id.equals(r.get("emp_id")) ? reply(true, "This mobile number belongs to another employee.")
                : reply(false, "This mobile number is free.");
    }

    /** Why the shared registration form (codes 72, 74, 75) can't be taken for employee e (null: a new one), or null. */
    static String formError(State s, Req r, Employee e, boolean signUp) {
        String mobile = r.get("mobile_one").trim();
        if (r.get("fname").trim().isEmpty() || r.get("lname").trim().isEmpty()) {
            return "Please enter first and last name.";
        }
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return "Please enter a valid 10 digit mobile number.";
        }
        Employee holder = s.byMobile(mobile);
        if (holder != null && holder != e && !(signUp && holder.pending)) {
            return "This mobile number is already registered with NISHTHA.";
        }
        Office o = s.offices.get(r.get("emp_ofcid"));
        if (o == null || (!r.get("district_id").isEmpty() && !r.get("district_id").equals(o.districtId))) {
            return "Please select your district and office.";
        }
        if (s.master("designations", r.get("designation_id")) == null) {
            return "Please select your designation.";
        }
        if (!r.get("emp_type_id").isEmpty() && s.master("employee_types", r.get("emp_type_id")) == null
                || !r.get("dptid").isEmpty() && s.master("departments", r.get("dptid")) == null) {
            return "Please select employee type and department.";
        }
        return null;
    }

    static void fill(Req r, Employee e) {
        e.fname = r.get("fname").trim();
        e.lname = r.get("lname").trim();
        e.mobile = r.get("mobile_one").trim();
        if (r.form.containsKey("andr_pass")) {
            e.password = r.get("andr_pass");
        }
        if (!r.get("emp_pic").trim().isEmpty()) {
            e.photo = r.get("emp_pic").replaceAll("\\s", "");
        }
        if (r.get("gender").matches("[MF]")) {
            e.gender = r.get("gender");
        }
        e.designationId = r.get("designation_id");
        e.empTypeId = r.get("emp_type_id");
        e.departmentId = r.get("dptid");
        e.officeId = r.get("emp_ofcid");
    }

    /** A pending user bound to the device it signed up on; active once the OTP is matched (73). */
    static Object signUp(State s, Req r) {
        String error = formError(s, r, null, true);
        if (error != null) {
            return reply(false, error);
        }
        // A second sign-up for a mobile still waiting for its OTP replaces the first.
        Employee e = s.byMobile(r.get("mobile_one"));
        if (e == null) {
            e = s.newEmployee();
        }
        fill(r, e);
        e.active = false;
        e.pending = true;
        e.imei = r.get("imei");
        s.newOtp(e.mobile, "signup");
        return reply(true, "OTP sent to your mobile number " + AccountApi.mask(e.mobile) + ".");
    }

    static Object matchOtp(State s, Req r) {
        Employee e = s.byMobile(r.get("mobile_number"));
        State.Otp o = e == null ? null : s.otps.get(e.mobile);
        if (e == null || !e.pending) {
            return reply(false, "No registration is waiting for this mobile number.");
        }
        if (o == null || !"signup".equals(o.purpose) || !o.code.equals(r.get("OTP").trim()) || o.expires.isBefore(State.now())) {
            return reply(false, "Wrong OTP");
        }
        s.otps.remove(e.mobile);
        e.pending = false;
        e.active = true;
        return reply(true, "Registration complete. Please login with your mobile number.");
    }

    static Object update(State s, Req r) {
        Employee me = r.me();
        Employee e = s.employees.get(r.get("emp_id"));
        if (e == null || me == null) {
            return reply(false, "Employee not found.");
        }
        if (me != e && !s.isMyEmployee(me, e)) {
            return reply(false, "You can update only your own record or your subordinates'.");
        }
        String error = formError(s, r, e, false);
        if (error != null) {
            return reply(false, error);
        }
        fill(r, e);
        return reply(true, "Record of " + e.name() + " updated.");
    }

    static Object addSubordinate(State s, Req r) {
        Employee me = r.me();
        if (me == null) {
            return StubServer.unknownUser();
        }
        String error = formError(s, r, null, false);
        if (error != null) {
            return reply(false, error);
        }
        Employee e = s.newEmployee();
        fill(r, e);
        e.reportsTo = me.id;
        return reply(true, e.name() + " is registered as your subordinate.", "subOrdinateJsonArray",
                new JSONArray().put(AccountApi.subordinateRow(s, e, true)));
    }

    // ---------------------------------------------------------------- profile, Aadhaar, manuals, complaints

    static Object profile(State s, Req r) {
        Employee e = s.employees.get(r.get("emp_id"));
        if (e == null || e.pending) {
            return obj("status", "false", "message", "Profile not found.");
        }
        return obj("status", "true", "message", "Profile", "profilePic", s.photoUrl(e), "mobile_one", e.mobile, "designation", s.designationName(e),
                "department", s.masterName("departments", e.departmentId), "emptype", s.masterName("employee_types", e.empTypeId),
                "office_name", s.office(e).name);
    }

    static Object manuals(State s, Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject m : s.list("manuals")) {
            rows.add(obj("name", m.optString("name"), "url", s.baseUrl + "pdf/" + m.optString("file")));
        }
        return reply(true, "User manuals", "response", State.arr(rows));
    }

    static Object complain(State s, Req r) {
        if (s.master("complaint_reasons", r.get("reason_id")) == null) {
            return reply(false, "Please select the reason of your complaint.");
        }
        if (r.get("remark").trim().isEmpty()) {
            return reply(false, "Please write your complaint.");
        }
        s.complaints.add(new String[]{r.get("my_emp_id"), r.get("reason_id"), r.get("remark").trim(), State.now().format(State.STAMP)});
        return reply(true, "Your complaint is registered (number " + s.complaints.size() + ").");
    }

    static Object aadhaarList(State s, Req r) {
        Employee me = r.me();
        if (me == null) {
            return StubServer.unknownUser();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Employee e : AccountApi.validationPeople(s, me)) {
            boolean has = !e.aadhaar.isEmpty();
            rows.add(obj("emp_id", e.id, "name", s.label(e), "aadhaar_updated", has ? "1" : "0", "aadhaar_status", has ? "Updated" : "Not Updated"));
        }
        return reply(true, "Aadhaar status", "response", State.arr(rows));
    }

    static Object aadhaarUpdate(State s, Req r) {
        Employee me = r.me();
        Employee e = s.employees.get(r.get("emp_id"));
        String number = r.get("aadhaar_id").trim();
        if (me == null || e == null || (me != e && !s.isMyEmployee(me, e))) {
            return reply(false, "You can update the Aadhaar number only of yourself or your subordinates.");
        }
        // The Verhoeff check, with the library the app checks with.
        if (!number.matches("[2-9][0-9]{11}") || !VerhoeffCheckDigit.VERHOEFF_CHECK_DIGIT.isValid(number)) {
            return reply(false, "This is not a valid Aadhaar number.");
        }
        Employee holder = s.byAadhaar(number);
        if (holder != null && holder != e) {
            return reply(false, "This Aadhaar number belongs to another employee.");
        }
        e.aadhaar = number;
        return reply(true, "Aadhaar number of " + e.name() + " updated.");
    }
}
