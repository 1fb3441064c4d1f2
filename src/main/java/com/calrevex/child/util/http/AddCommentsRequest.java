/*
 * Posts a comment or reply to the AddComments service and hands the reply to
 * ResponseParser.parseDiscussResult; sendComment builds the parameters and starts a NetworkTask
 * with a loading dialog, using this object as its listener.
 */
package com.calrevex.child.util.http;

import android.content.Context;

import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ResponseParser;

import java.io.InputStream;

public class AddCommentsRequest extends BaseCallback {
	private RequestParams params;

	public AddCommentsRequest(Context context) {
		super(context);
	}

	@Override
	public Object parseResponse(InputStream is, RequestParams requestParams) {
		return ResponseParser.parseDiscussResult(is);
	}
	
	/**
	 * Needs at least seven slots: comment id, reply id, target user id, target phone, target
	 * student id, contents, and a type that must be an Integer for the cast below; params is
	 * created once and reused, so each call overwrites the same keys.
	 */
	public void sendComment(Object[] obs) {
		if (params == null) {
			params = new RequestParams();
		}
		params.put("CommentsId", obs[0]);
		params.put("ReplyId", obs[1]);
		params.put("UserId", UserSession.userId);
		params.put("UserPhone", UserSession.telephone);
		params.put("StudentId", UserSession.studentId);
		params.put("UserIdTo", obs[2]);
		params.put("UserToPhone", obs[3]);
		params.put("StudentIdTo", obs[4]);
		params.put("Contents", obs[5]);
		params.put("Type", obs[6]);
		params.put("CommentsType", "0");
		// Type 3 sends CommentType 0; any other type sends 1.
		if ((Integer) obs[6] == 3) {
			params.put("CommentType",  0);
		} else {
			params.put("CommentType",  1);
		}		
		params.logParams();
		NetworkTask task = new NetworkTask(context, true);
		task.postToService("AddComments", params, this);
	}
}
