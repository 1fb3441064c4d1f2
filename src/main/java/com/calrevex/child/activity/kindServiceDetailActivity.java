/*
 * Shows one service location's name, address and phone number, taken from Intent extras. The user
 * can open the location on a map or in the dialer. onCreate finds the three text views and sets
 * the click handlers before loadIntentData fills them. The destination and current coordinates
 * read from the extras are kept in fields and passed on unchanged to MapActivity.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;

import com.calrevex.child.base.BaseActivity;

import yuerhelper.com.R;

public class kindServiceDetailActivity extends BaseActivity {

    private TextView nameView;
    private TextView addressView;
    private TextView telView;

    private String district;
    private String street;
    private String address;
    /**
     * Each coordinate stays 0.0 when its extra is missing, because loadIntentData uses 0.0 as the
     * default.
     */
    private double destiLongitude = 0.0;// 目的地经纬度
    private double destiLatitude = 0.0;
    private double currentLongitude = 0.0;// 当前位置经纬度
    private double currentLatitude = 0.0;

    private String topTitle;

    public void loadIntentData() {
        Intent intent = this.getIntent();
        district = intent.getStringExtra("district");
        street = intent.getStringExtra("street");
        // Read under the key "adress"; the map intent below sends the value on as "address".
        address = intent.getStringExtra("adress");
        destiLongitude = intent.getDoubleExtra("destiLongitude", 0.0);
        destiLatitude = intent.getDoubleExtra("destiLatitude", 0.0);
        currentLongitude = intent.getDoubleExtra("currentLongitude", 0.0);
        currentLatitude = intent.getDoubleExtra("currentLatitude", 0.0);
        // The parts are joined with no separator, and Java string concatenation turns a missing
        // part into the text "null".
        String area = district + street + address;// 地区详细地址

        topTitle = intent.getStringExtra("toptitle");

        nameView.setText(intent.getStringExtra("title"));
        telView.setText(intent.getStringExtra("telephone"));
        addressView.setText(area);
        // titleView is not declared in this class, so it comes from BaseActivity.
        titleView.setText(topTitle);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 地址详情界面 自动跳转到地图界面
            case R.id.relay_dtdetail_adr:
                Intent intent = new Intent(this, MapActivity.class);
                // LatLng takes latitude first, which is the reverse of the order of the separate
                // longitude and latitude extras that follow.
                intent.putExtra("LatLng", new LatLng(destiLatitude, destiLongitude));
                intent.putExtra("destiLongitude", destiLongitude);
                intent.putExtra("destiLatitude", destiLatitude);
                intent.putExtra("address", address);
                intent.putExtra("title", getIntent().getStringExtra("title"));
                intent.putExtra("currentLongitude", currentLongitude);
                intent.putExtra("currentLatitude", currentLatitude);
                startActivity(intent);
                break;

            // 电话界面 自动跳转到电话拨号界面
            case R.id.relay_dtdetail_tel:
                Intent intentPhone = new Intent();
                intentPhone.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills the dialer with the displayed number; the user still
                // places the call.
                intentPhone.setData(Uri.parse("tel:" + telView.getText().toString()));
                startActivity(intentPhone);
                break;

            default:
                // Clicks on any other view, such as those handled by the base screen, go to
                // BaseActivity.onClick.
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.kind_dothing_detail);

        nameView = (TextView) findViewById(R.id.tv_dtdetail_name);
        addressView = (TextView) findViewById(R.id.tv_dtdetail_address);
        telView = (TextView) findViewById(R.id.tv_dtdetail_tel);
        findViewById(R.id.relay_dtdetail_adr).setOnClickListener(this);
        findViewById(R.id.relay_dtdetail_tel).setOnClickListener(this);

        // Runs last because it writes into the views found above.
        loadIntentData();
    }

}
