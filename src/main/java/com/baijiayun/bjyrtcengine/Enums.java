/*
 * Defines the engine's session (stream) kinds, log report kinds and camera facings, and converts a
 * session kind among its enum value, an integer code 0 to 5, a token key string and a user id
 * whose last decimal digit marks the kind. convertUid adds a per-kind digit to a numeric base id,
 * getSessionTypeByUserId reads that digit back, and the two uid converters strip it to recover the
 * base. Every method is stateless. The integer and string lookups fall back to camera master for
 * unknown input, while null passed to the enum or string lookups throws NullPointerException.
 */
package com.baijiayun.bjyrtcengine;

import android.text.TextUtils;

public class Enums {
    /*
    * 会话类型定义
    * */
     public enum  BJYSessionType
     {
         /**
          * Declaration order matches the integer codes 0 to 5 of SessionTypeToInteger, but every
          * conversion uses an explicit switch rather than ordinal(), so reordering these constants
          * changes no result.
          */
         BJY_SESSION_CAMERA_MASTER,  // 摄像头主流
         BJY_SESSION_CAMERA_BACKUP,  // 摄像头备用流
         BJY_SESSION_SCREEN_MASTER,  // 屏幕共享主流
         BJY_SESSION_SCREEN_BACKUP,  // 屏幕共享备用流
         BJY_SESSION_FILE_MASTER,    // 音视频文件主流
         BJY_SESSION_FILE_BACKUP,    // 音视频文件备用流
         /**
          * The initial session has no integer code or token of its own: SessionTypeToInteger and
          * SessionTypeToString send it to their default branch, giving 0 and "token", the same as
          * camera master.
          */
         BJY_SESSION_TYPE_INITIAL ,  // 初始化用会话
     }
    /*
     * 日志上送类型定义
     * */
     public enum LogReportType
     {
         LOG_TYPE_DYNAMIC ,     // 动态日志
         LOG_TYPE_EVENTS ,      // 统计日志
         LOG_TYPE_CALLS  ,      // 业务日志
         LOG_TYPE_ERRORS ,      // 错误日志
     }
    /*
     * 支持的摄像头类型定义
     * */
    public enum CameraFacing{
        FRONT(0, "FRONT"),//前置
        BACK(1, "BACK");//后置
        private int id;
        private String type;
        /**
         * The id is exposed through getId, while toString returns only the label.
         */
        CameraFacing(int id,String type){
            this.id = id;
            this.type = type;
        }
        public int getId(){
            return id;
        }
        @Override
        public String toString() {
            // For both constants the label equals name(), so "FRONT" and "BACK" are what string
            // formatting shows.
            return type;
        }
    }

    /*
    * 会话类型转换为对应的整型值
    * */
    public static  int SessionTypeToInteger(BJYSessionType cmd)
    {
        // Switching on a null cmd throws NullPointerException; the initial session reaches default
        // and returns 0.
        switch (cmd) {
            case BJY_SESSION_CAMERA_MASTER:
                return 0;
            case BJY_SESSION_CAMERA_BACKUP:
                return 1;
            case BJY_SESSION_SCREEN_MASTER:
                return 2;
            case BJY_SESSION_SCREEN_BACKUP:
                return 3;
            case BJY_SESSION_FILE_MASTER:
                return 4;
            case BJY_SESSION_FILE_BACKUP:
                return 5;
            default:
                return 0;
        }
    }
    /*
    * 会话类型转换为字符串值
    * */
    public static   String SessionTypeToString(BJYSessionType cmd)
    {
        switch (cmd) {
            case BJY_SESSION_CAMERA_MASTER :
                return "token";

            case BJY_SESSION_CAMERA_BACKUP :
                return "token2";

            case BJY_SESSION_SCREEN_MASTER   :
                return "screen_token";

            case BJY_SESSION_SCREEN_BACKUP   :
                return "screen_token2";

            case BJY_SESSION_FILE_MASTER   :
                return "file_token";

            case BJY_SESSION_FILE_BACKUP   :
                return "file_token2";

            default:
                return "token";
        }
    }

    /*
    * 字符串值转换为会话类型
    * */
    public static  BJYSessionType StringToSessionType(String cmd)
    {
        // Comparison ignores case, so "Screen_Token" gives screen master. Any other text,
        // including an empty string, gives camera master. A null cmd throws, because the method is
        // called on it.
        if (cmd.compareToIgnoreCase("token")==0) {
            return BJYSessionType.BJY_SESSION_CAMERA_MASTER;
        } else if (cmd.compareToIgnoreCase("token2" )==0) {
            return BJYSessionType.BJY_SESSION_CAMERA_BACKUP;
        } else if (cmd.compareToIgnoreCase("screen_token" )==0) {
            return BJYSessionType.BJY_SESSION_SCREEN_MASTER;
        } else if (cmd.compareToIgnoreCase("screen_token2") ==0) {
            return BJYSessionType.BJY_SESSION_SCREEN_BACKUP;
        } else if (cmd.compareToIgnoreCase("file_token") ==0) {
            return BJYSessionType.BJY_SESSION_FILE_MASTER;
        } else if (cmd.compareToIgnoreCase("file_token2") ==0) {
            return BJYSessionType.BJY_SESSION_FILE_BACKUP;
        } else {
            return BJYSessionType.BJY_SESSION_CAMERA_MASTER;
        }
    }

    /*
    * 整型值转换为会话类型
    * */
    public static BJYSessionType IntegerToSessionType(int cmd)
    {
        // Inverse of SessionTypeToInteger for 0 to 5; every other value, negatives included, gives
        // camera master, so the initial session is never produced here.
        switch (cmd) {
            case 0:
                return BJYSessionType.BJY_SESSION_CAMERA_MASTER;
            case 1:
                return BJYSessionType.BJY_SESSION_CAMERA_BACKUP;
            case 2:
                return BJYSessionType.BJY_SESSION_SCREEN_MASTER;
            case 3:
                return BJYSessionType.BJY_SESSION_SCREEN_BACKUP;
            case 4:
                return BJYSessionType.BJY_SESSION_FILE_MASTER;
            case 5:
                return BJYSessionType.BJY_SESSION_FILE_BACKUP;
            default:
                return BJYSessionType.BJY_SESSION_CAMERA_MASTER;
        }
    }

    /*
    * 整型值转换为对应的字符串值
    * */
    public static String SessionIntegerTypeToString(int cmd)
    {
        // Gives the same result as SessionTypeToString(IntegerToSessionType(cmd)), e.g. 3 gives
        // "screen_token2" and 9 gives "token".
        switch (cmd) {
            case 0:
                return "token";
            case 1:
                return "token2";
            case 2:
                return "screen_token";
            case 3:
                return "screen_token2";
            case 4:
                return "file_token";
            case 5:
                return "file_token2";
            default:
                return "token";
        }
    }
    /*
    * BJYRTCEngine内部会话类型转为Agora的streamtype
    * */
    public static int SessionTypeToAgoraStreamType(int cmd)
    {
        // An out-of-range cmd becomes camera master first, so it returns 0.
        BJYSessionType session =  IntegerToSessionType(cmd);
        switch (session) {
            case BJY_SESSION_CAMERA_MASTER:
                return 0;
            case BJY_SESSION_CAMERA_BACKUP:
                return 1;
            // Screen and file master swap places here: screen master (code 2) gives 3 and file
            // master (code 4) gives 2. convertUid uses these values as the offsets for the master
            // kinds.
            case BJY_SESSION_SCREEN_MASTER:
                return 3;
            case BJY_SESSION_SCREEN_BACKUP:
                return 4;
            case BJY_SESSION_FILE_MASTER:
                return 2;
            case BJY_SESSION_FILE_BACKUP:
                return 5;
            default:
                return 0;
        }
    }

    //token相关的key
    public final static String BJYRTCENGINE_ROOMINFO_TOKEN = "token";
    /**
     * These keys are the same strings that SessionTypeToString returns for each kind.
     */
    public final static String BJYRTCENGINE_ROOMINFO_TOKEN2 = "token2";
    public final static String BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN = "screen_token";
    public final static String BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN2 = "screen_token2";
    public final static String BJYRTCENGINE_ROOMINFO_FILE_TOKEN = "file_token";
    public final static String BJYRTCENGINE_ROOMINFO_FILE_TOKEN2 = "file_token2";

    //roominfo key
    public final static String BJYRTCENGINE_ROOMINFO_KEYFRAME_INTERVAL = "video_keyframe_interval";
    public final static String BJYRTCENGINE_ROOMINFO_WEBRTC_EXT = "webrtc_ext";
    public final static String BJYRTCENGINE_ROOMINFO_SINGLE_SFU_NAME = "single_sfu_name";
    public final static String BJYRTCENGINE_ROOMINFO_LOGSERVERLIST = "webrtc_log_url";
    public final static String BJYRTCENGINE_ROOMINFO_RESOLUTION = "resolution";
    public final static String BJYRTCENGINE_ROOMINFO_AREA = "sfu_area";
    public final static String BJYRTCENGINE_ROOMINFO_AUTO_SWITCH = "auto_switch";



    /**
     * Order follows the integer codes, so BJYTokenNameGroup[SessionTypeToInteger(t)] equals
     * SessionTypeToString(t) for all six stream kinds.
     */
    public static final String[] BJYTokenNameGroup = {
        BJYRTCENGINE_ROOMINFO_TOKEN,
        BJYRTCENGINE_ROOMINFO_TOKEN2,
        BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN,
        BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN2,
        BJYRTCENGINE_ROOMINFO_FILE_TOKEN,
        BJYRTCENGINE_ROOMINFO_FILE_TOKEN2
    };

    /*uid前缀转换*/
    public static String convertTencentUidToBJYUid(int uid){
        // Base uid is recovered from the last decimal digit. Example: 12343 gives 12340, 12344
        // gives 12340 (screen backup adds 4 to the base), and 12341 gives 12340 (camera backup
        // adds 1). A base ending in anything but 0 cannot be recovered, and a
        // negative uid gives a negative remainder, which falls to the last branch.
        int suffix = uid % 10;
        int bjyUid;
        // Each branch subtracts exactly the remainder, so the result is always uid minus its last
        // digit; 12345 gives 12340.
        if(suffix == 1){
            //摄像头备用流减1
            bjyUid = uid - 1;
        }else if(suffix == 4){
            //屏幕共享备用流减4
            bjyUid = uid - 4;
        }else{
            //其他流直接减去尾数
            bjyUid = uid - suffix;
        }
        return String.valueOf(bjyUid);
    }
    /*uid前缀转换*/
    public static String convertBRTCUidToBJYUid(int uid){
        // Same arithmetic as convertTencentUidToBJYUid: every branch subtracts the remainder, so
        // 12345 gives 12340 and -12343 (remainder -3) gives -12340.
        int suffix = uid % 10;
        int bjyUid;
        if(suffix == 1){
            //摄像头备用流减1
            bjyUid = uid - 1;
        }else if(suffix == 4){
            //屏幕共享备用流减4
            bjyUid = uid - 4;
        }else{
            //其他流直接减去尾数
            bjyUid = uid - suffix;
        }
        return String.valueOf(bjyUid);
    }
    //BJY的Uid转换成BRTC的Uid
    public static String convertUid(String uid, int streamType)
    {
        // The offset added here is the one the uid converters subtract again, and its last digit
        // is the one getSessionTypeByUserId reads. Example: base 12340 gives camera master 12340,
        // camera backup 12341, file master 12342, screen master 12343, screen backup 12344, file
        // backup 12345.
        int  cluster;

        // A null or empty uid returns "" before any parsing. Text that is not a decimal int makes
        // parseInt throw NumberFormatException, which is not caught here.
        if(TextUtils.isEmpty(uid)){
            return "";
        }
        BJYSessionType type = IntegerToSessionType(streamType);
        int  sessionType = SessionTypeToAgoraStreamType(streamType);

        int user = Integer.parseInt(uid);
        // Camera backup returns early with +1, the same value its slot holds in
        // SessionTypeToAgoraStreamType, so cluster is not assigned on this path.
        if(type == BJYSessionType.BJY_SESSION_CAMERA_BACKUP)
        {
            return  String.valueOf(user + 1);
        }
        else if(type == BJYSessionType.BJY_SESSION_SCREEN_BACKUP)
        {
            cluster = 4;  //+4
        }else if (type == BJYSessionType.BJY_SESSION_FILE_BACKUP) {
            cluster = 5;  //+5
        }else
        {
            // Camera master, screen master and file master take their stream code as the offset:
            // 0, 3 and 2. An out-of-range streamType was mapped to camera master above, so it adds
            // 0.
            cluster = sessionType ;
        }

        return String.valueOf(user + cluster );
    }

    /*
    * 根据uid尾数判断会话类型
    * */
    public static BJYSessionType getSessionTypeByUserId(int uid)
    {
        // This table maps the last digit to a type, the same digits convertUid adds. Digits 6 to 9
        // give the initial session.
        switch (uid % 10) {
            // A negative uid gives a negative remainder, e.g. -12343 gives -3, which reaches
            // default and yields the initial session.
            case 0:
                return BJYSessionType.BJY_SESSION_CAMERA_MASTER;
            case 1:
                return BJYSessionType.BJY_SESSION_CAMERA_BACKUP;
            case 2:
                return BJYSessionType.BJY_SESSION_FILE_MASTER;
            case 3:
                return BJYSessionType.BJY_SESSION_SCREEN_MASTER;
            case 4:
                return BJYSessionType.BJY_SESSION_SCREEN_BACKUP;
            case 5:
                return BJYSessionType.BJY_SESSION_FILE_BACKUP;
            default:
                return BJYSessionType.BJY_SESSION_TYPE_INITIAL;
        }
    }

    /*
    * 根据uid尾数得到会话类型的整型值
    * */
    public static int getSessionTypeFromUserId(int uid)
    {
        // The initial session converts to 0, so last digits 6 to 9 and negative uids return 0, the
        // same as camera master.
        return SessionTypeToInteger(getSessionTypeByUserId(uid));
    }

    public static  int userIdToUid(String userId){
        // Null or empty text returns 0. Text that parseInt rejects returns -1, for example
        // "99999999999", which is outside int range, or " 12", since parseInt does not trim
        // spaces.
        if(userId != null && !userId.isEmpty()){
            try{
                int uid = Integer.parseInt(userId);
                return uid;
            }catch (NumberFormatException e){
                return -1;
            }
        }
        return 0;
    }
}
