/*
 * Stand-in for the Umeng update SDK's UpdateResponse, written for this project's callers: a type
 * only (the stand-in never finds an update).
 */
package com.umeng.update;

public class UpdateResponse {
}
