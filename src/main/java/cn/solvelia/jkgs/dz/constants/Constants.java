/*
 * Collects static settings: service base addresses, HTTP method codes, storage and preference
 * names, paging sizes and a map of lease status labels. Many fields are non-final statics that
 * other code reads directly.
 */
package cn.solvelia.jkgs.dz.constants;

import java.util.HashMap;
import java.util.Map;

public class Constants {
    public static boolean SSL_VERSION_CHECK = true;
    public static String HOST_ADDRESS = "http://203.0.113.10/";
    public static String MNEWHOSTADDRESS = "http://api.example:81/SSL.svc/";
    /**
     * Derived endpoints are concatenated once, at class initialisation. Assigning HOST_ADDRESS
     * later does not change HOST_ADDRESS1 through HOST_BSOFTNEW, LOADING_IMAGE_URL or image_url,
     * so each of those has to be reassigned too.
     */
    public static String HOST_ADDRESS1 = HOST_ADDRESS + "ssl.svc/";
    public static String HOST_ADDRESS2 = HOST_ADDRESS + "DCS.svc/";
    public static String HOST_ADDRESS3 = HOST_ADDRESS + "UploadService/";
    public static String HOST_ADDRESS4 = HOST_ADDRESS + "MS.svc/";
    public static String HOST_BSOFT = HOST_ADDRESS + "BSoft.svc/";
    public static String HOST_BSOFTNEW = HOST_ADDRESS + "BSoftNew.svc/";
    public static String Address = "http://203.0.113.10:8080/hospitalweb-xm/";
    public static String yygh = "http://203.0.113.10:8080/";
    public static String UPGRADE_URL = "http://203.0.113.10/down/pub.apk";

    public static String LOADING_IMAGE_URL = HOST_ADDRESS1 + "GetLoadImage?Type=2";
    /**
     * Request-method codes 0, 1 and 2, kept as mutable ints rather than constants.
     */
    public static int HTTP_GET = 0x0;
    public static int HTTP_POST = 0x1;
    public static int HTTP_POST2 = 0x2;

    public static String CCBUSINESS_ADDRESS = "http://203.0.113.20:8888/zhmhService/";
    public static String CCBUSINESS_GS_ADDRESS = "http://203.0.113.20:8888/";

    public static String PUBLIC_ACCOUNT_NAME = "健康";
    public static String OPEN_ID = "YOUR_OPEN_ID";
    public static String OPEN_KEY = "YOUR_OPEN_KEY";
    public static final String FILE_DIR = "/jkgs/pub/";
    public static final String SHARE_PREFERENCE_NAME = "jkgspub.pre";
    public static final int JMYY_AGE = 16;
    /**
     * A plain string that has to match the service's fully qualified class name; renaming the
     * class does not update it.
     */
    public static final String MESSAGE_SERVICE_NAME = "cn.solvelia.jkgs.dz.service.MessageService";
    /**
     * 5 * 60 * 1000 = 300000 milliseconds, which is five minutes.
     */
    public static final long MSG_PER_TIME = 5 * 60 * 1000;
    public static final int PAGE_SIZE = 20;
    public static int DOCTOR_PAGE_SIZE = 10;
    public static String VIDEO_PACKNAME = "com.mhjkw.zsmh.video";
    public static String VIDEO_URL = "http://download.example/download/zsmh_video.apk";
    /**
     * Keys are the strings "1" to "12", so a lookup with an int code has to convert it first. The
     * double-brace initialiser builds an anonymous HashMap subclass, and its entries can still be
     * changed even though the field is final.
     */
    public static final Map<String, String> LAEASE_ZLZT = new HashMap<String, String>() {
        {
            put("1", "申请中");
            put("2", "申请审核通过");
            put("3", "申请审核不通过");
            put("4", "同意发放");
            put("5", "不同意发放");
            put("6", "送货中");
            put("7", "租赁中");
            put("8", "续租申请");
            put("9", "续租中");
            put("10", "续租审核不通过");
            put("11", "回收申请");
            put("12", "确认回收");
        }
    };

    //在线支付相关参数
    public static String notify_url = CCBUSINESS_ADDRESS + "alipay/notify";
    public static String rtid = "YOUR_RTID";


    public static String image_url = HOST_ADDRESS + "image";
    public static String MH_EHR_WAP_ADDRESS = "http://203.0.113.30:9999/user/welcome.do";
    //医院介绍跳转地址
    public static String COMMUNITY_PROFILE_WAP_ADDRESS = "http://web.example/Hosintro/index.aspx?orgcode=";
}
