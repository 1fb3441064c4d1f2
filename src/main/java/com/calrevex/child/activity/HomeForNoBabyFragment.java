/*
 * Shows a screen with an image and a button that opens BindTypeSelectedActivity for a result. A
 * result code of 20008 is passed on to the hosting activity as an event. Views are bound when the
 * layout is inflated and unbound when the view is destroyed.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calrevex.child.base.BaseFragment;
import com.calrevex.child.listener.ActivityEventListener;

import yuerhelper.com.R;

public class HomeForNoBabyFragment extends BaseFragment implements View.OnClickListener {


    @Bind(R.id.f_no_baby_iv)
    ImageView fNoBabyIv;
    @Bind(R.id.f_no_baby_btn)
    Button fNoBabyBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_no_baby, container, false);
        // Binding has to come before setOnClickListener, because fNoBabyBtn stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this, view);
        fNoBabyBtn.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, so the fragment keeps no views after they are torn down.
        ButterKnife.unbind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.f_no_baby_btn://亲子绑定
                // The request code 1 is not checked in onActivityResult; only the result code
                // decides what happens.
                startActivityForResult(new Intent(getActivity(), BindTypeSelectedActivity.class), 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 20008 is forwarded, and only when the host implements
        // ActivityEventListener; any other host drops the result silently.
        if (resultCode == 20008) {
            if (getActivity() != null && getActivity() instanceof ActivityEventListener) {
                ((ActivityEventListener) getActivity()).onEvent(20008, 1);
            }
        }
    }

}
