/*
 * Shows one child's physique test reports in a pull-to-refresh list that can be filtered by year
 * and by evaluation result, chosen from two popups in the list header. Rows come from the local
 * PhysiqueTestCache or from the server. Both paths put their batch in fetchedTests and then call
 * showTests, which merges it into tests according to page. When the batch came from the network
 * with no filter set, showTests also writes it back to the cache. loadData picks one path by
 * network availability, while onReload starts both. The fields page, year, result, scrollPosition
 * and emptyMessage are shared by the request, the cache query and showTests, so they must be set
 * before a load starts.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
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
import com.calrevex.child.adapter.PhysiqueTestAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.PhysiqueTest;
import com.calrevex.child.bean.PhysiqueTestParam;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.response.AsyncLoadTask;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.PhysiqueTestCache;
import com.calrevex.child.util.PrefsUtil;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.ChoicePopup;
import com.calrevex.child.widget.ExaminationTimePopup;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;
import com.calrevex.child.widget.pulldown.OnRefreshListener;
import com.calrevex.child.widget.ChoiceListener;
import com.calrevex.child.widget.TimeChoseListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 体质测试报告
 */
public class PhysiqueTestMainActivity extends BaseActivity {

    /**
     * Taken from the "childId" intent extra, falling back to AppConfig.childId when that is empty;
     * if it is still empty, the server request sends "0".
     */
    private String childId;

    /**
     * Inflated once and added as the list's first row, so every list position is one more than the
     * matching index in tests.
     */
    private View headerView;

    /** 按时间排序、按结果评估   */
    private TextView[] orderTextViews = new TextView[2];
    /**
     * Index 0 of these arrays is the year tab and index 1 is the evaluation tab, matching the
     * which argument of updateOrderTabs.
     */
    private ImageView[] orderImageViews = new ImageView[2];
    private View[] orderLines = new View[2];
    /**
     * Sits inside the header, so showing it does not hide the list itself.
     */
    private View noDataView;

    private PullToRefreshListView refreshListView;
    private ListView listView;

    /** 展示弹出选项时粉饰黑屏 */
    private ViewGroup dimLayout;

    /**
     * Created on the first request and reused; year, result, page and childid are overwritten
     * before each post.
     */
    private PhysiqueTestParam queryParam;
    /**
     * The rows the adapter shows. It stays null until the first non-empty batch, so the adapter
     * starts with null.
     */
    private List<PhysiqueTest> tests;
    private PhysiqueTestAdapter adapter;
    /**
     * The latest batch from either source. It is handed to showTests through this field rather
     * than as an argument, so each loader must assign it just before calling showTests.
     */
    private List<PhysiqueTest> fetchedTests;

    /**
     * Both popups are built on first open and kept for later opens.
     */
    private ExaminationTimePopup yearPopup;
    private ChoicePopup evaluatePopup;
    private String[] evaluateItems;

    // 查询条件
    /** 请求条件中的 年（年度）：默认为0，查询全部年份数据 */
    private int year = 0;
    /** 查询条件中的 结果评估，""代表查询所有项目 */
    private String result = "";

    /** 查询条件中的  页码 */
    private int page = 1;
    // 保存滚动条要去的位置
    private int scrollPosition = -1;

    /**
     * Toast text for a load that returns nothing; an empty string suppresses the toast, which
     * onReload relies on.
     */
    private String emptyMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_physique_test_main);
        titleText.setText(R.string.physique_test_more);
        childId = getIntent().getStringExtra("childId");
        if (TextUtils.isEmpty(childId)) {
            childId = AppConfig.childId;
        }

        dimLayout = (ViewGroup) findViewById(R.id.a_physique_test_main_lay_dim);
        initDimLayout();

        refreshListView = (PullToRefreshListView) findViewById(R.id.a_physique_test_main_lv);
        listView = (ListView) refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                int type = refreshListView.getRefreshType();
                // 1：下拉刷新，2：上拉加载更多
                if (type == 1) {
                    // 10022 resets to page 1; 10021, like any other code, loads the next page.
                    loadData(10022, false);
                } else if (type == 2) {
                    loadData(10021, false);
                }
            }
        });
        if (headerView == null) {
            initHeaderView();
        }
        // Added before setAdapter, which older ListView versions require for header views.
        listView.addHeaderView(headerView);
        adapter = new PhysiqueTestAdapter(this, tests);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // Position 0 is the header, so a row at position n is tests.get(n - 1).
                if (position != 0) {
                    PhysiqueTest test = tests.get(position - 1);
                    if (test != null) {
						// The session token is appended as "&token=...", so the report URL is
						// expected to carry a query string already.
						startActivity(new Intent(
								PhysiqueTestMainActivity.this,
								PhysicalTestWebActivity.class).putExtra("url",
								test.getUrl() + "&token="
										+ PrefsUtil.getString(PrefsUtil.SESSION_KEY)));
                    }
                }
                
            }
        });
        // The first load is the reload: the cache, then the network.
        onReload();
    }

    /**
     * 初始化页眉
     */
    private void initHeaderView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.v_physique_test_main_head, null);

        headerView.findViewById(R.id.v_physique_test_order_by_time).setOnClickListener(this);
        headerView.findViewById(R.id.v_physique_test_order_by_evaluate).setOnClickListener(this);

        orderTextViews[0] = (TextView) headerView.findViewById(R.id.v_physique_test_order_by_tv_time);
        orderTextViews[1] = (TextView) headerView.findViewById(R.id.v_physique_test_order_by_tv_evaluate);
        orderImageViews[0] = (ImageView) headerView.findViewById(R.id.v_physique_test_order_by_iv_time);
        orderImageViews[1] = (ImageView) headerView.findViewById(R.id.v_physique_test_order_by_iv_evaluate);
        orderLines[0] = headerView.findViewById(R.id.v_physique_test_order_by_time_line);
        orderLines[1] = headerView.findViewById(R.id.v_physique_test_order_by_evaluate_line);

        noDataView = headerView.findViewById(R.id.v_physique_test_no_data);
    }


    /**
     * 根据条件加载数据
     * @param actionType 10022加载第一页，其他值加载下一页
     * @param showLoading true展示loading,false不展示
     */
    private void loadData(int actionType, boolean showLoading) {

        // 10022 restarts from page 1; any other code advances page before the request is built, and
        // a failed network load-more steps it back.
        if (actionType == 10022) {
            page = 1;
            emptyMessage = getString(R.string.no_data);
        } else {
            page ++;
            if (tests == null || tests.isEmpty()) {
                // Records where the list jumps once the next page arrives. With 20 rows listed,
                // scrollPosition is 20; because the header holds position 0, list position 20 is
                // the last old row, tests.get(19).
                scrollPosition = 1;
            } else {
                scrollPosition = tests.size();
            }
            emptyMessage = getString(R.string.no_more_data);
        }

        // Offline, the same page is read from the cache instead.
        if (NetworkUtil.isNetworkAvailable((Context) this)) {
            requestFromServer(showLoading);
        } else {
            loadFromLocal(showLoading);
        }
    }


    /**
     * 从服务器加载数据
     * @param showloading true展示loading,false不展示
     */
    private void requestFromServer(boolean showloading) {
        JsonCallback callback = new JsonCallback(this, showloading, showloading) {
            @Override
            public void onSuccess(String json, Call call, Response response) {
                // An empty response body clears the rows and shows the no-data view, without a
                // toast.
                super.onSuccess(json, call, response);
                if (!TextUtils.isEmpty(json)) {
                	parseResponse(json);
                } else {    // 为空，清空列表数据
                    if (tests != null) {
                        tests.clear();
                        adapter.setData(tests);
                    }
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onAfter(String json, Exception e) {
                super.onAfter(json, e);
                // A failed request decrements the page that loadData advanced, so pulling up again
                // retries the same page. Page 1 is never lowered to 0.
                if (e != null && page > 1) {
                    page--;
                }
                // Runs on both success and failure, so the pull spinner always stops.
                refreshListView.onRefreshComplete();
            }
        };

        if (queryParam == null) {
            queryParam = new PhysiqueTestParam();
        }

        queryParam.year = year;
        queryParam.result = result;
        queryParam.page = page;
        // An empty childId is sent as "0".
        queryParam.childid = TextUtils.isEmpty(childId) ? "0" : childId;

        // This JSON is built only for logging; HttpRequest is given the param object itself.
        String json = new Gson().toJson(queryParam);
        logRequest(json);
		new HttpRequest().post(this,
				"bodycheck/client/getBodyCheckList.do", queryParam, callback);
    }


    /**
     * 从数据库加载数据
     * @param showLoading true展示loading,false不展示
     */
    private void loadFromLocal(boolean showLoading) {
        AsyncLoadTask task = new AsyncLoadTask(this, showLoading, false) {
            @Override
            protected ApiResult doInBackground(Object... params) {
                // Runs on a background thread, using page and childId as they are at that moment,
                // and leaves the result in fetchedTests.
                fetchedTests = PhysiqueTestCache.getInstance().query(page, childId);
                return new ApiResult();
            }

            @Override
            protected void onPostExecute(ApiResult result) {
                super.onPostExecute(result);
                // Passing true keeps cached rows from being written back to the cache.
                showTests(true);
            }
        };
        task.execute();

    }

    /**
     * 显示   体质测试
     * @param localData true来源本地数据库，false来源网络
     */
    private void showTests(final boolean localData) {
        // For an empty batch, only page 1 clears the shown rows; an empty load-more keeps the list
        // and only toasts emptyMessage.
        if (fetchedTests == null || fetchedTests.isEmpty()) {
            if (!TextUtils.isEmpty(emptyMessage)) {
                ToastUtil.show(this, emptyMessage);
            }
            if (page == 1) {
                if (tests != null) {
                    tests.clear();
                    adapter.setData(tests);
                }
                noDataView.setVisibility(View.VISIBLE);
            }

        } else {
            noDataView.setVisibility(View.GONE);
            if (tests == null) {
                tests = new ArrayList<>();
            }

            // Page 1 replaces the rows and later pages append. For example, 20 rows plus a batch
            // of 10 on page 2 gives 30.
            if (page == 1) {
                tests.clear();
            }
            tests.addAll(fetchedTests);
            adapter.setData(tests);

            // scrollPosition is consumed once and reset to -1, so a later refresh does not jump.
            if (scrollPosition != -1) {
                listView.setSelection(scrollPosition);
                scrollPosition = -1;
            }

            // 来源是网络，并且查询条件是全部数据，就将数据保存到本地数据库
            if (!localData && year == 0 && TextUtils.isEmpty(result)) {
				AsyncLoadTask task = new AsyncLoadTask(this, false, false) {
					@Override
					protected ApiResult doInBackground(Object... params) {
						// A fresh first page clears this child's cache before saving, so the cache
						// starts again from the new page 1; later pages are added to it.
						if (page == 1) {
							PhysiqueTestCache.getInstance().clear(childId);
						}
						PhysiqueTestCache.getInstance().save(fetchedTests);
						return null;
					}
				};
            	task.execute();
            }
        }
    }

    /**
     * 解析返回的体质测试列表
     * @param result  返回数据
     */
	private void parseResponse(Object result) {
		try {

			// Expects {"body": {"list": [...]}}, where list is read as raw JSON text and then
			// parsed by Gson.
			JSONObject jsonObject = new JSONObject(result.toString());
			String body = jsonObject.getString("body");
			// A body that is missing or literally "null" goes through the same empty handling as an
			// empty list.
			if (TextUtils.isEmpty(body) || "null".equals(body)) {
				fetchedTests = null;
				showTests(false);
				return;
			}

			JSONObject object = jsonObject.getJSONObject("body");
			if (object == null) {
				return;
			}
			String list = object.getString("list");
			if (TextUtils.isEmpty(list)) {
				fetchedTests = null;
			} else {
				Gson gson = new Gson();
				// The TypeToken keeps the element type List<PhysiqueTest>, which a plain class
				// literal would lose.
				fetchedTests = gson.fromJson(list,
						new TypeToken<List<PhysiqueTest>>() {
						}.getType());
			}
			
			showTests(false);

		} catch (Exception e) {
			// A parse error is only logged and nothing is shown; the refresh spinner is still
			// stopped by onAfter.
			LogUtil.logException(e);
		}
	}


    @Override
    protected void onReload() {
        super.onReload();
        // The cleared emptyMessage means neither load below toasts. Both use the current page,
        // which is 1 on first create.
        emptyMessage = "";
        loadFromLocal(true);
        requestFromServer(false);
    }

    @Override
    public void onClick(View view) {
        // Only the two header tabs are handled here; other clicks go to BaseActivity.
        switch (view.getId()) {
            case R.id.v_physique_test_order_by_time:
                showYearPopup();
                break;
            case R.id.v_physique_test_order_by_evaluate:
                showEvaluatePopup();
                break;
            default:
                super.onClick(view);
                break;
        }
    }


    /**
     * 展示弹出选项时粉饰黑屏
     * @param b  true展示 黑屏，false消失黑屏
     */
    private void setMaskVisible(boolean b) {
        if (b) {
            dimLayout.setVisibility(View.VISIBLE);
        } else {
            dimLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化粉饰层高度
     */
    private void initDimLayout() {
        Point point = NetworkUtil.getScreenSize(this);
        // The dim layer's minimum height is 65% of the screen height; for example, 1920 px gives
        // 1248.
        int h = (int) (point.y * 0.65);
        dimLayout.setMinimumHeight(h);
    }

    /**
     * 根据时间(年度)排序
     */
    private void showYearPopup() {
        if (yearPopup == null) {
            yearPopup = new ExaminationTimePopup(this, new TimeChoseListener() {
                @Override
                public void onTimeSelected(String item) {
                    orderTextViews[0].setText(item);

                    // The year is the text before the year label; for example, "2016" followed by
                    // the label gives 2016. An item without the label, or with a prefix that does
                    // not parse, gives 0, which queries all years.
                    int index = item.indexOf(getString(R.string.pic_year));
                    if (index == -1) {
                        year = 0;
                    } else {
                        try {
                            String yearStr = item.substring(0, index);
                            year = Integer.parseInt(yearStr);
                        } catch (Exception e) {
                            year = 0;
                        }
                    }
                    // After the reload from page 1, the list jumps to position 1, the first row
                    // below the header.
                    scrollPosition = 1;
                    loadData(10022, true);
                }
            });
        }

        // Set on every open; closing the popup restores the tab's default style and hides the dim
        // layer.
        yearPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateOrderTabs(0, false);
                setMaskVisible(false);
            }
        });
        updateOrderTabs(0, true);
        yearPopup.showAsDropDown(orderLines[0]);
        setMaskVisible(true);
    }

    /**
     * 根据评估结果排序
     */
    private void showEvaluatePopup() {
        if (evaluateItems == null) {
            evaluateItems = getResources().getStringArray(R.array.evaluate_result);
        }
        if (evaluatePopup == null) {
            evaluatePopup = new ChoicePopup(this, evaluateItems, new ChoiceListener() {
                @Override
                public void onChoice(int which, String result) {
                    orderTextViews[1].setText(result);
                    String rg;
                    // The last two items send fixed strings, not their displayed text. For
                    // example, with 5 items, which 4 sends the disqualification string, which 3
                    // sends the qualified string, and which 0 to 2 send the item text.
                    if (which == evaluateItems.length - 1) {
                        rg = getResources().getString(R.string.disqualification);
                    } else if (which == evaluateItems.length - 2) {
                        rg = getResources().getString(R.string.qualified);
                    } else {
                        rg = result;
                    }
                    // The class-qualified name is needed because the parameter result shadows the
                    // field.
                    PhysiqueTestMainActivity.this.result = rg;
                    scrollPosition = 1;
                    loadData(10022, true);
                }
            });
        }
        evaluatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateOrderTabs(1, false);
                setMaskVisible(false);
            }
        });
        updateOrderTabs(1, true);
        // Anchored to orderLines[0], the same view the year popup drops from.
        evaluatePopup.showAsDropDown(orderLines[0]);
        setMaskVisible(true);
    }

    /**
     * 两种排序方式的颜色区别
     * @param which 0为时间(年度)  1结果评估
     * @param selected true选中，false未选中
     */
    private void updateOrderTabs(int which, boolean selected) {
        // Both tabs are first reset to the default style; the chosen one is then styled by
        // selected, so with false both tabs end up default.
        for (int i = 0; i < orderLines.length; i++) {
            orderLines[i].setVisibility(View.INVISIBLE);
            orderTextViews[i].setTextColor(getResources().getColor(R.color.text_color_default));
            orderImageViews[i].setImageResource(R.drawable.jiantou_default0);
        }

        if (selected) {
            orderLines[which].setVisibility(View.VISIBLE);
            orderTextViews[which].setTextColor(getResources().getColor(R.color.app_top_bg));
            orderImageViews[which].setImageResource(R.drawable.jiantou_selected);
        } else {
            orderLines[which].setVisibility(View.INVISIBLE);
            orderTextViews[which].setTextColor(getResources().getColor(R.color.text_color_default));
            orderImageViews[which].setImageResource(R.drawable.jiantou_default0);
        }
    }


}
