/*
 * Shows a pull-to-refresh screen with two task lists, daily tasks and new (guide) tasks, and opens
 * the screen that a tapped task points to. onViewCreated sets up the refresh header and two
 * adapters over lists the fragment owns, requests the task data, and then attaches the click
 * listeners. Each successful response refills both lists in place and notifies both adapters. A
 * tap goes through openTask, which checks points, login and child status before it starts the
 * target activity for a result. That result makes the host activity refresh its data.
 */
package com.calrevex.child.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calrevex.child.activity.BindTypeSelectedActivity;
import com.calrevex.child.activity.ToSignActivity;
import com.calrevex.child.adapter.TaskAdapter;
import com.calrevex.child.bean.IngegralDaily;
import com.calrevex.child.bean.IngegralTaskBean;
import com.calrevex.child.base.BaseFragment;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.listener.ActivityEventListener;
import com.calrevex.child.util.ActivityRouter;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.widget.ErrorDialog;
import com.calrevex.child.widget.NoScrollListView;
import com.calrevex.child.widget.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

public class PointTaskFragment extends BaseFragment {
    @Bind(R.id.nlv_daily_task)
    NoScrollListView mDailyTasklv;
    @Bind(R.id.nlv_new_task)
    NoScrollListView mNewTasklv;
    @Bind(R.id.linearlayout_refresh)
    SmoothRefreshLayout smoothRefreshLayout;

    /**
     * Both lists are created once in initViews and handed to their adapters. copyTasks refills
     * them in place instead of replacing them, so the adapters keep seeing the same list
     * instances.
     */
    private List<IngegralTaskBean> dailyTasks;
    private List<IngegralTaskBean> newTasks;
    private TaskAdapter dailyTaskAdapter;
    private TaskAdapter newTaskAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point_task, container, false);
        // Sets the three @Bind fields from the inflated view, so they are ready before
        // onViewCreated uses them.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initViews creates the adapters that bindAdapterListeners attaches to, so
        // the listeners must come after it. loadTasks only fills the lists from its callback.
        initViews();
        loadTasks();
        bindAdapterListeners();
    }

    private void initViews() {
        smoothRefreshLayout.setHeaderView(new RefreshHeaderView(getActivity(), 0));
        // Load-more is turned off, so this layout is used only for pulling down to refresh.
        smoothRefreshLayout.setDisableLoadMore(true);
        smoothRefreshLayout.setRatioOfHeaderToRefresh(0.6f);

        dailyTasks = new ArrayList<>();
        newTasks = new ArrayList<>();
        dailyTaskAdapter = new TaskAdapter(getContext(), dailyTasks);
        mDailyTasklv.setAdapter(dailyTaskAdapter);
        newTaskAdapter = new TaskAdapter(getContext(), newTasks);
        mNewTasklv.setAdapter(newTaskAdapter);

        // Of the two listener callbacks, only a does anything, and it re-requests the tasks. b is
        // left empty.
        smoothRefreshLayout.setOnRefreshListener(new SmoothRefreshLayout.i() {
            @Override
            public void a(boolean isRefresh) {
                loadTasks();
            }

            @Override
            public void b(boolean isRefresh) {

            }
        });
    }

    private void loadTasks() {
        // Returns early when the fragment has no context, because both the request and the
        // adapters need one.
        if (getContext() == null) return;

        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(String t, Call call, Response response) {
                super.onSuccess(t, call, response);

                // The lists change only when the parsed result has code 10000 and non-null data.
                // Any other outcome leaves the old contents on screen. The context is checked
                // again because the response can arrive after the fragment has detached.
                ApiResult result = ResponseParser.parse(t);
                if (result != null && result.code == 10000) {
                    if (result.data != null && getContext() != null) {
                        String data = result.data.toString();
                        // data is turned back into a JSON string and parsed as IngegralDaily.
                        // Guide entries fill the new-task list and task entries fill the daily
                        // list.
                        IngegralDaily dailyTaskResult = new Gson().fromJson(data, IngegralDaily.class);
                        copyTasks(dailyTaskResult.getGuideList(), newTasks);
                        copyTasks(dailyTaskResult.getTaskList(), dailyTasks);
                        dailyTaskAdapter.notifyDataSetChanged();
                        newTaskAdapter.notifyDataSetChanged();
                    }

                }

                // e() on the refresh layout runs after every success callback, including ones with
                // a different code or no data.
                smoothRefreshLayout.e();
            }
        };
        // Requests the pts/user/tasks path. Only onSuccess is overridden in this callback.
        new HttpRequest().request(getContext(), "https://www.kidsapp.example/", "pts/user/tasks", callback);
    }

    private void bindAdapterListeners() {
        // Both lists send taps to the same openTask, so both kinds of task follow the same rules.
        dailyTaskAdapter.setOnTaskClickListener(new TaskAdapter.OnTaskClickListener() {
            @Override
            public void onTaskClick(IngegralTaskBean taskBean) {
                openTask(taskBean);
            }
        });
        newTaskAdapter.setOnTaskClickListener(new TaskAdapter.OnTaskClickListener() {
            @Override
            public void onTaskClick(IngegralTaskBean taskBean) {
                openTask(taskBean);
            }
        });
    }


    private void openTask(IngegralTaskBean taskBean) {
        // A task whose total points have reached the maximum does nothing. For example, total 5
        // with max 5 returns at once, while 4 of 5 goes on.
        if (taskBean.getTotalPoints() >= taskBean.getMaxPoints()) {
            return;
        }

        if (taskBean != null) {
            // An empty action address means the task has nothing to open.
            if (!TextUtils.isEmpty(taskBean.getActionUrl())) {
                try {

                    // A logged-out user gets a dialog instead. Its button sends event 20000 with 1
                    // only if the context implements ActivityEventListener; otherwise the button
                    // does nothing.
                    if (!AppConfig.isLogin()) {
                        ErrorDialog dialog = new ErrorDialog(getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getContext() instanceof ActivityEventListener)
                                    ((ActivityEventListener) getContext()).onEvent(20000, 1);
                            }
                        });
                        dialog.setMessage(getContext().getString(R.string.go_to_login_first));
                        dialog.show();
                    } else {
                        String actionUrl = "";
                        String value = "";
                        // Splits the action address at its first '?'. For 'p_myse_14?x=1',
                        // actionUrl becomes 'p_myse_14' and value becomes 'x=1'. Without a '?',
                        // value stays empty and no common_parameter extra is added.
                        if (taskBean.getActionUrl().contains("?")) {
                            actionUrl = taskBean.getActionUrl().substring(0, taskBean.getActionUrl().indexOf("?"));
                            value = taskBean.getActionUrl().substring(taskBean.getActionUrl().indexOf("?") + 1);
                        } else {
                            actionUrl = taskBean.getActionUrl();
                        }

                        //根据activity地址获取类名
                        String name = ActivityRouter.getClassName(actionUrl);
                        // If ActivityRouter maps the address to no class name, the tap has no
                        // effect.
                        if (!TextUtils.isEmpty(name)) {
                            Intent intent = new Intent();
                            intent.setClassName(getContext(), name);
                            if (!TextUtils.isEmpty(value))
                                intent.putExtra("common_parameter", value);

                            // When babyStatus is 2, the target is launched unless it is
                            // BindTypeSelectedActivity, which is skipped without any message. Any
                            // other status shows the my_baby_empty dialog instead.
                            if (AppConfig.babyStatus == 2) {
                                if (!name.equals(BindTypeSelectedActivity.class.getName())) {
                                    // Only the p_myse_14 address gets the extra type set to 2.
                                    if(actionUrl.equals("p_myse_14")){
                                        intent.putExtra("type",2);
                                    }
                                    // Request code 110 links this launch to the reload in
                                    // onActivityResult.
                                    startActivityForResult(intent, 110);
                                }
                            } else {
                                ErrorDialog dialog = new ErrorDialog(getContext(), null);
                                dialog.setMessage(getContext().getString(R.string.my_baby_empty));
                                dialog.show();

                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the dialog or launch steps is logged, and the tap is
                    // dropped.
                    LogUtil.log(e);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request 110 triggers the reload, whatever its result code. The cast
        // requires the host activity to be a ToSignActivity.
        if (requestCode == 110) {
            //重新加载
            ((ToSignActivity) getActivity()).refreshData(true);
            smoothRefreshLayout.f();
        }
    }

    /**
     * Replaces dest's contents with source's and keeps the dest instance the adapter holds. A null
     * or empty source leaves dest empty.
     */
    private void copyTasks(List<IngegralTaskBean> source, List<IngegralTaskBean> dest) {
        dest.clear();
        if (source != null && !source.isEmpty())
            dest.addAll(source);
    }

}
