/*
 * Connects each view field of UploadPhotoActivity to its widget in the inflated layout and
 * disconnects them again. ButterKnife calls bind with a Finder and a source object. bind looks up
 * sixteen required views by resource ID and casts each to the field's declared type, and unbind
 * later sets the same sixteen fields back to null. The field list in both methods must stay in
 * step with the @Bind annotations in the activity, because a field bound here but not cleared in
 * unbind keeps its view reachable after unbinding.
 */
package com.calrevex.child.activity;

import android.view.View;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class UploadPhotoActivity$$ViewBinder<T extends UploadPhotoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines first calls findRequiredView, which throws with the given description when
   * the ID is absent from source, then castView narrows the View to the field's type; so a layout
   * missing any of these sixteen IDs makes binding fail instead of leaving a null field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the target field and is used for the error message, so it has to
    // change together with the field name.
    view = finder.findRequiredView(source, R.id.a_upload_photo_et_info, "field 'aUploadPhotoEtInfo'");
    target.aUploadPhotoEtInfo = finder.castView(view, R.id.a_upload_photo_et_info, "field 'aUploadPhotoEtInfo'");
    view = finder.findRequiredView(source, R.id.a_upload_photo_vg_range, "field 'aUploadPhotoVgRange'");
    target.aUploadPhotoVgRange = finder.castView(view, R.id.a_upload_photo_vg_range, "field 'aUploadPhotoVgRange'");
    view = finder.findRequiredView(source, R.id.a_upload_photo_tv_range, "field 'aUploadPhotoTvRange'");
    target.aUploadPhotoTvRange = finder.castView(view, R.id.a_upload_photo_tv_range, "field 'aUploadPhotoTvRange'");
    // The ID here ends in _more_range while the field is aUploadPhotoIvMore; the pairing follows
    // the @Bind annotation, not the field name.
    view = finder.findRequiredView(source, R.id.a_upload_photo_iv_more_range, "field 'aUploadPhotoIvMore'");
    target.aUploadPhotoIvMore = finder.castView(view, R.id.a_upload_photo_iv_more_range, "field 'aUploadPhotoIvMore'");
    view = finder.findRequiredView(source, R.id.a_upload_photo_gv_view, "field 'aUploadPhotoGvView'");
    target.aUploadPhotoGvView = finder.castView(view, R.id.a_upload_photo_gv_view, "field 'aUploadPhotoGvView'");
    view = finder.findRequiredView(source, R.id.a_upload_photo_tv_type, "field 'aUploadPhotoTvType'");
    target.aUploadPhotoTvType = finder.castView(view, R.id.a_upload_photo_tv_type, "field 'aUploadPhotoTvType'");
    view = finder.findRequiredView(source, R.id.a_upload_photo_vg_type, "field 'aUploadPhotoVgType'");
    target.aUploadPhotoVgType = finder.castView(view, R.id.a_upload_photo_vg_type, "field 'aUploadPhotoVgType'");
    view = finder.findRequiredView(source, R.id.a_upload_photo_tv_tip, "field 'aUploadPhotoTvTip'");
    target.aUploadPhotoTvTip = finder.castView(view, R.id.a_upload_photo_tv_tip, "field 'aUploadPhotoTvTip'");
    view = finder.findRequiredView(source, R.id.take_photo_ll, "field 'takePhotoLl'");
    target.takePhotoLl = finder.castView(view, R.id.take_photo_ll, "field 'takePhotoLl'");
    view = finder.findRequiredView(source, R.id.take_photo_iv, "field 'takePhotoIv'");
    target.takePhotoIv = finder.castView(view, R.id.take_photo_iv, "field 'takePhotoIv'");
    view = finder.findRequiredView(source, R.id.record_sound_ll, "field 'recordSoundLl'");
    target.recordSoundLl = finder.castView(view, R.id.record_sound_ll, "field 'recordSoundLl'");
    view = finder.findRequiredView(source, R.id.play_time_tv, "field 'playTimeTv'");
    target.playTimeTv = finder.castView(view, R.id.play_time_tv, "field 'playTimeTv'");
    view = finder.findRequiredView(source, R.id.record_sound_delete_iv, "field 'deleteRecordSoundIv'");
    target.deleteRecordSoundIv = finder.castView(view, R.id.record_sound_delete_iv, "field 'deleteRecordSoundIv'");
    view = finder.findRequiredView(source, R.id.record_sound_iv, "field 'recordSoundIv'");
    target.recordSoundIv = finder.castView(view, R.id.record_sound_iv, "field 'recordSoundIv'");
    view = finder.findRequiredView(source, R.id.play_recorded_audio_iv, "field 'playRecordAudioIv'");
    target.playRecordAudioIv = finder.castView(view, R.id.play_recorded_audio_iv, "field 'playRecordAudioIv'");
    view = finder.findRequiredView(source, R.id.play_sound_ll, "field 'mPlaySoundLl'");
    target.mPlaySoundLl = finder.castView(view, R.id.play_sound_ll, "field 'mPlaySoundLl'");
  }

  /**
   * Clears every field set by bind so the activity stops holding the widgets; after this the
   * activity code must not touch these fields, as each now reads null.
   */
  @Override public void unbind(T target) {
    target.aUploadPhotoEtInfo = null;
    target.aUploadPhotoVgRange = null;
    target.aUploadPhotoTvRange = null;
    target.aUploadPhotoIvMore = null;
    target.aUploadPhotoGvView = null;
    target.aUploadPhotoTvType = null;
    target.aUploadPhotoVgType = null;
    target.aUploadPhotoTvTip = null;
    target.takePhotoLl = null;
    target.takePhotoIv = null;
    target.recordSoundLl = null;
    target.playTimeTv = null;
    target.deleteRecordSoundIv = null;
    target.recordSoundIv = null;
    target.playRecordAudioIv = null;
    target.mPlaySoundLl = null;
  }
}
