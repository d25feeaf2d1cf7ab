/*
 * Collects shared string keys for response fields, header and request parameter names, and integer
 * status codes as compile-time constants.
 */
package com.norratia.app.net;

public class EssHttpConst {

    public static final String kCode = "code";
    public static final String kMsg = "msg";
    public static final String kData = "data";

    public static final byte[] AESKey = "YOUR_AES_KEY_16B".getBytes();

    public static final String TokenKey = "Access-Token";
    public static final String LocalKey = "locale";
    public static final String Timezone = "timezone";

    //req params;
    public static final String StationId = "stationId";
    public static final String Current = "current";
    public static final String Size = "size";

    //response params;
    public static final String Records = "records";

    public static final String Account = "account";
    public static final String Password = "pwd";

    /**
     * Integer codes whose values equal the standard HTTP OK and Unauthorized status numbers, 200
     * and 401.
     */
    public static final class Code {
        public static final int HTTP_SUCCESS = 200;
        public static final int ACCESS_TOKEN_EXPIRED = 401;
    }

}
