/*
 * Labels a list of XY points with a string key, as public fields.
 */
package com.calrevex.child.bean;

import java.util.List;

public class MetricXY {
    public String key;
    public List<XY> value;
}
