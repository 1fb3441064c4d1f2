/*
 * Binds the views of a MallItemActivity to its fields, wires three click handlers, and clears
 * those fields again on unbind. bind finds each view by resource id through the Finder, casts it
 * to the field's type and stores it on the target. For the two receiver rows and the charge button
 * it also attaches a DebouncingOnClickListener that forwards the click to an activity method.
 * unbind nulls every field that bind set, so the fields are only usable between the two calls.
 */
package com.calrevex.child.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import yuerhelper.com.R;

/**
 * UI框架ButterKnife注解的实现类<br>
 */
public class MallItemActivity$$ViewBinder<T extends MallItemActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Receives the activity and the view source to search. findRequiredView throws, naming the
     * given description, when an id is absent, so each of these ids must exist in the loaded
     * layout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against the field type, and the description string names
        // the field in the error when the view has another type.
        target.chargeNameTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_good_name, "field 'chargeNameTv'"),
                R.id.tv_good_name, "field 'chargeNameTv'");
        target.topIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_top, "field 'topIv'"),
                R.id.iv_top, "field 'topIv'");
        target.contentTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_content, "field 'contentTv'"),
                R.id.tv_content, "field 'contentTv'");
        target.chargeTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_charge_time, "field 'chargeTimeTv'"),
                R.id.tv_charge_time, "field 'chargeTimeTv'");
        target.pointTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_points, "field 'pointTv'"),
                R.id.tv_points, "field 'pointTv'");
        target.chargeLinearLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_input_phone_infor, "field 'chargeLinearLayout'"),
                R.id.ll_input_phone_infor, "field 'chargeLinearLayout'");
        // Reused for each view that is both a field and a click source, so the listener goes on
        // the same instance that was stored in the field.
        View view;
        view = (View) finder.findRequiredView(source, R.id.rl_receiver_infomation, "field 'receiverInfoRl' and method 'addUserReceiverAddress'");
        target.receiverInfoRl = (RelativeLayout) finder.castView(view, R.id.rl_receiver_infomation, "field 'receiverInfoRl'");
        // The debouncing listener ignores further clicks until the main thread has handled the
        // current one, so a double tap opens the address screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addUserReceiverAddress(v);
            }
        });
        // Both the filled receiver row and the add-receiver row call the same method, which passes
        // the current address along only when one exists.
        view = (View) finder.findRequiredView(source, R.id.rl_add_receiver_infor, "field 'addReceiverInfoRl' and method 'addUserReceiverAddress'");
        target.addReceiverInfoRl = (RelativeLayout) finder.castView(view, R.id.rl_add_receiver_infor, "field 'addReceiverInfoRl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addUserReceiverAddress(v);
            }
        });
        target.receiverName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_receiver_name, "field 'receiverName'"),
                R.id.tv_receiver_name, "field 'receiverName'");
        target.receiverPhone = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_receiver_phone_num, "field 'receiverPhone'"),
                R.id.tv_receiver_phone_num, "field 'receiverPhone'");
        target.receiverAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_receiver_address, "field 'receiverAddress'"),
                R.id.tv_receiver_address, "field 'receiverAddress'");
        // The charge button forwards to chargePoints, which validates the input and submits the
        // exchange.
        view = (View) finder.findRequiredView(source, R.id.bt_charge, "field 'chargeButton' and method 'chargePoints'");
        target.chargeButton = (Button) finder.castView(view, R.id.bt_charge, "field 'chargeButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chargePoints(v);
            }
        });
        target.phoneEt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_phone, "field 'phoneEt'"),
                R.id.et_phone, "field 'phoneEt'");
        target.discortTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_discort, "field 'discortTv'"),
                R.id.tv_discort, "field 'discortTv'");
        target.changeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_change_num, "field 'changeTv'"),
                R.id.tv_change_num, "field 'changeTv'");
    }

    /**
     * Drops the activity's references to the views; the click listeners stay set on the views
     * themselves.
     */
    @Override
    public void unbind(T target) {
        target.chargeNameTv = null;
        target.topIv = null;
        target.contentTv = null;
        target.chargeTimeTv = null;
        target.pointTv = null;
        target.chargeLinearLayout = null;
        target.receiverInfoRl = null;
        target.addReceiverInfoRl = null;
        target.receiverName = null;
        target.receiverPhone = null;
        target.receiverAddress = null;
        target.chargeButton = null;
        target.phoneEt = null;
        target.discortTv = null;
        target.changeTv = null;
    }
}
