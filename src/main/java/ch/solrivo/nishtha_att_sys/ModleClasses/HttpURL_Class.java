/*
 * Gathers every server address the app calls as static strings in three groups. API endpoints are
 * the main base plus a relative path, user-manual links are the PDF base plus a file name, and the
 * status-check address stands alone. Static fields initialize in declaration order, so each base
 * is read before any field that concatenates it. The earlier endpoints can be reassigned at run
 * time, while the later endpoints and every PDF link are final.
 */
package ch.solrivo.nishtha_att_sys.ModleClasses;

/**
 * Every endpoint below is built once, when the class initializes, by joining a base address and a
 * relative path. The three addresses come from system properties read at that moment
 * (nishtha.api.base, nishtha.pdf.base, nishtha.status.url), so a run or a test can point the app at
 * another server by setting them before this class is first used; without them the defaults below
 * apply.
 */
public class HttpURL_Class {
    /**
     * Declared before every field that uses it, because a static initializer that reads a field by
     * simple name before its declaration does not compile. Reassigning this after initialization
     * would not change any endpoint, since each was concatenated from its value once.
     */
    private static String HttpHost_MainHost = System.getProperty("nishtha.api.base", "https://www.attendance-portal.example/api/");

    /**
     * A separate base, by default without the www prefix, read only by the manual PDF links below.
     */
    private static String HttpHost_MainHostForPDF = System.getProperty("nishtha.pdf.base", "https://attendance-portal.example/backend/web/uploads/pdf/");

    /**
     * Read from its own property when the class initializes, so it is not a compile-time constant
     * and callers read it at run time. It uses neither base address.
     */
    public static final String isNishthaOnOrNot = System.getProperty("nishtha.status.url", "http://server-status.example/portal/servercheck.php");

    /**
     * Public and not final, so any class can reassign these at run time and the change is seen by
     * all later readers. Paths carry no leading slash, so a base set by property must end with one;
     * with the default base this one ends in api/get-master/create with a single slash.
     */
    public static String get_Master_Info = HttpHost_MainHost + "get-master/create";
    /**
     * Field names follow no single pattern and often differ from their paths, so to find the
     * endpoint for a server route, search for the path string rather than the name.
     */
    public static String is_User_Exist = HttpHost_MainHost + "user/is-user-exist";
    public static String sign_up_user = HttpHost_MainHost + "user/sign-up";
    public static String login_user = HttpHost_MainHost + "user/loginuser";
    public static String get_my_notification = HttpHost_MainHost + "user/getmynotification";
    public static String refreshMySubordinateList = HttpHost_MainHost + "user/getmyemployeelist";

    public static String verify_Registration_OTP = HttpHost_MainHost + "user/matchotp";
    public static String add_sub_ordinate = HttpHost_MainHost + "user/add-subordinate";

    /**
     * The plain and _new fields point to different routes: the _new ones add a -new suffix to the
     * path. Both stay available, so each caller chooses one explicitly.
     */
    public static String submit_attendance = HttpHost_MainHost + "user/submit-attendance";
    public static String submit_attendance_new = HttpHost_MainHost + "user/submit-attendance-new";
    public static String SubmitGroupAttendance = HttpHost_MainHost + "user/submit-group-attendance";
    public static String SubmitGroupAttendance_new = HttpHost_MainHost + "user/submit-group-attendance-new";
    public static String leave_approve = HttpHost_MainHost + "user/leavestatusapprove";
    public static String leave_status_list = HttpHost_MainHost + "user/leavestatus";
    public static String day_type = HttpHost_MainHost + "get-master/daytype";
    public static String leave_type = HttpHost_MainHost + "get-master/leavetype";
    public static String leave_reason = HttpHost_MainHost + "get-master/leavereason";
    public static String update_leave_request = HttpHost_MainHost + "user/updateleaverequests";
    public static String submite_leave = HttpHost_MainHost + "user/leaverequest";
    /**
     * This path is spelled getusermannual, while getUserManualList uses getusermanual; they are
     * two distinct routes.
     */
    public static String getusermannual = HttpHost_MainHost + "user/getusermannual";
    public static String addlandmark = HttpHost_MainHost + "user/addlandmark";
    public static String getAttendanceReport = HttpHost_MainHost + "user/getattendancereport";
    public static String getAttendanceReportNew = HttpHost_MainHost + "user/getattendancereport-new";
    public static String getsomeupdateddata = HttpHost_MainHost + "get-master/getsomeupdateddata";
    public static String tokenSubmit = HttpHost_MainHost + "user/submittoken";

    public static String getMyParent = HttpHost_MainHost + "get-master/getmyparent";
    public static String getMyReportingManagers = HttpHost_MainHost + "user/getmyreportingmanager";
    public static String getComplainReason = HttpHost_MainHost + "get-master/getcomplainreason";
    public static String submitcomplain = HttpHost_MainHost + "user/submitcomplain";

    public static String is_User_Mobile_Exist = HttpHost_MainHost + "user/is-user-mobile-exist";
    public static String get_All_User_Registration_Detail = HttpHost_MainHost + "user/getalluserdetail";
    public static String update_user_detail_record = HttpHost_MainHost + "user/updateuserdetail";

    public static String submitColigueAttendance = HttpHost_MainHost + "user/submitcoligueattendance";
    public static String getcoliguattendancereason = HttpHost_MainHost + "user/getcoliguattendancereason";
    public static String submitdesignatedtodata = HttpHost_MainHost + "get-master/submitdesignatedtodata";
    /**
     * Java names are case-sensitive, so this SubmitJoiningDetail and the final submitJoiningDetail
     * further down are separate fields. This one points to submit-joining-detail and the other to
     * submitjoiningdetailmore.
     */
    public static String SubmitJoiningDetail = HttpHost_MainHost + "user/submit-joining-detail";
    public static String submitAttendanceRaisingRequest = HttpHost_MainHost + "user/submit-attendance-request-detail";
    public static String getMyOldDesignatedRecordList = HttpHost_MainHost + "user/old-designated-list";
    public static String update_designation_record = HttpHost_MainHost + "user/update-designation-record";
    public static String getAverageWorkingHours = HttpHost_MainHost + "user/get-average-working-hour";
    public static String getAverageWorkingHours_single = HttpHost_MainHost + "user/get-average-working-hour-single";
    public static String getMyRequestedDeviationList = HttpHost_MainHost + "user/get-my-deviation-requests";
    public static String getMyExceptionRequestedDeviationList = HttpHost_MainHost + "user/get-my-exception-requests";
    public static String getAttendanceColorCombination = HttpHost_MainHost + "user/getattendancecolorname";
    public static String getMyExceptionRequestList = HttpHost_MainHost + "user/get-exception-list";
    public static String getMyDeviationList = HttpHost_MainHost + "user/get-deviation-list";
    public static String getMyPaySelipDetail = HttpHost_MainHost + "user/mypayselip";
    public static String getMyLeaveBalanceDetail = HttpHost_MainHost + "user/myleavebalance";
    public static String getMyOldNotifications = HttpHost_MainHost + "user/mynotifications";
    public static String getAppVersionDetail = HttpHost_MainHost + "user/getappversion";
    public static String myapproveregularizaitonnotifications = HttpHost_MainHost + "user/myapproveregularizaitonnotifications";
    public static String getMyAndMySubordinateValidationStatus = HttpHost_MainHost + "user/myandsubordinatevalidationstatus";
    /**
     * Separate from getMyAndMySubordinateValidationStatus above; the two fields differ only in the
     * new suffix on the path.
     */
    public static String myandsubordinatevalidationstatusnew = HttpHost_MainHost + "user/myandsubordinatevalidationstatusnew";
    public static String myandsubordinateAdharIdStatus = HttpHost_MainHost + "user/myandsubordinateaadhaarstatus";
    public static String getDataForFreezingInfo = HttpHost_MainHost + "user/dataforfreez";
    public static String updateDataInCseOfValidation = HttpHost_MainHost + "user/updateselforsubordinatdata";
    //updateempaadharid
    public static String updateAadhaarId = HttpHost_MainHost + "user/updateempaadharid";
    public static String updateDeviation = HttpHost_MainHost + "user/update-deviation";
    public static String getYourJoiningDetailData = HttpHost_MainHost + "user/joining-detail-data";
    public static String getCollegueEmployeeNameNumber = HttpHost_MainHost + "user/collegue-namemobilenumber";
    public static String getUserManualList = HttpHost_MainHost + "user/getusermanual";
    public static String getSummaryDetail = HttpHost_MainHost + "user/getsummaryreport";
    public static String getSummaryDetailOfAParent = HttpHost_MainHost + "user/getsummaryreportofaparent";
    public static String resend_otp = HttpHost_MainHost + "user/resendotp";
    public static String sendotpforchangeimei = HttpHost_MainHost + "user/sendotpforchangeimei";

    public static String verify_OTP_And_Change_IMEI = HttpHost_MainHost + "user/changeimei";
    public static String deleteleave = HttpHost_MainHost + "user/deleteleave";
    public static String showImageFolder = HttpHost_MainHost + "user/showimagefolder";
    /**
     * From here on the endpoints are final, so unlike the ones above they cannot be reassigned.
     * They are still built from a non-constant base, so they are not compile-time constants and
     * are read at run time.
     */
    public static final String getOfficeEmployeeList = HttpHost_MainHost + "user/getofficeemployeelist";
    public static final String getMyCreatedLandmarks = HttpHost_MainHost + "user/getmycreatedlandmarks";
    public static final String getMyColleague = HttpHost_MainHost + "user/getmycolleague";
    public static final String downloadattendancereport = HttpHost_MainHost + "user/downloadattendancereport";
    public static final String downloadpdfspayslip = HttpHost_MainHost + "user/downloadpdfspayslip";
    public static final String subordinateprofile = HttpHost_MainHost + "user/subordinateprofile";
    public static final String sendOTPForColleagueLeave = HttpHost_MainHost + "user/submitotpforcolleagueleave";
    public static final String getAttendanceLatLong = HttpHost_MainHost + "user/getattendancelatlong";
    public static final String getCurrentDetail = HttpHost_MainHost + "user/getcurrentdetail";
    public static final String submitJoiningDetail = HttpHost_MainHost + "user/submitjoiningdetailmore";

    /**
     * The file names below are appended straight after the PDF base, which must end with a slash.
     */
    private static final String urlFORPDF = HttpHost_MainHostForPDF;

    /**
     * For example, with the default base this one ends in uploads/pdf/Attendance.pdf.
     */
    public static final String userManualLink = urlFORPDF + "Attendance.pdf";
    /**
     * Only the trailing underscore tells this name apart from userManualLink; it points to
     * Leave.pdf, not Attendance.pdf.
     */
    public static final String userManualLink_ = urlFORPDF + "Leave.pdf";
    public static final String userManualMyNotification = urlFORPDF + "MyNotification.pdf";
    public static final String userManualColigueAttendance = urlFORPDF + "ColigueAttendance.pdf";
    public static final String userManualDesignateSupervisor = urlFORPDF + "DesignateSupervisor.pdf";
    public static final String userManualRegisterSubordinate = urlFORPDF + "RegisterSubordinate.pdf";
    public static final String userManualUpdateProfile = urlFORPDF + "UpdateProfile.pdf";
    public static final String userManualAddLandmarks = urlFORPDF + "AddLandmarks.pdf";
    /**
     * The field name says subordinate but the file is CheckAttendanceReport.pdf; the string
     * decides what is loaded.
     */
    public static final String userManualCheckSubOrdinateAttendanceReport = urlFORPDF + "CheckAttendanceReport.pdf";
    public static final String userManualRegulerizationRequest = urlFORPDF + "RegulerizationRequest.pdf";
    public static final String userManualForHelpDesk = urlFORPDF + "HelpDesk.pdf";
    public static final String userManualForJoiningDetail = urlFORPDF + "JoiningDetailInfo.pdf";

}
