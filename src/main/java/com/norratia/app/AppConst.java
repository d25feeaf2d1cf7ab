/*
 * Holds shared constants: preference key names for role and snapshot ids and the last station,
 * short action names, a text prefix for serial numbers, fixed sample serial numbers and two int
 * app states. Only the values are defined here; nothing in this class reads or changes them.
 */
package com.norratia.app;

public class AppConst {

    public static final String visitorAccount = "visitor_demo";
    public static final String visitorPwd = "YOUR_VISITOR_PASSWORD";
    public static final String roleId = "roleId";
    public static final String snapshotId = "snapshotId";
    public static final String bmsConfigRoleId = "bmsConfigRoleId";
    public static final String bmsConfigSnapshotId = "bmsConfigSnapshotId";
    public static final String bmsCloudConfigRoleId = "bmsCloudConfigRoleId";
    public static final String bmsCloudConfigSnapshotId = "bmsCloudConfigSnapshotId";
    public static final String hvBoxConfigRoleId = "hvBoxConfigRoleId";
    /**
     * Its stored value is hvBoxCloudConfigRoleId, so code that reads this key depends on that
     * string, not on the field name.
     */
    public static final String hvBmsCloudConfigRoleId = "hvBoxCloudConfigRoleId";
    public static final String pcsCloudConfigRoleId = "pcsCloudConfigRoleId";
    public static final String pcsCloudConfigSnapshotId = "pcsCloudConfigSnapshotId";
    public static final String tqPcsLocalConfigRoleId  = "tqPcsLocalConfigRoleId";
    public static final String tqPcsCloudConfigRoleId  = "tqPcsCloudConfigRoleId";

    public static final String lastStationCoordinate = "lastStationCoordinate";
    public static final String lastStationId = "lastStationId";

    public static final String HYPER_BIND = "bind";
    public static final String HYPER_LAUNCH = "launch";
    public static final String HYPER_OPERATE = "operate";
    public static final String HYPER_OTA = "ota";

    public static final String ERROR_SN = "SN:";

    /**
     * Fixed serial numbers for a battery, a charger and an inverter; the two below are for the
     * battery and inverter DTU.
     */
    public static final String FAKE_BATTERY_SN = "B003NC4810001";
    public static final String FAKE_CHARGER_SN = "E010H84810001";
    public static final String FAKE_INVERTER_SN = "H013HC4810001";

    public static final String FAKE_BATTERY_DTU_SN = "L101E44810001";
    public static final String FAKE_INVERTER_DTU_SN = "L1107P4810001";


    /**
     * Two int states for the app: 0 for force-killed and 1 for normal.
     */
    public static final int APP_FORCE_KILLED = 0;
    public static final int APP_NORMAL = 1;
}
