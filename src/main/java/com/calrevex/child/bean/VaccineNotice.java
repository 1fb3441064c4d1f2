/*
 * Holds one vaccine entry: id, name, image and description as strings, the age, sort and count
 * values as integers, plus a time, a bobyAge text and a vanccineCounStr text. Each private field
 * has a plain getter and setter, and nothing here computes one field from another.
 */
package com.calrevex.child.bean;

public class VaccineNotice {
	private String vaccineId;
	private String vaccineName;
	private int vaccineAge;
	private int vaccineSort;
	private int vaccineCount;
	private String vaccineTime;
	private String bobyAge;
	private String description;
	private String vanccineCounStr;
	private String imageUrl;
	
	public VaccineNotice() {
		super();
	} 
	
	/**
	 * Takes the ten values in field order and stores each one unchanged; the no-argument
	 * constructor leaves the strings null and the integers 0.
	 */
	public VaccineNotice(String vaccineId, String vaccineName, int vaccineAge,
			int vaccineSort, int vaccineCount, String vaccineTime,
			String bobyAge, String description, String vanccineCounStr,String imageUrl) {
		super();
		this.vaccineId = vaccineId;
		this.vaccineName = vaccineName;
		this.vaccineAge = vaccineAge;
		this.vaccineSort = vaccineSort;
		this.vaccineCount = vaccineCount;
		this.vaccineTime = vaccineTime;
		this.bobyAge = bobyAge;
		this.description = description;
		this.vanccineCounStr = vanccineCounStr;
		this.imageUrl = imageUrl;
	}

	/**
	 * Accessor names keep the field spellings, so callers must use getBobyAge, setBobyAge,
	 * getVanccineCounStr and setVanccineCounStr exactly as written.
	 */
	public String getBobyAge() {
		return bobyAge;
	}

	public String getDescription() {
		return description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * vaccineAge is an int while bobyAge is a String, and vaccineCount is likewise kept apart from
	 * vanccineCounStr; setting one of a pair leaves the other unchanged.
	 */
	public int getVaccineAge() {
		return vaccineAge;
	}

	public int getVaccineCount() {
		return vaccineCount;
	}
	public String getVaccineId() {
		return vaccineId;
	}

	public String getVaccineName() {
		return vaccineName;
	}

	public int getVaccineSort() {
		return vaccineSort;
	}

	public String getVaccineTime() {
		return vaccineTime;
	}

	public String getVanccineCounStr() {
		return vanccineCounStr;
	}

	public void setBobyAge(String bobyAge) {
		this.bobyAge = bobyAge;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public void setVaccineAge(int vaccineAge) {
		this.vaccineAge = vaccineAge;
	}

	public void setVaccineCount(int vaccineCount) {
		this.vaccineCount = vaccineCount;
	}
	public void setVaccineId(String vaccineId) {
		this.vaccineId = vaccineId;
	}

	public void setVaccineName(String vaccineName) {
		this.vaccineName = vaccineName;
	}

	public void setVaccineSort(int vaccineSort) {
		this.vaccineSort = vaccineSort;
	}

	public void setVaccineTime(String vaccineTime) {
		this.vaccineTime = vaccineTime;
	}

	public void setVanccineCounStr(String vanccineCounStr) {
		this.vanccineCounStr = vanccineCounStr;
	}

	/**
	 * Lists all ten fields in declaration order.
	 */
	@Override
	public String toString() {
		return "VaccineNotice [vaccineId=" + vaccineId + ", vaccineName="
				+ vaccineName + ", vaccineAge=" + vaccineAge
				+ ", vaccineSort=" + vaccineSort + ", vaccineCount="
				+ vaccineCount + ", vaccineTime=" + vaccineTime + ", bobyAge="
				+ bobyAge + ", description=" + description
				+ ", vanccineCounStr=" + vanccineCounStr + ", imageUrl="
				+ imageUrl + "]";
	}

}
