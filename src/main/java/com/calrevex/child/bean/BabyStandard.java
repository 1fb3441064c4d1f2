/*
 * Holds eight lists of reference values, a plain list and a Max list for height and for weight,
 * each separately for boys and girls. The class only stores and returns the list references; it
 * neither checks that paired lists have the same length nor copies them, so callers share the very
 * list instances they pass in or get back.
 */
package com.calrevex.child.bean;

import java.util.List;

/**
 * Standard height and weight curves for boys and girls.
 */
public class BabyStandard {
	/**
	 * Each list holds boxed Double values, so an entry may be null, and every list is null until
	 * its setter is called.
	 */
	private List<Double> boyHeights;
	private List<Double> boyMaxHeights;
	private List<Double> boyWeights;
	private List<Double> boyMaxWeights;
	private List<Double> girlHeights;
	private List<Double> girlMaxHeights;
	private List<Double> girlWeights;
	private List<Double> girlMaxWeights;

	public List<Double> getBoyHeights() {
		return boyHeights;
	}

	public void setBoyHeights(List<Double> boyHeights) {
		this.boyHeights = boyHeights;
	}

	public List<Double> getBoyMaxHeights() {
		return boyMaxHeights;
	}

	public void setBoyMaxHeights(List<Double> boyMaxHeights) {
		this.boyMaxHeights = boyMaxHeights;
	}

	public List<Double> getBoyWeights() {
		return boyWeights;
	}

	public void setBoyWeights(List<Double> boyWeights) {
		this.boyWeights = boyWeights;
	}

	public List<Double> getBoyMaxWeights() {
		return boyMaxWeights;
	}

	public void setBoyMaxWeights(List<Double> boyMaxWeights) {
		this.boyMaxWeights = boyMaxWeights;
	}

	public List<Double> getGirlHeights() {
		return girlHeights;
	}

	public void setGirlHeights(List<Double> girlHeights) {
		this.girlHeights = girlHeights;
	}

	public List<Double> getGirlMaxHeights() {
		return girlMaxHeights;
	}

	public void setGirlMaxHeights(List<Double> girlMaxHeights) {
		this.girlMaxHeights = girlMaxHeights;
	}

	public List<Double> getGirlWeights() {
		return girlWeights;
	}

	public void setGirlWeights(List<Double> girlWeights) {
		this.girlWeights = girlWeights;
	}

	public List<Double> getGirlMaxWeights() {
		return girlMaxWeights;
	}

	public void setGirlMaxWeights(List<Double> girlMaxWeights) {
		this.girlMaxWeights = girlMaxWeights;
	}
}
