/*
 * Main menu of the parenting-knowledge section, with five entries. The teacher-lead entry needs
 * both a login and bindStatus 2, and the collection entry needs a login; without a login, both
 * show the apply-bind dialog. The other three entries open KindParentChildGameActivity for a
 * result and differ only in flag value and title resource. Results from launched screens are
 * passed to this screen's caller as 10001 for RESULT_OK or as 10002. On create, logged-in users
 * also have a module-usage record sent.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.dialog.DialogFactory;
import com.calrevex.child.util.http.ModuleStatistics;

import yuerhelper.com.R;

public class KindYangyuActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout teacherLeadLayout;

    /** 图画书推荐 */
    private RelativeLayout pictureBookLayout;

    /** 宝贝愉快手册 */
    private RelativeLayout happyManualLayout;

    /** 亲子游戏 */
    private RelativeLayout parentChildGameLayout;

    /** 我的收藏 */
    private RelativeLayout myCollectionLayout;

    private void initView() {
        teacherLeadLayout = (RelativeLayout) this.findViewById(R.id.lay_teacher_lead);
        pictureBookLayout = (RelativeLayout) this.findViewById(R.id.lay_picture_book_recommend);
        happyManualLayout = (RelativeLayout) this.findViewById(R.id.lay_happy_manual);
        parentChildGameLayout = (RelativeLayout) this.findViewById(R.id.lay_parent_child_game);
        myCollectionLayout = (RelativeLayout) this.findViewById(R.id.lay_my_collection);
        teacherLeadLayout.setOnClickListener(this);
        pictureBookLayout.setOnClickListener(this);
        happyManualLayout.setOnClickListener(this);
        parentChildGameLayout.setOnClickListener(this);
        myCollectionLayout.setOnClickListener(this);
    }

    private void showApplyBindDialog() {
        DialogFactory.createApplyBindDialog(this,
                                            new YangyuLoginClickListener(this)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // RESULT_OK from any launched screen becomes result 10001 for whoever started this
            // activity. The result is only recorded, and this screen stays open.
            setResult(10001);
        }
        // 10002 is passed on unchanged. Any other code sets nothing, so a result set earlier
        // remains.
        if (resultCode == 10002) {
            setResult(10002);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One Intent is made up front but only the three shared-screen cases fill it. The other
        // cases build their own.
        Intent intent = new Intent();
        switch (id) {
        case R.id.lay_teacher_lead:// 育儿引领
            // The order matters. A logged-out user gets the bind dialog, a logged-in user with any
            // bindStatus other than 2 gets a toast, and only bindStatus 2 opens the list.
            if (!UserSession.isLogin())
                showApplyBindDialog();
            else if (UserSession.bindStatus != 2) {
                Toast.makeText(this, R.string.apply_bind_info,
                               Toast.LENGTH_SHORT).show();
            } else
                startActivity(new Intent(this,
                                         KindTeacherLeadActivity.class));
            break;
        case R.id.lay_picture_book_recommend:// 图画书推荐
            intent.setClass(this, KindParentChildGameActivity.class);
            // The three shared-screen entries use flag values 2, 3 and 4, each with a matching
            // title. All three use request code 1, so onActivityResult cannot tell them apart.
            intent.addFlags(2);
            // The title is sent as a string resource id, not as text.
            intent.putExtra("title", R.string.picture_book_recommend);
            startActivityForResult(intent, 1);
            break;
        case R.id.lay_happy_manual:// 宝贝愉快手册
            intent.setClass(this, KindParentChildGameActivity.class);
            intent.addFlags(3);
            intent.putExtra("title", R.string.happy_manual);
            startActivityForResult(intent, 1);
            break;
        case R.id.lay_parent_child_game:// 亲子游戏
            intent.setClass(this, KindParentChildGameActivity.class);
            intent.addFlags(4);
            intent.putExtra("title", R.string.parent_child_game);
            startActivityForResult(intent, 1);
            break;
        case R.id.lay_my_collection:// 我的收藏
            if (!UserSession.isLogin())
                showApplyBindDialog();
            else
                startActivity(new Intent(this,
                                         KindMyCollectionActivity.class));
            break;
        default:
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setView(R.layout.app_kind_knowledge_main);
        this.titleView.setText(R.string.main_yangyu_knowledge);
        // Usage is recorded only for logged-in users, with the session user id and the constant 8.
        if (UserSession.isLogin()) new ModuleStatistics().uploadModuleUsage(this,
                                                                      UserSession.userId,
                                                                      8);
        setBackVisible(true);
        initView();
    }
}
