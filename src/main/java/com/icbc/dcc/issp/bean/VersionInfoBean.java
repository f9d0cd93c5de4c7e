/*
 * Carries version-check details as five strings with plain accessors and no logic.
 */
package com.icbc.dcc.issp.bean;

/**
 * 版本信息实体BEAN
 */

public class VersionInfoBean {
    /**
     * forceUpdate and hasUpdate are text flags, so tests on them compare strings rather than
     * booleans.
     */
    private String forceUpdate;
    private String hasUpdate;
    /**
     * versionCode is a string, unlike Android's integer version code, so comparing the two needs a
     * parse first.
     */
    private String versionCode;
    private String versionName;
    private String versionDesc;

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getHasUpdate() {
        return hasUpdate;
    }

    public void setHasUpdate(String hasUpdate) {
        this.hasUpdate = hasUpdate;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }
}
