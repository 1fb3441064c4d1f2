/*
 * Binds each MyBabyInfo into a recycled row and rebuilds the row's strip of family-member heads
 * from scratch on every bind. Member views are inflated anew each time, not recycled. Each one
 * gets its own click listener that captures the member, the baby's child id as a string, and the
 * background chosen for its index. bindMemberHead decides which kind of head a member shows.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.FamilyMember;
import com.calrevex.child.bean.MyBabyInfo;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.widget.FamilyMemberPicker;

import java.util.List;

import yuerhelper.com.R;

/**
 * The babies the user guards: picture, name, class, a button (invite when bound, activate
 * otherwise) carrying the MyBabyInfo as tag, and the family members as heads. A member without a
 * picture shows the last two characters of the name over a coloured background, whose drawable
 * id goes to the member listener with the member and the baby's child id.
 */
public class BindBabyAdapter extends BaseListAdapter<MyBabyInfo> {

	/**
	 * Backgrounds cycle by member index, so the fifth member (index 4) gets the first background
	 * again.
	 */
	private static final int[] HEAD_BACKGROUNDS = { R.drawable.member_head_bg_1,
			R.drawable.member_head_bg_2, R.drawable.member_head_bg_3, R.drawable.member_head_bg_4 };

	private View.OnClickListener babyClickListener;
	private FamilyMemberPicker.OnMemberSelectListener memberSelectListener;

	public BindBabyAdapter(Context context, List<MyBabyInfo> items, View.OnClickListener babyClickListener,
			FamilyMemberPicker.OnMemberSelectListener memberSelectListener) {
		super(context, items);
		this.babyClickListener = babyClickListener;
		this.memberSelectListener = memberSelectListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_bind_baby, null);
			holder = new ViewHolder();
			holder.headView = (ImageView) convertView.findViewById(R.id.i_bind_baby_iv_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.i_bind_baby_tv_name);
			holder.classView = (TextView) convertView.findViewById(R.id.i_bind_baby_tv_class);
			holder.actionView = (TextView) convertView.findViewById(R.id.i_bind_baby_tv_action);
			holder.membersLayout = (LinearLayout) convertView.findViewById(R.id.i_bind_baby_vg_members);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyBabyInfo info = items.get(position);
		// A baby without childInfo gets the default picture and empty texts, so a recycled row
		// never keeps the previous baby's details.
		if (info.childInfo != null) {
			ImageOptions.imageLoader.displayImage(info.childInfo.image, holder.headView, ImageOptions.headOptions);
			holder.nameView.setText(info.childInfo.name);
			holder.classView.setText(info.childInfo.className);
		} else {
			holder.headView.setImageResource(R.drawable.head_img_default);
			holder.nameView.setText("");
			holder.classView.setText("");
		}
		// isBind 1 shows invite, and any other value, 0 included, shows activate. The MyBabyInfo
		// tag tells the shared listener which baby, and which state, was tapped.
		holder.actionView.setText(info.isBind == 1 ? R.string.invite : R.string.activate);
		holder.actionView.setTag(info);
		holder.actionView.setOnClickListener(babyClickListener);

		// The row may be reused, so old heads are removed first; otherwise the previous baby's
		// members would stay in front of the new ones.
		holder.membersLayout.removeAllViews();
		if (info.inviterUser != null) {
			// When childInfo is missing, the member listener receives "0" as the baby's id.
			final String babyId = info.childInfo == null ? "0" : String.valueOf(info.childInfo.childId);
			for (int i = 0; i < info.inviterUser.size(); i++) {
				final FamilyMember member = info.inviterUser.get(i);
				final int background = HEAD_BACKGROUNDS[i % HEAD_BACKGROUNDS.length];
				// Inflating against the strip without attaching applies the item layout's params;
				// addView below then attaches it.
				View memberView = inflater.inflate(R.layout.i_family_member, holder.membersLayout, false);
				ImageView memberHead = (ImageView) memberView.findViewById(R.id.i_family_member_iv_head);
				TextView memberText = (TextView) memberView.findViewById(R.id.i_family_member_tv_head);
				TextView memberName = (TextView) memberView.findViewById(R.id.i_family_member_tv_name);
				bindMemberHead(member, background, memberHead, memberText);
				// The remark name is shown when there is one; otherwise the relation text is used.
				memberName.setText(TextUtils.isEmpty(member.userRemarkName) ? member.userRelation
						: member.userRemarkName);
				memberView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (memberSelectListener != null) {
							memberSelectListener.onMemberSelected(member, babyId, background);
						}
					}
				});
				holder.membersLayout.addView(memberView);
			}
		}
		return convertView;
	}

	/**
	 * Checked in order: an unactivated member (status 0) gets the not-activated picture whatever
	 * else it has; then a picture URL is loaded; then a blank or whitespace-only name falls back
	 * to the default head. Only in the last case are the name's last two characters drawn over the
	 * background, so "Li Ming" shows "ng", while a name of one or two characters is shown whole.
	 */
	private void bindMemberHead(FamilyMember member, int background, ImageView headView, TextView headText) {
		// The text head is hidden first because the view may still show it from an earlier bind;
		// only the last branch shows it again.
		headText.setVisibility(View.GONE);
		if (member.userStatus == 0) {
			headView.setImageResource(R.drawable.head_un_activate);
		} else if (!TextUtils.isEmpty(member.imageUrl)) {
			ImageOptions.imageLoader.displayImage(member.imageUrl, headView, ImageOptions.headOptions);
		} else if (TextUtils.isEmpty(member.userName) || TextUtils.isEmpty(member.userName.trim())) {
			headView.setImageResource(R.drawable.head_img_default);
		} else {
			headView.setImageResource(background);
			headText.setVisibility(View.VISIBLE);
			headText.setText(member.userName.length() > 2
					? member.userName.substring(member.userName.length() - 2) : member.userName);
		}
	}

	static class ViewHolder {
		ImageView headView;
		TextView nameView;
		TextView classView;
		TextView actionView;
		LinearLayout membersLayout;
	}
}
