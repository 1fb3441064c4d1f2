/*
 * Runs a question-by-question evaluation. It loads the question list for the type, view type and
 * evalId from the intent, shows one question at a time, and submits the chosen option as soon as
 * it is tapped. A successful submit records the answer locally and moves on. On the last question
 * it finishes with result 10015 and opens the report unless it was launched from the report page.
 * currentIndex, currentQuestion, selectedOption and submitting are shared by the option listener,
 * the submit callbacks, the navigation buttons and the back handling.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.OptionAdapter;
import com.calrevex.child.bean.Option;
import com.calrevex.child.bean.Question;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.widget.ConfirmDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

public class FocusEvaluationActivity extends BaseActivity {
    private ScrollView scrollView;
    private TextView nextButton, storyTitle, storyContent, questionTitle, questionContent, questionTips, questionNum, lastButton;
    private GridView optionGrid;
    private ConfirmDialog exitDialog;
    private List<Question> questionList;
    /**
     * These three are read from intent extras in onCreate and sent with the list request; evalType
     * is also sent with each answer.
     */
    public int evalType = 1;
    public int viewType = 1;
    public int evalId = 0;
    private Question currentQuestion;
    /**
     * -1 until a question is shown, so the first showQuestion(0) is not skipped by its same-index
     * check.
     */
    private int currentIndex = -1;
    private OptionAdapter optionAdapter;
    private Option selectedOption;
    /**
     * submitting blocks option taps and previous/next while an answer request is in flight;
     * fromReport stops the report from opening on completion.
     */
    private boolean submitting,fromReport;
    /**
     * Created on the first list request and reused by every later reload.
     */
    private JsonCallback questionLoadCallback;
    /**
     * Confirming exit reports 10015 to the caller, the same code used on completion.
     */
    private View.OnClickListener exitConfirmListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setResult(10015);
            finish();
        }
    };
    private View.OnClickListener exitCancelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_focus_test);
        // Content stays hidden until showQuestion displays a question.
        contentLayout.setVisibility(View.GONE);
        evalType = getIntent().getIntExtra("type", 1);
        viewType = getIntent().getIntExtra("view_type", 1);
        evalId = getIntent().getIntExtra("evalId", 0);
        fromReport = getIntent().getBooleanExtra("isFromReportPage",false);
        // Type 2 gets the focus-test title; any other value gets the ADHD-test title.
        if (evalType == 2) {
            titleView.setText(R.string.focus_test);
        } else {
            titleView.setText(R.string.ADHD_test);
        }
        scrollView = findViewById(R.id.a_focus_test_scroll);
        //故事标题
        storyTitle = findViewById(R.id.a_focus_test_tv_story_title);
        //故事内容
        storyContent = findViewById(R.id.a_focus_test_tv_story_content);
        //问题标题
        questionTitle = findViewById(R.id.a_focus_test_tv_question_title);
        //问题
        questionContent = findViewById(R.id.a_focus_test_tv_question_content);
        //问题提示
        questionTips = findViewById(R.id.a_focus_test_tv_question_tips);
        //问题编号
        questionNum = findViewById(R.id.a_focus_test_tv_question_num);
        //上一题
        lastButton = findViewById(R.id.a_focus_test_tv_question_last);
        //下一题  完成
        nextButton = findViewById(R.id.a_focus_test_tv_question_next);
        //答案
        optionGrid = findViewById(R.id.a_focus_test_gv_question);
        lastButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        loadData();
    }

    @Override
    protected void loadData() {
        super.loadData();
        // With a network, the list is fetched only while it is null; later calls reuse it. Without
        // a network, the loading view shows state 1.
        if (NetworkUtil.isNetworkAvailable((Context) this)) {
            if (questionList == null)
                loadQuestions();
            else
                showFirstUnanswered();
        } else {
            setLoadingView(true);
            showState(1);
        }
    }

    /**
     * 加载问题列表
     */
    private void loadQuestions() {
        if (questionLoadCallback == null) {
            questionLoadCallback = new JsonCallback(this, true, true) {
                @Override
                public void onSuccess(String data, Call call, Response response) {
                    super.onSuccess(data, call, response);
                    handleQuestionList(data);
                }

                @Override
                public void onStart() {
                    super.onStart();
                    setLoadingView(true);
                    showState(1);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    setLoadingView(true);
                    showState(2);
                }
            };
        }
        // An empty child id is sent as "0".
        String childId = TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId;
        Map<String, Object> params = new HashMap<>();
        params.put("childId", childId);
        params.put("evalId", evalId);
        params.put("evalType", evalType);
        params.put("viewType", viewType);
        logRequest(new Gson().toJson(params));
        HttpRequest request = new HttpRequest();
        request.send(this, "evaluation/client/getEvalQuesList.do", params, questionLoadCallback);
    }

    private void handleQuestionList(Object o) {
        try {
            ApiResult apiResult = ResponseParser.parse(o);
            // Only code 10000 with data goes on; data is cast to a JSONObject and its "list"
            // string is parsed as a JSON array of Question.
            if (apiResult != null && apiResult.code == 10000 && apiResult.data != null) {
                JSONObject jsonObject = (JSONObject) apiResult.data;
                if(jsonObject==null)
                    return;
                String list = jsonObject.getString("list");
                if (TextUtils.isEmpty(list)) {
                    ToastUtil.show(this, R.string.no_data);
                } else {
                    questionList = new Gson().fromJson(list, new TypeToken<List<Question>>() {
                    }.getType());
                    if (questionList != null)
                        showFirstUnanswered();
                    else
                        ToastUtil.show(this, R.string.no_data);
                }
            } else {
                ToastUtil.show(this, R.string.err_request_fail);
            }
        } catch (Exception e) {
            // Parse failures, including a missing list key, are only logged, so content hidden
            // since onCreate stays hidden.
            LogUtil.e(e);
        }
    }

    /**
     * 进入关注度评估，多动症评估
     */
    private void showFirstUnanswered() {
        // View types 1 and 3 start at the first question. Other view types resume at the first
        // question with an empty answer and show nothing if every question has one.
        if(viewType==1 ||viewType==3){
            showQuestion(0);
        }else{
            for (int i = 0; i < questionList.size(); i++) {
                if (TextUtils.isEmpty(questionList.get(i).answer)) {
                    showQuestion(i);
                    break;
                }
            }
        }
    }

    private void showQuestion(int index) {
        // Asking for the index already shown does nothing.
        if (currentIndex == index)
            return;
        contentLayout.setVisibility(View.VISIBLE);
        scrollView.scrollTo(0, 0);
        // Previous is hidden on the first question and next on the last, so the last question ends
        // only through a submit.
        if (index == 0)
            lastButton.setVisibility(View.GONE);
        else
            lastButton.setVisibility(View.VISIBLE);
        //如果是最后一题 隐藏下一题按钮
        if (index == (questionList.size() - 1)) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
        currentQuestion = questionList.get(index);
        bindText(storyTitle, currentQuestion.quesTitle);
        bindText(storyContent, currentQuestion.quesContent);
        bindText(questionTitle, currentQuestion.ques2Title);
        bindText(questionContent, currentQuestion.ques2Content);
        bindText(questionTips, currentQuestion.quesQues);
        // For example, index 2 of 10 questions passes 3 and 10 to question_num_format.
        questionNum.setText(String.format(getString(R.string.question_num_format), index + 1, questionList.size()));
        // A new adapter is made for each question. Its tap listener reads the Option from the view
        // tag, tells the adapter to select it and submits at once, so every accepted tap sends one
        // request.
        optionAdapter = new OptionAdapter(FocusEvaluationActivity.this, currentQuestion.optionList, currentQuestion.answer,viewType!=3, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitting)
                    return;
                selectedOption = (Option) v.getTag();
                if (selectedOption == null || currentQuestion == null)
                    return;
                optionAdapter.select(selectedOption.key);
                submitAnswer();
            }
        });
        optionGrid.setAdapter(optionAdapter);
        currentIndex = index;
    }

    private void bindText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void submitAnswer() {
        // submitting is reset when the request completes, whether it succeeds or fails.
        submitting = true;
        JsonCallback jsonCallback = new JsonCallback(FocusEvaluationActivity.this, true, true) {
            @Override
            public void onSuccess(String data, Call call, Response response) {
                super.onSuccess(data, call, response);
                submitting = false;
                handleSubmitResult(data);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                submitting = false;
            }

            @Override
            public void onNoNetwork() {
                super.onNoNetwork();
                submitting = false;
            }
        };
        // An empty child id is sent as "0". isAnswer comes from the loaded question, or is 1 after
        // an earlier successful submit here.
        String childId = TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId;
        Map<String, Object> params = new HashMap<>();
        params.put("childId", childId);
        params.put("quesId", currentQuestion.quesId);
        params.put("evalType", evalType);
        params.put("answer", selectedOption.key);
        params.put("isAnswer", currentQuestion.isAnswer);
        logRequest(new Gson().toJson(params));
        HttpRequest request = new HttpRequest();
        request.send(FocusEvaluationActivity.this, "evaluation/client/submitAnswer.do", params, jsonCallback);
    }

    private void handleSubmitResult(Object data) {
        try {
            ApiResult apiResult = ResponseParser.parse(data);
            if (apiResult != null && apiResult.code == 10000) {
                //已完成
                if (currentIndex == (questionList.size() - 1)) {
                    ToastUtil.show(FocusEvaluationActivity.this, R.string.error_finish_test);
                    setResult(10015);
                    if(!fromReport)
                        startActivity(new Intent(FocusEvaluationActivity.this, FocusTestReportActivity.class).putExtra("type", evalType));
                    finish();
                } else {
                    ToastUtil.show(FocusEvaluationActivity.this, R.string.err_submit_success);
                    // The local copy records the answer, so next, back handling and the resume
                    // logic see it as answered.
                    currentQuestion.isAnswer = 1;
                    currentQuestion.answer = selectedOption.key;
                    questionList.set(currentIndex, currentQuestion);
                    showQuestion(currentIndex + 1);
                }
            } else {
                // On failure the adapter has already been told to select the option, but
                // currentQuestion.answer is unchanged, so next is still refused.
                ToastUtil.show(FocusEvaluationActivity.this, R.string.err_submit_fail);
            }
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    @Override
    protected void handleBack() {
        // View type 3 always leaves directly. Otherwise it leaves without asking only when nothing
        // is loaded yet or the first question has no answer, and shows the exit dialog in all
        // other cases.
        if(viewType==3)
            super.handleBack();
        else{
            if (questionList == null || (currentIndex == 0 && currentQuestion != null && TextUtils.isEmpty(currentQuestion.answer)))
                super.handleBack();
            else
                showExitDialog();
        }
    }

    private void showExitDialog() {
        // Built on first use and reused for later back presses.
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(FocusEvaluationActivity.this, exitConfirmListener, exitCancelListener);
            exitDialog.setTitle(getString(R.string.exit_test_tips_1));
            exitDialog.setMessage(getString(R.string.exit_test_tips_2));
            exitDialog.setCancelText(getString(R.string.cancel));
            exitDialog.setConfirmText(getString(R.string.sure));
        }
        exitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same rules as handleBack to the hardware back key. Repeated key events and
        // other keys go straight to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if(viewType==3)
                return super.onKeyDown(keyCode, event);
            if (questionList == null || (currentIndex == 0 && currentQuestion != null && TextUtils.isEmpty(currentQuestion.answer)))
                return super.onKeyDown(keyCode, event);
            showExitDialog();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //上一题
            case R.id.a_focus_test_tv_question_last:
                if (submitting)
                    return;
                // Goes back one question without checking answers; at index 0 nothing happens.
                int prevIndex = currentIndex - 1;
                if (prevIndex >= 0) {
                    showQuestion(prevIndex);
                }
                break;
            case R.id.a_focus_test_tv_question_next:
                // Next is refused while a submit is in flight or the current question has no
                // saved answer.
                if (submitting)
                    return;
                if (currentQuestion != null && TextUtils.isEmpty(currentQuestion.answer)) {
                    ToastUtil.show(FocusEvaluationActivity.this, R.string.error_no_option);
                    return;
                }
                // Moving forward past an answered question sends nothing, and it stops at the last
                // index.
                int nextIndex = currentIndex + 1;
                if (nextIndex <= (questionList.size() - 1)) {
                    showQuestion(nextIndex);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
