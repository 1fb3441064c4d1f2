/*
 * Lets the user pick one disease, either from a grid of common ones or from a full lettered list,
 * and returns it to the caller. onCreate reads the leave type and any earlier choice from the
 * intent and builds the adapters; loadData then fetches both lists for the current kindId and
 * leave type when a network is available. The reply is parsed into the two lists, panels are shown
 * or hidden by which lists have entries, and refreshLists marks the selected entry in both lists
 * and sets the sure button. Taps in either list change selectedDisease and repeat that marking,
 * and the sidebar scrolls the library list to a letter.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.CommonDiseaseAdapter;
import com.calrevex.child.adapter.DiseaseListAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.DiseaseBean;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.NoScrollGridView;
import com.calrevex.child.widget.SideBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 疾病类型
 */
public class SelectDiseaseActivity extends BaseActivity {
    /**
     * Assigned by ButterKnife.bind(this) in onCreate after setView, so these fields are null
     * before that point.
     */
    @Bind(R.id.a_select_disease_gv_common_disease)
    NoScrollGridView gvCommonDisease;
    @Bind(R.id.a_select_disease_lv_library)
    ListView lvLibrary;
    @Bind(R.id.a_select_disease_sidebar)
    SideBar sidebar;
    @Bind(R.id.a_select_disease_vg_content)
    FrameLayout vgContent;
    @Bind(R.id.a_select_disease_vg_common)
    LinearLayout vgCommon;
    @Bind(R.id.a_select_disease_vg_library)
    LinearLayout vgLibrary;
    @Bind(R.id.a_select_disease_vg_empty)
    LinearLayout vgEmpty;
    @Bind(R.id.a_select_disease_btn_sure)
    Button btnSure;

    private CommonDiseaseAdapter commonAdapter;
    private DiseaseListAdapter libraryAdapter;

    /**
     * Both lists are null until a reply is parsed and are replaced, not filled, on each parse. The
     * adapters start with null and receive the lists through setData.
     */
    private List<DiseaseBean> commonDiseases;
    private List<DiseaseBean> libraryDiseases;

    /**
     * Starts from the selected_data extra, which may be null, and changes only on taps; list
     * entries are matched to it by getOrgDiseaseID.
     */
    private DiseaseBean selectedDisease;

    private int leaveType;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_select_disease);
        ButterKnife.bind(this);

        // A missing type extra defaults to 2, which picks the sick_leave_type_1 title. The same
        // value goes into the request and back out in the result.
        leaveType = getIntent().getIntExtra("type", 2);
        selectedDisease = getIntent().getParcelableExtra("selected_data");
        if (leaveType == 2) {
            titleText.setText(R.string.sick_leave_type_1);
        } else {
            titleText.setText(R.string.sick_leave_type_2);
        }

        initViews();

        loadData();

    }

    private void initViews() {
        libraryAdapter = new DiseaseListAdapter(this, libraryDiseases);
        commonAdapter = new CommonDiseaseAdapter(this, commonDiseases);
        lvLibrary.setAdapter(libraryAdapter);
        gvCommonDisease.setAdapter(commonAdapter);

        lvLibrary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (libraryDiseases != null) {
                    // Passing false keeps the existing sort letters and only re-marks the selected
                    // flag in both lists.
                    selectedDisease = libraryDiseases.get(position);
                    refreshLists(false);
                }
            }
        });

        gvCommonDisease.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (commonDiseases != null) {
                    selectedDisease = commonDiseases.get(position);
                    refreshLists(false);
                }
            }
        });

        sidebar.setOnLetterChangedListener(new SideBar.SideBarListener() {
            @Override
            public void onLetterChanged(int type, String letter) {
                if (libraryAdapter != null) {
                    // Only the first character of the letter is used. A position of -1 means no
                    // entry has that letter, and the list then stays where it is.
                    int position = libraryAdapter.getPositionForSection(letter.charAt(0));
                    if (position != -1) {
                        lvLibrary.setSelection(position);
                    }
                }
            }
        });

        btnSure.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Without a network no request is sent, and the same showLoading and showStatus(1) pair
        // used in onStart is shown.
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadDiseases();
        } else {
            showLoading(true);
            showStatus(1);
        }
    }

    /**
     * 加载疾病列表
     */
    private JsonCallback diseaseListCallback;

    private void loadDiseases() {
        if (diseaseListCallback == null) {
            diseaseListCallback = new JsonCallback(this, true, true) {
                @Override
                public void onStart() {
                    super.onStart();
                    showLoading(true);
                    showStatus(1);
                }

                @Override
                public void onSuccess(String response, Call call, Response response1) {
                    super.onSuccess(response, call, response1);
                    // An empty body shows the empty panel; only a non-empty body is parsed.
                    if (!TextUtils.isEmpty(response)) {
                        parseDiseaseData(response);
                    } else {
                        vgEmpty.setVisibility(View.VISIBLE);
                        vgContent.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // A failed request shows status 2 in place of the content.
                    showLoading(true);
                    showStatus(2);
                }
            };
        }

        Map<String, Object> params = new HashMap<>(2);
        params.put("kindId", AppConfig.kindId);
        params.put("type", leaveType);
        new HttpRequest().send(this, "onlineLeave/client/getOrgDiseaseInfo.do", params, diseaseListCallback);
    }

    private void parseDiseaseData(final String response) {
        try {
            // Only a parsed result with code 10000 and non-null data changes anything; other
            // replies leave the views as they are, and any exception is only logged.
            ApiResult apiResult = ResponseParser.parse(response);
            if (apiResult != null && apiResult.code == 10000) {
                if (apiResult.data != null) {
                    JSONObject data = (JSONObject) apiResult.data;
                    // A missing key or an empty string gives null, which the checks below treat
                    // the same as an empty list.
                    if (data.has("list")) {
                        String listData = data.getString("list");
                        if (TextUtils.isEmpty(listData)) {
                            libraryDiseases = null;
                        } else {
                            libraryDiseases = new Gson().fromJson(listData, new TypeToken<List<DiseaseBean>>() {
                            }.getType());
                        }
                    } else {
                        libraryDiseases = null;
                    }

                    if (data.has("commonList")) {
                        String listData = data.getString("commonList");
                        if (TextUtils.isEmpty(listData)) {
                            commonDiseases = null;
                        } else {
                            commonDiseases = new Gson().fromJson(listData, new TypeToken<List<DiseaseBean>>() {
                            }.getType());
                        }
                    } else {
                        commonDiseases = null;
                    }

                    // The two flags choose one of four layouts. For example, an empty commonList
                    // with a three-entry list gives noCommon 1 and noLibrary 0, so only the
                    // library panel shows; both empty shows the empty panel instead of the
                    // content.
                    int noCommon = commonDiseases == null || commonDiseases.isEmpty() ? 1 : 0;
                    int noLibrary = libraryDiseases == null || libraryDiseases.isEmpty() ? 1 : 0;
                    if (noCommon != 0 && noLibrary != 0) {
                        vgContent.setVisibility(View.GONE);
                        vgEmpty.setVisibility(View.VISIBLE);
                    } else if (noCommon != 0) {
                        vgEmpty.setVisibility(View.GONE);
                        vgCommon.setVisibility(View.GONE);
                        vgLibrary.setVisibility(View.VISIBLE);
                        vgContent.setVisibility(View.VISIBLE);
                    } else if (noLibrary != 0) {
                        vgEmpty.setVisibility(View.GONE);
                        vgLibrary.setVisibility(View.GONE);
                        vgCommon.setVisibility(View.VISIBLE);
                        vgContent.setVisibility(View.VISIBLE);
                    } else {
                        vgEmpty.setVisibility(View.GONE);
                        vgLibrary.setVisibility(View.VISIBLE);
                        vgCommon.setVisibility(View.VISIBLE);
                        vgContent.setVisibility(View.VISIBLE);
                    }
                    // Passing true makes prepareDiseases compute sort letters for the library
                    // list; the common list never gets them.
                    refreshLists(true);
                }
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    private void refreshLists(boolean prepare) {
        libraryDiseases = prepareDiseases(libraryDiseases, prepare);
        commonDiseases = prepareDiseases(commonDiseases, false);

        commonAdapter.setData(commonDiseases);
        libraryAdapter.setData(libraryDiseases);
        // The sure button is enabled exactly when a disease is held, including one that came from
        // the intent.
        if (selectedDisease != null) {
            btnSure.setEnabled(true);
        } else {
            btnSure.setEnabled(false);
        }
    }

    /**
     * Walks the list in place and returns the same reference, so null or empty input comes back
     * unchanged. With sort true, each entry's sort letter is the upper-cased first character of
     * the string from the call below, or '#' when the name or that string is empty; for example, a
     * string beginning with 'x' gives 'X'.
     */
    private List<DiseaseBean> prepareDiseases(List<DiseaseBean> diseases, boolean sort) {
        if (diseases != null && !diseases.isEmpty()) {
            for (int i = 0; i < diseases.size(); i++) {
                DiseaseBean disease = diseases.get(i);
                if (sort) {
                    if (TextUtils.isEmpty(disease.getDiseaseName())) {
                        disease.setSortLetters("#");
                    } else {
                        String sl = com.d.a.a.b_2.a(disease.getDiseaseName(), "");
                        sl = TextUtils.isEmpty(sl) ? "#" : sl.substring(0, 1).toUpperCase();
                        disease.setSortLetters(sl);
                    }
                }
                // Entries are matched by ID rather than by object because Gson rebuilds the lists
                // on every parse, so they never hold the intent's object. Every other entry is
                // cleared, so only entries with a matching ID stay marked.
                if (selectedDisease != null && selectedDisease.getOrgDiseaseID() == disease.getOrgDiseaseID()) {
                    disease.setSelected(true);
                } else {
                    disease.setSelected(false);
                }
                diseases.set(i, disease);
            }
        }
        return diseases;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a_select_disease_btn_sure) {
            if (selectedDisease != null) {
                // The result carries the chosen disease under data and the leave type under type.
                setResult(RESULT_OK, new Intent().putExtra("data", selectedDisease).putExtra("type", leaveType));
                finish();
            } else {
                ToastUtil.show(this, R.string.select_disease);
            }
        }
        // super.onClick runs for every click, including after finish for the sure button.
        super.onClick(v);
    }
}
