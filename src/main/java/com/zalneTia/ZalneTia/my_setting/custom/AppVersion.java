/*
 * Value object for the latest version details that UpdateAppManager parses from the server
 * response. Its integer VersionCode is compared with the installed app's version code to decide
 * whether to offer an update.
 */
package com.zalneTia.ZalneTia.my_setting.custom;

/**
 * 服务器上最新的 APP 版本信息，由 UpdateAppManager 填充
 */
public class AppVersion {
    private int VersionCode;        // 版本号
    private String VersionName;     // 版本名称
    /**
     * Opened through an ACTION_VIEW intent when the user confirms the update dialog.
     */
    private String DownloadUrl;     // 安装包下载地址
    private String UpdateNote;      // 更新说明

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public String getUpdateNote() {
        return UpdateNote;
    }

    public void setUpdateNote(String updateNote) {
        UpdateNote = updateNote;
    }
}
