/*
 * Wires the sign-in screen's views into ToSignActivity's fields and click methods, and later
 * clears those fields. bind looks up each view by resource id in the source and casts it to the
 * field's declared type. It also attaches debounced click listeners that forward to the activity's
 * gotoRankPage, showRules and getSignData. unbind nulls every field that bind assigned. bind has
 * to run before any bound field is read, which ToSignActivity does with ButterKnife.bind(this)
 * right after setting its layout.
 */
package com.calrevex.child.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import yuerhelper.com.R;

// Generated code from Butter Knife. Do not modify!
public class ToSignActivity$$ViewBinder<T extends com.calrevex.child.activity.ToSignActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent from the layout; the
   * quoted string only names the field or method for that error. castView converts the view to the
   * field's own type, for example Switch for notifySwitch or ViewPager for fragmentViewPager.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_cents, "field 'sighTv'");
    target.sighTv = finder.castView(view, R.id.tv_user_cents, "field 'sighTv'");
    view = finder.findRequiredView(source, R.id.tv_user_center_cents, "field 'signCenterTv'");
    target.signCenterTv = finder.castView(view, R.id.tv_user_center_cents, "field 'signCenterTv'");
    // This view is both stored in a field and made clickable. tv_today_rank below gets the same
    // handler, so tapping either label opens the rank page.
    view = finder.findRequiredView(source, R.id.tv_rank, "field 'rankTv' and method 'gotoRankPage'");
    target.rankTv = finder.castView(view, R.id.tv_rank, "field 'rankTv'");
    // A DebouncingOnClickListener ignores clicks that arrive right after one it has just handled.
    // This keeps a quick double tap from starting two activities or sending the sign-in post
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoRankPage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_today_rank, "field 'todayRankTv' and method 'gotoRankPage'");
    target.todayRankTv = finder.castView(view, R.id.tv_today_rank, "field 'todayRankTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoRankPage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sign_day_one, "field 'oneDayTv'");
    target.oneDayTv = finder.castView(view, R.id.tv_sign_day_one, "field 'oneDayTv'");
    view = finder.findRequiredView(source, R.id.tv_sign_day_two, "field 'twoDayTv'");
    target.twoDayTv = finder.castView(view, R.id.tv_sign_day_two, "field 'twoDayTv'");
    view = finder.findRequiredView(source, R.id.tv_sign_day_three, "field 'threeDayTv'");
    target.threeDayTv = finder.castView(view, R.id.tv_sign_day_three, "field 'threeDayTv'");
    view = finder.findRequiredView(source, R.id.tv_sign_day_four, "field 'fourDayTv'");
    target.fourDayTv = finder.castView(view, R.id.tv_sign_day_four, "field 'fourDayTv'");
    view = finder.findRequiredView(source, R.id.tv_sign_day_five, "field 'fiveDayTv'");
    target.fiveDayTv = finder.castView(view, R.id.tv_sign_day_five, "field 'fiveDayTv'");
    view = finder.findRequiredView(source, R.id.tv_sign_day_six, "field 'sixDayTv'");
    target.sixDayTv = finder.castView(view, R.id.tv_sign_day_six, "field 'sixDayTv'");
    view = finder.findRequiredView(source, R.id.tv_sign_day_seven, "field 'sevenDayTv'");
    target.sevenDayTv = finder.castView(view, R.id.tv_sign_day_seven, "field 'sevenDayTv'");
    view = finder.findRequiredView(source, R.id.tv_sign, "field 'sighStatusTv'");
    target.sighStatusTv = finder.castView(view, R.id.tv_sign, "field 'sighStatusTv'");
    view = finder.findRequiredView(source, R.id.iv_sign, "field 'signStatusIv'");
    target.signStatusIv = finder.castView(view, R.id.iv_sign, "field 'signStatusIv'");
    view = finder.findRequiredView(source, R.id.tv_sign_tip, "field 'signTipTv'");
    target.signTipTv = finder.castView(view, R.id.tv_sign_tip, "field 'signTipTv'");
    view = finder.findRequiredView(source, R.id.sw_open_notification, "field 'notifySwitch'");
    target.notifySwitch = finder.castView(view, R.id.sw_open_notification, "field 'notifySwitch'");
    view = finder.findRequiredView(source, R.id.tv_switch, "field 'switchTv'");
    target.switchTv = finder.castView(view, R.id.tv_switch, "field 'switchTv'");
    view = finder.findRequiredView(source, R.id.tv_point_task, "field 'taskTv'");
    target.taskTv = finder.castView(view, R.id.tv_point_task, "field 'taskTv'");
    view = finder.findRequiredView(source, R.id.tv_point_detail, "field 'detailTv'");
    target.detailTv = finder.castView(view, R.id.tv_point_detail, "field 'detailTv'");
    view = finder.findRequiredView(source, R.id.fl_ads, "field 'adsFrameLayout'");
    target.adsFrameLayout = finder.castView(view, R.id.fl_ads, "field 'adsFrameLayout'");
    view = finder.findRequiredView(source, R.id.vp_fragments, "field 'fragmentViewPager'");
    target.fragmentViewPager = finder.castView(view, R.id.vp_fragments, "field 'fragmentViewPager'");
    // iv_rules, tv_rules and ll_signed are looked up only to attach listeners. No field keeps
    // them, so unbind has nothing to clear for these three.
    view = finder.findRequiredView(source, R.id.iv_rules, "method 'showRules'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showRules(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_rules, "method 'showRules'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showRules(p0);
      }
    });
    // Tapping ll_signed calls getSignData, which posts the sign-in request and then reloads the
    // screen's data.
    view = finder.findRequiredView(source, R.id.ll_signed, "method 'getSignData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getSignData(p0);
      }
    });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.sighTv = null;
    target.signCenterTv = null;
    target.rankTv = null;
    target.todayRankTv = null;
    target.oneDayTv = null;
    target.twoDayTv = null;
    target.threeDayTv = null;
    target.fourDayTv = null;
    target.fiveDayTv = null;
    target.sixDayTv = null;
    target.sevenDayTv = null;
    target.sighStatusTv = null;
    target.signStatusIv = null;
    target.signTipTv = null;
    target.notifySwitch = null;
    target.switchTv = null;
    target.taskTv = null;
    target.detailTv = null;
    target.adsFrameLayout = null;
    target.fragmentViewPager = null;
  }
}
