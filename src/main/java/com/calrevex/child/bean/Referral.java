/*
 * Carries one referral or tracking record between screens as a Parcelable: ids, two long
 * timestamps, several strings and a trackType code. Helper methods derive view values from the raw
 * fields, namely the type check, a comma-split picture list and DateUtil-formatted dates.
 * writeToParcel and CREATOR must keep identical field sequences, because a Parcel carries no field
 * names.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calrevex.child.util.DateUtil;

public class Referral implements Parcelable {

    public static final int REFERRAL_TYPE_LETTER = 6;

    public static final int REFERRAL_TYPE_FEEDBACK = 11;

    public long childDiseaseID;

    public long childID;

    public long trackID;

    public long trackDate;

    public long referralDate;

    public String referralUrl;

    public long referralID;

    public String diseaseName;

    public String treatmentOrg;

    public int trackType;

    public String imgUrl;

    public String description;

    /**
     * Any trackType other than REFERRAL_TYPE_LETTER counts as feedback, not only
     * REFERRAL_TYPE_FEEDBACK. An unset field (0) and 11 both return true, and only 6 returns
     * false.
     */
    public boolean isFeedback() {
        return trackType != REFERRAL_TYPE_LETTER;
    }

    /**
     * Returns null, not an empty array, when imgUrl is null or empty, so callers must null-check.
     * "a.png,b.png" yields two entries; String.split drops trailing empty strings, so "a.png,"
     * yields one.
     */
    public String[] getPicturesList() {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        return imgUrl.split(",");
    }

    public String formattedReferralDate() {
        return DateUtil.formatDate(referralDate);
    }

    public String formattedTrackDate() {
        return DateUtil.formatDate(trackDate);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the parcel format. CREATOR reads the same twelve values in exactly
        // this sequence, so a new field must go in at the same position in both places.
        parcel.writeLong(childDiseaseID);
        parcel.writeLong(childID);
        parcel.writeLong(trackID);
        parcel.writeLong(trackDate);
        parcel.writeLong(referralDate);
        parcel.writeString(referralUrl);
        parcel.writeLong(referralID);
        parcel.writeString(diseaseName);
        parcel.writeString(treatmentOrg);
        parcel.writeInt(trackType);
        parcel.writeString(imgUrl);
        parcel.writeString(description);
    }

    public static final Creator<Referral> CREATOR = new Creator<Referral>() {
        @Override
        public Referral createFromParcel(Parcel parcel) {

            // Referral declares no constructor, so the implicit one is used and each field is
            // filled straight from the parcel.
            Referral referral = new Referral();
            referral.childDiseaseID = parcel.readLong();
            referral.childID = parcel.readLong();
            referral.trackID = parcel.readLong();
            referral.trackDate = parcel.readLong();
            referral.referralDate = parcel.readLong();
            referral.referralUrl = parcel.readString();
            referral.referralID = parcel.readLong();
            referral.diseaseName = parcel.readString();
            referral.treatmentOrg = parcel.readString();
            referral.trackType = parcel.readInt();
            referral.imgUrl = parcel.readString();
            referral.description = parcel.readString();
            return referral;
        }

        @Override
        public Referral[] newArray(int i) {
            return new Referral[i];
        }
    };
}
