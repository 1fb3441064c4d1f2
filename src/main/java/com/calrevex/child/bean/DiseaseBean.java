/*
 * Holds one disease entry with its id, name, sort letters, an orgDiseaseID, a type and a selection
 * flag, and lets it move between Android components as a Parcelable. writeToParcel flattens the
 * fields in a fixed order, the protected Parcel constructor reads them back in that same order,
 * and CREATOR is the entry point the platform calls to rebuild single instances and arrays.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 疾病类型
 */

public class DiseaseBean implements Parcelable {

    private int Id;
    private String diseaseName;
    private String sortLetters; //显示数据拼音的首字母
    private int orgDiseaseID;
    /**
     * Selection state kept on the bean itself; it starts false and is carried through parceling,
     * so a rebuilt copy keeps its checked state.
     */
    private boolean isSelected;
    private int type;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public DiseaseBean() {
        super();
    }

    public DiseaseBean(int id, String diseaseName, String sortLetters, int orgDiseaseID) {
        this.Id = id;
        this.diseaseName = diseaseName;
        this.sortLetters = sortLetters;
        this.orgDiseaseID = orgDiseaseID;
    }

    /**
     * Sets only the id; name and sort letters stay null and the other ints stay 0.
     */
    public DiseaseBean(int id){
        this.Id = id;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getDiseaseName() {
        return diseaseName;
    }

    public void setDiseaseName(String diseaseName) {
        this.diseaseName = diseaseName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getOrgDiseaseID() {
        return orgDiseaseID;
    }

    public void setOrgDiseaseID(int orgDiseaseID) {
        this.orgDiseaseID = orgDiseaseID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.Id);
        dest.writeString(this.diseaseName);
        dest.writeString(this.sortLetters);
        dest.writeInt(this.orgDiseaseID);
        dest.writeInt(this.type);
        // Booleans go out as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a new field must be added at the
     * same position in both, or every later value is misread.
     */
    protected DiseaseBean(Parcel in) {
        this.Id = in.readInt();
        this.diseaseName = in.readString();
        this.sortLetters = in.readString();
        this.orgDiseaseID = in.readInt();
        this.type = in.readInt();
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DiseaseBean> CREATOR = new Parcelable.Creator<DiseaseBean>() {
        @Override
        public DiseaseBean createFromParcel(Parcel source) {
            return new DiseaseBean(source);
        }

        @Override
        public DiseaseBean[] newArray(int size) {
            return new DiseaseBean[size];
        }
    };
}
