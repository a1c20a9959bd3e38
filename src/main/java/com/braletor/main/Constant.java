/*
 * Holds the shared constants that the SDK's components look up by name rather than by literal.
 * These include a preference store name, an exit-window flag, and the config URLs under URL. FIELD
 * holds the parameter key names, PAY the payment result codes and EVENTID the log event numbers.
 * The rest are ad status strings, status codes, the callback tags sent to Unity and cocos, and
 * WeChat share types. No class here has methods or state beyond these values, and only SP can be
 * reassigned at runtime.
 */
package com.braletor.main;

public class Constant {

    /**
     * Unlike the others this is not final, so an assignment anywhere changes the name that every
     * later reader gets.
     */
    public static String SP = "UserCenterShare";
    /**
     * The key under which the exit-window flag is stored. Its values are the strings "1" and "0"
     * from the two constants below, not a boolean.
     */
    public static final String IS_EXIT_WINDOW = "isExitWindow";
    //存在
    public static final String HAS_EXIT_WINDOW = "1";
    //不存在
    public static final String NO_EXIT_WINDOW = "0";
    //登录返回参数重新解析，去掉JK前缀
    public static final String LOGIN_SUCCESS_RETURN = "loginSuccessReturn";
    //获取游戏基本在线玩家信息
    public static final String GET_FRIENDS_LIST = "getFriendsList";
    //单机
    public static final String GAME_TYPE_SINGLE = "1";
    //联网
    public static final String GAME_TYPE_NET = "2";
    //platform_id
    public static final String CHINNEL_ID = "YOUR_CHANNEL_ID";
    //placement_id
    public static final String PLCAEMENT_ID = "YOUR_PLACEMENT_ID";

    //获取游戏配置信息
    public interface URL {
        /**
         * This is BASE_HOST with the path written out in full, so editing BASE_HOST alone leaves
         * this URL pointing at the old host.
         */
        String GAME_CONFIG_DATA = "https://api.sdk-vendor.example/v1/commonServer/getConfigData";
        /**
         * This is a method name kept as a string, not an address, even though it sits among the
         * URLs.
         */
        String POST = "POST";
        String BASE_HOST = "https://api.sdk-vendor.example";
    }

    //SDK对外接口字段名
    public interface FIELD {
        /**
         * These are wire names, so renaming a constant is harmless but editing a string changes
         * the key that is sent or read. Some keys are close without being equal and must not be
         * swapped: ORDER_INFO "orderInfo" against ORDER_INFO1 "order_info", and EXT_PARAMS
         * "extParams" against EXTRA_PARAMS "extra_params".
         */
        String APP_ID = "app_id";
        String ORDER_INFO = "orderInfo";
        String PARTY_ID = "party_id";
        String GOODS_NAME = "goods_name";
        String TOKEN = "token";
        String CODE = "code";
        String IAP_ID = "iap_id";
        String JK_ORDER_ID = "jk_order_id";
        String CP_ORDER_ID = "cp_order_id";
        String REAL_CURRENCY_TYPE = "real_currency_type";
        String REAL_CURRENCY_AMOUNT = "real_currency_amount";
        String ROLE_INFO = "roleInfo";
        String ROLE_ID = "role_id";
        String SERVER_ID = "server_id";
        String ROLE_NAME = "role_name";
        String VIP_LEVEL = "vip_level";
        String ROLE_LEVEL = "role_level";

        /**
         * The keys from here to RESULT use snake_case, except EXT_PARAMS, which keeps camelCase
         * like ORDER_INFO and ROLE_INFO above.
         */
        String ACCESS_TOKEN = "access_token";
        String H5_GAME_URL = "h5_game_url";
        String ACCOUNT_NAME = "account_name";
        String ACCOUNT_TYPE = "account_type";
        String VIP_TYPE = "vip_type";
        String ROLE_CREATE_TIME = "role_create_time";
        String VIP_REMAIN = "vip_remain";
        String SVIP_REMAIN = "svip_remain";
        String PLATFORM_ID = "platform_id";
        String TASK_TYPE = "task_type";
        String TASK_ID = "task_id";
        String TASK_NAME = "task_name";
        String STEP_ID = "step_id";
        String STEP_NAME = "step_name";
        String TASK_USED_TIME = "task_used_time";
        String STEP_USED_TIME = "step_used_time";
        String MODE = "mode";
        String ORDER_INFO1 = "order_info";
        String SIGN_STR = "sign_str";
        String CURRENCY_BALANCE_INFO = "currency_balance_info";
        String TASK_STATUS = "task_status";
        String OPEN_ID="open_id";
        String EXT_PARAMS="extParams";
        String HISTORY_RECHARGE="history_recharge";
        String RESULT = "result";
        /*******************************优化sdk*****************************/
        String SIGN_TYPE = "sign_type";
        /**
         * Holds the message from the third-party login, which is a separate key from the login
         * result values.
         */
        String THIRD_LOGIN_MESSAGE = "third_login_message";
        String EXTRA_PARAMS = "extra_params";
        String EXTRA_STR = "extra_str";
    }


    //支付返回结果
    public interface PAY {
        /**
         * This scale is not the same as the class-level status codes. Here 0 means success and 1
         * means failure, while Constant.SUCCESS is 1, so mixing the two turns a failure into a
         * success.
         */
        int SUCCESS = 0;//支付成功
        int FAIL = 1;//支付失败
        int CANCEL = -1; //支付取消
        /**
         * Both non-final outcomes are negative, so a check for a value below 0 catches cancel and
         * processing together.
         */
        int PROCESSING = -2; //支付处理中
    }

    //统一sdk日志编号
    public interface EVENTID {
        /**
         * The numbers fall into groups: 1011 to 1015 for general reports, 1100 to 1110 for
         * third-party login and payment, and 112 to 138 for role, step and task reports.
         * CAPTURE_SCREEN_ID is -5000, which is separate from the CAPTURE_SCREEN event id 1015.
         */
        int EXTRA_INITIALIZATION = 1011;
      //角色创建上报、角色登录上报、角色升级创建上报
        int GAME_ROLE_INFO = 1012;
       //截屏事件上报
        int CAPTURE_SCREEN_ID = -5000;
        //截屏事件上报
        int CAPTURE_SCREEN = 1015;
        //general parameters
        int GENERAL_PARAMETERS=1014;

        /********************************优化sdk*****************************/
        int THIRD_LOGIN = 1100 ;//三方登陆
        /**
         * Signing, verifying, re-verifying and querying an order use the consecutive ids 1101 to
         * 1104.
         */
        int THIRD_PAY_SIGN = 1101 ;//三方支付
        int THIRD_PAY_VERIFY_ORDER = 1102 ;//支付校验
        int THIRD_PAY_RE_VERIFY_ORDER = 1103 ;///补发支付
        int THIRD_QUERY_ORDER=1104; //查询订单
        /**
         * Each success id here is 3 below its failure id, in the same order of login, create order
         * and get sign. For example, THIRD_LOGIN_SUCCESS 1105 plus 3 gives THIRD_LOGIN_FAIL 1108.
         */
        int THIRD_LOGIN_SUCCESS=1105;
        int THIRD_CREATE_ORDER_SUCCESS=1106;
        int THIRD_GET_SIGN_SUCCESS=1107;

        /**
         * The failure ids 1108 to 1110 follow straight after the success ids 1105 to 1107.
         */
        int THIRD_LOGIN_FAIL=1108;
        int THIRD_CREATE_ORDER_FAIL=1109;
        int THIRD_GET_SIGN_FAIL=1110;

        //cocos角色注册上报
        int ROLE_REGISTER = 112;
        //角色登录上报
        int ROLE_LOGIN = 113;
        //开始关卡
        int STEP_START=134;
        //结束关卡
        int STEP_END=135;
        //开始任务
        int TASK_START=136;
        //任务进行中
        int TASK_PROCESSING=137;
        //任务完成
        int TASK_FINISH=138;
    }

    //广告状态
    public static final String AD_STATUS = "adStatus";
    //广告类型
    public static final String AD_VIDEO = "video";
    //广告类型
    public static final String AD_FULL_SCREEN = "full_screen";
    //广告类型
    public static final String AD_START_SCREEN = "start_screen";
    //广告类型
    public static final String AD_INTERSTITIAL = "interstitial";
    //广告类型
    public static final String AD_BANNER = "banner";
    //视频广告加载成功 adFetchSuccess
    public static final String AD_FETCH_SUCCESS = "adFetchSuccess";
    //视频广告加载失败 adFetchFail
    public static final String AD_FETCH_FAIL = "adFetchFail";
    //视频广告展示成功 adShowSuccess
    public static final String AD_SHOW_SUCCESS = "adShowSuccess";
    //视频广告展示失败 adShowFail
    public static final String AD_SHOW_FAIL = "adShowFail";
    //视频广告点击 adClick
    public static final String AD_CLICK = "adClick";
    //视频广告关闭 adClose
    public static final String AD_CLOSE = "adClose";
    //视频播放完成 adShowFinish
    public static final String AD_SHOW_FINISH = "adShowFinish";
    //视频播放完成 adShowComplete
    public static final String AD_SHOW_COMPLETE = "adShowCmplete";

    //黑鲨礼包购买管理类
    public static final String BLACK_PURCHASE_MANAGER = "BlackPurchaseManager";

    //成功码
    public static final int SUCCESS = 1;
    //进行中码
    public static final int PAYING = 2;
    //失败码
    public static final int FAIL = 3;
    //取消码
    public static final int CANCEL = 4;
    //错误码
    public static final int ERROR = 5;
    //传递参数的标识
    public static final String UNITY_PARAM = "JKSdk";
    //qq登录成功
    public static final String UNITY_LOGIN_SUCCESS = "loginSuccess";
    //qq登录，第三方返回的错误信息
    public static final String UNITY_LOGIN_ERROR = "loginError";
    //qq登录注销
    public static final String UNITY_LOGOUT_SUCCESS = "logoutSuccess";
    //qq，微信分享失败
    public static final String UNITY_SHARE_ERROR = "shareError";
    //qq，微信分享成功
    public static final String UNITY_SHARE_SUCCESS = "shareSuccess";
    //qq，微信分享取消
    public static final String UNITY_SHARE_CANCEL = "shareCancel";
    //取消支付
    public static final String UNITY_PAY_CANCEL = "payCancel";
    //支付失败
    public static final String UNITY_PAY_FAIL = "payFail";
    //支付成功
    public static final String UNITY_PAY_SUCCESS = "paySuccess";
    //支付中
    public static final String UNITY_PAYING = "paying";
    //推送错误
    public static final String UNITY_PUSH_ERROR_MSG = "pushErrorMsg";
    //推送获取消息体
    public static final String UNITY_PUSH_MSG = "pushMsg";
    //推送获取设备token
    public static final String UNITY_PUSH_TOKEN = "pushToken";
    //获取陀螺仪数据
    public static final String UNITY_GYROSCOPE_MSG = "gyroscopeMsg";
    //获取重力加速度数据
    public static final String UNITY_GRAVITY_MSG = "gravityMsg";
    //获取gps地址信息
    public static final String UNITY_LOCATION_MSG = "locationMsg";
    //一键分享成功
    public static final String UNITY_ONE_KEY_SHARE_SUCCESS = "oneKeyShareSuccess";
    //一键分享失败
    public static final String UNITY_ONE_KEY_SHARE_FAIL = "oneKeyShareFail";
    //一键分享取消
    public static final String UNITY_ONE_KEY_SHARE_CANCEL = "oneKeyShareCancel";
    //调用截屏
    public static final String UNITY_GET_CAPTURE = "getCapture";
    //相册保存成功
    public static final String UNITY_PHOTO_ALBUM_SUCCESS = "photoAlbumSuccess";
    //相册保存失败
    public static final String UNITY_PHOTO_ALBUM_ERROR = "photoAlbumError";

    //WeChat share type ： No Type
    public static final int WECHAT_NO_TYPE = -1;
    //WeChat share type ：Text
    public static final int WECHAT_SHARE_TEXT = 1;
    //WeChat share type ：Image
    public static final int WECHAT_SHARE_IMAGE = 2;
    //WeChat share type ：WebPage
    public static final int WECHAT_SHARE_WEBPAGE = 3;

    //cocos热更新加载失败
    public static final String COCOS_LOADER_FAIL = "loader_fail";
    //cocos热更新加载完成
    public static final String COCOS_LOADER_SUCCESS = "loader_success";
    //cocos登录成功
    public static final String COCOS_LOGIN_SUCCESS = "login_success";
    //cocos登录失败
    public static final String COCOS_LOGIN_ERROR = "login_error";
    //cocos登出成功
    public static final String COCOS_LOGOUT_SUCCESS = "logout_success";
    //cocos支付取消
    public static final String COCOS_PAY_CANCEL = "pay_cancel";
    //cocos支付失败
    public static final String COCOS_PAY_FAIL = "pay_fail";
    //cocos支付成功
    public static final String COCOS_PAY_SUCCESS = "pay_success";
    //cocos支付中
    public static final String COCOS_PAYING = "paying";

    //第三方登录标识
    public static final int COMMON_THIRD_ACCOUNT_TYPE = 11;
}
