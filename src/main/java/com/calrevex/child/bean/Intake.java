/*
 * Plain public record of an id, type, name and two integer weights.
 */
package com.calrevex.child.bean;

public class Intake {
	public int id;
	public int type;
	public String name;
	public int weight;
	public int standardWeight;
}
