/*
 * collect builds a one-time Device snapshot and stores it through DeviceManager. It gathers the
 * telephony device ID, model, OS release, Wi-Fi MAC address, first non-loopback IPv4 address,
 * screen size, active network type, carrier name and last network-provider location. The public
 * helpers read the app's system services through HaiziguoApp.getInstance().
 */
package com.calrevex.child.util;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.calrevex.child.bean.Device;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class DeviceInfo {
	private static DeviceInfo instance;
	
	public static DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}
	
	public static void collect() {
		TelephonyManager tm = (TelephonyManager) HaiziguoApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		LocationManager mLocationManager = (LocationManager) HaiziguoApp.getInstance().getSystemService(Context.LOCATION_SERVICE);  
        // Only the last known position is read, and no fresh fix is requested; when none exists,
        // latitude and longitude stay 0.0 and are stored as "0.0".
        Location location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);  
        double latitude = 0.0;
        double longitude = 0.0;  
        if (location != null) {
        	latitude = location.getLatitude();// 纬度  
            longitude = location.getLongitude();// 经度  
        }  
        Point resolution = NetworkUtil.getScreenSize(HaiziguoApp.getInstance());
		// 保存设备信息
		Device d = new Device();
		// The same getDeviceId value fills both the device ID and the IMEI.
		d.setDeviceId(tm.getDeviceId());
		d.setImei(tm.getDeviceId());
		d.setModel(android.os.Build.MODEL);
		d.setSystemType("Android");
		d.setSystemVersion(android.os.Build.VERSION.RELEASE);
		d.setMacAddress(getMacAddress2());
		d.setIpAddress(getIpAddress());
		// Stored as width "x" height, e.g. "1080x1920".
		d.setResolution(resolution.x + "x" + resolution.y);
		d.setNetwork(getNetworkType());
		d.setCarrier(tm.getSimOperatorName());
		d.setLatidute(String.valueOf(latitude));
		d.setLongitude(String.valueOf(longitude));
		DeviceManager.getInstance().saveDevice(d);
	}
	
    public static String getIpAddress() {     
    	try {     
    		// Interfaces and addresses are walked in enumeration order, and the first IPv4 address
    		// that is not loopback wins. IPv6 addresses are passed over. No match or any exception
    		// gives "".
    		for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {     
    			NetworkInterface intf = en.nextElement();     
    			for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {     
    				InetAddress inetAddress = enumIpAddr.nextElement();     
    				if (!inetAddress.isLoopbackAddress()) {     
    					if (inetAddress instanceof Inet4Address) {     
    						return inetAddress.getHostAddress().toString();     
    					}     
    				}
    			}     
    		}     
    	} catch (Exception ex) {     

    	}
    	return "";     
    }
    /**
     * 获得mac
     * @return
     */
    public static String getMacAddress2() {     
    	// The MAC address comes from the current Wi-Fi connection info.
    	WifiManager wifi = (WifiManager) HaiziguoApp.getInstance().getSystemService(Context.WIFI_SERVICE);     
    	WifiInfo info = wifi.getConnectionInfo();     
        return info.getMacAddress(); 
    }    
    /**
     * 获得网络类型
     * @return
     */
    public static String getNetworkType() { 
    	ConnectivityManager cManager = (ConnectivityManager) HaiziguoApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfos = cManager.getActiveNetworkInfo();
    	// getActiveNetworkInfo returns null when offline; an empty string is returned then.
    	if (wifiInfos == null) {
    		return "";
    	}
    	// getTypeName gives labels such as "WIFI" or "MOBILE".
    	return wifiInfos.getTypeName();
    }
}
