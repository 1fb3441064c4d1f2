/*
 * Pairs a profileCardID with its list of CardDetail configs.
 */
package com.calrevex.child.bean;

import java.util.List;

public class ProfileConfig {

    public int profileCardID;
    public List<CardDetail> configs;

}
