/*
 * Holds the result of an exchange: item id, points, title and type, exchangeable and discount
 * flags, the points currently held and a record id. It shares the item fields of ChargeDetail,
 * adds commodityId and pointsCurrent, and has no date or phone. The fields are private, and the
 * class exposes plain getters and setters for them.
 */
package com.calrevex.child.bean;

public class ChargeResult {
    private int commodityId;
    private int commodityPoints;
    private String commodityTitle;
    private int commodityType;
    private boolean exchangeable;
    /**
     * An int, so it reads as 0 until it is set.
     */
    private int pointsCurrent;
    private boolean useDiscount;
    private int detailId;

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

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

    public boolean isExchangeable() {
        return exchangeable;
    }

    public void setExchangeable(boolean exchangeable) {
        this.exchangeable = exchangeable;
    }

    public int getPointsCurrent() {
        return pointsCurrent;
    }

    public void setPointsCurrent(int pointsCurrent) {
        this.pointsCurrent = pointsCurrent;
    }

    public boolean isUseDiscount() {
        return useDiscount;
    }

    public void setUseDiscount(boolean useDiscount) {
        this.useDiscount = useDiscount;
    }
}
