/*
 * Builds ChoicePopup options from the cities' content, one per city in list order, and maps a
 * chosen position back to that city's id. An empty list gives no options.
 */
package com.calrevex.child.widget;

import android.content.Context;

import com.calrevex.child.bean.BaseConfig;

import java.util.List;

/**
 * 城市筛选Popup：the cities' names as options; a choice reports the city's id and name.
 */
public class CityFilterPopup extends ChoicePopup {

	public CityFilterPopup(Context context, List<BaseConfig> cities, CitySelectListener listener) {
		super(context, cityNames(cities), new CityChoiceListener(cities, listener));
	}

	private static String[] cityNames(List<BaseConfig> cities) {
		String[] names = new String[cities.size()];
		// names[i] comes from cities[i]; onChoice relies on this to find the id by position.
		for (int i = 0; i < names.length; i++) {
			names[i] = cities.get(i).getContent();
		}
		return names;
	}

	public interface CitySelectListener {
		void onCitySelected(long id, String name);
	}

	/**
	 * Turns the chosen option back into its city.
	 */
	private static class CityChoiceListener implements ChoiceListener {
		private List<BaseConfig> cities;
		private CitySelectListener listener;

		CityChoiceListener(List<BaseConfig> cities, CitySelectListener listener) {
			this.cities = cities;
			this.listener = listener;
		}

		@Override
		public void onChoice(int position, String value) {
			if (listener != null) {
				// value is the option text, which is the city's getContent.
				listener.onCitySelected(cities.get(position).getId(), value);
			}
		}
	}

}
