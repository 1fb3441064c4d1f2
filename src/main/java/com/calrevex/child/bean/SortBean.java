/*
 * Adds a sort key to Bean so entries can be ordered, with "@" forced to the front and "#" to the
 * back. Parcelling appends sortLetters after whatever Bean writes. CREATOR mirrors this by letting
 * Bean.readFromBean consume the superclass part first.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SortBean extends Bean implements Comparable<Object> {

    public String sortLetters;  //显示数据拼音的首字母

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(sortLetters);
    }

    public static final Parcelable.Creator<SortBean> CREATOR = new Parcelable.Creator<SortBean>() {
        @Override
        public SortBean createFromParcel(Parcel parcel) {
            SortBean bean = new SortBean();
            Bean.readFromBean(parcel, bean);
            bean.sortLetters = parcel.readString();
            return bean;
        }

        @Override
        public SortBean[] newArray(int i) {
            return new SortBean[i];
        }
    };

    /**
     * Equal keys give 0. Otherwise "@" on this side or "#" on the other gives -1, the reverse
     * gives 1, and everything else uses String order; for example "@" vs "A" is -1 and "#" vs "A"
     * is 1. The argument must be a SortBean, and this.sortLetters must be non-null if the last
     * branch is reached.
     */
    @Override
    public int compareTo(Object o) {
        SortBean sortBean = (SortBean) o;
        if (sortLetters != null && sortLetters.equals(sortBean.sortLetters)) {
            return 0;
        } else if ("@".equals(sortLetters) || "#".equals(sortBean.sortLetters)) {
            return -1;
        } else if ("#".equals(sortLetters) || "@".equals(sortBean.sortLetters)) {
            return 1;
        } else {
            return this.sortLetters.compareTo(sortBean.sortLetters);
        }
    }
}
