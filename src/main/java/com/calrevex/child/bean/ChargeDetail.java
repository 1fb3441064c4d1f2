/*
 * Holds one exchange record: item points, title and type, record id, exchange date, exchangeable
 * and discount flags, and a phone. Each private field is read and written only through its plain
 * getter and setter.
 */
package com.calrevex.child.bean;

public class ChargeDetail {
    private int commodityPoints;
    private String commodityTitle;
    private int commodityType;
    private int detailId;
    private String exchangeDate;
    private boolean exchangeable;
    private String phone;

    public int getCommodityPoints() {
        return commodityPoints;
    }

    public void setCommodityPoints(int commodityPoints) {
        this.commodityPoints = commodityPoints;
    }

    public String getCommodityTitle() {
        return commodityTitle;
    }

    public void setCommodityTitle(String commodityTitle) {
        this.commodityTitle = commodityTitle;
    }

    public int getCommodityType() {
        return commodityType;
    }

    public void setCommodityType(int commodityType) {
        this.commodityType = commodityType;
    }

    public int getDetailId() {
        return detailId;
    }

    public void setDetailId(int detailId) {
        this.detailId = detailId;
    }

    public String getExchangeDate() {
        return exchangeDate;
    }

    public void setExchangeDate(String exchangeDate) {
        this.exchangeDate = exchangeDate;
    }

    public boolean isExchangeable() {
        return exchangeable;
    }

    public void setExchangeable(boolean exchangeable) {
        this.exchangeable = exchangeable;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isUseDiscount() {
        return useDiscount;
    }

    public void setUseDiscount(boolean useDiscount) {
        this.useDiscount = useDiscount;
    }

    /**
     * Declared after its accessors, which still use it. As a primitive boolean it is false until
     * set.
     */
    private boolean useDiscount;
}
