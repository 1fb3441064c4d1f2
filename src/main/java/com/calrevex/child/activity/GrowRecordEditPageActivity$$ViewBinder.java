/*
 * Connects GrowRecordEditPageActivity to its layout. bind looks up sixteen views by id in the
 * given source and casts each one into the matching activity field. unbind sets the same sixteen
 * fields back to null. onCreate calls ButterKnife.bind right after setting the layout, which goes
 * through this binder, so the fields are filled before any listener is attached to them.
 */
package com.calrevex.child.activity;

import android.view.View;

import butterknife.ButterKnife;

import yuerhelper.com.R;

public class GrowRecordEditPageActivity$$ViewBinder<T extends GrowRecordEditPageActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each lookup is passed straight to castView, which
        // assigns the result to its field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.take_photo_ll, "field 'takePhotoLl'");
        target.takePhotoLl = finder.castView(view, R.id.take_photo_ll, "field 'takePhotoLl'");
        view = (View) finder.findRequiredView(source, R.id.take_photo_iv, "field 'takePhotoIv'");
        target.takePhotoIv = finder.castView(view, R.id.take_photo_iv, "field 'takePhotoIv'");
        view = (View) finder.findRequiredView(source, R.id.record_sound_ll, "field 'recordSoundLl'");
        target.recordSoundLl = finder.castView(view, R.id.record_sound_ll, "field 'recordSoundLl'");
        view = (View) finder.findRequiredView(source, R.id.record_sound_iv, "field 'recordSoundIv'");
        target.recordSoundIv = finder.castView(view, R.id.record_sound_iv, "field 'recordSoundIv'");
        view = (View) finder.findRequiredView(source, R.id.play_sound_ll, "field 'mPlaySoundLl'");
        target.mPlaySoundLl = finder.castView(view, R.id.play_sound_ll, "field 'mPlaySoundLl'");
        view = (View) finder.findRequiredView(source, R.id.play_recorded_audio_iv, "field 'playRecordAudioIv'");
        target.playRecordAudioIv = finder.castView(view, R.id.play_recorded_audio_iv, "field 'playRecordAudioIv'");
        // The id record_sound_delete_iv is stored in playRecordAudioDelIv. The field names do not
        // have to match the ids, only the activity's @Bind declarations.
        view = (View) finder.findRequiredView(source, R.id.record_sound_delete_iv, "field 'playRecordAudioDelIv'");
        target.playRecordAudioDelIv = finder.castView(view, R.id.record_sound_delete_iv, "field 'playRecordAudioDelIv'");
        view = (View) finder.findRequiredView(source, R.id.play_time_tv, "field 'playTimeTv'");
        target.playTimeTv = finder.castView(view, R.id.play_time_tv, "field 'playTimeTv'");
        // This id fills the title EditText, which the activity watches for emoji input.
        view = (View) finder.findRequiredView(source, R.id.a_grow_record_edt_title, "field 'aGrowRecordEdtTitle'");
        target.aGrowRecordEdtTitle = finder.castView(view, R.id.a_grow_record_edt_title, "field 'aGrowRecordEdtTitle'");
        view = (View) finder.findRequiredView(source, R.id.a_grow_record_vg_title, "field 'aGrowRecordVgTitle'");
        target.aGrowRecordVgTitle = finder.castView(view, R.id.a_grow_record_vg_title, "field 'aGrowRecordVgTitle'");
        view = (View) finder.findRequiredView(source, R.id.a_grow_record_tv_date, "field 'aGrowRecordTvDate'");
        target.aGrowRecordTvDate = finder.castView(view, R.id.a_grow_record_tv_date, "field 'aGrowRecordTvDate'");
        view = (View) finder.findRequiredView(source, R.id.a_grow_record_vg_date, "field 'aGrowRecordVgDate'");
        target.aGrowRecordVgDate = finder.castView(view, R.id.a_grow_record_vg_date, "field 'aGrowRecordVgDate'");
        view = (View) finder.findRequiredView(source, R.id.a_grow_record_tv_type, "field 'aGrowRecordTvType'");
        target.aGrowRecordTvType = finder.castView(view, R.id.a_grow_record_tv_type, "field 'aGrowRecordTvType'");
        view = (View) finder.findRequiredView(source, R.id.a_grow_record_vg_type, "field 'aGrowRecordVgType'");
        target.aGrowRecordVgType = finder.castView(view, R.id.a_grow_record_vg_type, "field 'aGrowRecordVgType'");
        view = (View) finder.findRequiredView(source, R.id.a_grow_record_edt_info, "field 'aGrowRecordEdtInfo'");
        target.aGrowRecordEdtInfo = finder.castView(view, R.id.a_grow_record_edt_info, "field 'aGrowRecordEdtInfo'");
        // This GridView holds the photo thumbnails and the add cell.
        view = (View) finder.findRequiredView(source, R.id.a_grow_record_gv_view, "field 'aGrowRecordGvView'");
        target.aGrowRecordGvView = finder.castView(view, R.id.a_grow_record_gv_view, "field 'aGrowRecordGvView'");
    }

    @Override
    public void unbind(T target) {
        target.takePhotoLl = null;
        target.takePhotoIv = null;
        target.recordSoundLl = null;
        target.recordSoundIv = null;
        target.mPlaySoundLl = null;
        target.playRecordAudioIv = null;
        target.playRecordAudioDelIv = null;
        target.playTimeTv = null;
        target.aGrowRecordEdtTitle = null;
        target.aGrowRecordVgTitle = null;
        target.aGrowRecordTvDate = null;
        target.aGrowRecordVgDate = null;
        target.aGrowRecordTvType = null;
        target.aGrowRecordVgType = null;
        target.aGrowRecordEdtInfo = null;
        target.aGrowRecordGvView = null;
    }
}
