/*
 * Four string fields for one hospital: name, image, description and URL. Each reads null until its
 * setter runs, and the setters store their values unchanged, with no format or null checks on the
 * URL.
 */
package com.calrevex.child.bean;

/**
 * A hospital of the transfer treatment list.
 */
public class Hospital {
    private String hospitalName;
    private String hospitalImage;
    private String hospitalDesc;
    private String hospitalUrl;

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getHospitalImage() {
        return hospitalImage;
    }

    public void setHospitalImage(String hospitalImage) {
        this.hospitalImage = hospitalImage;
    }

    public String getHospitalDesc() {
        return hospitalDesc;
    }

    public void setHospitalDesc(String hospitalDesc) {
        this.hospitalDesc = hospitalDesc;
    }

    public String getHospitalUrl() {
        return hospitalUrl;
    }

    public void setHospitalUrl(String hospitalUrl) {
        this.hospitalUrl = hospitalUrl;
    }
}
