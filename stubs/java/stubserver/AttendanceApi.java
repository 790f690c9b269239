// Stands in for the app's server, which can't be had: part of the stub server described in stubs/README.md.
package stubserver;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.State.AttRequest;
import stubserver.State.Day;
import stubserver.State.DayView;
import stubserver.State.Employee;
import stubserver.State.Landmark;
import stubserver.State.Office;
import stubserver.State.Punch;
import stubserver.StubServer.Endpoint;
import stubserver.StubServer.Req;

import static stubserver.State.obj;
import static stubserver.State.reply;

/**
 * Stands in for the app's server (see stubs/README.md): attendance (selfie, punch, group and
 * colleague), landmarks, the attendance report and what is computed from it (average hours,
 * summaries, office lists, the downloadable report), and the regularisation and exception
 * requests with their approval.
 */
final class AttendanceApi {

    private AttendanceApi() {
    }

    static void register(Map<String, Endpoint> r) {
        r.put("user/submit-attendance-new", AttendanceApi::selfie);                 // codes 5, 13, 22
        r.put("user/submit-attendance", AttendanceApi::punch);                      // code 7
        r.put("user/submit-group-attendance-new", AttendanceApi::group);            // codes 10, 21
        r.put("user/submitcoligueattendance", AttendanceApi::colleague);            // codes 17, 19, 23
        r.put("user/getcoliguattendancereason", AttendanceApi::colleagueReasons);   // code 16
        r.put("user/collegue-namemobilenumber", AttendanceApi::colleagueName);      // code 37
        r.put("user/addlandmark", AttendanceApi::landmark);                         // code 8
        r.put("user/getmycreatedlandmarks", AttendanceApi::landmarks);              // code 80
        r.put("user/getattendancereport-new", AttendanceApi::report);               // code 9
        r.put("user/get-average-working-hour-single", AttendanceApi::averageOne);   // code 31
        r.put("user/get-average-working-hour", AttendanceApi::averageTeam);         // code 28
        r.put("user/getattendancecolorname", AttendanceApi::legend);                // code 59
        r.put("user/getattendancelatlong", AttendanceApi::latLong);                 // code 67
        r.put("user/downloadattendancereport", AttendanceApi::download);            // code 63
        r.put("user/submit-attendance-request-detail", AttendanceApi::raise);       // code 26
        r.put("user/get-deviation-list", (s, q) -> toApprove(s, q, "0"));           // code 29
        r.put("user/get-exception-list", (s, q) -> toApprove(s, q, "1"));           // code 55
        r.put("user/update-deviation", AttendanceApi::decide);                      // codes 30, 56
        r.put("user/get-my-deviation-requests", (s, q) -> mine(s, q, "0"));         // code 57
        r.put("user/get-my-exception-requests", (s, q) -> mine(s, q, "1"));         // code 58
        r.put("user/getsummaryreport", AttendanceApi::summary);                     // code 39
        r.put("user/getsummaryreportofaparent", AttendanceApi::summaryOfParent);    // Show_Fragment_With_Child_Office
        r.put("user/getofficeemployeelist", AttendanceApi::officeList);             // code 48
    }

    // ---------------------------------------------------------------- recording attendance

    static JSONObject refuse(String message, boolean blocking) {
        return reply(false, message, "show_dialog", blocking ? "Yes" : "No");
    }

    /** Why e's attendance can't be taken from this device, or null when it can. */
    static JSONObject refusal(State s, Req r, Employee e) {
        if (e == null) {
            return refuse("Employee not found.", false);
        }
        if (!e.active) {
            return refuse("The NISHTHA profile of " + e.name() + " has been deleted. Please contact your nodal officer.", true);
        }
        if (!"1".equals(e.validate) && LocalDate.parse(e.lastValidationDate).isBefore(State.today())) {
            return refuse("The profile of " + e.name() + " was not validated by the last date of validation. Attendance can't be taken; please contact your nodal officer.", true);
        }
        Employee sender = r.me() != null ? r.me() : e;
        if (sender.imei != null && !sender.imei.equals(r.get("imei"))) {
            return refuse("This mobile phone is not the one registered for " + sender.name() + ".", true);
        }
        return null;
    }

    /** The time of an attendance: attend_time when sent (offline uploads), else now; null when it is in the future. */
    static LocalDateTime when(Req r) {
        LocalDateTime t = r.get("attend_time").trim().isEmpty() ? State.now() : State.stamp(r.get("attend_time"));
        return t == null || t.isAfter(State.now().plusMinutes(10)) ? null : t;
    }

    static String recorded(String what, String who, LocalDateTime t) {
        return "again".equals(what) ? "This attendance was already recorded."
                : (who == null ? "Your " : "The ") + what + " time" + (who == null ? "" : " of " + who) + " has been recorded at " + t.format(State.HM12) + ".";
    }

    static Object selfie(State s, Req r) {
        Employee e = r.emp("emp_id");
        JSONObject no = refusal(s, r, e);
        if (no != null) {
            return no;
        }
        LocalDateTime t = when(r);
        if (t == null) {
            return refuse("The attendance time is not valid. Please set your phone's date and time to automatic.", false);
        }
        if (State.point(r.get("lat"), r.get("lng")) == null) {
            return refuse("Your location was not received. Please try again.", false);
        }
        String what = s.punch(e, t, "1", r.get("lat"), r.get("lng"), s.savePicture("selfie-" + e.id, r.get("image")), r.get("remark"), r.get("my_emp_id"));
        keepOriginal(s, e, t, r);
        return reply(true, recorded(what, r.me() == e ? null : e.name(), t), "show_dialog", "No");
    }

    /** Keeps the unstamped photo (original_image) with the punch just recorded, unless it was a retry that already has one. */
    static void keepOriginal(State s, Employee e, LocalDateTime t, Req r) {
        for (Punch p : s.day(e.id, t.toLocalDate(), true).punches) {
            if (p.time.equals(t) && p.original.isEmpty()) {
                p.original = s.savePicture("original-" + e.id, r.get("original_image"));
            }
        }
    }

    static Object punch(State s, Req r) {
        Employee e = r.emp("emp_id");
        JSONObject no = refusal(s, r, e);
        if (no != null) {
            return no;
        }
        if (State.point(r.get("lat"), r.get("lng")) == null) {
            return reply(false, "Your location was not received. Please try again.");
        }
        LocalDateTime t = State.now();
        String what = s.punch(e, t, "3", r.get("lat"), r.get("lng"), "", r.get("remark"), r.get("my_emp_id"));
        return reply(true, "again".equals(what) ? "This punch was already recorded."
                : "Punch " + what + " successful at " + t.format(State.HM12) + ".");
    }

    static Object group(State s, Req r) throws Exception {
        Employee me = r.me();
        JSONObject no = refusal(s, r, me);
        if (no != null) {
            return no;
        }
        LocalDateTime t = when(r);
        if (t == null) {
            return reply(false, "The attendance time is not valid.");
        }
        JSONArray people;
        try {
            people = new JSONArray(r.get("employees"));
        } catch (Exception ex) {
            return reply(false, "The list of employees could not be read.");
        }
        String half = "out".equals(r.get("in_or_out")) ? "out" : "in";
        // Everyone in the photo must be the sender's subordinate; otherwise nothing is recorded.
        List<Employee> group = new ArrayList<>();
        List<String> faces = new ArrayList<>();
        for (int i = 0; i < people.length(); i++) {
            JSONObject p = people.getJSONObject(i);
            for (String id : p.optString("emp_id").split(",")) {
                Employee e = s.employees.get(id.trim());
                if (e == null || !e.active || !s.isMyEmployee(me, e)) {
                    return reply(false, "Employee " + id.trim() + " is not your subordinate; the group attendance was not saved.");
                }
                group.add(e);
                faces.add(p.optString("emp_image"));
            }
        }
        if (group.isEmpty()) {
            return reply(false, "No employee was chosen for the group attendance.");
        }
        String groupPicture = s.savePicture("group-" + me.id, r.get("image"));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < group.size(); i++) {
            Employee e = group.get(i);
            String face = s.savePicture("face-" + e.id, faces.get(i));
            s.punch(e, t, "2", r.get("lat"), r.get("lng"), face.isEmpty() ? groupPicture : face, "Group attendance (" + half + ") by " + me.name(), me.id);
            names.add(e.name());
        }
        return reply(true, "Attendance submitted successfully (" + half + "): " + String.join(", ", names) + ".");
    }

    static Object colleague(State s, Req r) {
        Employee me = r.me();
        Employee c = s.byNumber(r.get("colleague_number"));
        if (c == null) {
            // The upload screens read this status as a final refusal of the number.
            return obj("status", "falseWithWrongPhoneNumber", "message", "No NISHTHA employee has the number " + r.get("colleague_number").trim() + ".",
                    "show_dialog", "No");
        }
        if (me == null) {
            return refuse("Your login details were not found. Please login again.", false);
        }
        if (c == me) {
            return refuse("Use your own attendance for yourself; colleague attendance is for another employee.", false);
        }
        JSONObject no = refusal(s, r, c);
        if (no != null) {
            return no;
        }
        JSONObject reason = s.master("colleague_attendance_reasons", r.get("reason_id"));
        if (reason == null) {
            return refuse("Please select the reason for colleague attendance.", false);
        }
        LocalDateTime t = when(r);
        if (t == null) {
            return refuse("The attendance time is not valid.", false);
        }
        String remark = "Marked by " + me.name() + " (" + reason.optString("name") + ")" + (r.get("remark").trim().isEmpty() ? "" : ": " + r.get("remark").trim());
        String what = s.punch(c, t, "4", r.get("lat"), r.get("lng"), s.savePicture("colleague-" + c.id, r.get("image")), remark, me.id);
        keepOriginal(s, c, t, r);
        return reply(true, recorded(what, c.name(), t), "show_dialog", "No");
    }

    static Object colleagueReasons(State s, Req r) {
        return reply(true, "Reasons", "response", AccountApi.idNames(s.list("colleague_attendance_reasons")));
    }

    static Object colleagueName(State s, Req r) {
        Employee c = s.byNumber(r.get("colleague_number"));
        Employee me = r.me();
        if (c == null || !c.active) {
            return reply(false, "No NISHTHA employee has this number.", "employee_name", "", "empId", "");
        }
        if (c == me) {
            return reply(false, "This is your own number.", "employee_name", "", "empId", "");
        }
        return reply(true, "Employee found", "employee_name", s.label(c), "empId", c.id);
    }

    static Object landmark(State s, Req r) {
        Employee e = r.emp("emp_id");
        if (e == null) {
            return reply(false, "Employee not found.");
        }
        if (State.point(r.get("lat"), r.get("lng")) == null || r.get("address").trim().isEmpty()) {
            return reply(false, "Please give the landmark's address and location.");
        }
        Landmark l = new Landmark();
        l.id = s.newId();
        l.empId = e.id;
        l.lat = r.get("lat");
        l.lng = r.get("lng");
        l.address = r.get("address").trim();
        l.image = s.savePicture("landmark-" + e.id, r.get("image"));
        l.time = State.now();
        s.landmarks.add(l);
        return reply(true, "Landmark added successfully");
    }

    static Object landmarks(State s, Req r) {
        Employee me = r.me();
        List<JSONObject> rows = new ArrayList<>();
        for (Landmark l : s.landmarks) {
            if (me != null && l.empId.equals(me.id)) {
                rows.add(obj("lnd_id", String.valueOf(l.id), "lat", l.lat, "lng", l.lng, "address", l.address, "image", s.url(l.image)));
            }
        }
        return reply(true, rows.isEmpty() ? "No landmark found" : "My landmarks", "response", State.arr(rows));
    }

    // ---------------------------------------------------------------- reports

    static String legendValue(State s, String abbr, String key) {
        for (JSONObject o : s.list("attendance_legend")) {
            if (o.optString("abbriviation").equals(abbr)) {
                return o.optString(key);
            }
        }
        return "color".equals(key) ? "#757575" : abbr;
    }

    static Object report(State s, Req r) {
        Employee e = r.emp("emp_id");
        if (e == null || !s.mayView(r.me(), e)) {
            return reply(false, e == null ? "Employee not found." : "You can't see this employee's attendance.", "note_message", "", "response", new JSONArray());
        }
        LocalDate[] p = s.period(r.get("from_date"), r.get("to_date"));
        List<JSONObject> rows = new ArrayList<>();
        for (LocalDate d : s.serviceDays(e, p)) {
            DayView v = s.view(e, d);
            rows.add(obj("att_id", String.valueOf(v.attId), "date", d.format(State.DMY), "in_time", v.inTime, "out_time", v.outTime,
                    "punch_in", v.inStamp, "punch_out", v.outStamp, "abbriviation", v.abbr, "remark", v.remark, "user_remark", v.userRemark,
                    "image", v.image, "color", legendValue(s, v.abbr, "color"), "full_form", legendValue(s, v.abbr, "full_form"),
                    "deviation_data", v.deviation, "punch_in_distance", v.inDistance, "punch_out_distance", v.outDistance));
        }
        String note = "Attendance of " + e.name() + " from " + p[0].format(State.DMY) + " to " + p[1].format(State.DMY)
                + ". A full working day is " + s.setting("full_day_hours", "08:00") + " hours between the first and the last attendance.";
        return reply(true, rows.isEmpty() ? "No attendance found" : "Attendance report", "note_message", note, "response", State.arr(rows));
    }

    static Object averageOne(State s, Req r) {
        Employee e = r.emp("emp_id");
        if (e == null || !s.mayView(r.me(), e)) {
            return reply(false, "Employee not found.", "response", new JSONArray());
        }
        LocalDate[] p = s.period(r.get("from_date"), r.get("to_date"));
        return reply(true, "Average working hours", "response",
                new JSONArray().put(obj("emp_id", e.id, "name", e.name(), "average_working_hour", s.averageHours(e, p))));
    }

    static Object averageTeam(State s, Req r) {
        Employee me = r.me();
        if (me == null) {
            return StubServer.unknownUser();
        }
        LocalDate[] p = s.period("", "");
        List<JSONObject> rows = new ArrayList<>();
        for (Employee e : s.myTeam(me)) {
            rows.add(obj("emp_id", e.id, "name", e.name(), "average_working_hour", s.averageHours(e, p)));
        }
        return reply(true, "Average working hours", "response", State.arr(rows));
    }

    static Object legend(State s, Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : s.list("attendance_legend")) {
            rows.add(obj("abbriviation", o.optString("abbriviation"), "full_form", o.optString("full_form"), "color", o.optString("color")));
        }
        return State.arr(rows);
    }

    static Object latLong(State s, Req r) {
        Employee e = r.emp("emp_id");
        Day d = s.dayById(r.get("att_id"));
        if (e == null || d == null || !d.empId.equals(e.id)) {
            return obj("status", "false", "msg", "No attendance found for this day.");
        }
        Punch p = "2".equals(r.get("punch_type")) ? d.last() : d.first();
        double[] at = p == null ? null : State.point(p.lat, p.lng);
        if (at == null) {
            return obj("status", "false", "msg", "2".equals(r.get("punch_type")) ? "No out time location recorded." : "No in time location recorded.");
        }
        Office o = s.office(e);
        return obj("status", "true", "ofc_lat", o.lat, "ofc_lng", o.lng, "attLat", String.valueOf(at[0]), "attLng", String.valueOf(at[1]), "msg", "");
    }

    static Object download(State s, Req r) {
        Employee e = r.emp("emp_id");
        if (e == null || !s.mayView(r.me(), e)) {
            return obj("status", "false", "url", "", "msg", "Employee not found.");
        }
        LocalDate[] p = s.period(r.get("from_date"), r.get("to_date"));
        List<String> lines = new ArrayList<>();
        lines.add(s.label(e) + ", " + s.office(e).name);
        lines.add("From " + p[0].format(State.DMY) + " to " + p[1].format(State.DMY));
        lines.add("");
        lines.add("Date        Status  In        Out       Remark");
        List<LocalDate> daysList = s.serviceDays(e, p);
        for (int i = daysList.size() - 1; i >= 0; i--) {
            DayView v = s.view(e, daysList.get(i));
            lines.add(String.format("%-11s %-7s %-9s %-9s %s", daysList.get(i).format(State.DMY), v.abbr, v.inTime, v.outTime, v.remark));
        }
        lines.add("");
        lines.add("Average working hours: " + s.averageHours(e, p));
        String url = s.saveFile("attendance-" + e.id + "-" + s.newId() + ".pdf", State.pdf("NISHTHA attendance report", lines));
        return obj("status", "true", "url", url, "msg", "Report ready");
    }

    // ---------------------------------------------------------------- regularisation and exception requests

    static Object raise(State s, Req r) {
        Employee me = r.me();
        Employee e = r.emp("emp_id");
        String type = "1".equals(r.get("request_type")) ? "1" : "0";
        String kind = "1".equals(type) ? "exception" : "regularisation";
        if (me == null || e == null) {
            return reply(false, "Employee not found.");
        }
        if (me != e && !s.mayDecide(me, e.reportsTo, e)) {
            return reply(false, "You can raise requests only for yourself or your employees.");
        }
        LocalDate date = State.date(r.get("attendance_date"));
        LocalTime in = State.time(r.get("in_time")), out = State.time(r.get("out_time"));
        if (date == null || !date.isBefore(State.today())) {
            return reply(false, "Requests can be raised only for a past date.");
        }
        if (in == null || out == null || !in.isBefore(out)) {
            return reply(false, "Please give an in time before the out time.");
        }
        if (r.get("remark").trim().isEmpty()) {
            return reply(false, "Please write your remark.");
        }
        AttRequest old = s.requestOn(e.id, date, null);
        if (old != null && !"2".equals(old.status)) {
            return reply(false, "A request for " + date.format(State.DMY) + " is already " + State.statusWord(old.status).toLowerCase() + ".");
        }
        Employee approver = s.byUserId(r.get("parent_user_id"));
        if (approver == null || approver == e) {
            approver = s.employees.get(e.reportsTo);
        }
        if (approver == null) {
            return reply(false, "No reporting officer is set for " + e.name() + ". Please contact your nodal officer.");
        }
        AttRequest q = new AttRequest();
        q.id = s.newId();
        q.empId = e.id;
        q.type = type;
        q.date = date;
        q.inTime = in.format(State.HMS);
        q.outTime = out.format(State.HMS);
        q.remark = r.get("remark").trim();
        q.approverId = approver.id;
        q.submittedBy = me.id;
        q.applied = State.now();
        s.requests.add(q);
        s.notify(approver.id, e.name() + " asks for " + kind + " of " + date.format(State.DMY) + ".", "", "regularization", State.now(), false);
        return reply(true, "Your " + kind + " request has been sent to " + approver.name() + ".");
    }

    static Object toApprove(State s, Req r, String type) {
        Employee me = r.me();
        if (me == null) {
            return StubServer.unknownUser();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (AttRequest q : s.requests) {
            Employee e = s.employees.get(q.empId);
            if (q.type.equals(type) && "0".equals(q.status) && e != null
                    && (me.id.equals(q.approverId) || !s.activeDesignations(q.approverId, me.id, State.today()).isEmpty())) {
                rows.add(obj("deviation_id", String.valueOf(q.id), "emp_id", e.id, "name", s.label(e), "attendance_date", q.date.format(State.DMY),
                        "office_name", s.office(e).name, "applied_date", q.applied.format(State.DMY), "remark", q.remark,
                        "in_time", q.date.atTime(State.time(q.inTime)).format(State.HM12), "out_time", q.date.atTime(State.time(q.outTime)).format(State.HM12)));
            }
        }
        return reply(true, rows.isEmpty() ? "No request found" : "Requests", "response", State.arr(rows));
    }

    static Object decide(State s, Req r) {
        Employee me = r.me();
        AttRequest q = null;
        for (AttRequest x : s.requests) {
            if (String.valueOf(x.id).equals(r.get("deviation_id"))) {
                q = x;
            }
        }
        String decision = r.get("approval_status");
        if (me == null || q == null) {
            return reply(false, "Request not found.");
        }
        Employee e = s.employees.get(q.empId);
        if (!s.mayDecide(me, q.approverId, e)) {
            return reply(false, "This request is not waiting for your approval.");
        }
        if (!"0".equals(q.status)) {
            return reply(false, "This request is already " + State.statusWord(q.status).toLowerCase() + ".");
        }
        if (!"1".equals(decision) && !"2".equals(decision)) {
            return reply(false, "Please approve or reject.");
        }
        q.status = decision;
        q.decidedBy = me.id;
        q.decisionRemark = r.get("remark").trim();
        String word = State.statusWord(decision).toLowerCase();
        String kind = "1".equals(q.type) ? "exception" : "regularisation";
        s.notify(e.id, "Your " + kind + " request for " + q.date.format(State.DMY) + " has been " + word + " by " + me.name()
                + (q.decisionRemark.isEmpty() ? "." : ": " + q.decisionRemark), "", "regularization", State.now(), false);
        return reply(true, "Request " + word + ".");
    }

    static Object mine(State s, Req r, String type) {
        Employee me = r.me();
        if (me == null) {
            return StubServer.unknownUser();
        }
        List<JSONObject> rows = new ArrayList<>();
        for (int i = s.requests.size() - 1; i >= 0; i--) {
            AttRequest q = s.requests.get(i);
            if (q.type.equals(type) && (q.empId.equals(me.id) || q.submittedBy.equals(me.id))) {
                Employee approver = s.employees.get(q.approverId), by = s.employees.get(q.decidedBy);
                String word = State.statusWord(q.status);
                rows.add(obj("attendance_date", q.date.format(State.DMY), "applied_date", q.applied.format(State.DMY),
                        "in_time", q.date.atTime(State.time(q.inTime)).format(State.HM12), "out_time", q.date.atTime(State.time(q.outTime)).format(State.HM12),
                        "remark", q.remark, "approval_status", word, "color", State.statusColor(word),
                        "approver_name", approver == null ? "" : approver.name(), "updated_by", by == null ? null : by.name()));
            }
        }
        return reply(true, rows.isEmpty() ? "No request found" : "My requests", "response", State.arr(rows));
    }

    // ---------------------------------------------------------------- summaries

    static LocalDate dateOrToday(String text) {
        LocalDate d = State.date(text);
        return d == null ? State.today() : d;
    }

    /** Staff of the offices in service on a date, and how many of them were present. */
    static JSONObject summaryRow(State s, String name, String officeId, List<String> officeIds, LocalDate date, boolean children) {
        int registered = 0, present = 0;
        for (Employee e : s.staffOf(officeIds)) {
            LocalDate joined = State.date(e.doj);
            if (joined == null || !joined.isAfter(date)) {
                registered++;
                present += s.presentOn(e, date) ? 1 : 0;
            }
        }
        return obj("office_name", name, "office_id", officeId, "registered", String.valueOf(registered), "present", String.valueOf(present),
                "absent", String.valueOf(registered - present), "childExistOrNot", children ? "true" : "false");
    }

    /** The user's office (its own staff), each office under it (with everything below), and the grand total (office_id ""). */
    static Object summary(State s, Req r) {
        Employee me = r.me();
        if (me == null) {
            return obj("status", "false", "summeryRecord", new JSONArray());
        }
        LocalDate date = dateOrToday(r.get("date"));
        Office mine = s.office(me);
        List<JSONObject> rows = new ArrayList<>();
        rows.add(summaryRow(s, mine.name, mine.id, List.of(mine.id), date, false));
        for (Office c : s.childOffices(mine.id)) {
            rows.add(summaryRow(s, c.name, c.id, s.officeTree(c.id), date, !s.childOffices(c.id).isEmpty()));
        }
        rows.add(summaryRow(s, "Grand Total", "", s.officeTree(mine.id), date, false));
        return obj("status", "true", "summeryRecord", State.arr(rows));
    }

    static Object summaryOfParent(State s, Req r) {
        Office parent = s.offices.get(r.get("office_id"));
        if (parent == null) {
            return obj("status", "false", "summeryRecord", new JSONArray());
        }
        LocalDate date = dateOrToday(r.get("date"));
        List<JSONObject> rows = new ArrayList<>();
        for (Office c : s.childOffices(parent.id)) {
            rows.add(summaryRow(s, c.name, c.id, s.officeTree(c.id), date, !s.childOffices(c.id).isEmpty()));
        }
        return obj("status", "true", "summeryRecord", State.arr(rows));
    }

    /** The staff of one office (or, for office_id "", of the user's whole office tree): all, present or absent on a date. */
    static Object officeList(State s, Req r) {
        Employee me = r.me();
        List<String> officeIds;
        if (r.get("office_id").isEmpty()) {
            officeIds = me == null ? List.of() : s.officeTree(me.officeId);
        } else {
            officeIds = s.offices.containsKey(r.get("office_id")) ? List.of(r.get("office_id")) : List.of();
        }
        if (officeIds.isEmpty()) {
            return obj("status", "false", "employee_list", new JSONArray(), "employee_type_wise_list", new JSONArray());
        }
        LocalDate date = dateOrToday(r.get("date"));
        String which = r.get("which");
        List<JSONObject> rows = new ArrayList<>();
        Map<String, Integer> perType = new LinkedHashMap<>();
        for (Employee e : s.staffOf(officeIds)) {
            LocalDate joined = State.date(e.doj);
            boolean present = s.presentOn(e, date);
            if ((joined != null && joined.isAfter(date)) || ("2".equals(which) && !present) || ("3".equals(which) && present)) {
                continue;
            }
            DayView v = s.view(e, date);
            Duration worked = v.worked == null ? Duration.ZERO : v.worked;
            String midnight = date.format(State.YMD) + " 00:00:00";
            rows.add(obj("employeeName", e.name(), "mobile_one", e.mobile, "profilePic", s.photoUrl(e), "designation", s.designationName(e),
                    "department", s.masterName("departments", e.departmentId), "intime", v.inTime, "outtime", v.outTime,
                    "intimeWithDate", v.inStamp.isEmpty() ? midnight : v.inStamp, "outTimeWithDate", v.outStamp.isEmpty() ? midnight : v.outStamp,
                    "emptype", s.masterName("employee_types", e.empTypeId), "working_hour", State.hms(worked).substring(0, 5), "empid", e.id));
            perType.merge(s.masterName("employee_types", e.empTypeId), 1, Integer::sum);
        }
        List<JSONObject> types = new ArrayList<>();
        for (Map.Entry<String, Integer> t : perType.entrySet()) {
            types.add(obj("emp_type", t.getKey(), "numberOfEmployee", String.valueOf(t.getValue())));
        }
        return obj("status", "true", "employee_list", State.arr(rows), "employee_type_wise_list", State.arr(types));
    }
}
