/*
 * Stand-in for the JPush SDK's TagAliasCallback, written for this project's callers: the result
 * of setAlias/setTags (0 = success).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
