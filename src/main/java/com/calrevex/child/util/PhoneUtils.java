package com.calrevex.child.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Checks of phone numbers and passwords, and URL helpers. isMobile, isMobileNumber and isValid are
 * other names of isValidPhone, isPasswordValid of isValidPassword, parseParams of parseUrlParams.
 */
public class PhoneUtils {
    /**
     * A 1, a second digit from 3 to 9, then nine more digits, 11 in all: 13800000000 matches,
     * 12800000000 does not.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 6 to 16 letters or digits.
     */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^[a-zA-Z0-9]{6,16}$");

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean isValidPhone(String phone) {
        // Null and empty give false before the pattern runs.
        return !TextUtils.isEmpty(phone) && PHONE_PATTERN.matcher(phone).matches();
    }

    public static boolean isMobile(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isMobileNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isValid(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && PASSWORD_PATTERN.matcher(password).matches();
    }

    public static boolean isPasswordValid(String password) {
        return isValidPassword(password);
    }

    /**
     * An address without scheme gets "http://".
     */
    public static String formatUrl(String url) {
        // A null url throws NullPointerException.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return "http://" + url;
    }

    /**
     * The parameters of a URL's query (such as a scanned QR code), or of a query string alone
     * ("type=2&id=5"), by name.
     */
    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new HashMap<String, String>();
        // Without '?', indexOf gives -1, so the whole string is the query, e.g. "type=2&id=5".
        String query = url.substring(url.indexOf('?') + 1);
        for (String pair : query.split("&")) {
            int index = pair.indexOf('=');
            // Pairs without '=' or with an empty name are skipped; a repeated name keeps its last
            // value.
            if (index > 0) {
                // Only the first '=' splits, so "a=b=c" gives a -> "b=c".
                params.put(Uri.decode(pair.substring(0, index)), Uri.decode(pair.substring(index + 1)));
            }
        }
        return params;
    }

    public static Map<String, String> parseParams(String query) {
        return parseUrlParams(query);
    }
}
