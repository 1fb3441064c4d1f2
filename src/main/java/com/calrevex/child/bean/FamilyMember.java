/*
 * Holds one family member record as public string and int fields and passes it between Android
 * components as a Parcelable, with CREATOR assigning each field on a fresh instance.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FamilyMember implements Parcelable {

    public String userId;
    public String inviId;
    public String userName;
    public String userRemarkName;
    public String userPhone;
    public String userRelation;
    public String whoInvite;
    public int userStatus;         // 0:此成员同意　１：此成员待同意 （用户查看审核状态的需求）
    public int type;            // 类型，0:成员，1:审批历史

    public String imageUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.inviId);
        dest.writeString(this.userName);
        dest.writeString(this.userRemarkName);
        dest.writeString(this.userPhone);
        dest.writeString(this.userRelation);
        dest.writeString(this.whoInvite);
        dest.writeInt(this.type);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.userStatus);
    }

    public static final Creator<FamilyMember> CREATOR = new Creator() {
        public FamilyMember createFromParcel(Parcel in) {
            // Reads back in the write sequence, so type is read right after whoInvite and
            // userStatus last; a mismatch would shift every later value.
            FamilyMember user = new FamilyMember();
            user.userId = in.readString();
            user.inviId = in.readString();
            user.userName = in.readString();
            user.userRemarkName = in.readString();
            user.userPhone = in.readString();
            user.userRelation = in.readString();
            user.whoInvite = in.readString();
            user.type = in.readInt();
            user.imageUrl = in.readString();
            user.userStatus = in.readInt();

            return user;
        }

        public FamilyMember[] newArray(int size) {
            return new FamilyMember[size];
        }
    };

}
