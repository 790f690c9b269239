// Stands in for the app's server, which can't be had: part of the stub server described in stubs/README.md.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the app's server (see stubs/README.md): the whole state of the stub server, read
 * from stubs/seed.json and then changed only by requests. Not thread-safe: StubServer runs one
 * request at a time against it.
 */
public final class State {

    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.US);
    static final DateTimeFormatter HM12 = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss", Locale.US);
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    static final DateTimeFormatter NOTE = DateTimeFormatter.ofPattern("dd-MM-yyyy hh:mm a", Locale.US);

    /** A 1x1 grey PNG: the face photo of an employee nobody has photographed yet. */
    static final String DEFAULT_PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==";

    final JSONObject seed;
    final Map<String, String> settings = new HashMap<>();
    final Map<String, Office> offices = new LinkedHashMap<>();
    final Map<String, Employee> employees = new LinkedHashMap<>();
    final Map<String, Day> days = new HashMap<>();
    final List<Leave> leaves = new ArrayList<>();
    final List<AttRequest> requests = new ArrayList<>();
    final List<Designation> designations = new ArrayList<>();
    final List<Notice> notices = new ArrayList<>();
    final List<Landmark> landmarks = new ArrayList<>();
    final List<String[]> complaints = new ArrayList<>();
    final Map<String, Otp> otps = new HashMap<>();
    /** Every OTP sent, by mobile number: what the phone would receive by SMS. */
    final Map<String, String> lastOtps = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** https://127.0.0.1:port/, set by StubServer; the start of every URL the replies carry. */
    String baseUrl = "";
    private int nextId = 1;
    private final SecureRandom random = new SecureRandom();

    // ---------------------------------------------------------------- model

    static final class Office {
        String id, name, parentId, districtId, ulbId, lat, lng;
    }

    static final class Employee {
        String id, userId, fname, lname, gender, dob, mobile, mobile2, aadhaar, ictId;
        String officeId, designationId, departmentId, empTypeId, reportsTo, attnMode, doj;
        /** pending: signed up on the app, OTP not yet matched (not active until then). */
        boolean active, pending, backCamera, addLandmark, joiningDone, loggedIn;
        String validate, unvalidateReason, lastValidationDate;
        String qualificationId = "", joiningDesignationId = "", firstUlbId = "", joiningDate = "", training = "";
        String idType = "", idNumber = "", photo = DEFAULT_PHOTO, aadhaarPic = "", idPic = "", password = "";
        /** The device id the user is bound to; null until the first login. */
        String imei;
        final Map<String, Double> leaveBalance = new LinkedHashMap<>();
        final Map<String, Double> earnings = new LinkedHashMap<>();
        final Map<String, Double> deductions = new LinkedHashMap<>();

        String name() {
            return (fname + " " + lname).trim();
        }
    }

    /** One employee's attendance of one day: every punch, whatever its kind. */
    static final class Day {
        int attId;
        String empId;
        LocalDate date;
        final List<Punch> punches = new ArrayList<>();

        Punch first() {
            return punches.isEmpty() ? null : punches.get(0);
        }

        /** The last punch, when there are at least two: the out time. */
        Punch last() {
            return punches.size() < 2 ? null : punches.get(punches.size() - 1);
        }
    }

    static final class Punch {
        LocalDateTime time;
        /** image: the stamped photo the report shows; original: the unstamped one, when sent. */
        String type, lat, lng, image, original = "", remark, by;
    }

    static final class Leave {
        int id;
        String empId, applyTo, submittedBy, typeId, reasonId, dayTypeId, remark, status = "Pending";
        String approvalReason = "", decidedBy = "", letter = "";
        boolean unpaid;
        LocalDate from, to;
        LocalDateTime applied;

        int days() {
            return (int) (to.toEpochDay() - from.toEpochDay()) + 1;
        }
    }

    /** A regularisation (type "0") or exception (type "1") request. status "0" pending, "1" approved, "2" rejected. */
    static final class AttRequest {
        int id;
        String empId, type, inTime, outTime, remark, approverId, submittedBy, status = "0", decidedBy = "", decisionRemark = "";
        LocalDate date;
        LocalDateTime applied;
    }

    static final class Designation {
        int id;
        String officerId, designeeId, rejected = "0";
        LocalDate from, to;
    }

    static final class Notice {
        String empId, message, image, kind;
        LocalDateTime time;
        boolean popup, seen;
    }

    static final class Landmark {
        int id;
        String empId, lat, lng, address, image;
        LocalDateTime time;
    }

    static final class Otp {
        String mobile, code, purpose;
        LocalDateTime expires;
    }

    // ---------------------------------------------------------------- loading

    static State load(Path seedFile) throws Exception {
        return new State(new JSONObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)));
    }

    private State(JSONObject seed) throws Exception {
        this.seed = seed;
        JSONObject set = seed.optJSONObject("settings");
        if (set != null) {
            for (Iterator<String> it = set.keys(); it.hasNext(); ) {
                String k = it.next();
                settings.put(k, set.getString(k));
            }
        }
        for (JSONObject o : list("offices")) {
            Office f = new Office();
            f.id = o.getString("id");
            f.name = o.getString("name");
            f.parentId = o.optString("parent_id");
            f.districtId = o.optString("district_id");
            f.ulbId = o.optString("ulb_id");
            f.lat = o.optString("lat", "0");
            f.lng = o.optString("lng", "0");
            offices.put(f.id, f);
        }
        for (JSONObject o : list("employees")) {
            Employee e = new Employee();
            e.id = o.getString("emp_id");
            e.userId = o.getString("user_id");
            e.fname = o.optString("fname");
            e.lname = o.optString("lname");
            e.gender = o.optString("gender", "M");
            e.dob = o.optString("dob");
            e.mobile = o.getString("mobile");
            e.mobile2 = o.optString("mobile_two");
            e.aadhaar = o.optString("aadhaar");
            e.ictId = o.optString("ict_id");
            e.officeId = o.getString("office_id");
            e.designationId = o.optString("designation_id");
            e.departmentId = o.optString("department_id");
            e.empTypeId = o.optString("emp_type_id");
            e.reportsTo = o.optString("reports_to");
            e.attnMode = o.optString("attn_mode", "1");
            e.doj = o.optString("doj", "2000-01-01");
            e.active = !"0".equals(o.optString("active", "1"));
            e.validate = o.optString("validate", "0");
            e.unvalidateReason = o.optString("unvalidate_reason");
            e.lastValidationDate = o.optString("last_validation_date", "2030-03-31");
            e.backCamera = "1".equals(o.optString("back_camera"));
            e.addLandmark = "1".equals(o.optString("add_landmark"));
            e.joiningDone = "1".equals(o.optString("joining_detail_done", "1"));
            e.qualificationId = o.optString("qualification_id");
            readNumbers(o.optJSONObject("leave_balance"), e.leaveBalance);
            JSONObject salary = o.optJSONObject("salary");
            if (salary != null) {
                readNumbers(salary.optJSONObject("earnings"), e.earnings);
                readNumbers(salary.optJSONObject("deductions"), e.deductions);
            }
            employees.put(e.id, e);
        }
        for (JSONObject o : list("designations_made")) {
            Designation d = new Designation();
            d.id = Integer.parseInt(o.getString("id"));
            d.officerId = o.getString("officer_id");
            d.designeeId = o.getString("designee_id");
            d.from = LocalDate.parse(o.getString("from_date"));
            d.to = LocalDate.parse(o.getString("to_date"));
            d.rejected = o.optString("is_rejected", "0");
            designations.add(d);
            nextId = Math.max(nextId, d.id + 1);
        }
        for (JSONObject o : list("notifications")) {
            for (Employee e : whom(o.getString("emp_id"))) {
                notify(e.id, o.getString("message"), o.optString("image"), o.optString("kind", "general"),
                        LocalDateTime.parse(o.getString("date"), STAMP), false);
            }
        }
        for (JSONObject o : list("popup_messages")) {
            for (Employee e : whom(o.getString("emp_id"))) {
                notify(e.id, o.getString("message"), "", "general", now(), true);
            }
        }
    }

    private List<Employee> whom(String empId) {
        return "*".equals(empId) ? new ArrayList<>(employees.values()) : employees.containsKey(empId) ? List.of(employees.get(empId)) : List.of();
    }

    private static void readNumbers(JSONObject o, Map<String, Double> into) throws JSONException {
        if (o == null) {
            return;
        }
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            into.put(k, Double.parseDouble(o.getString(k)));
        }
    }

    /** The objects of a seed array (an empty list when the seed has none). */
    List<JSONObject> list(String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = seed.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optJSONObject(i));
        }
        return out;
    }

    /** The seed array entry of key whose "id" is id, or null. */
    JSONObject master(String key, String id) {
        for (JSONObject o : list(key)) {
            if (o.optString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    String masterName(String key, String id) {
        JSONObject o = master(key, id);
        return o == null ? "" : o.optString("name");
    }

    String setting(String key, String fallback) {
        return settings.getOrDefault(key, fallback);
    }

    int newId() {
        return nextId++;
    }

    // ---------------------------------------------------------------- JSON and text helpers

    /** A JSON object from key, value pairs; a null value becomes JSON null. */
    static JSONObject obj(Object... kv) {
        return put(new JSONObject(), kv);
    }

    /** The status envelope most endpoints answer with. */
    static JSONObject reply(boolean ok, String message, Object... more) {
        return put(obj("status", ok ? "true" : "false", "message", message), more);
    }

    private static JSONObject put(JSONObject o, Object... kv) {
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                o.put((String) kv[i], kv[i + 1] == null ? JSONObject.NULL : kv[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return o;
    }

    static JSONArray arr(List<?> items) {
        JSONArray a = new JSONArray();
        for (Object o : items) {
            a.put(o);
        }
        return a;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String number(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim(), YMD);
        } catch (Exception e) {
            return null;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" with anything after the seconds ignored (the app sends "…ss.sss"). */
    static LocalDateTime stamp(String text) {
        try {
            String t = text.trim();
            return LocalDateTime.parse(t.length() > 19 ? t.substring(0, 19) : t, STAMP);
        } catch (Exception e) {
            return null;
        }
    }

    /** A time of day as "H:m" or "H:m:s" (both forms reach the server); null when it is none. */
    static LocalTime time(String text) {
        try {
            String[] p = text.trim().split(":");
            return LocalTime.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length > 2 ? Integer.parseInt(p[2]) : 0);
        } catch (Exception e) {
            return null;
        }
    }

    static String hms(Duration d) {
        long s = Math.max(0, d.getSeconds());
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    static LocalDateTime now() {
        return LocalDateTime.now().withNano(0);
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    static double[] point(String lat, String lng) {
        try {
            return new double[]{Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim())};
        } catch (Exception e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static long metres(double[] a, double[] b) {
        double r = 6371000, dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return Math.round(2 * r * Math.asin(Math.min(1, Math.sqrt(h))));
    }

    // ---------------------------------------------------------------- files

    /** Keeps a Base64 picture (Android's Base64.DEFAULT, line breaks and all) as a file; "" when there is none. */
    String savePicture(String prefix, String base64) {
        if (base64 == null || base64.trim().isEmpty()) {
            return "";
        }
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64.trim());
            String name = prefix + "-" + newId() + ".jpg";
            files.put(name, bytes);
            return name;
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    String saveFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return url(name);
    }

    /** The public address of a kept file, "" for none. */
    String url(String fileName) {
        return fileName == null || fileName.isEmpty() ? "" : baseUrl + "files/" + fileName;
    }

    String photoUrl(Employee e) {
        return baseUrl + "files/photo-" + e.id + ".png";
    }

    byte[] file(String name) {
        if (name.startsWith("photo-") && name.endsWith(".png")) {
            Employee e = employees.get(name.substring(6, name.length() - 4));
            return e == null ? null : Base64.getMimeDecoder().decode(e.photo);
        }
        return files.get(name);
    }

    // ---------------------------------------------------------------- people and offices

    Employee byMobile(String mobile) {
        String m = mobile == null ? "" : mobile.trim();
        for (Employee e : employees.values()) {
            if (!m.isEmpty() && m.equals(e.mobile)) {
                return e;
            }
        }
        return null;
    }

    Employee byAadhaar(String aadhaar) {
        String a = aadhaar == null ? "" : aadhaar.trim();
        for (Employee e : employees.values()) {
            if (!a.isEmpty() && a.equals(e.aadhaar)) {
                return e;
            }
        }
        return null;
    }

    Employee byUserId(String userId) {
        for (Employee e : employees.values()) {
            if (e.userId.equals(userId)) {
                return e;
            }
        }
        return null;
    }

    /** The employee a 10-digit mobile or 12-digit Aadhaar number belongs to. */
    Employee byNumber(String number) {
        String n = number == null ? "" : number.trim();
        return n.length() == 12 ? byAadhaar(n) : byMobile(n);
    }

    /** A new employee record with the next free emp_id and user_id, active, not validated, full leave balances. */
    Employee newEmployee() {
        long emp = 1000, user = 5000;
        for (Employee x : employees.values()) {
            emp = Math.max(emp, Long.parseLong(x.id.replaceAll("\\D", "0")));
            user = Math.max(user, Long.parseLong(x.userId.replaceAll("\\D", "0")));
        }
        Employee e = new Employee();
        e.id = String.valueOf(emp + 1);
        e.userId = String.valueOf(user + 1);
        e.gender = "M";
        e.dob = "";
        e.mobile2 = "";
        e.aadhaar = "";
        e.ictId = "";
        e.reportsTo = "";
        e.attnMode = "1";
        e.doj = today().format(YMD);
        e.active = true;
        e.validate = "0";
        e.unvalidateReason = "";
        e.lastValidationDate = today().plusDays(Long.parseLong(setting("validation_days", "30"))).format(YMD);
        e.joiningDone = true;
        for (JSONObject t : list("leave_types")) {
            e.leaveBalance.put(t.optString("id"), Double.parseDouble(t.optString("days_per_year", "0")));
        }
        employees.put(e.id, e);
        return e;
    }

    Office office(Employee e) {
        return offices.get(e.officeId);
    }

    String designationName(Employee e) {
        return masterName("designations", e.designationId);
    }

    /** Name with designation: how lists show a person. Never holds "-" (the leave screens split on it). */
    String label(Employee e) {
        return (e.name() + " (" + designationName(e) + ")").replace('-', ' ');
    }

    List<Employee> directReports(String empId) {
        List<Employee> out = new ArrayList<>();
        for (Employee e : employees.values()) {
            if (e.active && empId.equals(e.reportsTo)) {
                out.add(e);
            }
        }
        return out;
    }

    /** The reporting officers above an employee, nearest first. */
    List<Employee> chain(Employee e) {
        List<Employee> out = new ArrayList<>();
        Employee cur = employees.get(e.reportsTo);
        while (cur != null && !out.contains(cur)) {
            out.add(cur);
            cur = employees.get(cur.reportsTo);
        }
        return out;
    }

    boolean isAbove(Employee officer, Employee e) {
        return officer != null && chain(e).contains(officer);
    }

    /** Is e one of me's employees: me is an officer above e, or e is in me's team. */
    boolean isMyEmployee(Employee me, Employee e) {
        return isAbove(me, e) || myTeam(me).contains(e);
    }

    /** Designations in force on a date that hand officerId's employees to designeeId (either may be null for "any"). */
    List<Designation> activeDesignations(String officerId, String designeeId, LocalDate on) {
        List<Designation> out = new ArrayList<>();
        for (Designation d : designations) {
            if ("0".equals(d.rejected) && !on.isBefore(d.from) && !on.isAfter(d.to)
                    && (officerId == null || officerId.equals(d.officerId)) && (designeeId == null || designeeId.equals(d.designeeId))) {
                out.add(d);
            }
        }
        return out;
    }

    /** Employees handed to me by designations not yet over (the app keeps those whose period holds today). */
    List<Object[]> designatedToMe(Employee me) {
        List<Object[]> out = new ArrayList<>();
        for (Designation d : designations) {
            if (d.designeeId.equals(me.id) && !d.to.isBefore(today())) {
                for (Employee e : directReports(d.officerId)) {
                    if (!e.id.equals(me.id)) {
                        out.add(new Object[]{e, d});
                    }
                }
            }
        }
        return out;
    }

    /** My direct reports plus the employees designated to me today. */
    List<Employee> myTeam(Employee me) {
        List<Employee> out = new ArrayList<>(directReports(me.id));
        for (Designation d : activeDesignations(null, me.id, today())) {
            for (Employee e : directReports(d.officerId)) {
                if (!out.contains(e) && !e.id.equals(me.id)) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    /** May me act for approverId on a request of e: the approver, an officer above e, or the approver's designee today. */
    boolean mayDecide(Employee me, String approverId, Employee e) {
        return me != null && (me.id.equals(approverId) || isAbove(me, e) || !activeDesignations(approverId, me.id, today()).isEmpty());
    }

    /** May me see or act on e's records: e itself, an officer above, a designee, or the head of an office above e's office. */
    boolean mayView(Employee me, Employee e) {
        if (me == null || e == null) {
            return false;
        }
        return me == e || isMyEmployee(me, e) || officeTree(me.officeId).contains(e.officeId);
    }

    List<Office> childOffices(String officeId) {
        List<Office> out = new ArrayList<>();
        for (Office o : offices.values()) {
            if (officeId.equals(o.parentId)) {
                out.add(o);
            }
        }
        return out;
    }

    /** An office and every office below it. */
    List<String> officeTree(String officeId) {
        List<String> out = new ArrayList<>();
        if (offices.containsKey(officeId)) {
            out.add(officeId);
            for (int i = 0; i < out.size(); i++) {
                for (Office c : childOffices(out.get(i))) {
                    if (!out.contains(c.id)) {
                        out.add(c.id);
                    }
                }
            }
        }
        return out;
    }

    List<Employee> staffOf(List<String> officeIds) {
        List<Employee> out = new ArrayList<>();
        for (Employee e : employees.values()) {
            if (e.active && officeIds.contains(e.officeId)) {
                out.add(e);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- OTPs and notifications

    Otp newOtp(String mobile, String purpose) {
        Otp o = new Otp();
        o.mobile = mobile;
        o.purpose = purpose;
        o.code = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
        o.expires = now().plusMinutes(Long.parseLong(setting("otp_valid_minutes", "10")));
        otps.put(mobile, o);
        lastOtps.put(mobile, o.code);
        StubServer.sms(mobile, "Your NISHTHA OTP is " + o.code);
        return o;
    }

    void notify(String empId, String message, String image, String kind, LocalDateTime when, boolean popup) {
        Notice n = new Notice();
        n.empId = empId;
        n.message = message;
        n.image = image == null ? "" : image;
        n.kind = kind;
        n.time = when;
        n.popup = popup;
        notices.add(n);
    }

    List<Notice> noticesOf(String empId, String kind) {
        List<Notice> out = new ArrayList<>();
        for (Notice n : notices) {
            if (n.empId.equals(empId) && !n.popup && (kind == null || kind.equals(n.kind))) {
                out.add(n);
            }
        }
        out.sort((a, b) -> b.time.compareTo(a.time));
        return out;
    }

    // ---------------------------------------------------------------- attendance

    Day day(String empId, LocalDate date, boolean create) {
        String key = empId + "|" + date;
        Day d = days.get(key);
        if (d == null && create) {
            d = new Day();
            d.attId = newId();
            d.empId = empId;
            d.date = date;
            days.put(key, d);
        }
        return d;
    }

    Day dayById(String attId) {
        for (Day d : days.values()) {
            if (String.valueOf(d.attId).equals(attId)) {
                return d;
            }
        }
        return null;
    }

    /**
     * Records one attendance. The earliest punch of a day is its in time and the latest its out
     * time, so uploads arriving late or twice land right. Returns "in", "out" or "again" (the same
     * employee and second was already recorded: a retried upload).
     */
    String punch(Employee e, LocalDateTime when, String type, String lat, String lng, String picture, String remark, String by) {
        Day d = day(e.id, when.toLocalDate(), true);
        for (Punch p : d.punches) {
            if (p.time.equals(when)) {
                return "again";
            }
        }
        Punch p = new Punch();
        p.time = when;
        p.type = type;
        p.lat = lat;
        p.lng = lng;
        p.image = picture;
        p.remark = remark == null ? "" : remark;
        p.by = by;
        d.punches.add(p);
        d.punches.sort((a, b) -> a.time.compareTo(b.time));
        return d.punches.get(0) == p ? "in" : "out";
    }

    Leave leaveOn(String empId, LocalDate date) {
        for (Leave l : leaves) {
            if (l.empId.equals(empId) && "Approved".equals(l.status) && !date.isBefore(l.from) && !date.isAfter(l.to)) {
                return l;
            }
        }
        return null;
    }

    AttRequest requestOn(String empId, LocalDate date, String onlyStatus) {
        AttRequest found = null;
        for (AttRequest r : requests) {
            if (r.empId.equals(empId) && r.date.equals(date) && (onlyStatus == null || onlyStatus.equals(r.status))) {
                found = r;
            }
        }
        return found;
    }

    /** What the report shows for one employee and day. */
    static final class DayView {
        String abbr, remark = "", userRemark = "", image = "", deviation = "", inTime = "", outTime = "", inStamp = "", outStamp = "",
                inDistance = "", outDistance = "";
        int attId;
        Duration worked;
    }

    DayView view(Employee e, LocalDate date) {
        DayView v = new DayView();
        Day d = day(e.id, date, false);
        Office o = office(e);
        double[] ofc = o == null ? null : point(o.lat, o.lng);
        Duration full = Duration.ofMinutes(minutes(setting("full_day_hours", "08:00")));
        if (d != null && !d.punches.isEmpty()) {
            v.attId = d.attId;
            Punch in = d.first(), out = d.last();
            v.inTime = in.time.format(HM12);
            v.inStamp = in.time.format(STAMP);
            v.image = url(in.image);
            v.inDistance = distanceText(ofc, in);
            List<String> remarks = new ArrayList<>();
            for (Punch p : d.punches) {
                if (!p.remark.isEmpty()) {
                    remarks.add(p.remark);
                }
            }
            v.userRemark = String.join("; ", remarks);
            if (out != null) {
                v.outTime = out.time.format(HM12);
                v.outStamp = out.time.format(STAMP);
                v.outDistance = distanceText(ofc, out);
                v.worked = Duration.between(in.time, out.time);
            }
        }
        AttRequest approved = requestOn(e.id, date, "1");
        Leave leave = leaveOn(e.id, date);
        if (approved != null) {
            v.abbr = "R";
            v.inTime = approved.date.atTime(time(approved.inTime)).format(HM12);
            v.outTime = approved.date.atTime(time(approved.outTime)).format(HM12);
            v.worked = Duration.between(time(approved.inTime), time(approved.outTime));
            Employee by = employees.get(approved.decidedBy);
            v.remark = "Request approved by " + (by == null ? "officer" : by.name()) + (approved.decisionRemark.isEmpty() ? "" : ": " + approved.decisionRemark);
        } else if (leave != null) {
            v.abbr = "L";
            v.remark = masterName("leave_types", leave.typeId) + (leave.unpaid ? " (unpaid)" : "");
        } else if (v.worked != null) {
            boolean enough = v.worked.compareTo(full) >= 0;
            v.abbr = enough ? "P" : "E";
            v.remark = (enough ? "Worked " : "Worked only ") + hms(v.worked).substring(0, 5) + " hours";
        } else if (!v.inTime.isEmpty()) {
            v.abbr = date.equals(today()) ? "P" : "---";
            v.remark = date.equals(today()) ? "In time recorded" : "Out time not recorded";
        } else if (date.getDayOfWeek() == DayOfWeek.SUNDAY) {
            v.abbr = "--";
            v.remark = "Weekly off";
        } else {
            v.abbr = "A";
            v.remark = "No attendance recorded";
        }
        AttRequest any = requestOn(e.id, date, null);
        if (any != null) {
            v.deviation = "A request for this date is already " + statusWord(any.status).toLowerCase(Locale.US);
        } else if (leave != null) {
            v.deviation = "You were on leave on this date";
        }
        return v;
    }

    private static String distanceText(double[] office, Punch p) {
        double[] at = point(p.lat, p.lng);
        return office == null || at == null ? "" : metres(office, at) + " m";
    }

    static long minutes(String hhmm) {
        LocalTime t = time(hhmm);
        return t == null ? 480 : t.getHour() * 60L + t.getMinute();
    }

    static String statusWord(String requestStatus) {
        return "1".equals(requestStatus) ? "Approved" : "2".equals(requestStatus) ? "Rejected" : "Pending";
    }

    static String statusColor(String word) {
        return "Approved".equals(word) ? "#2E7D32" : "Rejected".equals(word) ? "#C62828" : "#F9A825";
    }

    /** [from, to] of a report: the two dates in either order, or the default period ending today. */
    LocalDate[] period(String a, String b) {
        LocalDate x = date(a == null ? "" : a), y = date(b == null ? "" : b);
        if (x == null && y == null) {
            LocalDate to = today();
            return new LocalDate[]{to.minusDays(Long.parseLong(setting("default_report_days", "30")) - 1), to};
        }
        if (x == null) {
            x = y;
        }
        if (y == null) {
            y = x;
        }
        return x.isAfter(y) ? new LocalDate[]{y, x} : new LocalDate[]{x, y};
    }

    /** Days of a period an employee was in service, newest first, never past today. */
    List<LocalDate> serviceDays(Employee e, LocalDate[] p) {
        List<LocalDate> out = new ArrayList<>();
        LocalDate start = p[0];
        LocalDate joined = date(e.doj);
        if (joined != null && joined.isAfter(start)) {
            start = joined;
        }
        for (LocalDate d = p[1].isAfter(today()) ? today() : p[1]; !d.isBefore(start); d = d.minusDays(1)) {
            out.add(d);
        }
        return out;
    }

    /** Mean of the worked time of the days in a period that have an in and an out time. */
    String averageHours(Employee e, LocalDate[] p) {
        long total = 0;
        int n = 0;
        for (LocalDate d : serviceDays(e, p)) {
            DayView v = view(e, d);
            if (v.worked != null && !"L".equals(v.abbr)) {
                total += v.worked.getSeconds();
                n++;
            }
        }
        return hms(Duration.ofSeconds(n == 0 ? 0 : total / n));
    }

    boolean presentOn(Employee e, LocalDate date) {
        Day d = day(e.id, date, false);
        return (d != null && !d.punches.isEmpty()) || requestOn(e.id, date, "1") != null;
    }

    // ---------------------------------------------------------------- documents

    /** A plain one-font PDF of text lines, as the download endpoints hand out. */
    static byte[] pdf(String title, List<String> lines) {
        List<String> all = new ArrayList<>();
        all.add(title);
        all.add("");
        all.addAll(lines);
        int perPage = 54;
        int pages = Math.max(1, (all.size() + perPage - 1) / perPage);
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            StringBuilder text = new StringBuilder("BT /F1 10 Tf 14 TL 40 800 Td\n");
            for (String line : all.subList(i * perPage, Math.min(all.size(), (i + 1) * perPage))) {
                String safe = line.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
                text.append('(').append(safe).append(") Tj T*\n");
            }
            text.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder tail = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int off : offsets) {
            tail.append(String.format(Locale.US, "%010d 00000 n \n", off));
        }
        tail.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, tail.toString());
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }

    /** Every item of a map as "name~value" components, in order. */
    static List<String> components(Map<String, Double> m, String suffix) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Double> c : m.entrySet()) {
            out.add(c.getKey() + suffix + "~" + money(c.getValue()));
        }
        return Collections.unmodifiableList(out);
    }
}
