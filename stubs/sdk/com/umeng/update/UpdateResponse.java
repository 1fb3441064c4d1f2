/*
 * Stand-in for the Umeng update SDK's UpdateResponse, written for this project's callers: the
 * newer version that a check found, with its notes.
 */
package com.umeng.update;

/**
 * Lacks fields of Umeng's own, such as hasUpdate and path.
 */
public class UpdateResponse {
    public String version;
    public String updateLog;
}
