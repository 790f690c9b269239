// Stands in for the app's server, which can't be had: part of the stub server described in stubs/README.md.
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.State.Designation;
import stubserver.State.Employee;
import stubserver.State.Notice;
import stubserver.State.Office;
import stubserver.State.Otp;
import stubserver.StubServer.Endpoint;
import stubserver.StubServer.Req;

import static stubserver.State.obj;
import static stubserver.State.reply;

/**
 * Stands in for the app's server (see stubs/README.md): master data, login and the device
 * binding with its OTPs, the refresh of the logged-in user, push tokens, app version, FAQ,
 * profile validation, joining details, designations of one's employees to another officer, and
 * notifications.
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register(Map<String, Endpoint> r) {
        r.put("get-master/create", AccountApi::master);                       // code 1
        r.put("get-master/getsomeupdateddata", AccountApi::master);           // code 32
        r.put("user/loginuser", AccountApi::login);                           // code 3
        r.put("user/getcurrentdetail", AccountApi::currentDetail);            // code 24
        r.put("user/sendotpforchangeimei", AccountApi::sendImeiOtp);          // code 49
        r.put("user/resendotp", AccountApi::resendOtp);                       // code 46
        r.put("user/changeimei", AccountApi::changeImei);                     // LoginIntoApp (Apache)
        r.put("user/submittoken", AccountApi::token);                         // splash (Volley), TokenService
        r.put("user/getappversion", AccountApi::appVersion);                  // LoginIntoApp, Drawer_Activity (Apache)
        r.put("user/getusermannual", AccountApi::faq);                        // FAQ (Apache)
        r.put("user/myandsubordinatevalidationstatus", AccountApi::validationList);     // code 42
        r.put("user/myandsubordinatevalidationstatusnew", AccountApi::validationListNew); // code 52
        r.put("user/getalluserdetail", AccountApi::userDetail);               // code 45
        r.put("user/dataforfreez", AccountApi::freezing);                     // code 43
        r.put("user/updateselforsubordinatdata", AccountApi::updateProfile);  // code 44
        r.put("user/joining-detail-data", AccountApi::joiningData);           // code 68
        r.put("user/submitjoiningdetailmore", AccountApi::submitJoining);     // code 69
        r.put("get-master/submitdesignatedtodata", AccountApi::designate);    // code 20
        r.put("user/old-designated-list", AccountApi::oldDesignations);       // GetOldDesignatedRecord (Apache)
        r.put("user/mynotifications", (s, q) -> notifications(s, q, null));   // code 34
        r.put("user/myapproveregularizaitonnotifications", (s, q) -> notifications(s, q, "regularization")); // code 41
        r.put("user/getmynotification", AccountApi::popup);                   // code 51
    }

    // ---------------------------------------------------------------- master data

    static Object master(State s, Req r) {
        JSONObject o = reply(true, "Master data");
        try {
            o.put("State", idNames(s.list("states")));
            JSONArray districts = new JSONArray();
            for (JSONObject d : s.list("districts")) {
                districts.put(obj("id", d.optString("id"), "name", d.optString("name"), "state_id", d.optString("state_id")));
            }
            o.put("District", districts);
            JSONArray blocks = new JSONArray();
            for (JSONObject u : s.list("ulbs")) {
                blocks.put(obj("id", u.optString("id"), "name", u.optString("name"), "state_id", u.optString("state_id"), "district_id", u.optString("district_id")));
            }
            o.put("Block", blocks);
            o.put("Designation", idNames(s.list("designations")));
            o.put("Department", idNames(s.list("departments")));
            o.put("Emp_Type", idNames(s.list("employee_types")));
            JSONArray offices = new JSONArray();
            for (Office f : s.offices.values()) {
                offices.put(obj("offc_id", f.id, "off_name", f.name, "distid", f.districtId));
            }
            o.put("office_tbl", offices);
            o.put("Coligue_Attendance_Reason", idNames(s.list("colleague_attendance_reasons")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    static JSONArray idNames(List<JSONObject> items) {
        JSONArray a = new JSONArray();
        for (JSONObject i : items) {
            a.put(obj("id", i.optString("id"), "name", i.optString("name")));
        }
        return a;
    }

    // ---------------------------------------------------------------- login and the logged-in user

    static Object login(State s, Req r) throws Exception {
        String imei = r.get("imei"), imei2 = r.get("imei2");
        Employee e = s.byMobile(r.get("mobile_number"));
        if (e == null) {
            return reply(false, "This mobile number is not registered with NISHTHA. Please contact your nodal officer.", "imeiNotsame", "false");
        }
        if (e.pending) {
            return reply(false, "Your registration is not complete: please enter the OTP sent to your mobile number.", "imeiNotsame", "false");
        }
        if (!e.active) {
            return reply(false, "Your NISHTHA profile has been deleted. Please contact your nodal officer.", "imeiNotsame", "false");
        }
        if (e.imei == null) {
            e.imei = imei;
        } else if (!e.imei.equals(imei) && (imei2.isEmpty() || !e.imei.equals(imei2))) {
            return reply(false, "Your NISHTHA account is registered on another mobile phone.", "imeiNotsame", "true");
        }
        e.loggedIn = true;
        Office o = s.office(e);
        JSONObject me = obj("id", e.id, "user_id", e.userId, "emp_ofcid", e.officeId, "designation_id", e.designationId,
                "designation_name", s.designationName(e), "attn_modes", e.attnMode, "empName", e.name(), "fname", e.fname,
                "mobile_one", e.mobile, "lat", o.lat, "lng", o.lng, "ulb_id", o.ulbId, "isHeSheEng", e.joiningDone ? "0" : "1",
                "image", e.photo, "isAddLandMarkShow", e.addLandmark ? "1" : "0");
        JSONArray today = new JSONArray();
        State.Day d = s.day(e.id, State.today(), false);
        if (d != null) {
            for (State.Punch p : d.punches) {
                if ("1".equals(p.type)) {
                    today.put(obj("empid", e.id, "lat", p.lat, "lng", p.lng));
                    break;
                }
            }
        }
        return reply(true, "Login successful", "imeiNotsame", "false", "distance", s.setting("distance", "200"),
                "isValidate", isValidate(s, e), "myDataJsonArray", new JSONArray().put(me),
                "subOrdinateJsonArray", subordinates(s, e, true), "otherSubOrdinateJsonArray", designated(s, e, true),
                "todaysAttendanceOfMine", today);
    }

    /** Two booleans run together: the user is validated, and so are all the user's direct reports. */
    static String isValidate(State s, Employee e) {
        boolean team = true;
        for (Employee x : s.directReports(e.id)) {
            team &= "1".equals(x.validate);
        }
        return "1".equals(e.validate) + "" + team;
    }

    static String photoName(Employee e) {
        return (e.fname + e.id).replaceAll("[^A-Za-z0-9]", "");
    }

    static JSONArray subordinates(State s, Employee me, boolean withUlb) {
        JSONArray a = new JSONArray();
        for (Employee e : s.directReports(me.id)) {
            a.put(subordinateRow(s, e, withUlb));
        }
        return a;
    }

    /** One element of subOrdinateJsonArray (codes 3, 24 and 75). */
    static JSONObject subordinateRow(State s, Employee e, boolean withUlb) {
        JSONObject o = obj("photo_name", photoName(e), "fname", e.fname, "lname", e.lname, "mobile_one", e.mobile, "emp_id", e.id,
                "emp_ofcid", e.officeId, "designation_name", s.designationName(e), "validate", e.validate);
        put(o, "ulb_id", withUlb ? s.office(e).ulbId : null);
        return o;
    }

    static JSONArray designated(State s, Employee me, boolean withUlb) {
        JSONArray a = new JSONArray();
        for (Object[] pair : s.designatedToMe(me)) {
            Employee e = (Employee) pair[0];
            Designation d = (Designation) pair[1];
            JSONObject o = obj("from_date", d.from.format(State.YMD), "to_date", d.to.format(State.YMD), "photo_name", photoName(e),
                    "fname", e.fname, "lname", e.lname, "mobile_one", e.mobile, "emp_id", e.id, "emp_ofcid", e.officeId,
                    "designation_name", s.designationName(e), "is_rejected", d.rejected);
            put(o, "ulb_id", withUlb ? s.office(e).ulbId : null);
            a.put(o);
        }
        return a;
    }

    private static void put(JSONObject o, String k, Object v) {
        if (v != null) {
            try {
                o.put(k, v);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static Object currentDetail(State s, Req r) {
        Employee e = r.me();
        if (e == null || !e.loggedIn || e.imei == null || !e.imei.equals(r.get("imei"))) {
            return reply(true, "Please login again.", "isLogined", "false");
        }
        Office o = s.office(e);
        List<JSONObject> pending = new ArrayList<>();
        for (Employee x : validationPeople(s, e)) {
            if (!"1".equals(x.validate) && !LocalDate.parse(x.lastValidationDate).isBefore(State.today())) {
                pending.add(validationRow(s, x));
            }
        }
        return reply(true, "Current detail", "isLogined", "true",
                "subOrdinateJsonArray", subordinates(s, e, false), "otherSubOrdinateJsonArray", designated(s, e, false),
                "isBackCameraEnable", e.backCamera ? "1" : "0", "distance", s.setting("distance", "200"),
                "isValidate", isValidate(s, e), "summaryReportShowingOrNot", s.directReports(e.id).isEmpty() ? "0" : "1",
                "profile_deleted_or_not", e.active ? "1" : "0",
                "distance_to_change_location", s.setting("distance_to_change_location", "50"),
                "time_to_change_location", s.setting("time_to_change_location", "5"),
                "lat", o.lat, "lng", o.lng, "isHeShe", e.joiningDone ? "0" : "1", "designation_name", s.designationName(e),
                "last_validation_date", validationText(s, e), "final_last_validation_date", e.lastValidationDate,
                "response", State.arr(pending));
    }

    // ---------------------------------------------------------------- device change by OTP

    static Object sendImeiOtp(State s, Req r) {
        Employee e = s.byMobile(r.get("mobile_number"));
        if (e == null) {
            return reply(false, "This mobile number is not registered with NISHTHA.");
        }
        s.newOtp(e.mobile, "imei");
        return reply(true, "OTP has been sent to your registered mobile number " + mask(e.mobile) + ".");
    }

    static Object resendOtp(State s, Req r) {
        Employee e = s.byMobile(r.get("mobile_number"));
        if (e == null) {
            return reply(false, "This mobile number is not registered with NISHTHA.");
        }
        // A new OTP for the same purpose; the one sent before stops matching.
        Otp o = s.otps.get(e.mobile);
        s.newOtp(e.mobile, o != null ? o.purpose : e.pending ? "signup" : "imei");
        return reply(true, "A new OTP has been sent to " + mask(e.mobile) + ".");
    }

    static Object changeImei(State s, Req r) {
        Employee e = s.byMobile(r.get("mobile_number"));
        Otp o = e == null ? null : s.otps.get(e.mobile);
        if (e == null) {
            return reply(false, "This mobile number is not registered with NISHTHA.");
        }
        if (o == null || !"imei".equals(o.purpose) || !o.code.equals(r.get("OTP").trim())) {
            return reply(false, "Wrong OTP. Please check the OTP and try again.");
        }
        if (o.expires.isBefore(State.now())) {
            return reply(false, "This OTP has expired. Please ask for a new one.");
        }
        s.otps.remove(e.mobile);
        e.imei = r.get("imei");
        e.loggedIn = false;
        return reply(true, "Your mobile phone has been changed. Please login now.");
    }

    static String mask(String mobile) {
        return mobile.length() < 4 ? mobile : "XXXXXX" + mobile.substring(mobile.length() - 4);
    }

    // ---------------------------------------------------------------- small services

    static Object token(State s, Req r) {
        String token = r.get("token_id").trim();
        if (token.isEmpty() || "null".equals(token)) {
            return reply(false, "No token received");
        }
        String who = s.employees.containsKey(r.get("emp_id")) ? r.get("emp_id") : "device:" + r.get("imei");
        s.tokens.put(who, token);
        return reply(true, "Token saved");
    }

    static Object appVersion(State s, Req r) {
        return reply(true, "App version", "app_version", s.seed.optString("app_version", "1.0"));
    }

    static Object faq(State s, Req r) {
        JSONArray a = new JSONArray();
        for (JSONObject f : s.list("faqs")) {
            a.put(obj("id", f.optString("id"), "question", f.optString("question"), "answer", f.optString("answer")));
        }
        return reply(true, "FAQ", "response", a);
    }

    // ---------------------------------------------------------------- validation of profiles

    /** The user and the user's team, whose profiles the user validates. */
    static List<Employee> validationPeople(State s, Employee me) {
        List<Employee> out = new ArrayList<>();
        out.add(me);
        for (Employee e : s.myTeam(me)) {
            if (!out.contains(e)) {
                out.add(e);
            }
        }
        return out;
    }

    static JSONObject validationRow(State s, Employee e) {
        String text = "1".equals(e.validate) ? "Validated" : "2".equals(e.validate) ? "Pending for approval" : "Not validated";
        return obj("emp_id", e.id, "emp_ofcid", e.officeId, "name", s.label(e), "mobile_one", e.mobile, "validate", e.validate,
                "validate_or_not", text, "user_id", e.userId, "unvalidate_reason", e.unvalidateReason,
                "last_validation_date", e.lastValidationDate);
    }

    static String validationText(State s, Employee me) {
        int open = 0;
        for (Employee e : validationPeople(s, me)) {
            if (!"1".equals(e.validate)) {
                open++;
            }
        }
        LocalDate last = LocalDate.parse(me.lastValidationDate);
        return open == 0 ? "All profiles are validated."
                : open + " profile(s) still need validation. Last date of validation: " + last.format(State.DMY);
    }

    static Object validationList(State s, Req r) {
        Employee me = r.me();
        if (me == null) {
            return StubServer.unknownUser();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Employee e : validationPeople(s, me)) {
            rows.add(validationRow(s, e));
        }
        return reply(true, "Validation status", "response", State.arr(rows));
    }

    static Object validationListNew(State s, Req r) throws Exception {
        Object o = validationList(s, r);
        Employee me = r.me();
        if (me != null) {
            ((JSONObject) o).put("last_validation_date", validationText(s, me));
        }
        return o;
    }

    static Object userDetail(State s, Req r) {
        Employee e = r.emp("emp_id");
        if (e == null || !s.mayView(r.me(), e)) {
            return reply(false, "Employee not found");
        }
        List<Employee> chain = s.chain(e);
        Office o = s.office(e);
        return reply(true, "User detail", "username", e.mobile, "adhar_id", e.aadhaar.isEmpty() ? "0" : e.aadhaar,
                "mobile_one", e.mobile, "mobile_two", e.mobile2, "andr_pass", e.password, "fname", e.fname, "lname", e.lname,
                "ictid", e.ictId, "ndlmgr", chain.isEmpty() ? "" : chain.get(0).name(), "dob", e.dob.isEmpty() ? "0000-00-00" : e.dob,
                "gander", e.gender, "id_number", e.idNumber, "id_type", e.idType, "designation_id", e.designationId,
                "emp_type_id", e.empTypeId, "dptid", e.departmentId, "district_id", o.districtId, "emp_ofcid", e.officeId,
                "emp_pic", e.photo, "adhar_pic", e.aadhaarPic, "id_pic", e.idPic);
    }

    /** Which inputs are frozen ("1"): all once validated; the posting (designation, type, department, office) always for the user's own profile. */
    static Object freezing(State s, Req r) {
        Employee e = r.emp("emp_id");
        Employee me = r.me();
        if (e == null) {
            return reply(false, "Employee not found", "response", new JSONArray());
        }
        String all = "1".equals(e.validate) ? "1" : "0";
        String posting = "1".equals(all) || me == e ? "1" : "0";
        return reply(true, "Freezing detail", "response", new JSONArray().put(obj("name", all, "emp_pic", all, "gender", all,
                "id_number", all, "id_pic", all, "designation", posting, "emp_type", posting, "department", posting, "office", posting)));
    }

    static Object updateProfile(State s, Req r) {
        Employee e = r.emp("emp_id");
        Employee me = r.me();
        if (e == null || me == null) {
            return reply(false, "Employee not found");
        }
        if (me != e && !s.mayDecide(me, e.reportsTo, e)) {
            return reply(false, "You can update only your own profile or your employees' profiles.");
        }
        String fname = r.get("fname").trim(), lname = r.get("lname").trim(), mobile = r.get("mobile_one").trim(), aadhaar = r.get("adhar_id").trim();
        if (fname.isEmpty() || lname.isEmpty()) {
            return reply(false, "Please enter first and last name.");
        }
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return reply(false, "Please enter a valid 10 digit mobile number.");
        }
        Employee other = s.byMobile(mobile);
        if (other != null && other != e) {
            return reply(false, "This mobile number belongs to another employee.");
        }
        if (!aadhaar.isEmpty()) {
            Employee holder = s.byAadhaar(aadhaar);
            if (!aadhaar.matches("[2-9][0-9]{11}")) {
                return reply(false, "Please enter a valid 12 digit Aadhaar number.");
            }
            if (holder != null && holder != e) {
                return reply(false, "This Aadhaar number belongs to another employee.");
            }
        }
        String office = r.get("emp_ofcid"), designation = r.get("designation_id");
        if (!office.isEmpty() && !s.offices.containsKey(office)) {
            return reply(false, "Unknown office.");
        }
        if (!designation.isEmpty() && s.master("designations", designation) == null) {
            return reply(false, "Unknown designation.");
        }
        e.fname = fname;
        e.lname = lname;
        e.mobile = mobile;
        if (!r.get("emp_pic").trim().isEmpty()) {
            e.photo = r.get("emp_pic").replaceAll("\\s", "");
        }
        if (r.get("gender").matches("[MF]")) {
            e.gender = r.get("gender");
        }
        if (!aadhaar.isEmpty()) {
            e.aadhaar = aadhaar;
            e.aadhaarPic = r.get("adhar_pic");
        }
        if (!r.get("id_number").trim().isEmpty()) {
            e.idType = r.get("id_type");
            e.idNumber = r.get("id_number").trim();
            e.idPic = r.get("id_pic");
        }
        if (!designation.isEmpty()) {
            e.designationId = designation;
        }
        if (!r.get("emp_type_id").isEmpty()) {
            e.empTypeId = r.get("emp_type_id");
        }
        if (!r.get("dptid").isEmpty()) {
            e.departmentId = r.get("dptid");
        }
        if (!office.isEmpty()) {
            e.officeId = office;
        }
        boolean byOfficer = me != e;
        e.validate = byOfficer ? "1" : "2";
        e.unvalidateReason = "";
        return reply(true, byOfficer ? "Profile of " + e.name() + " validated successfully." : "Your profile has been sent to your reporting officer for validation.");
    }

    // ---------------------------------------------------------------- joining details

    static Object joiningData(State s, Req r) {
        Employee e = r.me();
        if (e == null) {
            return reply(false, "Your login details were not found.");
        }
        JSONArray ulbs = new JSONArray(), dsg = new JSONArray(), qual = new JSONArray();
        for (JSONObject u : s.list("ulbs")) {
            ulbs.put(obj("ofc_name", u.optString("name"), "ofc_id", u.optString("id")));
        }
        for (JSONObject d : s.list("designations")) {
            dsg.put(obj("designation_name", d.optString("name"), "designation_id", d.optString("id")));
        }
        for (JSONObject q : s.list("qualifications")) {
            qual.put(obj("qualification", q.optString("name"), "id", q.optString("id")));
        }
        return obj("status", "true", "current_ulb_id", s.office(e).ulbId, "current_designation_id", e.designationId,
                "dob", e.dob.isEmpty() ? "0000-00-00" : e.dob, "ulb_detail", ulbs, "dsg_detail", dsg, "qualification_detail", qual);
    }

    static Object submitJoining(State s, Req r) {
        Employee e = r.me();
        if (e == null) {
            return obj("status", "false", "msg", "Your login details were not found.");
        }
        LocalDate dob = State.date(r.get("dob")), doj = State.date(r.get("doj"));
        if (dob == null || doj == null) {
            return obj("status", "false", "msg", "Please enter date of birth and date of joining.");
        }
        if (!doj.isAfter(dob) || doj.isAfter(State.today())) {
            return obj("status", "false", "msg", "Date of joining must be after the date of birth and not in the future.");
        }
        if (s.master("qualifications", r.get("qualification_id")) == null || s.master("designations", r.get("joining_designation_id")) == null
                || s.master("designations", r.get("current_designation_id")) == null || s.master("ulbs", r.get("first_ulb_id")) == null
                || s.master("ulbs", r.get("current_ulb_id")) == null) {
            return obj("status", "false", "msg", "Please select qualification, designations and places.");
        }
        e.dob = dob.format(State.YMD);
        e.joiningDate = doj.format(State.YMD);
        e.qualificationId = r.get("qualification_id");
        e.joiningDesignationId = r.get("joining_designation_id");
        e.firstUlbId = r.get("first_ulb_id");
        e.designationId = r.get("current_designation_id");
        e.training = "1".equals(r.get("training")) ? "1" : "0";
        e.joiningDone = true;
        return obj("status", "true", "msg", "Your joining detail has been saved.");
    }

    // ---------------------------------------------------------------- designating one's employees

    static Object designate(State s, Req r) {
        Employee me = r.me();
        if (me == null) {
            return StubServer.unknownUser();
        }
        Employee to = s.byMobile(r.get("mobile_number"));
        LocalDate from = State.date(r.get("from_date")), until = State.date(r.get("to_date"));
        if (to == null || !to.active) {
            return reply(false, "No NISHTHA employee has this mobile number.");
        }
        if (to == me) {
            return reply(false, "You can't designate your employees to yourself.");
        }
        if (s.directReports(me.id).isEmpty()) {
            return reply(false, "You have no employees to designate.");
        }
        if (from == null || until == null || until.isBefore(from) || until.isBefore(State.today())) {
            return reply(false, "Please select a valid period (the to date can't be before the from date or today).");
        }
        // A new designation replaces any earlier one of the same officer that has not ended.
        for (Designation d : s.designations) {
            if (d.officerId.equals(me.id) && "0".equals(d.rejected) && !d.to.isBefore(State.today())) {
                d.rejected = "1";
            }
        }
        Designation d = new Designation();
        d.id = s.newId();
        d.officerId = me.id;
        d.designeeId = to.id;
        d.from = from;
        d.to = until;
        s.designations.add(d);
        s.notify(to.id, me.name() + " has designated their employees to you from " + from.format(State.DMY) + " to "
                + until.format(State.DMY) + ". Logout and login again to see them.", "", "general", State.now(), false);
        return reply(true, "Your employees are designated to " + to.name() + " from " + from.format(State.DMY) + " to " + until.format(State.DMY) + ".",
                "designatedEmployeeName", to.name());
    }

    static Object oldDesignations(State s, Req r) {
        Employee me = s.employees.get(r.get("emp_id"));
        if (me == null) {
            return obj("status", "false", "old_ordinate_detail_array", new JSONArray());
        }
        List<JSONObject> rows = new ArrayList<>();
        for (int i = s.designations.size() - 1; i >= 0; i--) {
            Designation d = s.designations.get(i);
            if (d.officerId.equals(me.id)) {
                Employee to = s.employees.get(d.designeeId);
                rows.add(obj("id", String.valueOf(d.id), "from_date", d.from.format(State.DMY), "to_date", d.to.format(State.DMY),
                        "designatedEmployee", to == null ? "" : to.name() + " (" + to.mobile + ")", "is_rejected", d.rejected));
            }
        }
        return obj("status", "true", "old_ordinate_detail_array", State.arr(rows));
    }

    // ---------------------------------------------------------------- notifications

    static Object notifications(State s, Req r, String kind) {
        Employee me = r.me();
        if (me == null) {
            return StubServer.unknownUser();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Notice n : s.noticesOf(me.id, kind)) {
            rows.add(obj("edate", n.time.format(State.NOTE), "message", n.message, "image", n.image));
        }
        return reply(true, rows.isEmpty() ? "No notification found" : "Notifications", "response", State.arr(rows));
    }

    /** The oldest popup message not yet shown to the user; each is shown once. */
    static Object popup(State s, Req r) {
        Employee me = r.me();
        for (Notice n : s.notices) {
            if (me != null && n.popup && !n.seen && n.empId.equals(me.id)) {
                n.seen = true;
                return obj("status", "true", "popupMessage", new JSONArray().put(obj("matter_to_show", n.message)));
            }
        }
        return obj("status", "false", "popupMessage", new JSONArray());
    }
}
