/*
 * Draws a child's height or weight history against a standard range chart. initViews reads monthId
 * and picks the 0–36 or 36–72 month axis. It then either starts CheckBindTask or takes the records
 * passed under "datas" and calls bindIndexData. bindIndexData splits the records into arrays,
 * writes the text assessment for the record matching monthId, and starts BabyStandardLoadTask. The
 * radio buttons build each chart once with createChart and swap it into chartLayout.
 * fetchGrowthLog performs the SOAP request for the record list.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.BabyStandard;
import com.calrevex.child.bean.GrowthIndex;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.image.ChartBuilder;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.achartengine.GraphicalView;
import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

/**
 * 功能： (成长史)
 */
public class KindGrowUpHistoryActivity extends BaseActivity {
	/** 趋势评估 **/
	TextView estimateView;
	LinearLayout chartLayout;
	/** 单选按钮 **/
	private RadioButton heightRadio;
	private RadioButton weightRadio;
	private double[] babyWeights;
	private double[] months;
	private double[] babyHeights;
	/**
	 * True when monthId is above 36, which selects the 36–72 month axis and its standard data.
	 */
	private boolean isInfant;
	private String[] unitLabels;
	private double[] xAxis;
	private String bmiResult;
	/** 步长 **/
	private double yStep;
	/** 最大数 **/
	private double yMax;
	private double[] babyValues;
	/** 宝宝数据 **/
	private double[] yValues;
	private double[] curveValues;
	private double[] maxValues;
	/** 图表创建类 **/
	private ChartBuilder chartBuilder;
	private Intent intent;
	/** 选择按钮 , false 为身高,true 为体重 **/
	private boolean isWeight;
	BabyStandard standard;

	/** 性别 **/
	private String gender;
	/** 最小年龄 **/
	private int axisMin = 3;
	private int axisMax = 9;
	/** 年龄id **/
	private int monthId;
	GraphicalView heightChart;
	private GraphicalView weightChart;
	/**
	 * Both stay 0 unless a record's month equals monthId. A 0 in either value selects the "no
	 * current record" text.
	 */
	private double currentWeight = 0;
	private double currentHeight = 0;
	List<GrowthIndex> growthIndices;


	/**
	 * 创建图表
	 */
	final GraphicalView createChart() {
		// The length comes from the boy height list, and all four standard lists are indexed up to
		// it. For example, a length of 37 gives x values 36..72 in the older range and 0..36
		// otherwise.
		int length = standard.getBoyHeights().size();
		xAxis = new double[length];
		for (int i = 0; i < length; i++) {
			if (isInfant) {
				xAxis[i] = i + 36;
			} else {
				xAxis[i] = i;
			}
		}
		babyValues = new double[length];
		maxValues = new double[length];
		// This shares the months array rather than copying it.
		curveValues = months;
		if (!isWeight) {
			unitLabels = new String[] { "", getString(R.string.month),
					getString(R.string.cm) };
			yValues = babyHeights;
			// The height axis uses steps of 30 up to 140. The weight axis uses steps of 3 up to 40
			// in the older range or 20 otherwise.
			yStep = 30;
			yMax = 140;
			// Any gender other than the male string, including null, falls through to the girl
			// curves.
			if (getString(R.string.boby_male).equals(gender)) {
				for (int i = 0; i < length; i++) {
					babyValues[i] = standard.getBoyHeights().get(i);
					maxValues[i] = standard.getBoyMaxHeights().get(i);
				}
			} else {
				for (int i = 0; i < length; i++) {
					babyValues[i] = standard.getGirlHeights().get(i);
					maxValues[i] = standard.getGirlMaxHeights().get(i);
				}
			}
		} else {
			yValues = babyWeights;
			yStep = 3;
			if (isInfant) {
				yMax = 40;
			} else {
				yMax = 20;
			}
			unitLabels = new String[] { "", getString(R.string.month),
					getString(R.string.kg) };
			if (getString(R.string.boby_male).equals(gender)) {
				for (int i = 0; i < length; i++) {
					babyValues[i] = standard.getBoyWeights().get(i);
					maxValues[i] = standard.getBoyMaxWeights().get(i);
				}
			} else {
				for (int i = 0; i < length; i++) {
					babyValues[i] = standard.getGirlWeights().get(i);
					maxValues[i] = standard.getGirlMaxWeights().get(i);
				}
			}
		}
		GraphicalView view = chartBuilder.buildRangeChart(this, isInfant,
				xAxis, babyValues, maxValues, yStep, yMax, axisMin, axisMax,
				unitLabels, yValues, curveValues, monthId);
		return view;
	}

	/**
	 * 显示文字评估，生成图表
	 */
	final void bindIndexData() {
		// Resets to height, so the first chart built from this data is the height chart.
		isWeight = false;
		// A non-null builder is one of the two conditions the radio clicks wait for. The other is
		// standard.
		chartBuilder = new ChartBuilder();
		// A null list, such as a missing "datas" extra, is treated as empty: all arrays get length
		// 0 and the no-record text is shown.
		if (growthIndices == null) {
			growthIndices = new ArrayList<GrowthIndex>();
		}
		babyWeights = new double[growthIndices.size()];
		babyHeights = new double[growthIndices.size()];
		months = new double[growthIndices.size()];
		for (int i = 0; i < growthIndices.size(); i++) {
			babyWeights[i] = growthIndices.get(i).getBabyWeight();
			babyHeights[i] = growthIndices.get(i).getBabyHeight();
			months[i] = growthIndices.get(i).getMonth();
			// The month is compared as a double against the int monthId. If several records match,
			// the last one sets the current values.
			if (months[i] == monthId) {
				bmiResult = growthIndices.get(i).getBmiResult();
				currentWeight = babyWeights[i];
				currentHeight = babyHeights[i];
			}
		}
		gender = UserSession.sex;
		if (currentHeight != 0 && currentWeight != 0) {
			try {
				// A null or non-numeric bmiResult makes Integer.valueOf throw, and the catch below
				// shows condition_0. Codes 0 to 4 pick the matching string, formatted with the
				// month, height and weight. Any other code leaves the text unchanged.
				switch (Integer.valueOf(bmiResult)) {
				case 0:
					estimateView
							.setText(String.format(
									this.getString(R.string.condition_0),
									monthId, currentHeight, currentWeight));
					break;
				case 1:
					estimateView
							.setText(String.format(
									this.getString(R.string.condition_1),
									monthId, currentHeight, currentWeight));
					break;
				case 2:
					estimateView
							.setText(String.format(
									this.getString(R.string.condition_2),
									monthId, currentHeight, currentWeight));
					break;
				case 3:
					estimateView
							.setText(String.format(
									this.getString(R.string.condition_3),
									monthId, currentHeight, currentWeight));
					break;
				case 4:
					estimateView
							.setText(String.format(
									this.getString(R.string.condition_4),
									monthId, currentHeight, currentWeight));
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 当返回的结果出现异常的情况下，显示的是正常的
				estimateView
						.setText(String.format(
								this.getString(R.string.condition_0), monthId,
								currentHeight, currentWeight));
			}

		} else {
			estimateView.setText(R.string.baby_no_curr_record);
		}
		// Loads the standard curves for the range chosen in initViews.
		new BabyStandardLoadTask(this).execute(isInfant);
	}

	/**
	 * 通过ksoap获取数据
	 */
	final ArrayList<GrowthIndex> fetchGrowthLog() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("userStudentId", UserSession.studentId);
		map.put("userId", UserSession.userId);

		SoapObject object = new SoapRequest(
				"https://beta.app.childcare.example/V_1_1_0/ChildcareAssistant.asmx",
				"getUserGrowthLogByUserName", map).getSoapResponse();
		// Returns null when the SOAP response is empty; bindIndexData treats a null growthIndices
		// as an empty list.
		if (object != null) {
			return new SoapDataParser(this).parseGrowthIndices(object);
		} else {
			return null;
		}
	}

	/**
	 * 初始化界面各元素
	 */
	public void initViews() {
		chartLayout = (LinearLayout) findViewById(R.id.ll_curve_graph);
		heightRadio = (RadioButton) findViewById(R.id.rbtn_height);
		weightRadio = (RadioButton) findViewById(R.id.rbtn_weight);
		estimateView = (TextView) findViewById(R.id.tv_estimate_details);
		// 回去传递的月份
		intent = getIntent();
		monthId = intent.getIntExtra("monthId", 0);
		// For example, monthId 24 gives 0–36 with isInfant false, and 40 gives 36–72 with isInfant
		// true. A missing extra defaults to 0, which falls in 0–36.
		if (monthId <= 36) {
			axisMin = 0;
			axisMax = 36;
			isInfant = false;
		} else {
			axisMin = 36;
			axisMax = 72;
			isInfant = true;
		}
		int type = intent.getFlags();
		// Flags are compared with ==, so only intents carrying exactly one of these two flags load
		// anything. Any other combination leaves the estimate and chart empty.
		if (type == Intent.FLAG_GRANT_READ_URI_PERMISSION) {
			new CheckBindTask(this, true).execute();
		} else if (type == Intent.FLAG_GRANT_WRITE_URI_PERMISSION) {
			// 显示传递过来的数据
			growthIndices = intent
					.getParcelableArrayListExtra("datas");
			bindIndexData();
		}

	}

	/**
	 * 绑定监听器
	 */
	public void bindListeners() {
		heightRadio.setOnClickListener(this);
		weightRadio.setOnClickListener(this);
	}

	@Override
	/**
	 * 事件监听
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rbtn_height:
			// Clicks are ignored until both the standard data and the builder exist.
			if (standard == null || chartBuilder == null) {
				break;
			}
			if (heightRadio.isChecked()) {
				isWeight = false;
			}
			// Each chart is built once and then reused. createChart reads isWeight, so the flag
			// must be set before this call.
			if (heightChart == null) {
				heightChart = createChart();
			}
			chartLayout.removeAllViews();
			chartLayout.addView(heightChart);
			break;
		case R.id.rbtn_weight:
			if (standard == null || chartBuilder == null) {
				break;
			}
			if (weightRadio.isChecked()) {
				isWeight = true;
			}
			chartLayout.removeAllViews();

			if (weightChart == null) {
				weightChart = createChart();
			}
			chartLayout.addView(weightChart);
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	/**
	 * 初始化数据
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.app_kind_grow_up_curve);
		titleView.setText(R.string.main_growup_card);
		// 初始化
		initViews();
		// 绑定监听器
		bindListeners();

	}

}
