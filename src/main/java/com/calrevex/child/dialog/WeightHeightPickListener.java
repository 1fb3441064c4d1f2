/*
 * Single callback through which a picking dialog returns its two numbers.
 */
package com.calrevex.child.dialog;

/**
 * Receives the two values entered in the specialist dialog, weight first and then height.
 */
public interface WeightHeightPickListener {

	public void onWeightHeightPicked(double weight, double height);
}
