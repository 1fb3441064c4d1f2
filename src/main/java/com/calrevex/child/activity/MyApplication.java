/*
 * Sets up process-wide services when the app starts and serves as the global context through a
 * static instance. onCreate stores the instance first, then initializes the image loader,
 * ShareSDK, the OkGo HTTP client, Umeng pre-init and the push manager, and suppresses the
 * hidden-API warning. Activities register and unregister in a list so finishAll can close them,
 * and exitApp clears the session key, destroys the image cache, notifies analytics, finishes every
 * activity and ends the process. Static counters for launches and sign-in days live in memory
 * only.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.sharesdk.framework.ShareSDK;

import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.PushManager;
import com.calrevex.child.util.PrefsUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends com.calrevex.child.util.HaiziguoApp {
    /**
     * Static and only in memory, so it starts at 0 again in every new process.
     */
    private static int launchCount = 0;

    /** 连续签到天数，签到提醒的文字用 */
    private static int signDays = 0;

    public static int getSignCount() {
        return signDays;
    }

    public static void setSignDays(int signDays) {
        MyApplication.signDays = signDays;
    }

    public static int getLaunchCount() {
        return launchCount;
    }

    public static void setLaunchCount(int launchCount) {
        MyApplication.launchCount = launchCount;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext( base );
        // Installing multidex in attachBaseContext makes secondary dex classes loadable before
        // onCreate runs.
        MultiDex.install( base );
    }

    private static MyApplication instance;
    private List<Activity> activities;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initHttpClient, which passes instance to OkGo and NetworkUtil.
        instance = this;
        activities = new ArrayList<Activity>();
        initImageLoader( this );
        ShareSDK.initSDK(this);
        initHttpClient();

        UMConfigure.preInit( this, NetworkUtil.getMetaData( this, "UMENG_APPKEY" ), NetworkUtil.getMetaData( this, "UMENG_CHANNEL" ));
        UMConfigure.setProcessEvent( true );
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        PushManager.getInstance().init( this );
        hideHiddenApiWarning();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Both accessors return the same object; they return null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    public void registerActivity(Activity activity){
        // Duplicates are ignored, so each activity appears at most once.
        if(activities != null && !activities.contains( activity )){
            activities.add( activity );
        }
    }

    public void unregisterActivity(Activity activity){
        if(activities != null && activities.contains( activity )){
            activities.remove( activity );
        }
    }

    public void finishAll(){
        if(activities != null){
            for(Activity activity : activities){
                // Activities already finishing are skipped rather than finished twice.
                if(activity != null && ! activity.isFinishing() ){
                    activity.finish();
                }
            }
        }
    }

    public static void initImageLoader( Context context ){
        //setting universalImageLoader
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder( context )
                .threadPriority( Thread.NORM_PRIORITY - 2 )
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder( QueueProcessingType.LIFO )
                .build();
        ImageLoader.getInstance().init( configuration );

        // ImageOptions is set up after the loader is configured.
        ImageOptions.init();
    }

    public static void initHttpClient(){
        com.lzy.okgo.OkGo.init( instance );
        com.lzy.okgo.model.HttpHeaders headers = new com.lzy.okgo.model.HttpHeaders();
        // The header value is the client name, app version name, Android release, device
        // manufacturer and build id, filled into the format string in that order.
        headers.put( "Agent", String.format( "%s/%s (Linux; Android %s; %s Build/%s)",
                "HaiZiGuoParents", NetworkUtil.getVersionName(instance), Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID ) );
        // tag, then connect/read/write timeouts in ms, then the common headers
        com.lzy.okgo.OkGo.getInstance().debug( "OkHttpUtils" ).setConnectTimeout( 20000 )
                .setReadTimeOut( 20000 ).setWriteTimeOut( 20000)
                .addCommonHeaders( headers );
    }
    private void hideHiddenApiWarning() {
        // Each reflective step has its own try block, so if a class or member is missing on a
        // given Android version, only that step fails and is logged. The second step sets
        // mHiddenApiWarningShown to true on the current ActivityThread.
        try {
            Class.forName( "android.content.pm.PackageParser$Package" ).getDeclaredConstructor( String.class )
                    .setAccessible( true );
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class<?> cls = Class.forName( "android.app.ActivityThread" );
            Method declaredMethod = cls.getDeclaredMethod( "currentActivityThread" );
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField( "mHiddenApiWarningShown" );
            mHiddenApiWarningShown.setAccessible( true );
            mHiddenApiWarningShown.setBoolean( activityThread, true );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exitApp(){
        // The session key is first overwritten with an empty string, then removed.
        PrefsUtil.put( PrefsUtil.SESSION_KEY, "" );
        PrefsUtil.remove( PrefsUtil.SESSION_KEY );
        ImageOptions.cache.destroy();
        MobclickAgent.onKillProcess( this );
        // Activities are finished before the process is ended; killProcess on the app's own pid,
        // killBackgroundProcesses for its package and System.exit(0) follow as successive ways to
        // end it.
        finishAll();

        android.os.Process.killProcess( android.os.Process.myPid() );
        ((ActivityManager)getSystemService( Context.ACTIVITY_SERVICE ))
                .killBackgroundProcesses( getPackageName() );
        System.exit(0);
    }

}
