/*
 * Serializable product record whose private fields are reached through getters and setters. It can
 * be built empty, from an id alone, or from every field at once. Prices are Strings, while id,
 * sales volume and type are boxed, so any of them may be null.
 */
package com.calrevex.child.bean;

import java.io.Serializable;

public class VipService implements Serializable {

	/**
	 *     "productId": 1,
		"productName": "智能追踪",
		"productImage": "zhinengzhizhi.png",
		"pomotionalLbel": "智能管理宝宝发展去向",
		"productPrice": "0",
		"productOriginalPrice": "10",
		"productSalesVolume": 1000000,
		"productType": 0,
		"productUrl": "www.baidu.com",
		"cPictures": "pic1.png,pic2.png",
		"ccName": "热门"
	 */
	private Long productId;
	private String productName;
	private String productImage;
	private String pomotionalLbel;
	/**
	 * Prices are kept as text, like the sample's "0" and "10", so any arithmetic or comparison
	 * must parse them first.
	 */
	private String productPrice;
	private String productProvider;
	private String productOriginalPrice;
	/**
	 * productSalesVolume and productType are Integer, not int. They start out null, and unboxing a
	 * null into an int throws NullPointerException.
	 */
	private Integer productSalesVolume;
	private Integer productType;
	private String productUrl;
	private String cPictures;
	private String ccName;
	
	/**
	 * Leaves every field null.
	 */
	public VipService() {

	}

	/**
	 * Sets only productId; all other fields stay null.
	 */
	public VipService(Long productId) {
		this.productId = productId;
	}

	/**
	 * Parameters follow field order, with productProvider between productPrice and
	 * productOriginalPrice. Several adjacent parameters are Strings, so swapped positional
	 * arguments still compile.
	 */
	public VipService(Long productId, String productName,
					  String productImage, String pomotionalLbel,
					  String productPrice, String productProvider,
					  String productOriginalPrice, Integer productSalesVolume,
					  Integer productType, String productUrl, String cPictures,
					  String ccName) {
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
		this.cPictures = cPictures;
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
	/**
	 * Under JavaBeans naming, getCPictures and setCPictures describe a property called CPictures,
	 * not cPictures, because a name starting with two capitals keeps its case.
	 */
	public String getCPictures() {
		return cPictures;
	}
	public void setCPictures(String cPictures) {
		this.cPictures = cPictures;
	}
	public String getCcName() {
		return ccName;
	}
	public void setCcName(String ccName) {
		this.ccName = ccName;
	}

}
