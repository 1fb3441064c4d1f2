/*
 * Application subclass that stores itself in a static field during onCreate. DatabaseManager and
 * DeviceInfo reach their Context through that field. onCreate then configures Universal Image
 * Loader with ImageOptions and starts JPush. exitApp destroys the loader, tells Umeng analytics
 * the process is ending and then kills the process.
 */
package com.calrevex.child.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.calrevex.child.image.ImageOptions;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

public class HaiziguoApp extends Application {
	
	/**
	 * This stays null until onCreate runs, so getInstance returns null before then.
	 */
	private static HaiziguoApp instance;
	
	public static HaiziguoApp getInstance() {
		return instance;
	}
	
	public static void initImageLoader(Context context) {
        // Loader threads run two steps below normal priority, and memory keeps one size per image.
        // Disc cache files get MD5 names, and LIFO order loads the newest request first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
    		.threadPriority(Thread.NORM_PRIORITY - 2)
    		.denyCacheImageMultipleSizesInMemory()
            .discCacheFileNameGenerator(new Md5FileNameGenerator())
            .tasksProcessingOrder(QueueProcessingType.LIFO)
            .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
        ImageOptions.init();
    }
	
	// 初始化推送
	public static void initJPush() {
		// 测试标志
		JPushInterface.setDebugMode(false);
		// This uses the static instance, so it must run after onCreate assigns it, as it does
		// there.
		JPushInterface.init(instance);
	}
	
	/**
	 * 退出应用
	 */
	@SuppressWarnings("deprecation")
	public void exitApp(){		
		ImageOptions.imageLoader.destroy();
		
		// Gives Umeng analytics the chance to save its session data before the process is killed.
		MobclickAgent.onKillProcess(this);
		android.os.Process.killProcess(android.os.Process.myPid());
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(getPackageName());
		System.exit(0);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		instance = this;
		
		initImageLoader(this);
		initJPush();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// System.gc only asks the VM to collect; it does not force it.
		System.gc();
	}
}
