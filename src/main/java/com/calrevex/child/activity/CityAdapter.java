/*
 * Supplies a list of City objects to a list view and draws each row as a plain black TextView. The
 * row's text size and vertical padding come from dimension resources that are read once, in the
 * constructor. The count, the items and the ids all come from the cities list held in this
 * adapter.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrevex.child.bean.City;

import java.util.ArrayList;

import yuerhelper.com.R;

class CityAdapter extends ArrayAdapter {
    final SelectCityActivity activity;
    private int padding;
    private int textSize;
    private ArrayList<City> cities;

    public CityAdapter(SelectCityActivity activity, Context context, ArrayList cities) {
        // The layout passed to the base class is not used for rows, because getView builds its own
        // TextView.
        super(context, android.R.layout.simple_expandable_list_item_1, cities);
        this.activity = activity;
        this.cities = cities;
        textSize = activity.getResources().getDimensionPixelSize(R.dimen.default_text_size);
        padding = activity.getResources().getDimensionPixelSize(R.dimen.spacing_of_one_view);
    }

    public City getCity(int position) {
        return cities.get(position);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = null;
        // A recycled view is cast back to TextView, which holds because every row this adapter
        // creates is a TextView.
        if (convertView == null) {
            textView = new TextView(activity);
        } else {
            textView = (TextView) convertView;
        }
        // The unit is pixels because getDimensionPixelSize has already converted the dimension to
        // pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(activity.getResources().getColor(android.R.color.black));
        textView.setPadding(0, padding, 0, padding);
        textView.setText(cities.get(position).toString());
        return textView;
    }
}
