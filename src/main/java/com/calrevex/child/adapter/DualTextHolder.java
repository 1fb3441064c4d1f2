/*
 * Holds two TextView references together with the AlertListAdapter that created the holder.
 */
package com.calrevex.child.adapter;

import android.widget.TextView;

class DualTextHolder {
	TextView firstText;
	TextView secondText;
	final AlertListAdapter owner; 
	
	
	DualTextHolder(AlertListAdapter owner){
		this.owner = owner;
	}

}
