/*
 * Holds a card's ids, class and child names, title, image and preview URL, along with a list of
 * CardDetail configs.
 */
package com.calrevex.child.bean;

import java.util.List;

public class ProfileCard {

    public int profileCardID;
    public int classID;
    public String className;
    public int childId;
    public String childName;
    public String cardTitle;
    public String cardImg;
    public String previewUrl;
    public List<CardDetail> childConfigs;

}
