/*
 * Builds every server address from one base address and keeps them in one shared instance. Each
 * getInstance call reads the base from preferences again, trims one trailing slash, and builds a
 * new instance only when the trimmed base differs from the cached one. Instances are replaced,
 * never changed, so a caller that kept an old instance keeps the old addresses. The static H5_IP
 * and VERSION are rewritten by every constructor call, so they follow the latest instance. A
 * usable MyApplication.getContext() is needed as soon as the class loads.
 */
package net.elnofen.healthnurse.util;

import android.content.Context;

import net.elnofen.healthnurse.R;
import net.elnofen.healthnurse.app.MyApplication;

/**
 * Every server address, built from the base address: the "server_url" entry of the "sp"
 * preferences, else the string resource server_url. getInstance() rebuilds the addresses, the
 * static ones too, when that setting has changed.
 */
public class Urls {
    public static String H5_IP;
    public static String VERSION;

    /**
     * The single cached instance; getInstance swaps it for a new object rather than editing it.
     */
    private static Urls instance;

    /**
     * The trimmed base this instance was built from, compared in getInstance to decide whether to
     * rebuild.
     */
    private final String base;
    public final String IMG_URL;
    public final String WEB;
    public final String LOGIN;
    public final String INFO;
    public final String TELEPHONE;
    public final String PASSWORD;
    public final String MEMBER;
    public final String MEMBER_SUMMARY;
    public final String ELDERLY;
    public final String ABILITY;
    public final String MEDICATION;
    public final String DOSAGE_TIME;
    public final String TAKE_PILLS;
    public final String MEDICAL_HISTORY;
    public final String GRANT;
    public final String NURSING;
    public final String NURSE_ITEM;
    public final String SCHEDULE;
    public final String SCHEDULE_LIST;
    public final String SCHEDULE_NEXT;
    public final String EMPLOYEE;
    public final String ORGAN;
    public final String DEPT;
    public final String NURSE_LEVEL;
    public final String UPLOAD;
    public final String CURE;
    public final String FAMILY;
    public final String SSK;
    public final String HOLIDAY;

    static {
        // Reading H5_IP or VERSION first triggers class initialization, so this fills them before
        // that read. It calls MyApplication.getContext(), which must already return a context at
        // that moment.
        getInstance();
    }

    private Urls(String base) {
        this.base = base;
        H5_IP = base + "/h5";
        VERSION = base + "/app/version";
        IMG_URL = base + "/img/";
        WEB = base + "/web";
        String api = base + "/api";
        LOGIN = api + "/login";
        INFO = api + "/nurse/info";
        TELEPHONE = api + "/nurse/telephone";
        PASSWORD = api + "/nurse/password";
        MEMBER = api + "/member";
        MEMBER_SUMMARY = api + "/member/summary";
        ELDERLY = api + "/elderly";
        ABILITY = api + "/ability";
        MEDICATION = api + "/medication";
        DOSAGE_TIME = api + "/dosage/time";
        TAKE_PILLS = api + "/dosage/pills";
        MEDICAL_HISTORY = api + "/medicalHistory";
        GRANT = api + "/grant";
        NURSING = api + "/nursing";
        NURSE_ITEM = api + "/nurseItem";
        SCHEDULE = api + "/schedule";
        SCHEDULE_LIST = api + "/schedule/list";
        SCHEDULE_NEXT = api + "/schedule/next";
        EMPLOYEE = api + "/employee";
        ORGAN = api + "/organ";
        DEPT = api + "/dept";
        NURSE_LEVEL = api + "/nurseLevel";
        UPLOAD = api + "/upload";
        CURE = api + "/cure";
        FAMILY = api + "/family";
        SSK = api + "/ssk";
        HOLIDAY = api + "/holiday";
    }

    public static synchronized Urls getInstance() {
        Context context = MyApplication.getContext();
        String base = context.getSharedPreferences("sp", Context.MODE_PRIVATE)
                .getString("server_url", context.getString(R.string.server_url));
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // Comparing the trimmed value lets "x/" and "x" share one instance. Because the method is
        // synchronized, the check and the replacement happen together for each call.
        if (instance == null || !instance.base.equals(base)) {
            instance = new Urls(base);
        }
        return instance;
    }
}
