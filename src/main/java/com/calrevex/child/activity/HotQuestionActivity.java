/*
 * Shows a paged, pull-to-refresh list of hot questions with three header filters, and plays a
 * question's audio answer when its tag is tapped. On start it shows the cached list under key
 * "p_heal_q1". When the network is up, it also posts a JSON body built from user, child, page and
 * filter values. The response's body.list is parsed with Gson into fetchedQuestions and merged
 * into questions by showQuestions, which also rewrites the cache for unfiltered network pages.
 * pageIndex, scrollToPosition and emptyMessage are set before each request and read when its
 * result is shown. One shared MediaPlayer plays one answer at a time, and loadedQuestion records
 * which answer it holds.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.QuestionAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.OnlineQuestion;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.QuestionCacheManager;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.NetworkTask;
import com.calrevex.child.util.http.RequestParams;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.response.AsyncLoadTask;
import com.calrevex.child.widget.ChoicePopup;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.child.widget.pulldown.OnRefreshListener;
import com.calrevex.child.widget.ChoiceListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import yuerhelper.com.R;

public class HotQuestionActivity extends BaseActivity {
    private PullToRefreshListView pullRefreshListView;
    private ListView listView;
    private View noDataView;
    private ChoicePopup diseasePopup;//分类
    private ChoicePopup timePopup;
    private ChoicePopup salePopup;
    private QuestionAdapter adapter;
    private BaseCallback questionLoader;
    private RequestParams requestParams;
    /**
     * Rows from the latest cache read or network page; showQuestions merges them into questions.
     */
    private List<OnlineQuestion> fetchedQuestions;

    private String emptyMessage;//提示信息
    private MediaPlayer mediaPlayer;
    /**
     * Question whose tag was last tapped; the completion listener marks this object as finished.
     */
    private OnlineQuestion currentQuestion;
    private OnlineQuestion loadedQuestion;//播放器里已载入的问题
    /**
     * True once the current data source has finished async preparation; pause and start are called
     * only while it is set.
     */
    private boolean prepared;


    private View headerView;//头部
    private ViewGroup dimLayout;

    /**
     * All rows handed to the adapter; null until the first non-empty result arrives. List position
     * p maps to index p - 1 because the header occupies position 0.
     */
    private List<OnlineQuestion> questions;

    /**
     * Index 0 is the disease column, 1 time, 2 sale; highlightOrder walks all three arrays in
     * step.
     */
    private TextView[] orderTitles = new TextView[3];
    private ImageView[] orderArrows = new ImageView[3];
    private View[] orderLines = new View[3];

    /**
     * The filter values are popup positions sent in the request; when all three are 0, network
     * pages are also written to the cache.
     */
    private int diseaseFilter = 0;//筛选类型
    private int timeFilter = 0;//最近时间
    private int saleFilter = 0;//排序
    /**
     * 1-based page number sent in the request; page 1 replaces the shown rows, later pages append
     * to them.
     */
    private int pageIndex = 1;
    /**
     * -1 means no scroll is pending; showQuestions applies the value once after rows arrive and
     * then resets it.
     */
    private int scrollToPosition = -1;//向上滚动的位置
    /**
     * Index into questions taken from the tapped tag; stays -1 until a tag is tapped.
     */
    private int clickedIndex = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_hot_question);
        titleView.setText(R.string.hot_question);

        dimLayout = (ViewGroup) findViewById(R.id.a_hot_question_lay_dim);
        // Gives the dim overlay a minimum height of 65% of the screen height.
        adjustDimHeight();

        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.a_hot_question_lv);

        pullRefreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Type 1 reloads from page 1 and scrolls to the top. Type 2 loads the next page
                // and scrolls to the first new row: with 20 rows shown it asks for page 2 and sets
                // scrollToPosition to 20. Type 2 is ignored while no rows exist.
                int type = pullRefreshListView.getRefreshType();
                if (type == 1) {
                    pageIndex = 1;
                    scrollToPosition = 0;
                    emptyMessage = getString(R.string.no_data);

                    requestQuestions(false);
                } else if (type == 2 && questions != null) {
                    pageIndex++;
                    scrollToPosition = questions.size();
                    emptyMessage = getString(R.string.no_more_data);
                    requestQuestions(false);
                }
            }
        });

        listView = pullRefreshListView.getRefreshableView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header view, so question rows start at position 1.
                if (questions == null || questions.size() == 0 || position == 0) {
                    return;
                }

                int index = position - 1;
                if (index < questions.size()) {
                    OnlineQuestion question = questions.get(index);
                }
            }
        });

        initHeaderView();
        // The header is added before setAdapter, as ListView required on older Android releases.
        if (headerView != null) {
            listView.addHeaderView(headerView);
        }


        // questions is usually still null here; the adapter receives the real list later through
        // setData.
        adapter = new QuestionAdapter(this, questions, tagClickListener);
        listView.setAdapter(adapter);

        // Data is loaded only when no rows are held yet.
        if (questions == null || questions.isEmpty()) {
            loadQuestions();
        }
    }


    /**
     * Field initializers run at construction, so this listener already exists when onCreate hands
     * it to the adapter. The tapped view's Integer tag is read as an index into questions, and
     * only a question with a non-empty answer is played.
     */
    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            clickedIndex = (Integer) view.getTag();
            if (clickedIndex != -1 && clickedIndex < questions.size()) {
                currentQuestion = questions.get(clickedIndex);
                if (currentQuestion != null && !TextUtils.isEmpty(currentQuestion.getAnswer())) {
                    playAnswer();
                }
            }
        }
    };

    /**
     * Toggles playback of currentQuestion, then refreshes the adapter so rows redraw their playing
     * state. Exceptions from setDataSource or the player are only logged.
     */
    private void playAnswer() {
        try {
            if (mediaPlayer == null) {
                initMediaPlayer();
            }

            // A second tap on the playing question pauses it and a third resumes it. A tap on a
            // different question restarts the player with the new answer, read as a data source.
            if (Boolean.TRUE.equals(currentQuestion.getIsPlaying())) {
                // Before preparation ends, only the flag is cleared, and onPrepared then sees
                // isPlaying false and does not start.
                if (prepared) {
                    mediaPlayer.pause();
                }
                currentQuestion.setIsPlaying(false);
            } else {
                // Compares object identity, so a reloaded list holding new objects for the same
                // question loads the source again.
                if (currentQuestion != loadedQuestion) {
                    if (loadedQuestion != null) {
                        loadedQuestion.setIsPlaying(false);
                    }
                    // reset returns the player to its idle state, which a new setDataSource needs;
                    // prepared is cleared so pause and start wait for onPrepared.
                    mediaPlayer.reset();
                    prepared = false;
                    mediaPlayer.setDataSource(currentQuestion.getAnswer());
                    // prepareAsync returns at once; playback begins in onPrepared, because
                    // isPlaying is set true just below.
                    mediaPlayer.prepareAsync();
                    loadedQuestion = currentQuestion;
                } else if (prepared) {
                    mediaPlayer.start();
                }
                currentQuestion.setIsPlaying(true);
            }
            adapter.setData(questions);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Creates the single player once. Its listeners read activity fields, so they act on whichever
     * question is loaded or current when the callback fires.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // Starts only if the user has not paused again while the source was preparing.
                if (loadedQuestion != null && Boolean.TRUE.equals(loadedQuestion.getIsPlaying())) {
                    mp.start();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (currentQuestion != null) {
                    currentQuestion.setIsHeart(true);//表示下次播放时就不用再增次了
                    currentQuestion.setIsPlaying(false);
                }

                // Writes the finished question back at the tapped index and redraws, so its row
                // leaves the playing state.
                if (clickedIndex != -1 && clickedIndex < questions.size()) {
                    questions.set(clickedIndex, currentQuestion);
                    adapter.setData(questions);
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtil.show(HotQuestionActivity.this, R.string.error_media);
                // Returning false makes MediaPlayer also call the completion listener, which
                // clears the row's playing state.
                return false;
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Frees the native player before the activity goes away.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void initHeaderView() {
        // Inflated without a parent, so layout params on the header's root are ignored. The three
        // filter columns send their clicks to this activity's onClick.
        headerView = LayoutInflater.from(this).inflate(R.layout.v_hot_question_head, null);
        headerView.findViewById(R.id.v_question_order_by_disease).setOnClickListener(this);
        headerView.findViewById(R.id.v_question_order_by_time).setOnClickListener(this);
        headerView.findViewById(R.id.v_question_order_by_price).setOnClickListener(this);


        orderTitles[0] = (TextView) headerView.findViewById(R.id.v_question_order_by_tv_disease);
        orderTitles[1] = (TextView) headerView.findViewById(R.id.v_question_order_by_tv_time);
        orderTitles[2] = (TextView) headerView.findViewById(R.id.v_question_order_by_tv_price);

        orderArrows[0] = (ImageView) headerView.findViewById(R.id.v_question_order_by_iv_disease);
        orderArrows[1] = (ImageView) headerView.findViewById(R.id.v_question_order_by_iv_time);
        orderArrows[2] = (ImageView) headerView.findViewById(R.id.v_question_order_by_iv_price);

        orderLines[0] = headerView.findViewById(R.id.v_question_order_by_disease_line);
        orderLines[1] = headerView.findViewById(R.id.v_question_order_by_time_line);
        orderLines[2] = headerView.findViewById(R.id.v_question_order_by_price_line);
        noDataView = headerView.findViewById(R.id.v_question_head_no_data);
    }


    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no space.
     */
    private void setDimVisible(boolean visible) {
        if (visible) {
            dimLayout.setVisibility(View.VISIBLE);
        } else {
            dimLayout.setVisibility(View.GONE);
        }
    }

    private void adjustDimHeight() {
        // For example, a screen 1920 px tall gives a minimum height of 1248 px.
        int height = (int) (NetworkUtil.getScreenSize(this).y * 0.65);
        dimLayout.setMinimumHeight(height);
    }

    private void loadQuestions() {
        // Cached rows are shown first; the network is asked only when a connection is available,
        // and without one the cache is all that appears.
        loadFromCache(true);
        if (NetworkUtil.isNetworkAvailable((Context) this)) {
            requestQuestions(false);
        }
    }

    /**
     * Reads the cached list on a background thread into fetchedQuestions and shows it with
     * fromCache true, so cached rows are never written back. The returned ApiResult is empty; only
     * fetchedQuestions carries the data.
     */
    private void loadFromCache(boolean isVisible) {
        new AsyncLoadTask(this, isVisible, false) {
            /**
             * 异步任务--读取数据
             */
            @Override
            protected Object doInBackground(Object[] params) {
                return loadInBackground(params);
            }

            /**
             * 异步任务--读取数据完成
             */
            @Override
            protected void onPostExecute(Object o) {
                onLoaded((ApiResult) o);
            }

            protected ApiResult loadInBackground(Object... params) {
                fetchedQuestions = QuestionCacheManager.getInstance().getQuestions("p_heal_q1");
                return new ApiResult();
            }


            @Override
            protected void onLoaded(ApiResult result) {
                super.onLoaded(result);
                // Ends any pull-to-refresh indicator, even though no network call was made.
                pullRefreshListView.onRefreshComplete();
                showQuestions(true);
            }
        }.execute();
    }

    /**
     * 获取数据
     */
    private void requestQuestions(final boolean force) {
        // The callback is created once and reused for every page and filter change.
        if (questionLoader == null) {
            //请求参数的回调
            questionLoader = new BaseCallback(HotQuestionActivity.this) {

                //网络请求数据中
                @Override
                public Object parseResponse(InputStream stream, RequestParams params) {
                    return ResponseParser.readUtf8Text(stream);
                }

                //网络请求数据完成
                @Override
                public void onSuccess(Object response) {
                    // Non-null text goes to the activity's parseResponse, which fills
                    // fetchedQuestions and calls showQuestions.
                    if (response != null) {
                        HotQuestionActivity.this.parseResponse(response);
                    } else {
                        super.onSuccess(response);
                        // A null response clears the shown rows but leaves questions as it was.
                        adapter.setData(new ArrayList<OnlineQuestion>());
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after success or failure, so the refresh indicator always stops.
                    pullRefreshListView.onRefreshComplete();
                }

            };
        }

        // One params object is reused across requests.
        if (requestParams == null) {
            requestParams = new RequestParams();
        }


        // Missing ids fall back to 0 and every value is appended unquoted. For example, userId 12,
        // no child, page 2 and no filters give
        // {"userId":12,"childId":0,"page":2,"disease":0,"time":0,"sale":0}.
        String userId = TextUtils.isEmpty(AppConfig.userId) ? "0" : AppConfig.userId;
        String childId = TextUtils.isEmpty(AppConfig.childId) ? "0" : AppConfig.childId;
        StringBuilder jsonStr = new StringBuilder("{");
        jsonStr.append("\"userId\":").append(userId).append(",\"childId\":").append(childId);
        jsonStr.append(",\"page\":").append(pageIndex).append(",\"disease\":").append(diseaseFilter);
        jsonStr.append(",\"time\":").append(timeFilter).append(",\"sale\":").append(saleFilter);
        jsonStr.append("}");

        requestParams.put("jsonStr", jsonStr.toString());
        LogUtil.logDebug("-----------getHotquestion------------");
        requestParams.build();

        handleRequest(jsonStr.toString());
    }

    /**
     * 发送请求：requestParams 已带上 jsonStr，结果交给 questionLoader。
     */
    private void handleRequest(String json) {
        // Posts requestParams to the hot-question endpoint; the response text reaches
        // parseResponse through questionLoader.
        new NetworkTask(this, false).postRequest("https://api.childcare.example/app-api/question/client/getHotquestion.do",
                requestParams, questionLoader);
    }


    private void showQuestions(final boolean fromCache) {
        // Merges fetchedQuestions into questions: page 1 replaces, later pages append. With 20
        // rows shown, a page 2 of 10 rows gives 30 rows and a scroll to position 20.
        if (fetchedQuestions != null && !fetchedQuestions.isEmpty()) {
            noDataView.setVisibility(View.GONE);
            if (questions == null) {
                questions = new ArrayList<OnlineQuestion>();
            }

            if (pageIndex == 1) {
                questions.clear();
            }
            questions.addAll(fetchedQuestions);
            adapter.setData(questions);//传递数据--适配器

            if (scrollToPosition != -1) {
                // The pending scroll is consumed here so a later cache-only refresh does not jump
                // again.
                listView.setSelection(scrollToPosition);
                scrollToPosition = -1;
            }

            // Only network results with all three filters at 0 are cached, so the cache holds the
            // unfiltered list; page 1 clears it first and later pages add to it.
            if (!fromCache && (diseaseFilter == 0 & timeFilter == 0 & saleFilter == 0)) {
                new AsyncLoadTask(this, false, false) {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        return loadInBackground(params);
                    }

                    protected ApiResult loadInBackground(Object... params) {
                        // 如果是第一页，先删除缓存，然后新增
                        if (pageIndex == 1) {
                            QuestionCacheManager.getInstance().deleteQuestions("p_heal_q1");
                        }
                        QuestionCacheManager.getInstance().saveQuestions(fetchedQuestions, "p_heal_q1");
                        return null;
                    }
                }.execute();
            }

        } else {
            // Empty or missing result: show the message chosen by the caller; on page 1 also clear
            // the rows and show the no-data header, while on later pages the shown rows stay.
            if (!TextUtils.isEmpty(emptyMessage)) {
                ToastUtil.show(this, emptyMessage);
            }
            if (pageIndex == 1) {
                if (questions != null) {
                    questions.clear();
                    adapter.setData(questions);

                }
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 数据请求完成后将数据解析，并显示在界面上
     */
    private void parseResponse(Object response) {
        // Expects an object whose body field is an object holding list, an array of questions.
        // Malformed JSON or a missing key ends in the catch, and the rows stay as they were.
        try {
            //开始解析数据
            JSONObject jsonObject = new JSONObject(response.toString());
            // getString returns the text "null" for a JSON null, hence the extra check below.
            String success = jsonObject.getString("body");
            if (!TextUtils.isEmpty(success) && !"null".equals(success)) {
                JSONObject jsonObject2 = jsonObject.getJSONObject("body");
                if (jsonObject2 != null) {
                    // getString on an array yields its JSON text, which Gson then parses into a
                    // List of OnlineQuestion.
                    String json_list = jsonObject2.getString("list");
                    if (!TextUtils.isEmpty(json_list)) {
                        Gson gson = new Gson();
                        fetchedQuestions = gson.fromJson(json_list, new TypeToken<List<OnlineQuestion>>() {
                        }.getType());
                        showQuestions(false);
                    }
                }
            }


        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }


    @Override
    public void onClick(View v) {
        // Header filter clicks open their popup; other ids go to BaseActivity's handler.
        switch (v.getId()) {
            case R.id.v_question_order_by_disease:
                showDiseasePopup();
                break;
            case R.id.v_question_order_by_time:
                showTimePopup();
                break;
            case R.id.v_question_order_by_price:
                showSalePopup();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    private void showDiseasePopup() {
        // The popup is built once from the string array. Picking an entry stores its position as
        // the filter, shows its label, and reloads from page 1 with a scroll to the top.
        if (diseasePopup == null) {
            String[] diseaseItems = getResources().getStringArray(R.array.examination_type);
            diseasePopup = new ChoicePopup(this, diseaseItems, new ChoiceListener() {
                @Override
                public void onChoice(int position, String o) {
                    diseaseFilter = position;
                    orderTitles[0].setText(o);

                    pageIndex = 1;
                    scrollToPosition = 0;
                    emptyMessage = getString(R.string.no_data);

                    requestQuestions(true);
                }
            });
        }

        // The dismiss listener is set on every show; it removes the highlight and the dim.
        diseasePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                highlightOrder(0, false);
                setDimVisible(false);
            }
        });
        highlightOrder(0, true);

        diseasePopup.showAsDropDown(orderLines[0]);
        setDimVisible(true);
    }


    /**
     * Same flow as the disease popup, for the time filter and column 1.
     */
    private void showTimePopup() {
        if (timePopup == null) {
            String[] timeItems = getResources().getStringArray(R.array.question_time_type);
            timePopup = new ChoicePopup(this, timeItems, new ChoiceListener() {
                @Override
                public void onChoice(int position, String o) {
                    timeFilter = position;
                    orderTitles[1].setText(o);

                    pageIndex = 1;
                    scrollToPosition = 0;
                    emptyMessage = getString(R.string.no_data);

                    requestQuestions(true);
                }
            });
        }

        timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                highlightOrder(1, false);
                setDimVisible(false);
            }
        });
        highlightOrder(1, true);

        timePopup.showAsDropDown(orderLines[0]);
        setDimVisible(true);
    }


    /**
     * Same flow as the disease popup, for the sale filter and column 2.
     */
    private void showSalePopup() {
        if (salePopup == null) {
            String[] priceItems = getResources().getStringArray(R.array.sales_type);
            salePopup = new ChoicePopup(this, priceItems, new ChoiceListener() {
                @Override
                public void onChoice(int position, String o) {
                    saleFilter = position;
                    orderTitles[2].setText(o);

                    pageIndex = 1;
                    scrollToPosition = 0;
                    emptyMessage = getString(R.string.no_data);

                    requestQuestions(true);
                }
            });
        }

        salePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                highlightOrder(2, false);
                setDimVisible(false);
            }
        });
        highlightOrder(2, true);

        salePopup.showAsDropDown(orderLines[0]);
        setDimVisible(true);
    }

    /**
     * Resets all three columns to the default colour, arrow and hidden underline, then highlights
     * the given index when isHight is true. With false, the else branch repeats the reset, so
     * every column ends in the default state.
     */
    private void highlightOrder(int index, boolean isHight) {
        for (int i = 0; i < orderLines.length; i++) {
            orderLines[i].setVisibility(View.INVISIBLE);
            orderTitles[i].setTextColor(getResources().getColor(R.color.text_color_default));
            orderArrows[i].setImageResource(R.drawable.jiantou_default0);
        }
        if (isHight) {
            orderLines[index].setVisibility(View.VISIBLE);
            orderTitles[index].setTextColor(getResources().getColor(R.color.app_top_bg));
            orderArrows[index].setImageResource(R.drawable.jiantou_selected);
        } else {
            orderLines[index].setVisibility(View.INVISIBLE);
            orderTitles[index].setTextColor(getResources().getColor(R.color.text_color_default));
            orderArrows[index].setImageResource(R.drawable.jiantou_default0);
        }
    }
}
