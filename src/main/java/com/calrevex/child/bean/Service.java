/*
 * Plain holder of one service pack: id, title, image, link, request type, two prices and source
 * type. Each has a getter and setter that store and return the value unchanged, with no checks or
 * conversion.
 */
package com.calrevex.child.bean;

/**
 * A health service entry.
 */
public class Service {
    private String servicePackId;
    private String title;
    private String image;
    private String url;
    /**
     * Reads 0 until set; nothing here limits its range.
     */
    private int requestType;
    /**
     * Both prices are strings, so comparing or summing them needs parsing first; an unset price is
     * null.
     */
    private String originalPrice;
    private String discountPrice;
    private String sourceType;

    public String getServicePackId() {
        return servicePackId;
    }

    public void setServicePackId(String servicePackId) {
        this.servicePackId = servicePackId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
