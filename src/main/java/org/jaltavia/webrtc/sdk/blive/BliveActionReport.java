/*
 * Holds one action report: where an event came from, what kind of event it is and its named
 * action, send and receive timestamps, a success or failure result with an error code, a note and
 * a JSON fragment. Reports are made through the nested Builder. The Builder starts from defaults,
 * lets callers override any field with chained calls, and build then copies the values into the
 * private constructor. The four enum-typed fields are readable directly and also through getters,
 * which return each enum's explicit integer code instead of the enum.
 */
package org.jaltavia.webrtc.sdk.blive;

/**
 * The fields are public and non-final, so whoever holds a built report can still reassign them;
 * the getters read these same fields.
 */
public class BliveActionReport {
    public BliveActionFrom from;                 // 来源
    public BliveActionType type;                 // 类型
    public BliveActionNameType name;             // 名称
    public long sendTimestamp;                        // 用户行为事件上报时间戳
    public long recvTimestamp;                        // 用户行为事件接收时间戳
    public BliveActionResult result;             // 结果
    public int errCode;                          // 错误码
    public String comment;                       // 备注
    public String jsonOption;                    // json子串
    /**
     * Private, and Builder.build is its caller. It copies each builder value once, so later
     * builder calls do not change a report already built.
     */
    private BliveActionReport(Builder builder) {
        this.from = builder.from;
        this.type = builder.type;
        this.name = builder.name;
        this.sendTimestamp = builder.sendTimestamp;
        this.recvTimestamp = builder.recvTimestamp;
        this.result = builder.result;
        this.errCode = builder.errCode;
        this.comment = builder.comment;
        this.jsonOption = builder.jsonOption;
    }

    /**
     * Returns the numeric code of from, for example 1 for BLIVE_ACTION_FROM_PLAYER. The from field
     * must be non-null, so null passed to Builder.from or assigned to the field makes this throw
     * NullPointerException. getType, getName and getResult follow the same rule.
     */
    public int getFrom() {
        return this.from.getValue();
    }

    public int getType() {
        return this.type.getValue();
    }

    public int getName() {
        return this.name.getValue();
    }

    public long getSendTimestamp() {
        return this.sendTimestamp;
    }

    public long getRecvTimestamp() {
        return this.recvTimestamp;
    }

    public int getResult() {
        return this.result.getValue();
    }

    public int getErrCode() {
        return this.errCode;
    }

    public String getComment() {
        return this.comment;
    }

    public String getJsonOption() {
        return this.jsonOption;
    }

    /**
     * Each constant passes an explicit code to its constructor, so the int the getters return does
     * not depend on declaration order.
     */
    public enum BliveActionFrom {
        BLIVE_ACTION_FROM_SDK(0),                
        BLIVE_ACTION_FROM_PLAYER(1),             
        ;
        private final int value;
        BliveActionFrom(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    
    public enum BliveActionType {
        BLIVE_ACTION_TYPE_ACTION(0),                 
        BLIVE_ACTION_TYPE_SDK(1),                    
        BLIVE_ACTION_TYPE_API(2),                    
        ;
        private final int value;
        BliveActionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Codes run 0 through 17 in declaration order. A new constant must be given its own unused
     * code explicitly, because nothing here checks for duplicate codes.
     * BLIVE_ACTION_NAME_UNDEFINED(0) is the Builder's default.
     */
    public enum BliveActionNameType {
        BLIVE_ACTION_NAME_UNDEFINED(0),
        BLIVE_ACTION_NAME_ENTER_ROOM(1),             
        BLIVE_ACTION_NAME_EXIT_ROOM(2),                
        BLIVE_ACTION_NAME_SWITCH_ROLE(3),              
        BLIVE_ACTION_NAME_START_MIX_TRANSCODE(4),      
        BLIVE_ACTION_NAME_STOP_MIX_TRANSCODE(5),      
        BLIVE_ACTION_NAME_USER_UPDATE(6),      
        BLIVE_ACTION_NAME_MIX_STREAM_ADDED(7),      
        BLIVE_ACTION_NAME_MIX_STREAM_REMOVED(8),      
        BLIVE_ACTION_NAME_MIX_STREAM_UPDATE(9),     
        BLIVE_ACTION_NAME_ENTER_RTC_ROOM(10),     
        BLIVE_ACTION_NAME_EXIT_RTC_ROOM(11),     
        BLIVE_ACTION_NAME_CREATE_PLAYER(12),     
        BLIVE_ACTION_NAME_INIT_PLAYER(13),     
        BLIVE_ACTION_NAME_START_PLAY(14),     
        BLIVE_ACTION_NAME_STOP_PLAY(15),      
        BLIVE_ACTION_NAME_RESUME_PLAY(16),     
        BLIVE_ACTION_NAME_NETWORK_CHANGED(17),   
        ;
        private final int value;

        BliveActionNameType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    
    public enum BliveActionResult {
        BLIVE_ACTION_RESULT_FAIL(0),                 
        BLIVE_ACTION_RESULT_SUCCESS(1),                    
        ;
        private final int value;
        BliveActionResult(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }


    public static class Builder {
        private BliveActionFrom from;                 // 来源
        private BliveActionType type;                 // 类型
        private BliveActionNameType name;             // 名称
        private long sendTimestamp;                        // 用户行为事件上报时间戳
        private long recvTimestamp;                        // 用户行为事件接收时间戳
        private BliveActionResult result;             // 结果
        private int errCode;                          // 错误码
        private String comment;                       // 备注
        private String jsonOption;                    // json子串

        /**
         * With these defaults a caller sets only what differs. A report built with no setter calls
         * has from SDK (0), type API (2), name UNDEFINED (0) and result SUCCESS (1), with both
         * timestamps and errCode at 0 and comment and jsonOption as empty strings.
         */
        public Builder() {
            this.from = BliveActionFrom.BLIVE_ACTION_FROM_SDK;
            this.type = BliveActionType.BLIVE_ACTION_TYPE_API;
            this.name = BliveActionNameType.BLIVE_ACTION_NAME_UNDEFINED;
            this.sendTimestamp = 0;
            this.recvTimestamp = 0;
            this.result = BliveActionResult.BLIVE_ACTION_RESULT_SUCCESS;
            this.errCode = 0;
            this.comment = "";
            this.jsonOption = "";
        }

        /**
         * Each setter stores its argument unchecked, null included, and returns this so calls can
         * be chained; the last call for a field wins.
         */
        public Builder from(BliveActionFrom from) {
            this.from = from;
            return this;
        }

        public Builder type(BliveActionType type) {
            this.type = type;
            return this;
        }

        public Builder name(BliveActionNameType name) {
            this.name = name;
            return this;
        }

        /**
         * Timestamps are stored as given; nothing here reads a clock or checks that receive comes
         * after send.
         */
        public Builder sendTimestamp(long sendTimestamp) {
            this.sendTimestamp = sendTimestamp;
            return this;
        }

        public Builder recvTimestamp(long recvTimestamp) {
            this.recvTimestamp = recvTimestamp;
            return this;
        }

        public Builder result(BliveActionResult result) {
            this.result = result;
            return this;
        }

        public Builder errCode(int errCode) {
            this.errCode = errCode;
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder jsonOption(String jsonOption) {
            this.jsonOption = jsonOption;
            return this;
        }

        /**
         * Each call makes a new report from the builder's current values, so one builder can yield
         * several reports, for example by changing only name between calls.
         */
        public BliveActionReport build() {
            return new BliveActionReport(this);
        }

    }
}
