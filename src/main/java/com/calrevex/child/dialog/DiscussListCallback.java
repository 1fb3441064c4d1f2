package com.calrevex.child.dialog;

import com.calrevex.child.bean.Discuss;

import java.util.List;

/** Interface to receive Discuss list data. */
public interface DiscussListCallback {

  /**
   * Returns discusses.
   * 
   * @param discusses
   *        List of Discuss data
   */
  public void onDiscussesLoaded(
      List<Discuss> discusses);

}
