package com.calrevex.child.widget;

import com.calrevex.child.bean.Bean;

/**
 * 地址选择的集中回调结果的接口
 * 
 */
public interface CityPickListener {
	/**
	 * 选择某区之后
	 * 
	 * @param province
	 * @param city
	 * @param district
	 */
	public void onCityPicked(Bean province, Bean city, Bean district);
}
