package com.calrevex.child.dialog;

import com.calrevex.child.bean.Discuss;

import java.util.List;

/** Discuss listener. */
public interface DiscussListener {

	/**
	 * Respond to discuss data loaded signal.
	 * 
	 * @param discusses
	 *            incoming discuss data
	 */
	public void onDiscussesLoaded(List<Discuss> discusses);
}
