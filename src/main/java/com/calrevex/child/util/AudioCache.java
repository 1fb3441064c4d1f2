/*
 * Keeps a single instance over one preferences file, where the whole list of downloads is stored
 * as one JSON array. Every read decodes the full list again. Every change reads the list, edits it
 * in memory and writes the full list back. The public methods are synchronized, so two changes
 * from different threads cannot interleave their read and write and lose an entry.
 */
package com.calrevex.child.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrevex.child.bean.AudioDownLoad;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The audio files downloaded for playing, by their URL, kept as JSON in the "audio_cache"
 * preferences.
 */
public class AudioCache {
    private static final String KEY_DOWNLOADS = "downloads";

    private static AudioCache instance;
    private SharedPreferences preferences;

    public static AudioCache getInstance() {
        if (instance == null) {
            instance = new AudioCache();
        }
        return instance;
    }

    private AudioCache() {
        // HaiziguoApp must already be set up before the first getInstance call.
        preferences = HaiziguoApp.getInstance().getSharedPreferences("audio_cache", Context.MODE_PRIVATE);
    }

    /**
     * The download of the URL, or null when it was never saved.
     */
    public synchronized AudioDownLoad find(String url) {
        for (AudioDownLoad download : getAll()) {
            // Entries without a URL never match, so find(null) returns null.
            if (download.getUrl() != null && download.getUrl().equals(url)) {
                return download;
            }
        }
        return null;
    }

    public synchronized List<AudioDownLoad> getAll() {
        String json = preferences.getString(KEY_DOWNLOADS, null);
        if (json == null) {
            // A new, changeable list, so save can add to it even when nothing was stored yet.
            return new ArrayList<AudioDownLoad>();
        }
        return new Gson().fromJson(json, new TypeToken<List<AudioDownLoad>>() {
        }.getType());
    }

    /**
     * A download of a URL already saved replaces the saved one.
     */
    public synchronized void save(AudioDownLoad download) {
        // Saving moves the URL to the end. For example, with [A, B] saved, saving a new A gives
        // [B, A']. A download with a null URL removes nothing and is simply appended.
        List<AudioDownLoad> downloads = remove(download.getUrl());
        downloads.add(download);
        write(downloads);
    }

    public synchronized void deleteByUrl(String url) {
        write(remove(url));
    }

    /**
     * Not synchronized itself; it is only called from the synchronized save and deleteByUrl.
     */
    private List<AudioDownLoad> remove(String url) {
        List<AudioDownLoad> downloads = getAll();
        Iterator<AudioDownLoad> iterator = downloads.iterator();
        while (iterator.hasNext()) {
            String savedUrl = iterator.next().getUrl();
            if (savedUrl != null && savedUrl.equals(url)) {
                iterator.remove();
            }
        }
        return downloads;
    }

    private void write(List<AudioDownLoad> downloads) {
        // commit writes to disk before returning, so the next getAll sees the change.
        preferences.edit().putString(KEY_DOWNLOADS, new Gson().toJson(downloads)).commit();
    }
}
