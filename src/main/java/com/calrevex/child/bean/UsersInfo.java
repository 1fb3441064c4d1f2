/*
 * Holds a user's profile fields. Each location level is kept as both a name and an id, and the ids
 * are stored as strings.
 */
package com.calrevex.child.bean;

public class UsersInfo {
    public int userId;
    public String userName;
    public String image;
    public String nickName;
    public String phone;
    public String address;
    public String area;
    public String areaId;
    public String city;
    public String cityId;
    public String province;
    public String provinceId;


}
