/*
 * Parcelable model for one day of a weekly recipe plan: a day index, two date strings, a
 * current-day flag, free text and two nested lists. The lists go through Parcel's generic list
 * support, which records each element's type, so unparcelling needs class loaders for Intake and
 * Recipe.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WeekRecipe implements Parcelable {

    /**
     * 当前周第几天
     */

    public int weekDay;

    /**
     * 日期:格式为YYYY-MM-DD
     */
    public String date;

    /**
     * 日期:格式为YYYYMMDD
     */
    public String dateTime;

    /**
     * 是否是当前日期: 1是  2否
     */
    public int isCurrent;

    /**
     * 备注
     */
    public String comment;
    /**
     * 亲子食疗摄入信息
     */
    public List<Intake> recipeIntakeList;
    /**
     * 亲子食疗餐次详细
     */
    public List<Recipe> recipeDetailsList;

    /**
     * 提示信息
     */
    public String note;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(weekDay);
        dest.writeString(date);
        dest.writeString(dateTime);
        dest.writeInt(isCurrent);
        dest.writeString(comment);
        // writeList writes each element through writeValue, so every element must be a type a
        // Parcel can store, or writing fails at runtime.
        dest.writeList(recipeIntakeList);
        dest.writeList(recipeDetailsList);
        dest.writeString(note);
    }

    public static final Parcelable.Creator<WeekRecipe> CREATOR = new Parcelable.Creator<WeekRecipe>() {

        @Override
        public WeekRecipe createFromParcel(Parcel parcel) {
            // No constructor is declared, so the implicit one creates the instance, and fields are
            // then assigned in writeToParcel's order.
            WeekRecipe bean = new WeekRecipe();
            bean.weekDay = parcel.readInt();
            bean.date = parcel.readString();
            bean.dateTime = parcel.readString();
            bean.isCurrent = parcel.readInt();
            bean.comment = parcel.readString();
            // readArrayList returns a raw ArrayList, assigned here without a type check. It gives
            // back null when a null list was written.
            bean.recipeIntakeList = parcel.readArrayList(Intake.class.getClassLoader());
            bean.recipeDetailsList = parcel.readArrayList(Recipe.class.getClassLoader());
            bean.note = parcel.readString();
            return bean;
        }

        @Override
        public WeekRecipe[] newArray(int i) {
            return new WeekRecipe[i];
        }
    };
}
