/*
 * Pairs a PositionBodyPram body with a list of Device entries and has no logic.
 */
package com.calrevex.child.bean;

import java.util.List;

public class PositionPram {
    public PositionBodyPram  body;
    public List<Device> list;

    public PositionPram() {
    }


}
