/*
 * Single shared wrapper over DeviceDao, which the private constructor takes from DatabaseManager's
 * session. If that fails, the exception is logged and the DAO stays null. Saves then do nothing
 * and reads return null. getDevice and getFirstDevice return the same row.
 */
package com.calrevex.child.util;

import com.calrevex.child.bean.Device;
import com.calrevex.child.dao.DeviceDao;

import java.util.List;

public class DeviceManager {
	private static DeviceManager instance;
    private DeviceDao deviceDao;

	public static DeviceManager getInstance() {
		if (instance == null) {
			instance = new DeviceManager();
		}
		return instance;
	}
	
	private DeviceManager() {
		try {
            deviceDao = DatabaseManager.getDaoSession().getDeviceDao();
		} catch (Exception e) {
            LogUtil.logException(e);
		}
	}
	
	public void saveDevice(Device d) {
		if (deviceDao != null && d != null) {
			// insertOrReplace overwrites a stored row with the same key instead of adding a second
			// one.
			deviceDao.insertOrReplace(d);
		}
	}
	
	public Device getFirstDevice() {
		List<Device> devices = null;
		if (deviceDao != null) {
			// Every row is loaded, and the first in the DAO's load order is returned; an empty
			// table gives null.
			devices = deviceDao.loadAll();
		}
		Device d = null;
		if (devices != null && devices.size() > 0) {
			d = devices.get(0);
		}
		return d;
	}

	public Device getDevice() {
		return getFirstDevice();
	}
}
