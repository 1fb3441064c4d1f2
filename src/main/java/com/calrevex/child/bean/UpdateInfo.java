package com.calrevex.child.bean;

/**
 * Update check result: type 3 means the update is required.
 */
public class UpdateInfo {

    public int type;  // 1 不提示更新 2 可提示更新  3 必须更新的
    public String description;
    public String downloadUrl;
    public String versionNum; // 升级版本的版本号

}
