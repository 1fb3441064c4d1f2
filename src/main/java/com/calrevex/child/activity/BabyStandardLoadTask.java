/*
 * Parses a growth standard table from a bundled XML asset in the background, then builds the chart
 * and adds it to activity.chartLayout, with a progress dialog shown meanwhile. activity.standard
 * is set in doInBackground before onPostExecute calls createChart.
 */
package com.calrevex.child.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.calrevex.child.bean.BabyStandard;
import com.calrevex.child.util.BabyStandardParser;

import yuerhelper.com.R;

class BabyStandardLoadTask extends AsyncTask<Boolean, Void, Void> {
    private Dialog loadingDialog;
    final KindGrowUpHistoryActivity activity;

    BabyStandardLoadTask(KindGrowUpHistoryActivity activity) {
        this.activity = activity;
    }

    /**
     * True reads babystandard_kind.xml and false reads babystandard.xml; any exception, such as a
     * missing asset, is printed and null is returned.
     */
    private BabyStandard loadStandard(boolean isBoy) {
        BabyStandard tmp = null;
        try {
            /**
             * 解析标准值
             */
            if (isBoy) {
                tmp = BabyStandardParser.parseBabyStandard(activity.getAssets().open("babystandard_kind.xml"),
                        "UTF-8");
            } else {
                tmp = BabyStandardParser.parseBabyStandard(activity.getAssets().open("babystandard.xml"),
                        "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }

    @Override
    protected Void doInBackground(Boolean... params) {
        // params[0] is required and is unboxed, so it must be a non-null Boolean.
        activity.standard = loadStandard(params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // 关闭进度对话框
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        activity.heightChart = activity.createChart();
        // 将图表容器添加到布局容器中，完成整个图表的绘制。
        activity.chartLayout.addView(activity.heightChart);

    }

    @Override
    protected void onPreExecute() {
        // 显示进度对话框
        loadingDialog = ProgressDialog.show(activity, "",
                activity.getResources().getString(R.string.loading___), true);
        // Back dismisses only the dialog; the task still runs and adds the chart.
        loadingDialog.setCancelable(true);
    }
};
