/*
 * Passes discussion data from a reply dialog on to the list callback held by the DiscussItemView,
 * and skips the call when that listener is null.
 */
package com.calrevex.child.dialog;

import com.calrevex.child.bean.Discuss;

import java.util.List;

class DiscussItemCallback implements
    DiscussListener {

  final DiscussItemView itemView;

  DiscussItemCallback(DiscussItemView holder) {

    itemView = holder;
  }

  @Override
  public void onDiscussesLoaded(List<Discuss> result) {

    if (itemView.listener != null) {
      // pass to embedded callback
      itemView.listener
          .onDiscussesLoaded(result);
    }
  }

}
