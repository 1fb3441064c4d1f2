package com.calrevex.child.dialog;

import android.view.View;
import android.widget.AdapterView;

/** Event proxy. */
class PopupItemClickListener implements
    android.widget.AdapterView.OnItemClickListener {

  /** Target view. */
  final AreaSchoolPopup popup;

  /**
   * Creates new instance.
   * @param View target view
   */
  PopupItemClickListener(AreaSchoolPopup View) {

    popup = View;
  }

  /**
   * Handles event.
   */
  @Override
  public void onItemClick(AdapterView<?> parent,
      View view, int position, long id) {

    // close popup
    popup.dismiss();
    // Dismisses first, then forwards the click only when a callback was given.
    if (popup.itemClickListener != null) {
      // pass to embedded callback
      popup.itemClickListener.onItemClick(parent, view, position, id);
    }
  }

}
