// Stands in for the app's server, which can't be had: part of the stub server described in stubs/README.md.
package stubserver;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.State.Employee;
import stubserver.State.Leave;
import stubserver.StubServer.Endpoint;
import stubserver.StubServer.Req;

import static stubserver.State.obj;
import static stubserver.State.reply;

/**
 * Stands in for the app's server (see stubs/README.md): leave (types, reasons, day types,
 * reporting managers, applying, approving or rejecting, deleting, balances, the colleague OTP)
 * and payslips.
 */
final class LeaveApi {

    private LeaveApi() {
    }

    static void register(Map<String, Endpoint> r) {
        r.put("get-master/leavetype", (s, q) -> reply(true, "Leave types", "response", AccountApi.idNames(s.list("leave_types"))));
        r.put("get-master/daytype", (s, q) -> reply(true, "Day types", "response", AccountApi.idNames(s.list("day_types"))));
        r.put("get-master/leavereason", LeaveApi::reasons);
        r.put("get-master/getmyparent", LeaveApi::parent);
        r.put("user/getmyreportingmanager", LeaveApi::managers);
        r.put("user/leaverequest", LeaveApi::apply);                    // LeaveWebservice
        r.put("user/leavestatus", LeaveApi::statusList);                // MyLeaveRequest, SubordinateLeaveRequest (Apache)
        r.put("user/leavestatusapprove", LeaveApi::approveList);        // LeaveApprove (Apache)
        r.put("user/updateleaverequests", LeaveApi::update);            // LeaveStatusUpdateWebser
        r.put("user/deleteleave", LeaveApi::delete);                    // code 50
        r.put("user/myleavebalance", LeaveApi::balance);                // code 35
        r.put("user/submitotpforcolleagueleave", LeaveApi::colleagueOtp); // code 66
        r.put("user/mypayselip", LeaveApi::payslip);                    // code 33
        r.put("user/downloadpdfspayslip", LeaveApi::payslipPdf);        // code 64
    }

    // ---------------------------------------------------------------- lists for the leave form

    static Object reasons(State s, Req r) {
        JSONArray a = new JSONArray();
        for (JSONObject o : s.list("leave_reasons")) {
            if (o.optString("leave_type_id").equals(r.get("leave_type_id"))) {
                a.put(obj("id", o.optString("id"), "name", o.optString("name")));
            }
        }
        return reply(true, "Leave reasons", "response", a);
    }

    static Object parent(State s, Req r) {
        Employee e = r.emp("emp_id");
        Employee p = e == null ? null : s.employees.get(e.reportsTo);
        return obj("status", e == null ? "false" : "true", "parent_id", p == null ? "" : p.id, "parent_name", p == null ? "" : s.label(p));
    }

    /** The officers above the employee, nearest first: who may be asked to approve a leave. */
    static Object managers(State s, Req r) {
        Employee e = r.emp("emp_id");
        if (e == null) {
            return reply(false, "Employee not found.", "response", new JSONArray());
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Employee m : s.chain(e)) {
            rows.add(obj("emp_id", m.id, "name", s.label(m), "mobile_number", m.mobile));
        }
        return reply(true, "Reporting managers", "response", State.arr(rows));
    }

    // ---------------------------------------------------------------- applying

    static Object apply(State s, Req r) {
        Employee e = r.emp("emp_id");
        if (e == null) {
            e = s.employees.get(r.get("myEmpId"));
        }
        Employee by = s.employees.get(r.get("myEmpId"));
        if (e == null) {
            return reply(false, "Employee not found.");
        }
        Employee to = s.employees.get(r.get("apply_to"));
        if (to == null) {
            to = s.employees.get(r.get("reporting_manager_id"));
        }
        if (to == null || to == e) {
            return reply(false, "Please select your reporting manager.");
        }
        JSONObject type = s.master("leave_types", r.get("leave_type_id"));
        JSONObject reason = s.master("leave_reasons", r.get("leave_reason_id"));
        JSONObject dayType = s.master("day_types", r.get("day_type_id"));
        if (type == null) {
            return reply(false, "Please select the leave type.");
        }
        if (reason == null || !reason.optString("leave_type_id").equals(type.optString("id"))) {
            return reply(false, "Please select the leave reason.");
        }
        if (dayType == null) {
            return reply(false, "Please select what the leave is applied for.");
        }
        LocalDate from = State.date(r.get("from_date")), to2 = State.date(r.get("to_date"));
        if ("1".equals(dayType.optString("id")) && from != null) {
            to2 = from;
        }
        if (from == null || to2 == null || to2.isBefore(from)) {
            return reply(false, "Please select a valid from date and to date.");
        }
        for (Leave l : s.leaves) {
            if (l.empId.equals(e.id) && !"Rejected".equals(l.status) && !l.from.isAfter(to2) && !l.to.isBefore(from)) {
                return reply(false, e.name() + " already has a leave from " + l.from.format(State.DMY) + " to " + l.to.format(State.DMY) + ".");
            }
        }
        Leave l = new Leave();
        l.id = s.newId();
        l.empId = e.id;
        l.applyTo = to.id;
        l.submittedBy = by == null ? e.id : by.id;
        l.typeId = type.optString("id");
        l.reasonId = reason.optString("id");
        l.dayTypeId = dayType.optString("id");
        l.from = from;
        l.to = to2;
        l.remark = r.get("remark").trim();
        l.applied = State.now();
        double left = e.leaveBalance.getOrDefault(l.typeId, 0.0);
        if (l.days() > left) {
            return reply(false, "Only " + State.number(left) + " day(s) of " + type.optString("name") + " are left for " + e.name() + ".");
        }
        s.leaves.add(l);
        s.notify(to.id, e.name() + " applied for " + type.optString("name") + " from " + from.format(State.DMY) + " to " + to2.format(State.DMY) + ".",
                "", "leave", State.now(), false);
        return reply(true, "Leave request sent to " + to.name() + ".");
    }

    // ---------------------------------------------------------------- lists and decisions

    static Object statusList(State s, Req r) {
        Employee e = s.employees.get(r.get("user_id"));
        if (e == null) {
            return reply(false, "Employee not found.", "response", new JSONArray());
        }
        List<JSONObject> rows = new ArrayList<>();
        for (int i = s.leaves.size() - 1; i >= 0; i--) {
            Leave l = s.leaves.get(i);
            if (l.empId.equals(e.id)) {
                Employee approver = s.employees.get(l.decidedBy.isEmpty() ? l.applyTo : l.decidedBy);
                rows.add(obj("lid", String.valueOf(l.id), "apply_date", l.applied.format(State.YMD), "fromdate", l.from.format(State.YMD),
                        "todate", l.to.format(State.YMD), "status", l.status, "fname", e.name(), "leave_type", s.masterName("leave_types", l.typeId),
                        "approval_reason", l.approvalReason, "approvalImage", s.url(l.letter), "approval_image", l.letter,
                        "canBeDeleted", "Pending".equals(l.status) ? "Y" : "N", "approverName", approver == null ? "" : approver.name()));
            }
        }
        return reply(true, rows.isEmpty() ? "No leave found" : "Leave requests", "response", State.arr(rows));
    }

    /** The leaves waiting for user_id (or for an officer who designated their employees to user_id); with lid, a decision. */
    static Object approveList(State s, Req r) {
        if (!r.get("lid").isEmpty()) {
            Leave l = leave(s, r.get("lid"));
            if (l == null) {
                return reply(false, "Leave not found.", "response", new JSONArray());
            }
            String status = r.get("status_id");
            if (!"1".equals(status) && !"2".equals(status)) {
                return reply(false, "Please approve or reject.", "response", new JSONArray());
            }
            String error = decide(s, l, s.employees.get(l.applyTo), "1".equals(status), "", "", false);
            return reply(error == null, error == null ? "Leave " + l.status.toLowerCase(Locale.US) : error, "response", new JSONArray());
        }
        Employee me = s.employees.get(r.get("user_id"));
        if (me == null) {
            return reply(false, "Employee not found.", "response", new JSONArray());
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Leave l : s.leaves) {
            Employee e = s.employees.get(l.empId);
            if ("Pending".equals(l.status) && e != null
                    && (me.id.equals(l.applyTo) || !s.activeDesignations(l.applyTo, me.id, State.today()).isEmpty())) {
                rows.add(obj("lid", String.valueOf(l.id), "emp_id", e.id, "apply_date", l.applied.format(State.STAMP),
                        "fromdate", l.from.format(State.YMD), "todate", l.to.format(State.YMD), "cstatus", l.status,
                        "reason", s.masterName("leave_reasons", l.reasonId), "fname", e.fname, "department", s.masterName("departments", e.departmentId),
                        "designation_name", s.designationName(e), "nameOfEmp", e.name(), "leave_type", l.typeId, "remark", l.remark,
                        "halfOrFullDayLeave", s.masterName("day_types", l.dayTypeId), "showName", s.label(e)));
            }
        }
        return reply(true, rows.isEmpty() ? "No leave request found" : "Leave requests", "response", State.arr(rows));
    }

    static Leave leave(State s, String id) {
        for (Leave l : s.leaves) {
            if (String.valueOf(l.id).equals(id.trim())) {
                return l;
            }
        }
        return null;
    }

    /** Approves or rejects a pending leave; an approved paid leave is taken from the balance. Returns why not, or null. */
    static String decide(State s, Leave l, Employee by, boolean approve, String reason, String letterBase64, boolean unpaid) {
        Employee e = s.employees.get(l.empId);
        if (!"Pending".equals(l.status)) {
            return "This leave is already " + l.status.toLowerCase(Locale.US) + ".";
        }
        double left = e.leaveBalance.getOrDefault(l.typeId, 0.0);
        if (approve && !unpaid && l.days() > left) {
            return "Only " + State.number(left) + " day(s) of " + s.masterName("leave_types", l.typeId) + " are left; approve it as unpaid or reject it.";
        }
        if (approve && !unpaid) {
            e.leaveBalance.put(l.typeId, left - l.days());
        }
        l.status = approve ? "Approved" : "Rejected";
        l.unpaid = approve && unpaid;
        l.approvalReason = reason == null ? "" : reason.trim();
        l.decidedBy = by == null ? "" : by.id;
        l.letter = s.savePicture("leave-letter-" + l.id, letterBase64);
        s.notify(e.id, "Your " + s.masterName("leave_types", l.typeId) + " from " + l.from.format(State.DMY) + " to " + l.to.format(State.DMY)
                + " has been " + l.status.toLowerCase(Locale.US) + (by == null ? "" : " by " + by.name())
                + (l.approvalReason.isEmpty() ? "." : ": " + l.approvalReason), s.url(l.letter), "leave", State.now(), false);
        return null;
    }

    static Object update(State s, Req r) {
        Leave l = leave(s, r.get("lid"));
        Employee by = s.employees.get(r.get("myEmpId"));
        if (l == null || (!r.get("emp_id").isEmpty() && !r.get("emp_id").equals(l.empId))) {
            return reply(false, "Leave request not found");
        }
        Employee e = s.employees.get(l.empId);
        if (!s.mayDecide(by, l.applyTo, e)) {
            return reply(false, "This leave is not waiting for your approval.");
        }
        String c = r.get("cstatus").trim().toLowerCase(Locale.US);
        boolean approve = c.equals("1") || c.startsWith("approv");
        if (!approve && !c.equals("2") && !c.startsWith("reject")) {
            return reply(false, "Please choose Approved or Rejected.");
        }
        String u = r.get("unpaid").trim().toLowerCase(Locale.US);
        boolean unpaid = u.equals("1") || u.equals("y") || u.equals("yes") || u.equals("true");
        String error = decide(s, l, by, approve, r.get("reason"), r.get("ba1"), unpaid);
        return error != null ? reply(false, error) : reply(true, "Leave of " + e.name() + " " + l.status.toLowerCase(Locale.US) + ".");
    }

    static Object delete(State s, Req r) {
        Leave l = leave(s, r.get("leave_id"));
        Employee me = r.me();
        if (l == null) {
            return reply(false, "Leave not found.");
        }
        Employee e = s.employees.get(l.empId);
        if (me == null || (me != e && !me.id.equals(l.submittedBy) && !s.isAbove(me, e))) {
            return reply(false, "You can't delete this leave.");
        }
        if (!"Pending".equals(l.status)) {
            return reply(false, "Only a pending leave can be deleted; this one is " + l.status.toLowerCase(Locale.US) + ".");
        }
        s.leaves.remove(l);
        return reply(true, "Leave deleted.");
    }

    static Object balance(State s, Req r) {
        Employee me = r.me();
        JSONObject type = s.master("leave_types", r.get("leave_type_id"));
        if (me == null || type == null) {
            return reply(false, "Leave type not found.", "leaveValue", "0", "leaveBalance", "0");
        }
        return reply(true, "Leave balance", "leaveValue", type.optString("days_per_year", "0"),
                "leaveBalance", State.number(me.leaveBalance.getOrDefault(type.optString("id"), 0.0)));
    }

    /** Sends an OTP to the colleague whose leave is applied for; the app checks it, so the reply carries it. */
    static Object colleagueOtp(State s, Req r) {
        Employee c = s.employees.get(r.get("colleague_emp_id"));
        if (c == null) {
            c = s.byNumber(r.get("colleague_number"));
        }
        if (c == null || !c.active) {
            return reply(false, "No NISHTHA employee has this number.", "OTP", "");
        }
        State.Otp o = s.newOtp(c.mobile, "colleague_leave");
        return reply(true, "OTP has been sent to " + c.name() + " on " + AccountApi.mask(c.mobile) + ".", "OTP", o.code);
    }

    // ---------------------------------------------------------------- payslips

    /** The payslip of a month: the salary structure, less loss of pay for approved unpaid leave in that month; null when there is none. */
    static Object[] slip(State s, Employee e, String month, String year) {
        YearMonth ym;
        try {
            ym = YearMonth.of(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()));
        } catch (Exception ex) {
            return null;
        }
        LocalDate joined = State.date(e.doj);
        if (!ym.isBefore(YearMonth.now()) || (joined != null && ym.isBefore(YearMonth.from(joined)))) {
            return null;
        }
        double gross = 0;
        for (double v : e.earnings.values()) {
            gross += v;
        }
        Map<String, Double> deductions = new LinkedHashMap<>(e.deductions);
        int unpaidDays = 0;
        for (Leave l : s.leaves) {
            if (l.empId.equals(e.id) && l.unpaid) {
                for (LocalDate d = l.from; !d.isAfter(l.to); d = d.plusDays(1)) {
                    unpaidDays += YearMonth.from(d).equals(ym) ? 1 : 0;
                }
            }
        }
        if (unpaidDays > 0) {
            deductions.put("Loss of pay (" + unpaidDays + " day(s))", Math.round(gross / ym.lengthOfMonth() * unpaidDays * 100) / 100.0);
        }
        double deducted = 0;
        for (double v : deductions.values()) {
            deducted += v;
        }
        List<String> parts = new ArrayList<>(State.components(e.earnings, ""));
        parts.addAll(State.components(deductions, " (deduction)"));
        return new Object[]{ym, gross, deducted, parts};
    }

    @SuppressWarnings("unchecked")
    static Object payslip(State s, Req r) {
        Employee me = r.me();
        Object[] p = me == null ? null : slip(s, me, r.get("month"), r.get("year"));
        if (p == null) {
            return reply(false, "Payslip not found for " + r.get("month") + "-" + r.get("year") + ".");
        }
        JSONArray parts = new JSONArray();
        for (String c : (List<String>) p[3]) {
            parts.put(obj("component", c));
        }
        double gross = (Double) p[1], deducted = (Double) p[2];
        return reply(true, "Payslip", "pay_details", obj("net_payable", State.money(gross - deducted), "total_income", State.money(gross),
                "total_deduction", State.money(deducted), "all_allowances", parts));
    }

    @SuppressWarnings("unchecked")
    static Object payslipPdf(State s, Req r) {
        Employee me = r.me();
        Object[] p = me == null ? null : slip(s, me, r.get("month"), r.get("year"));
        if (p == null) {
            return obj("status", "false", "url", "", "msg", "Payslip not found for " + r.get("month") + "-" + r.get("year") + ".");
        }
        YearMonth ym = (YearMonth) p[0];
        List<String> lines = new ArrayList<>();
        lines.add(s.label(me) + ", " + s.office(me).name);
        lines.add("Month: " + ym.getMonthValue() + "-" + ym.getYear());
        lines.add("");
        for (String c : (List<String>) p[3]) {
            String[] nv = c.split("~");
            lines.add(String.format(Locale.US, "%-40s %12s", nv[0], nv[1]));
        }
        double gross = (Double) p[1], deducted = (Double) p[2];
        lines.add("");
        lines.add(String.format(Locale.US, "%-40s %12s", "Total income", State.money(gross)));
        lines.add(String.format(Locale.US, "%-40s %12s", "Total deduction", State.money(deducted)));
        lines.add(String.format(Locale.US, "%-40s %12s", "Net payable", State.money(gross - deducted)));
        String url = s.saveFile("payslip-" + me.id + "-" + ym + "-" + s.newId() + ".pdf", State.pdf("NISHTHA payslip", lines));
        return obj("status", "true", "url", url, "msg", "Payslip ready");
    }
}
