package com.calrevex.child.dialog;

import com.calrevex.child.bean.Discuss;

import java.util.List;

/**
 * Interface to receive Discuss list data. Every such callback can also be given where a
 * DiscussListener is asked for.
 */
public interface DiscussListCallback extends DiscussListener {

  /**
   * Returns discusses.
   * 
   * @param discusses
   *        List of Discuss data
   */
  public void onDiscussesLoaded(
      List<Discuss> discusses);

}
