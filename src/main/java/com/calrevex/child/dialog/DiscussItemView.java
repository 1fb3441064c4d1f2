/*
 * Row view for one discussion entry. setDiscuss stores the entry and renders it as colored text. A
 * click opens a DiscussEditDialog for a reply, whose result reaches the parent list through
 * DiscussItemCallback. Clicks on entries whose sender identity matches the session's kid name plus
 * identity open nothing.
 */
package com.calrevex.child.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.child.bean.Discuss;
import com.calrevex.child.data.UserSession;

import yuerhelper.com.R;

public class DiscussItemView
    extends LinearLayout
    implements
    View.OnClickListener {

  private Context context;

  /** Discuss to display. */
  private Discuss discuss;

  /** Target article id. */
  String targetId;

  /** Discuss type */
  int type;

  /** Display element. */
  private TextView contentView;

  /** Dialog to edit discuss. */
  DiscussEditDialog replyDialog;

  /** Parent list. */
  DiscussListCallback listener;

  /** Styled text. */
  String text;

  /** Styled text. */
  SpannableStringBuilder builder;

  /**
   * Creates new instance.
   * 
   * @param context
   *        context
   * @param articleId
   *        article id
   * @param type
   *        discuss type
   * @param listener
   *        parent list callback
   */
  public DiscussItemView(Context context,
      String articleId, int type,
      DiscussListCallback listener) {

    super(context);
    this.targetId = articleId;
    this.listener = listener;
    this.type = type;
    this.context = context;
    initView();
  }

  private void initView() {

    LayoutInflater inflater = LayoutInflater
        .from(this.context);
    // Attaching to this view makes the inflated layout its children, so findViewById below
    // searches inside this row.
    inflater.inflate(
        R.layout.list_item_discuss, this,
        true);
    contentView = (TextView) findViewById(R.id.tv_list_item_discuss_content);
    setOnClickListener(this);
  }

  /** Returns displayed data. */
  public Discuss getDiscuss() {

    return discuss;
  }

  /**
   * Handles touch event.
   */
  @Override
  public void onClick(View v) {

    // setDiscuss must run before any click, since discuss is read here without a null check.
    String senderName = UserSession.kidName
        + UserSession.identity;
    if (senderName
        .equals(this.discuss.DiscussFromUserIdentity)) {
      return;
    }
    replyDialog = new DiscussEditDialog(
        context, this.targetId, discuss,
        this.type,
        new DiscussItemCallback(this));
    // The hint fills the answer_sb format with the current sender's name first and the entry's
    // sender second.
    replyDialog.setHint(String.format(
        this.context.getString(R.string.answer_sb),
        senderName,
        discuss.DiscussFromUserIdentity));
    replyDialog.applyFullWidth().show();
  }

  /**
   * Sets data.
   * 
   * @param Discuss
   *        data to display
   */
  public void setDiscuss(Discuss Discuss) {

    this.discuss = Discuss;

    // An empty recipient means a top-level post, rendered as sender, ":" and content; otherwise it
    // is a reply, rendered as sender, the answer word, recipient, then ":" and content.
    if (TextUtils
        .isEmpty(Discuss.DiscussToUserIdentity)) {
      // 讨论
      text = Discuss.DiscussFromUserIdentity
          + ":" + Discuss.DiscussContent;
      builder = new SpannableStringBuilder(
          text);
      // Colors only the sender part, from index 0 up to the first ":" in the text.
      builder.setSpan(
          new ForegroundColorSpan(context
              .getResources().getColor(
                  R.color.name_bg_red_color)),
          0, text.indexOf(":"),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    } else {
      // 回复
      text = Discuss.DiscussFromUserIdentity
          + context.getResources().getString(
              R.string.answer)
          + Discuss.DiscussToUserIdentity
          + ":"
          + Discuss.DiscussContent;
      // Two spans color the sender and the recipient; the recipient span starts two characters
      // past the first occurrence of the answer word and runs to the first ":".
      builder = new SpannableStringBuilder(
          text);
      // 第一部分
      builder.setSpan(
          new ForegroundColorSpan(context
              .getResources().getColor(
                  R.color.name_bg_red_color)),
          0,
          text.indexOf(context.getResources()
              .getString(R.string.answer)),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // 第二部分
      builder.setSpan(
          new ForegroundColorSpan(context
              .getResources().getColor(
                  R.color.name_bg_red_color)),
          text.indexOf(context.getResources()
              .getString(R.string.answer))
              + 2,
          text.indexOf(":"),
          Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

    }

    contentView.setText(builder);
  }

}
