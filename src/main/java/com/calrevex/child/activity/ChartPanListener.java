/*
 * Gets pan notifications from the chart tools library for the height-weight chart fragment.
 * Panning the chart triggers no action here.
 */
package com.calrevex.child.activity;

import org.achartengine.tools.PanListener;

class ChartPanListener implements PanListener {


    final HeightWeightChartFragment fragment;

    ChartPanListener(HeightWeightChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void panApplied() {
    }
}
