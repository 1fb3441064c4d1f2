/*
 * Holds picture strings, an audio address with a boxed duration that is null when unset, a date,
 * title, text and grow type id.
 */
package com.calrevex.child.bean;

import java.util.List;

public class AlbumSubmitBean {
    public List<String> pics;
    public String audioUrl;
    public String date;
    public String title;
    public String text;
    public int growTypeId;
    public Integer audioDuration;
}
