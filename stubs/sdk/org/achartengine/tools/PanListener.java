/*
 * Stand-in for AChartEngine's PanListener, written for this project's callers: told when the
 * chart has been panned.
 */
package org.achartengine.tools;

public interface PanListener {
    void panApplied();
}
