/*
 * Holds a class point's id, name and the id of its class, all as strings, with plain getters and
 * setters.
 */
package com.calrevex.child.bean;

/**
 * A kindergarten class point.
 */
public class Ecdpoint {
	private String id;
	private String name;
	private String classId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}
}
