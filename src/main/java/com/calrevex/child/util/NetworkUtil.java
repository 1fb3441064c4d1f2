/*
 * Gathers stateless static helpers that query system services and the package manager afresh on
 * every call, convert units and byte counts, start the camera, album and photo picker, size views,
 * and read ksoap2 replies. The media launchers only start activities: their results arrive later
 * in the calling activity's onActivityResult, under request code 10012 for the camera and 10011
 * for both pickers, and the caller must keep the Uri it gave startCamera, since that is where the
 * picture lands. The SOAP readers are layered: getDiscussList uses getSoapObject and getString,
 * and every string getter ends in getStringOrDefault, so missing or empty elements come back as
 * defaults rather than null.
 */
package com.calrevex.child.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.calrevex.child.activity.ImageDirActivity;
import com.calrevex.child.activity.MyApplication;
import com.calrevex.child.bean.Discuss;
import com.calrevex.child.bean.Photo;

import org.ksoap2.serialization.SoapObject;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * Helpers for the network state, the screen, the app, permissions, camera and album, views, files,
 * sorting and SOAP replies. In each group, methods that only call another are other names of it.
 */
public class NetworkUtil {
    /**
     * States returned by getNetworkState.
     */
    private static final int NETWORK_WIFI = 10030;
    private static final int NETWORK_MOBILE = 10031;
    private static final int NETWORK_NONE = 10032;

    // ---- network

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when no network is active, so the null test must come
        // first; a network that exists but is still connecting counts as unavailable.
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * 10032 without network, 10031 on a mobile network, 10030 otherwise (Wi-Fi).
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than TYPE_MOBILE, for example ethernet, also reports
        // NETWORK_WIFI.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_WIFI;
    }

    /**
     * The logged-in user or the current child changed: the screens that listen reload.
     */
    public static void onUserChanged(Context context) {
        // The reload is signalled through the shared OnRefreshListener instance.
        OnRefreshListener.getInstance().refresh();
    }

    // ---- units and screen

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10dp at density
        // 2.75 is 27.5, plus 0.5 is 28.0, giving 28 rather than the truncated 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity also carries the user's font-size setting, so the same sp gives more
        // pixels with larger system text: 14sp at scaledDensity 2.3 is 32.2, rounded to 32.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return sp2px(context, sp);
    }

    public static Point getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        // The size is in pixels and follows the current rotation, so width and height swap between
        // portrait and landscape.
        manager.getDefaultDisplay().getSize(size);
        return size;
    }

    public static int getScreenWidth(Context context) {
        return getScreenSize(context).x;
    }

    /**
     * Height of a square banner image as wide as the screen.
     */
    public static int getImageHeight(Context context) {
        // Since the width follows rotation, in landscape this returns the longer side.
        return getScreenWidth(context);
    }

    /**
     * Screen position for a popup showing contentView at the right edge of the screen, below the
     * anchor, or above it when there is no room below.
     */
    public static int[] calculatePopupPosition(View anchor, View contentView) {
        int[] position = new int[2];
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        Point screen = getScreenSize(anchor.getContext());
        // Measuring with UNSPECIFIED (spec value 0) lets the content report its natural size; a
        // view not yet laid out would still return 0 from getHeight and getWidth.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int contentHeight = contentView.getMeasuredHeight();
        int contentWidth = contentView.getMeasuredWidth();
        // Flips above when the space below the anchor is too small: on a 1920px screen, an anchor
        // at y 1700 with height 100 leaves 120px, less than a 300px content, so y becomes 1700 -
        // 300 = 1400.
        boolean above = screen.y - anchorLocation[1] - anchor.getHeight() < contentHeight;
        // The content's right edge meets the screen's right edge; content wider than the screen
        // gets a negative x.
        position[0] = screen.x - contentWidth;
        position[1] = above ? anchorLocation[1] - contentHeight
                : anchorLocation[1] + anchor.getHeight();
        return position;
    }

    // ---- app

    public static String getVersionName(Context context) {
        try {
            // Flags 0 fetch only the basic package record; a failed lookup is logged and yields ""
            // instead of throwing.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logException(e);
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static int getVersionNum(Context context) {
        try {
            // Same lookup as getVersionName; a failed lookup yields 0.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logException(e);
            return 0;
        }
    }

    /**
     * A meta-data value of the manifest's application element, "" when missing.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the application element has no meta-data at all; toString
            // turns typed values into text, so an integer value 5 comes back as "5".
            if (metaData != null && metaData.get(key) != null) {
                return metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logException(e);
        }
        return "";
    }

    // ---- permissions, camera and album

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    /**
     * Uri of a new file in the camera's picture directory (external DCIM, where the screens look for
     * the picture taken) for the camera to write to; null when there is no such directory.
     */
    public static Uri createCameraUri(Context context) {
        // mkdirs runs only when the directory is absent, and a failure to create it returns null,
        // so callers must test for null before passing the Uri to startCamera.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Only the Uri is made here; no file is created, the camera writes it. The name comes from
        // the current time in milliseconds.
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }

    public static Uri createPhotoUri(Context context) {
        return createCameraUri(context);
    }

    /**
     * Uri of a new file for a cropped image.
     */
    public static Uri createCropUri() {
        // Having no context parameter, it takes the application instance; crops land in the same
        // DCIM directory with the same naming.
        return createCameraUri(MyApplication.getInstance());
    }

    /**
     * Opens the camera, which writes its picture to the Uri; the result comes back under request
     * code 10012.
     */
    public static void startCamera(Activity activity, Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the picture is written to the given Uri, which the caller keeps
        // to read the picture back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, 10012);
    }

    public static void openCamera(Activity activity, Uri uri) {
        startCamera(activity, uri);
    }

    public static void launchCamera(Activity activity, Uri uri) {
        startCamera(activity, uri);
    }

    public static void takePhoto(Activity activity, Uri uri) {
        startCamera(activity, uri);
    }

    /**
     * Opens the system album to pick one image; the result comes back under request code 10011.
     */
    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The same request code 10011 is used by choosePhotos, so a screen starting both sees
        // their results under one code.
        activity.startActivityForResult(intent, 10011);
    }

    public static void pickPhoto(Activity activity) {
        openAlbum(activity);
    }

    /**
     * Opens the app's own picker with the photos already chosen, for up to max photos; the list
     * comes back under request code 10011.
     */
    public static void choosePhotos(Activity activity, List<Photo> photos, int max) {
        Intent intent = new Intent(activity, ImageDirActivity.class);
        // putParcelableArrayListExtra takes only an ArrayList, hence the new list; it holds the
        // same Photo objects, not copies.
        intent.putParcelableArrayListExtra("com.haiziguo.chooseimages.PHOTO_LIST", new ArrayList<Photo>(photos));
        intent.putExtra("com.haiziguo.chooseimages.maxLength", max);
        activity.startActivityForResult(intent, 10011);
    }

    public static void pickImages(Activity activity, List<Photo> photos, int max) {
        choosePhotos(activity, photos, max);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return FileUtil.getPath(context, uri);
    }

    // ---- views

    public static void hideKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager manager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * Shows a count in the view, which is hidden while the count is 0.
     */
    public static void setCount(int count, TextView view) {
        // Negative counts hide the view too; when hidden, the old text is left in place.
        if (count > 0) {
            view.setText(String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void setCountText(int count, TextView view) {
        setCount(count, view);
    }

    public static void showCount(int count, TextView view) {
        setCount(count, view);
    }

    public static void showBadge(int count, TextView view) {
        setCount(count, view);
    }

    /**
     * Makes a list inside a scroll view as tall as all its rows.
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int height = 0;
        // getView with a null convertView builds a fresh row for every position, and measure(0, 0)
        // passes UNSPECIFIED for both axes so each row reports its natural height.
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three rows of 100px with a 2px divider give 300 + 2 * 2
        // = 304; with no rows, max keeps the divider term at 0. The list must already have layout
        // params.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * A one-line, centered text view for a tag.
     */
    public static TextView createTagView(LayoutInflater inflater, ViewGroup.LayoutParams params) {
        // The inflater serves only as the source of the context; text, size and colour are left to
        // the caller.
        TextView view = new TextView(inflater.getContext());
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        return view;
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Opens a QQ chat with the customer service number.
     */
    public static void openQQ(Activity activity) {
        // The number is read from the company_qq string resource and appended to the chat scheme
        // address.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + activity.getString(R.string.company_qq);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * True when the text holds a character outside the basic plane (emoji) or another character
     * that is not valid text.
     */
    public static boolean containsEmoji(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Java stores characters outside the basic plane as surrogate pairs, and the accepted
            // ranges skip 0xD800 to 0xDFFF, so the first half of any such pair returns true;
            // control characters other than tab, line feed and carriage return, and 0xFFFE and
            // 0xFFFF, are rejected as well.
            boolean plain = c == 0x9 || c == 0xA || c == 0xD || (c >= 0x20 && c <= 0xD7FF)
                    || (c >= 0xE000 && c <= 0xFFFD);
            if (!plain) {
                return true;
            }
        }
        return false;
    }

    public static String prepareUrl(String url) {
        return PhoneUtils.formatUrl(url);
    }

    /**
     * Adds the server token to a web page address, as the H5 pages expect.
     */
    public static String completeUrl(String url) {
        // The separator depends on whether a query exists: "page?id=3" becomes
        // "page?id=3&token=..." and "page" becomes "page?token=..."; the token is the session key
        // saved in PrefsUtil.
        return url + (url.contains("?") ? "&" : "?") + "token=" + PrefsUtil.getString(PrefsUtil.SESSION_KEY);
    }

    /**
     * Glide options with the image shown while loading and on failure; centerCrop crops the image
     * to fill the view.
     */
    public static RequestOptions getImageOptions(int placeholder, boolean centerCrop) {
        // One drawable serves for both placeholder and error; reassigning the result of centerCrop
        // keeps the option whether Glide returns the same object or a new one.
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        if (centerCrop) {
            options = options.centerCrop();
        }
        return options;
    }

    public static RequestOptions imageOptions(int placeholder, boolean centerCrop) {
        return getImageOptions(placeholder, centerCrop);
    }

    // ---- files

    /**
     * Size as text, for example 0B, 12.5KB, 3.02MB.
     */
    public static String formatSize(long size) {
        // The pattern #.## shows at most two decimals and drops trailing zeros, and the decimal
        // separator follows the default locale.
        DecimalFormat format = new DecimalFormat("#.##");
        // Each step divides by the unit it names: 1023 gives "1023B", 12800 / 1024 = 12.5 gives
        // "12.5KB", 3170893 / 1048576 ≈ 3.024 gives "3.02MB"; negative sizes fall into this first
        // branch.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Size of a file, or of everything in a directory.
     */
    public static long getFileSize(File file) {
        // A null or missing file counts as 0, which also covers entries that vanish during the
        // walk.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the directory cannot be read, which then adds nothing;
        // otherwise each child is summed recursively, subdirectories included.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    public static long getFolderSize(File file) {
        return getFileSize(file);
    }

    // ---- sorting

    /**
     * The initial of the text's pinyin, A to Z, or "#" when it starts with no letter; for the
     * letter index of a region list.
     */
    public static String getSortLetter(PinyinHelper pinyinHelper, String text) {
        String pinyin = pinyinHelper.getPinyin(text);
        // The empty check guards substring, which would throw on an empty pinyin; an empty letter
        // then fails the pattern and becomes "#".
        String letter = TextUtils.isEmpty(pinyin) ? "" : pinyin.substring(0, 1).toUpperCase();
        // Only a single uppercase letter A to Z passes, so a pinyin starting with a digit or
        // punctuation gives "#".
        return letter.matches("[A-Z]") ? letter : "#";
    }

    public static String getSortLetters(PinyinHelper pinyinHelper, String text) {
        return getSortLetter(pinyinHelper, text);
    }

    // ---- SOAP replies; an element without content reads as "anyType{}" and counts as empty

    public static SoapObject getSoapObject(SoapObject object, String name) {
        // Null when the object is null, the name is absent, or the value is not a nested
        // SoapObject, such as a plain text value.
        if (object != null && object.hasProperty(name)) {
            Object value = object.getProperty(name);
            if (value instanceof SoapObject) {
                return (SoapObject) value;
            }
        }
        return null;
    }

    public static SoapObject getObjectProperty(SoapObject object, String name) {
        return getSoapObject(object, name);
    }

    public static String getStringOrDefault(SoapObject object, String name, String defaultValue) {
        // hasProperty is checked first so a missing name returns the default without reaching
        // getProperty.
        if (object == null || !object.hasProperty(name)) {
            return defaultValue;
        }
        Object value = object.getProperty(name);
        // A null value becomes null text, which the next check turns into the default as well.
        String text = value == null ? null : value.toString();
        if (TextUtils.isEmpty(text) || "anyType{}".equals(text)) {
            return defaultValue;
        }
        return text;
    }

    public static String getPropertyOrDefault(SoapObject object, String name, String defaultValue) {
        return getStringOrDefault(object, name, defaultValue);
    }

    public static String getStringProperty(SoapObject object, String name, String defaultValue) {
        return getStringOrDefault(object, name, defaultValue);
    }

    /**
     * The text of a property, "" when it is missing or empty.
     */
    public static String getString(SoapObject object, String name) {
        return getStringOrDefault(object, name, "");
    }

    public static String getPropertyString(SoapObject object, String name) {
        return getString(object, name);
    }

    public static String getStringProperty(SoapObject object, String name) {
        return getString(object, name);
    }

    /**
     * The comments under "CommentList", with the tags that ResponseParser.parseDiscussList reads
     * from the XML replies.
     */
    public static List<Discuss> getDiscussList(SoapObject object) {
        List<Discuss> list = new ArrayList<Discuss>();
        // A null reply or one without CommentList gives an empty list, never null.
        SoapObject comments = getSoapObject(object, "CommentList");
        if (comments != null) {
            for (int i = 0; i < comments.getPropertyCount(); i++) {
                // Every child of CommentList must be a nested element; the cast has no check.
                SoapObject comment = (SoapObject) comments.getProperty(i);
                Discuss discuss = new Discuss();
                // Tags and fields differ in name, for example UserIdTo fills DiscussToUserId and
                // Created fills CreatDate; any tag that is absent or empty leaves its field as "".
                discuss.DiscussId = getString(comment, "Id");
                discuss.DiscussFromUserId = getString(comment, "UserId");
                discuss.DiscussFromStudentId = getString(comment, "StudentId");
                discuss.DiscussFromUserTel = getString(comment, "UserPhone");
                discuss.DiscussFromUserIdentity = getString(comment, "UserIdentity");
                discuss.ReplyId = getString(comment, "ReplyId");
                discuss.DiscussToUserId = getString(comment, "UserIdTo");
                discuss.DiscussToStudentId = getString(comment, "StudentIdTo");
                discuss.DiscussToUserTel = getString(comment, "UserToPhone");
                discuss.DiscussToUserIdentity = getString(comment, "UserIdentityTo");
                discuss.DiscussContent = getString(comment, "Contents");
                discuss.CreatDate = getString(comment, "Created");
                list.add(discuss);
            }
        }
        return list;
    }

    public static List<Discuss> parseDiscussList(SoapObject object) {
        return getDiscussList(object);
    }
}
