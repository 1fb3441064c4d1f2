package com.calrevex.child.util;

import com.d.a.a.b_2;

/**
 * Turns Chinese text into pinyin, e.g. for the sort letters of a list of names.
 */
public class PinyinHelper {
    private static PinyinHelper instance;

    public static PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    /**
     * Private, so the instance from getInstance is the only one.
     */
    private PinyinHelper() {
    }

    /**
     * The upper-case pinyin of every Chinese character, without separators; other characters are
     * kept, e.g. "北京" gives "BEIJING".
     */
    public String getPinyin(String text) {
        return b_2.a(text, "");
    }
}
