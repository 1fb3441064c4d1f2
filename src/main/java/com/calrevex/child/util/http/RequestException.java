/*
 * A checked exception carrying a numeric error code, which getErrorMessage turns into a localized
 * string.
 */
package com.calrevex.child.util.http;

import android.content.Context;

import yuerhelper.com.R;

public class RequestException extends Exception {
	private int errorCode;
	private String message;

	public RequestException(){}
	
	public RequestException(int errCode, Throwable cause) {
		super(cause);
		errorCode = errCode;
	}

	/**
	 * Codes 90000 to 90003 map to string resources. A null context, or any other code, falls back
	 * to the message field as it stands.
	 */
	public String getErrorMessage(Context context) {
		String errMessage;
		if (context == null) {
			errMessage = message;
		} else {
			switch (errorCode) {
			case 90000:
				errMessage = context.getString(R.string.err_init_fail); 
				break;
			case 90001:
				errMessage = context.getString(R.string.err_connect_fail);
				break;
			case 90002:
				errMessage = context.getString(R.string.err_response_fail);
				break;
			case 90003:
				errMessage = context.getString(R.string.err_handle_fail);
				break;
			default:
				errMessage = message; 
				break;
			}
		}
		
		return errMessage;
	}
}
