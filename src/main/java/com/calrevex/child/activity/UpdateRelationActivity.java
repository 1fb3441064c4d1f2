/*
 * Lets the user pick a relation to a child from a server-supplied list and save it. The starting
 * relation, mode and child id come from the launching intent. The relation list is fetched on the
 * first tap and kept for later taps. The right title button submits the choice, and leaving with
 * an unsaved change first asks for confirmation.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.request.InfoUpdateRequest;
import com.calrevex.child.util.request.RelationListRequest;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.dialog.ConfirmCallback;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.OptionDialog;
import com.calrevex.child.widget.ChoiceListener;

import java.util.List;

import yuerhelper.com.R;

public class UpdateRelationActivity extends BaseActivity {

    private TextView relationView;
    /**
     * Taken from the "type" extra, defaulting to 0; only when it is 0 does a successful save also
     * write the new value into AppConfig.relation.
     */
    private int relationType;
    private String relation;
    /**
     * Snapshot of the starting value; onRightClick, onTitleBack and onKeyDown compare the shown
     * text with it to decide whether anything changed.
     */
    private String originalRelation;
    private long childId;

    private OptionDialog relationDialog;
    private ConfirmDialog giveUpDialog;
    /**
     * Filled after the first successful load and reused, so later taps open the dialog without a
     * new request.
     */
    private List<String> relations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_update_relation);
        titleText.setText(R.string.baby_relation);
        showRightText(true);

        relationView = (TextView) findViewById(R.id.a_update_relation_edt);
        relationView.setOnClickListener(this);
        relationType = getIntent().getIntExtra("type", 0);
        relation = getIntent().getStringExtra("relation");
        childId = getIntent().getLongExtra("childId", 0);
        originalRelation = relation;

        // With no starting relation the screen works as a first entry and the button reads save;
        // otherwise it reads update and the field is prefilled.
        if (TextUtils.isEmpty(relation)) {
            rightText.setText(R.string.save);
        } else {
            rightText.setText(R.string.update);
            relationView.setText(relation);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.a_update_relation_edt) {
            chooseRelation();
        }
        // Every click is still passed on to the base class after the relation field is handled.
        super.onClick(view);
    }

    private void chooseRelation() {
        // A fetch runs only when no list is cached; a null result shows an error toast and leaves
        // relations unset, so the next tap tries again.
        if (relations == null || relations.isEmpty()) {
            new RelationListRequest(this, new RelationListRequest.RelationListListener() {
                @Override
                public void onLoaded(List<String> relationList) {
                    if (relationList == null) {
                        ToastUtil.show(UpdateRelationActivity.this, R.string.error_get_relations_fail);
                    } else {
                        relations = relationList;
                        showRelationDialog();
                    }
                }
            }).load(childId);
        } else {
            showRelationDialog();
        }
    }

    private void showRelationDialog() {
        // The dialog is built once, from the list held at that moment; a choice only changes the
        // shown text and is not saved until the right button is pressed.
        if (relationDialog == null) {
            relationDialog = new OptionDialog(this, relations, new ChoiceListener() {
                @Override
                public void onChoice(int index, String relation) {
                    relationView.setText(relation);
                }
            });
        }
        relationDialog.show();
    }

    @Override
    protected void onRightClick() {
        // The value is read from the view, so it reflects the last dialog choice rather than the
        // intent extra.
        relation = relationView.getText().toString();
        if (TextUtils.isEmpty(relation)) {
            ToastUtil.show(this, R.string.error_chose_relation);
            return;
        }
        // If the original was "Mother" and "Mother" is picked again, a no-change toast is shown
        // and no request is sent.
        if (relation.equals(originalRelation)) {
            ToastUtil.show(this, R.string.error_no_change);
            return;
        }
        saveRelation();
    }

    private void saveRelation() {
        new InfoUpdateRequest(this, 3, new InfoUpdateRequest.InfoUpdateListener() {
            @Override
            public void onResult(ApiResult result) {
                // Only result code 10000 stores the value and closes the screen; a null or other
                // result leaves the screen open.
                if (result != null && result.code == 10000) {
                    if (relationType == 0) {// update the current child's relation
                        AppConfig.relation = relation;
                    }
                    // The caller receives result code 10015 with the new relation under the "data"
                    // key.
                    setResult(10015,
                            new Intent().putExtra("data", relation));
                    finish();
                }
            }
        }).submit(relation, childId + "");
    }

    @Override
    protected void onTitleBack() {
        if (relationView.getText().toString().equals(originalRelation)) {
            super.onTitleBack();
        } else {
            showGiveUpDialog();
        }
    }

    /**
     * asks before leaving when the relation was changed
     *
     * @param keyCode released key'code
     * @param event   key down event
     * @return true if handled this event else false
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is checked; repeated key events go straight to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (relationView.getText().toString().equals(originalRelation)) {
                return super.onKeyDown(keyCode, event);
            } else {
                showGiveUpDialog();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showGiveUpDialog() {
        if (giveUpDialog == null) {
            // Confirming closes the screen without saving the changed relation.
            giveUpDialog = new ConfirmDialog(this, R.string.error_edit_unfinish, new ConfirmCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }
            });
        }
        giveUpDialog.show();
    }
}
