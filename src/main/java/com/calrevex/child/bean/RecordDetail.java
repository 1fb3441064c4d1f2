/*
 * Holds one record's id, type, age and date, plus height, weight and fat values with their
 * standards and comments. All of these are strings except id and type, so any numeric use needs
 * parsing.
 */
package com.calrevex.child.bean;

public class RecordDetail {

    public int id;
    public int type;

    public String age;
    public String date;
    public String analysis;
    public String height;
    public String heightStandard;
    public String heightComment;
    public String heightCommentType;
    public String weight;
    public String weightStandard;
    public String weightComment;
    public String weightCommentType;
    public String fat;
    public String fat1;
    public String fat2;
    public String fat3;
    public String fat4;
    public String fat5;
    public String fat6;
    public String fatStandard;
    public String currentFat;
}
