/*
 * Stand-in for the Umeng update SDK's UmengUpdateListener, written for this project's callers:
 * status 0 update found, 1 no update, 2 no Wi-Fi, 3 timeout.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
