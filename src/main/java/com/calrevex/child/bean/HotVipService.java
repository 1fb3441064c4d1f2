/*
 * Holds one product record as a Serializable value object: an id, display text, image and link
 * strings, prices kept as text, and nullable Integer counts. An instance is built through one of
 * three constructors, or filled field by field through setters, and read back through matching
 * getters. No method computes, converts or checks a value.
 */
package com.calrevex.child.bean;

import java.io.Serializable;

public class HotVipService implements Serializable {

    private Long productId;
    private String productName;
    private String productImage;
    private String pomotionalLbel;
    /**
     * Prices are plain strings, so nothing here compares or adds them; any caller doing arithmetic
     * has to parse them first.
     */
    private String productPrice;
    private String productProvider;
    private String productOriginalPrice;
    /**
     * Boxed Integer rather than int, so this and productType can stay null; unboxing a null into
     * an int throws NullPointerException.
     */
    private Integer productSalesVolume;
    private Integer productType;
    private String productUrl;
    private String cPictures; // 商品图片地址
    private String ccName; // 价值 廉价 中档 高档
 
    public HotVipService() {
    }

    /**
     * Sets only the id; every other field stays null.
     */
    public HotVipService(Long productId) {
        this.productId = productId;
    }

    
    /**
     * Arguments are stored in the order given, and most of them are Strings, so two swapped
     * arguments still compile and land in the wrong fields. The parameter named file ends up in
     * cPictures.
     */
    public HotVipService(Long productId, String productName, String productImage, String pomotionalLbel, String productPrice,
			String productProvider, String productOriginalPrice, Integer productSalesVolume, Integer productType, String productUrl,
			String file, String ccName) {
		super();
		this.productId = productId;
		this.productName = productName;
		this.productImage = productImage;
		this.pomotionalLbel = pomotionalLbel;
		this.productPrice = productPrice;
		this.productProvider = productProvider;
		this.productOriginalPrice = productOriginalPrice;
		this.productSalesVolume = productSalesVolume;
		this.productType = productType;
		this.productUrl = productUrl;
		this.cPictures = file;
		this.ccName = ccName;
	}

	public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getPomotionalLbel() {
        return pomotionalLbel;
    }

    public void setPomotionalLbel(String pomotionalLbel) {
        this.pomotionalLbel = pomotionalLbel;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductProvider() {
        return productProvider;
    }

    public void setProductProvider(String productProvider) {
        this.productProvider = productProvider;
    }

    public String getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public void setProductOriginalPrice(String productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public Integer getProductSalesVolume() {
        return productSalesVolume;
    }

    public void setProductSalesVolume(Integer productSalesVolume) {
        this.productSalesVolume = productSalesVolume;
    }

    public Integer getProductType() {
        return productType;
    }

    public void setProductType(Integer productType) {
        this.productType = productType;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

	public String getCPictures() {
		return cPictures;
	}

	/**
	 * The parameter named file is stored in cPictures, the same field the constructor fills from
	 * its own file argument.
	 */
	public void setCPictures(String file) {
		this.cPictures = file;
	}

	public String getCcName() {
		return ccName;
	}

	public void setCcName(String ccName) {
		this.ccName = ccName;
	}
    
    

}
