/*
 * Plain holder of one public service place: name and address parts as strings, a count, and a
 * position as latitude and longitude doubles. Each has a getter and setter that pass the value
 * through unchanged.
 */
package com.calrevex.child.bean;

/**
 * A public service place with its address and position.
 */
public class ServiceGuide {
	private String publicserviceid;
	private String title;
	private String district;
	private String street;
	private String adress;
	private String telephone;
	/**
	 * The distance is text as given; nothing here computes it from latitude and longitude.
	 */
	private String distance;
	private int count;
	/**
	 * Both coordinates read 0.0 until set, so an unset place sits at 0.0, 0.0.
	 */
	private double latitude;
	private double longitude;

	public String getPublicserviceid() {
		return publicserviceid;
	}

	public void setPublicserviceid(String publicserviceid) {
		this.publicserviceid = publicserviceid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * The longitude accessors are named getlongitude and setlongitude with a lower-case l, and
	 * callers must use these exact names.
	 */
	public double getlongitude() {
		return longitude;
	}

	public void setlongitude(double longitude) {
		this.longitude = longitude;
	}
}
