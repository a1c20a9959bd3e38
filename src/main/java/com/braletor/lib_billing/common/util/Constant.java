/*
 * Gathers the billing library's shared constants in one holder class: property keys read by
 * PlatformConfig, JSON field names, request URLs built from one private host string, status and
 * event codes, and store numbers. Most members are public static final compile-time constants,
 * which are copied into the code that uses them, so changing one means recompiling its users;
 * several others are static but not final and stay live, mutable fields. The nested interfaces
 * URL, PLATFORM, PAY, FIELD and EVENT group related values, and their fields are implicitly public
 * static final.
 */
package com.braletor.lib_billing.common.util;

public class Constant {

    public static final String AIBEI_PLATFORM_KEY = "aibei_platform_key";
    public static final String OPEN_ID = "open_id";

    public static final String AUTHORIOZATION = "Authorization";
    public static final String POST = "POST";

    public static final String BAIDU_APP_KEY = "baidu_app_key";
    public static final String BAIDU_APP_ID = "baidu_app_id";
    public static final String OPPO_APP_SECRET = "oppo_app_secret";
    public static final String SAMSUNG_APP_ID = "samsung_app_id";
    public static final String SAMSUNG_APPV_KEY = "samsung_appv_key";
    public static final String SAMSUNG_CLIENT_ID = "samsung_client_id";
    public static final String SAMSUNG_CLIENT_SECRET = "samsung_client_secret";
    public static final String SAMSUNG_PLATP_KEY = "samsung_platp_key";
    public static final String UC_9_YOU_GAME_ID = "uc_you_game_id";
    public static final String UC_WDJ_GAME_ID = "uc_wdj_game_id";
    public static final String AIBEI_APP_ID = "aibei_app_id";
    public static final String AIBEI_APP_KEY = "aibei_app_key";
    public static final String XIAOMI_APP_ID = "xiaomi_app_id";
    public static final String XIAOMI_APP_KEY = "xiaomi_app_key";
    public static final String MEIZU_APP_ID = "meizu_app_id";
    public static final String MEIZU_APP_KEY = "meizu_app_key";
    public static final String GIONEE_API_KEY = "gionee_api_key";
    public static final String GIONEE_PRIVATE_KEY = "gionee_private_key";
    public static final String GIONEEONLINE_APP_KEY = "gioneeonline_app_key";
    public static final String GIONEEONLINE_PRIVATE_KEY = "gioneeonline_private_key";
    public static final String DANGLE_APP_ID = "dangle_appid";
    public static final String MEIZU_APP_SECRET = "meizu_app_secret";
    public static final String M4399_APP_ID = "m4399_app_id";
    /**
     * The one int among these string keys; it is a separate value from EVENT.CAPTURE_SCREEN, which
     * is 1015.
     */
    public static final int CAPTURE_SCREEN_ID = -5000;
    public static final String VIVO_APP_ID = "vivo_app_id";
    public static final String VIVO_CP_ID = "vivo_cp_id";




    /**
     * PlatformConfig.getAppId and getPlatformId return this before init has run; being negative,
     * it matches none of the store or PLATFORM numbers in this class.
     */
    public static final int NONE_EXISTED_ID = -10086;
    /**
     * Shares the value 11 with SAMSUNG below, so one int compared against both cannot tell them
     * apart.
     */
    public static final int COMMON_THIRD_ACCOUNT_TYPE = 11;



    /**
     * These store numbers are static but not final, so they are not compile-time constants: they
     * cannot be switch case labels, and any code can reassign them at run time. Only the one set
     * to 10 is final. They are a separate numbering from PLATFORM, and each name found in both
     * holds a different number in each, e.g. the name valued 8 here is 60 there.
     */
    public static int OPPO = 8;
    public static int HUAWEI = 6;
    public static int VIVO = 5;
    public static int XIAOMI = 17;
    public static int SAMSUNG = 11;
    public static int UC = 12;
    public static int MEIZU = 13;
    public static int QIHOO360 = 14;
    public static int BAIDU = 15;
    public static int GIONEE = 16;

    public static int TENCENT = 21;
    public static final int M4399 = 10;

    /**
     * Separators for building paths and key=value pairs; joined with SIGN_EQUAL and SIGN_AND, two
     * pairs read a=1&b=2.
     */
    public static final String OBLIQUE_LINE = "/";
    public static final String SIGN_AND = "&";
    public static final String SIGN_EQUAL = "=";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String KEY_DATA = "YOUR_KEY_DATA";


    /**
     * Private, yet still readable from the nested interfaces below because they are members of
     * this class; as a final literal it keeps every URL built by plain concatenation with it a
     * compile-time constant.
     */
    private static final String Host = "https://api.billing.example";
    public static final String TAG = "UNITYCALL";
    /**
     * App_ID and Platform_ID, with VERSION and LIB_BILLING_REFLEX_CLASS_NAME further down, are the
     * keys PlatformConfig reads from its properties file, so renaming one means changing the
     * file's keys as well.
     */
    public static final String App_ID = "app_id";
    public static final String Platform_ID = "platform_id";
    public static final String App_Key = "app_key";
    public static final String URL_PAY_VERIFY = Host + "/v1/commonServer/SDK/virtualPay";

    /**
     * Status codes 1 to 5 plus negative PAY_ERROR and PAY_CANCEL; the PAY interface uses other
     * numbers for similar names, so the sets must not be mixed: PAY.FAIL (1) equals SUCCESS here,
     * PAY.CANCEL (-1) equals PAY_ERROR, and PAY.PROCESSING (-2) equals PAY_CANCEL.
     */
    public static final int SUCCESS = 1;
    public static final int PAYING = 2;
    public static final int FAIL = 3;
    public static final int CANCEL = 4;
    public static final int ERROR = 5;
    public static final int PAY_ERROR = -1;
    public static final int PAY_CANCEL = -2;


    /**
     * Not final, so these are read at run time rather than inlined; Channel holds the same text as
     * FIELD.STORE_NAME.
     */
    public static String Content_Type = "Content-Type";
    public static String application_json = "application/json";
    public static String Channel = "store_name";
    public static String Channel_ID = "channel_id";


    /**
     * Each notify path ends with a slash, unlike the top-level URL_* constants.
     */
    public interface URL {
        public static final String SERVER_NOTIFY = Host + "/v1/commonServer";
        public static final String OPPO_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/oppoSingle/verifyOrder/";
        public static final String HUAWEI_SERVER_NOTIFY = SERVER_NOTIFY + "/huaWeiOnline/verifyOrder/";
        public static final String HUAWEI_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/huaWeiSingle/verifyOrder/";
        public static final String UC_SERVER_NOTIFY = SERVER_NOTIFY + "/ucOnline/verifyOrder/";
        public static final String UC_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/ucSingle/verifyOrder/";
        public static final String M360_SERVER_NOTIFY = SERVER_NOTIFY + "/360Online/verifyOrder/";
        public static final String M360_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/360Single/verifyOrder/";
        public static final String LENOVO_SERVER_NOTIFY = SERVER_NOTIFY + "/lenovoOnline/verifyOrder/";
        public static final String SAMSUNG_SERVER_NOTIFY = SERVER_NOTIFY + "/samsungOnline/verifyOrder/";
        public static final String VIVO_SINGLE_SERVER_NOTIFY = SERVER_NOTIFY + "/vivoSingle/verifyOrder/";
        public static final String YOUXIFAN_SERVER_NOTIFY = SERVER_NOTIFY + "/GameFanOnline/verifyOrder/";
        public static final String WIFI_SERVER_NOTIFY = SERVER_NOTIFY + "/WifiOnline/verifyOrder/";
        /**
         * Because SPLICE_URL is not final, this is the one URL field that is not a compile-time
         * constant: it is computed once, when URL is first initialized, from SPLICE_URL's value at
         * that moment, the empty string, and it does not follow later changes. Reading the other
         * URL fields, which are inlined, does not initialize URL.
         */
        public static final String URL_QUERY_ORDER = Host + "/v2/order/query" +SPLICE_URL;

    }

    /**
     * All 26 ids here are distinct, so each maps back to one name; they are not in numeric order,
     * and a number can mean different stores across the two sets, e.g. 5 names one store at top
     * level and another here.
     */
    public interface PLATFORM {
        public static final int GOOGLE = 5;
        public static final int M4399 = 50;
        public static final int HAOYOUKUAIBAO = 48;
        public static final int TANCHENG = 55;
        public static final int QIHOO360 = 61;
        public static final int BRADEDEX = 47;
        public static final int TENCENT = 62;
        public static final int XIAOMI = 63;
        public static final int SAMSUNG = 71;
        public static final int MEIZU = 72;
        public static final int UC = 73;
        public static final int TT = 76;
        public static final int WIFI = 77;
        public static final int YOUXIFAN = 78;
        public static final int HANFENG = 79;
        public static final int SHANGYOU = 80;
        public static final int LEHIHI = 81;
        public static final int DANGLE = 82;
        public static final int TAPTAP = 34;
        public static final int GUOPAN = 109;
        public static final int XIAOMI_SINGLE = 13;
        public static final int OPPO = 60;
        public static final int VIVO = 59;
        public static final int HUAWEI = 69;
        public static final int LENOVO = 70;
        public static final int JIUYAO = 96;

    }



    public interface PAY {
        public static final int SUCCESS = 0;    //商品购买成功
        public static final int FAIL = 1;        //商品购买失败
        public static final int CANCEL = -1;    //商品购买取消
        public static final int PROCESSING = -2;//商品购买处理中
    }

    public static String Share_Name = "PayShare";
    public static String Exit_SP = "Exit_SP";
    public static String kuohao = "{}";

    /**
     * Network and battery labels compared as exact text; PhoneInfo_cpuinfo, unlike the rest, holds
     * a file system path.
     */
    public static String PhoneInfo_WIFI = "WIFI";
    public static String PhoneInfo_2G = "2G";
    public static String PhoneInfo_3G = "3G";
    public static String PhoneInfo_4G = "4G";
    public static String PhoneInfo_TD_SCDMA = "TD-SCDMA";
    public static String PhoneInfo_WCDMA = "WCDMA";
    public static String PhoneInfo_CDMA2000 = "CDMA2000";
    public static String PhoneInfo_level = "level";
    public static String PhoneInfo_baifenhao = "%";
    public static String PhoneInfo_cpuinfo = "/proc/cpuinfo";

    /**
     * Mutable static Strings like the other non-final members, so they are looked up at run time
     * rather than copied into callers.
     */
    public static String PAY_VERIFY_FAILURE = "pay_verify_failure";
    public static String PAY_VERIFY = "pay_verify";

    // 返回参数
    public interface FIELD {
        /**
         * Names must match the JSON keys exactly: most are snake_case, but ROLE_INFO and
         * EXT_PARAMS are camelCase. ORDER_ID and IAP_ID match Order's SerializedName keys, while
         * OPEN_ID and PLATFORM_ID repeat the text of the top-level OPEN_ID and Platform_ID.
         */
        public static final String CODE = "code";
        public static final String MESSAGE = "message";
        public static final String DATA = "data";

        public static final String PAY_STATUS = "pay_status";
        public static final String ORDER_ID = "order_id";
        public static final String SIGNATURE = "signature";
        public static final String STORE_NAME = "store_name";
        public static final String ORDER_DATA = "order_data";
        public static final String REDUNDANCY_DATA = "redundancy_data";
        public static final String PLATFORM_ID = "platform_id";
        public static final String IAP_ID = "iap_id";
        public static final String ROLE_INFO = "roleInfo";

        public static final String PLATFORM_LOGIN_INFO = "platform_login_info";
        public static final String ACCOUNT_NAME = "account_name";
        public static final String OPEN_ID = "open_id";
        public static final String ACCESS_TOKEN = "access_token";

        public static final String PAY_URL = "pay_url";
        public static final String XIAO_MI = "xiaomi";
        public static final String EXT_PARAMS = "extParams";
        public static final String EVENT_TIME_CLIENT = "event_time_client";
        public static final String DEVICE_APP_REGISTER_TIME = "device_app_register_time";
        public static final String REGISTER_DEVICE_APP_REGISTER_TIME = "register_device_app_register_time";
        public static final String REGISTER_CHANNEL_ID = "register_channel_id";
        public static final String REGISTER_DEVICE_ID = "register_device_id";


    }

    public interface EVENT {
        /**
         * Codes fall into bands: 1000 to 1015 for login, logout, pay and setup events, 1100 to
         * 1110 for the THIRD_* group, -1000 to -1007 for application lifecycle and -1100 to -1111
         * for activity lifecycle, with -14 on its own; no two share a value.
         */
        public static final int LOGIN_SUCCESS = 1000;

        public static final int LOGIN_FAIL = 1001;

        public static final int LOGIN_CANCEL = 1002;

        public static final int LOGOUT_SUCCESS = 1003;

        public static final int LOGOUT_FAIL = 1004;

        public static final int LOGOUT_CANCEL = 1005;

        public static final int PAY_SUCCESS = 1006;

        public static final int PAY_FAIL = 1007;

        public static final int PAY_CANCEL = 1008;

        public static final int PAY = 1009;

        public static final int PLATFORM_INFO = 1010;

        public static final int EXTRA_INITIALIZATION = 1011;

        public static final int GAME_ROLE_INFO = 1012;

        public static final int AUTOMATIC_LOGIN = 1013;

        public static final int GENERAL_PARAMETERS = 1014;

        public static final int CAPTURE_SCREEN = 1015;

        public static final int ACTIVITY_ON_CONFIGURATION_CHANGED = -14;

        public static final int BRADEDEX_ACTIVITY_ON_CREATE = -1100;
        public static final int BRADEDEX_ACTIVITY_ON_START = -1101;
        public static final int BRADEDEX_ACTIVITY_ON_RESUME = -1102;
        public static final int BRADEDEX_ACTIVITY_ON_PAUSE = -1103;
        public static final int BRADEDEX_ACTIVITY_ON_RESTART = -1104;
        public static final int BRADEDEX_ACTIVITY_ON_STOP = -1105;
        public static final int BRADEDEX_ACTIVITY_ON_DESTROY = -1106;
        public static final int BRADEDEX_ACTIVITY_ON_KEY_DOWN = -1107;
        public static final int BRADEDEX_ACTIVITY_ON_ACTIVITY_RESULT = -1108;
        public static final int BRADEDEX_ACTIVITY_ON_BACK_PRESSED = -1109;
        public static final int BRADEDEX_ACTIVITY_ON_NEW_INTENT = -1110;
        public static final int BRADEDEX_ACTIVITY_SAVE_INSTANCE_STATE = -1111;

        public static final int APPLICATION_ON_CREATE = -1000;
        public static final int APPLICATION_ON_START = -1001;
        public static final int APPLICATION_ON_RESUME = -1002;
        public static final int APPLICATION_ON_PAUSE = -1003;
        public static final int APPLICATION_ON_STOP = -1004;
        public static final int APPLICATION_ON_RESTART = -1005;
        public static final int APPLICATION_ON_DESTROY = -1006;
        public static final int APPLICATION_ON_TERMINATE = -1007;


        /**
         * The THIRD_* values are listed out of order but cover 1100 to 1110 once each, e.g.
         * THIRD_CREATE_ORDER_SUCCESS is 1106 and THIRD_CREATE_ORDER_FAIL is 1109, so go by name,
         * not position.
         */
        public static final int THIRD_LOGIN = 1100;
        public static final int THIRD_CREATE_ORDER_SUCCESS = 1106;
        public static final int THIRD_CREATE_ORDER_FAIL = 1109;
        public static final int THIRD_PAY_SIGN = 1101;
        public static final int THIRD_GET_SIGN_SUCCESS = 1107;
        public static final int THIRD_GET_SIGN_FAIL = 1110;
        public static final int THIRD_PAY_VERIFY_ORDER = 1102;
        public static final int THIRD_LOGIN_SUCCESS = 1105;
        public static final int THIRD_LOGIN_FAIL = 1108;
        public static final int THIRD_PAY_RE_VERIFY_ORDER = 1103;
        public static final int THIRD_QUERY_ORDER = 1104;

    }

    // 请求地址
    public static final String URL_CREATE_ORDER = Host + "/v2/create_order";
    /**
     * Like URL_PAY_VERIFY, these top-level endpoints have no trailing slash.
     */
    public static final String URL_GET_SIGN = Host + "/v1/commonServer/pay/getsign";
    public static final String URL_GET_GOODSINFO = Host + "/v1/commonServer/getIapConfigData";
    public static final String URL_LOCAL_THIRD_LOGIN = Host + "/v2/platform_login";
    public static final String URL_SELECT_PAY = Host + "/v2/select_pay";
    public static final String URL_UPDATE_ORDER = Host + "/v2/order/update_status";



    /**
     * Read by PlatformConfig.getReflexClassName and getVersion respectively.
     */
    public static final String LIB_BILLING_REFLEX_CLASS_NAME = "lib_billing_reflex_class_name";
    public static final String VERSION = "version";


    public static String PhoneInfo_ = "00:00:00:00:00:00";
    public static String PhoneInfo_wifi = "wifi";
    public static String PhoneInfo_AndroidId = "0123456789abcdef";
    public static String PhoneInfo_Imsi = "123456789012345";
    public static String PhoneInfo_phone = "phone";
    public static String PhoneInfo_Gemini = "getSubscriberIdGemini";
    public static String PhoneInfo_Manager = "android.telephony.MSimTelephonyManager";
    public static String PhoneInfo_msim = "phone_msim";
    public static String PhoneInfo_SubscriberId = "getSubscriberId";
    public static String PhoneInfo_PhoneFactory = "com.android.internal.telephony.PhoneFactory";
    public static String PhoneInfo_ServiceName = "getServiceName";

    /**
     * These names are held as text only; nothing in this class reads them.
     */
    public static String PhoneInfo_CHANNEL = "BRADEDEX_CHANNEL";
    public static String PhoneInfo_APP_KEY = "BRADEDEX_APP_KEY";
    public static String PhoneInfo_APP_ID = "BRADEDEX_APP_ID";
    public static String PhoneInfo_PLATFORM_ID = "BRADEDEX_PLATFORM_ID";
    public static String PhoneInfo_Unknown = "Unknown";

    /**
     * Declared last, yet set before URL.URL_QUERY_ORDER reads it, because that read first runs
     * this class's static initializer to completion; being private, it is changed nowhere else,
     * and this class never reassigns it.
     */
    private static String SPLICE_URL = "";
}
