/*
 * List adapter for ErbaoVideo rows showing a cover image, a title, a praise icon with its count,
 * and a doctor line. getView reuses rows through a VideoViewHolder tag and loads the cover through
 * the shared image loader. It builds the doctor line with buildDoctorText, where the doctor's name
 * becomes a NameClickableSpan. Two caller-supplied listeners handle clicks and find their row from
 * the clicked view's tag: the praise container carries the whole item, the doctor view the expert
 * id.
 */
package com.calrevex.child.erbao.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.erbao.bean.ErbaoVideo;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

public class ErbaoVideoAdapter extends BaseListAdapter<ErbaoVideo> {

	/**
	 * Receives the doctor TextView both from the name span and from a direct click, so in either
	 * case its tag holds the expert id.
	 */
	private View.OnClickListener doctorClickListener;
	/**
	 * Receives the praise container, whose tag is that row's ErbaoVideo.
	 */
	private View.OnClickListener zanClickListener;

    public ErbaoVideoAdapter(Context mContext, List<ErbaoVideo> items, View.OnClickListener doctorClickListener, View.OnClickListener zanClickListener) {
        super(mContext, items);
        
        this.doctorClickListener = doctorClickListener;
        this.zanClickListener = zanClickListener;
    }
    
    /**
     * Without a doctor name this returns the subject alone, which may be null, and no span is
     * added.
     */
    private CharSequence buildDoctorText(ErbaoVideo item) {
    	CharSequence doctorText = item.subject;
    	
    	if (!TextUtils.isEmpty(item.realName)) {
    		SpannableString spanableName = new SpannableString(item.realName);
    		// The span covers just the name; SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended after it
    		// out of the clickable range.
    		spanableName.setSpan(new NameClickableSpan(this, this.doctorClickListener), 0, spanableName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    		
    		SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
    		// The five spaces separate the name from the info; a null subject is appended as
    		// the text "null".
    		spannableBuilder.append(spanableName).append("     ").append(item.subject);
    		doctorText = spannableBuilder;
    	}
    	
    	return doctorText;
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder mVideoViewHolder = null;
        View v = convertView;
        if (convertView == null) {
            v = inflater.inflate(R.layout.i_erbao_video, null);
            mVideoViewHolder = new VideoViewHolder(this);
            mVideoViewHolder.coverView = (ImageView) v.findViewById(R.id.i_erbao_video_iv);
            mVideoViewHolder.zanIconView = (ImageView) v.findViewById(R.id.i_erbao_video_iv_zan);
            mVideoViewHolder.zanContainer = (ViewGroup) v.findViewById(R.id.i_erbao_video_vg_zan);
            mVideoViewHolder.doctorView = (TextView) v.findViewById(R.id.i_erbao_video_tv_doctor);
            mVideoViewHolder.titleView = (TextView) v.findViewById(R.id.i_erbao_video_tv_title);
            mVideoViewHolder.zanCountView = (TextView) v.findViewById(R.id.i_erbao_video_tv_zan);
            v.setTag(mVideoViewHolder);
        } else {
        	mVideoViewHolder = (VideoViewHolder) v.getTag();
        }
        
        ErbaoVideo mErbaoVideo = items.get(position);

        
        // Called on every bind, so a recycled row asks for the current item's cover.
        ImageOptions.imageLoader.displayImage(mErbaoVideo.headUrl, mVideoViewHolder.coverView, 
                ImageOptions.stubOptions, ImageOptions.loadingListener);
        mVideoViewHolder.titleView.setText(mErbaoVideo.title);

        // Both the icon and the count are set in every branch, so a recycled row does not keep the
        // previous item's praise state.
        if (mErbaoVideo.isPraise == true) {
        	mVideoViewHolder.zanIconView.setImageResource(R.drawable.zan);
        } else {
        	mVideoViewHolder.zanIconView.setImageResource(R.drawable.unzan);
        }
    	// A zero count shows empty text instead of 0.
    	if (mErbaoVideo.praiseNum != 0) {
    		mVideoViewHolder.zanCountView.setText(String.valueOf(mErbaoVideo.praiseNum));
    	} else {
    		mVideoViewHolder.zanCountView.setText("");
    	}
        
        mVideoViewHolder.doctorView.setText(buildDoctorText(mErbaoVideo));
        // The listener and tag are reset on each bind, so a recycled container points at the
        // current item.
        mVideoViewHolder.zanContainer.setOnClickListener(this.zanClickListener);
        mVideoViewHolder.zanContainer.setTag(mErbaoVideo);
        // The doctor listener reads the expertId from the tag on the doctor view.
        mVideoViewHolder.doctorView.setTag(mErbaoVideo.expertId);
        
        // With a name present, clicks anywhere on the doctor view, not just on the span, reach the
        // doctor listener.
        if (!TextUtils.isEmpty(mErbaoVideo.realName)) {
        	mVideoViewHolder.doctorView.setOnClickListener(this.doctorClickListener);
        }
        
        return v;
    }
}
