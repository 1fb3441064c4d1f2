/*
 * Holds one absence record for a child: reason type and text, description, disease name, sign and
 * sign-off times, and full, max and min image strings for both the plain image and the sign-off
 * image.
 */
package com.calrevex.child.bean;

public class AttendaceDetailModel {
    public long childID;
    public String absenceDate;
    public String absenceDateStr;
    public int reasonType;
    public String reason;
    public String description;
    public String diseaseName;
    public String image;
    public String imageMax;
    public String imageMin;
    public String signOffTime;
    public String signTime;
    public String imageSignOff;
    public String imageSignOffMax;
    public String imageSignOffMin;
    public String tips;
}
