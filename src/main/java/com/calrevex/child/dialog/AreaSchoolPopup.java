/*
 * Popup window that lists the points of one area. The constructor builds a ListView content view
 * and starts AreaSchoolLoadTask, which later installs the adapter on the UI thread. Row clicks go
 * through PopupItemClickListener, which dismisses the popup and then forwards the click to the
 * caller's listener.
 */
package com.calrevex.child.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import yuerhelper.com.R;

/** Item selection dialog. */
@SuppressLint("ViewConstructor")
public class AreaSchoolPopup extends
    PopupWindow {

  /** Item content view. */
  ListView listView;

  /** Click listener. */
  AdapterView.OnItemClickListener itemClickListener;

  /** Inner proxy listener. */
  private AdapterView.OnItemClickListener innerItemClickListener = new PopupItemClickListener(
      this);

  /**
   * @param context
   *        context
   */
  public AreaSchoolPopup(Context context,
      AdapterView.OnItemClickListener callback,
      boolean isEcdpoint, String areaId) {

    super(context, null,
        R.style.warn_window_dialog);

    // init fields
    itemClickListener = callback;

    // init view
    listView = (ListView) LayoutInflater
        .from(context).inflate(
            R.layout.view_list_window, null);
    setContentView(listView);
    Drawable dr = context.getResources()
        .getDrawable(
            android.R.color.transparent);
    // Replaced below by the rounded-corner background, which is the one in effect.
    setBackgroundDrawable(dr);

    // execute
    listView.setOnItemClickListener(innerItemClickListener);
    int height = LayoutParams.WRAP_CONTENT;
    setHeight(height);
    setAnimationStyle(R.style.toast_anim);// 设置渐变
    setBackgroundDrawable(context
        .getResources()
        .getDrawable(
            R.drawable.app_corners_bg));
    setOutsideTouchable(true);
    setFocusable(true);
    // Runs last, so every window setting is in place before loading; the list stays empty until
    // the task returns.
    new AreaSchoolLoadTask(this,
        context).execute(isEcdpoint, areaId);
  }
}
