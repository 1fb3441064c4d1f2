/*
 * Stand-in for AChartEngine's PointStyle, written for this project's callers: the marker shape of
 * a series' points.
 */
package org.achartengine.chart;

public enum PointStyle {
    X, CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT
}
