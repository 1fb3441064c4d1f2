/*
 * Extends Bean with a single resourceId and places Bean's parcel data in front of it.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Plan  extends  Bean {

    public int resourceId;

    public Plan() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super call runs first so Bean's fields come before resourceId, and createFromParcel
        // relies on Bean.readFromBean consuming exactly those values before it reads the int.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.resourceId);
    }

    public static final Parcelable.Creator<Plan> CREATOR = new Parcelable.Creator<Plan>() {
        @Override
        public Plan[] newArray(int size) {
            return new Plan[size];
        }

        @Override
        public Plan createFromParcel(Parcel source) {
            Plan plan = new Plan();
            Bean.readFromBean(source, plan);
            plan.resourceId = source.readInt();
            return plan;
        }
    };
}
