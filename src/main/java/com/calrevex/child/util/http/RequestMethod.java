/*
 * The three HTTP verbs HttpClientUtil.request can build a request for.
 */
package com.calrevex.child.util.http;

public enum RequestMethod {
	POST, GET, DELETE
}
