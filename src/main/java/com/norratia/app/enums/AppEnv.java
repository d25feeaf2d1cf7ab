/*
 * Lists the server environments, each with a base host and an integer code. getByCode turns a
 * stored code back into its constant. getHost lets the "ess.server" system property replace the
 * host of every constant.
 */
package com.norratia.app.enums;

public enum AppEnv {

    //测试
    test("https://ppe-client.vendor.example", 0),
    //正式
    pro("https://client.vendor.example", 1),
    //预发环境
    pre_test("https://erp.vendor.example", 2),

    //镜像-测试
    mirror_test("http://mock-test.vendor.example:9000", 3),

    //镜像-正式
    mirror_pro("https://mock.vendor.example", 4);

    private final String host;
    private final int code;

    AppEnv(String host, int code) {
        this.host = host;
        this.code = code;
    }

    public String getHost() {
        return System.getProperty("ess.server", host);
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans in declaration order, so code 3 gives mirror_test. An unknown code such as 7 falls
     * back to pro.
     */
    public static AppEnv getByCode(int code) {
        for (AppEnv appEnv : values()) {
            if (appEnv.code == code) {
                return appEnv;
            }
        }

        return pro;
    }
}
