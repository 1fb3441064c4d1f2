/*
 * Butter Knife binder that wires six views from the RecordSoundActivity layout into the activity's
 * fields and clears them again. bind looks up each id through the Finder as a required view and
 * casts it to the field's type. unbind nulls the same six fields, so bind must run before the
 * activity reads them.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class RecordSoundActivity$$ViewBinder<T extends RecordSoundActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field description is used in the error raised when the id is absent from the
        // source.
        view = finder.findRequiredView(source, R.id.delete_record_sound_iv, "field 'deleteIv'");
        // castView converts to the field's declared type, so an id that points to a different view
        // class fails at this step.
        target.deleteIv = finder.castView(view, R.id.delete_record_sound_iv, "field 'deleteIv'");
        view = finder.findRequiredView(source, R.id.record_sound_main_iv, "field 'mainIv'");
        target.mainIv = finder.castView(view, R.id.record_sound_main_iv, "field 'mainIv'");
        view = finder.findRequiredView(source, R.id.stop_iv, "field 'stopIv'");
        target.stopIv = finder.castView(view, R.id.stop_iv, "field 'stopIv'");
        view = finder.findRequiredView(source, R.id.record_sound_time_tv, "field 'timeRecordTv'");
        target.timeRecordTv = finder.castView(view, R.id.record_sound_time_tv, "field 'timeRecordTv'");
        view = finder.findRequiredView(source, R.id.record_sound_total_time_tv, "field 'totalTimeTv'");
        target.totalTimeTv = finder.castView(view, R.id.record_sound_total_time_tv, "field 'totalTimeTv'");
        view = finder.findRequiredView(source, R.id.record_sound_main_tv, "field 'mainSoundTv'");
        target.mainSoundTv = finder.castView(view, R.id.record_sound_main_tv, "field 'mainSoundTv'");
    }

    /**
     * Clears exactly the fields bind assigned; reading them afterwards yields null.
     */
    @Override public void unbind(T target) {
        target.deleteIv = null;
        target.mainIv = null;
        target.stopIv = null;
        target.timeRecordTv = null;
        target.totalTimeTv = null;
        target.mainSoundTv = null;
    }
}
