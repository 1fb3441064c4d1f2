/*
 * Searches cities as the user types, running each lookup off the main thread. filterCities queues
 * a CityLoadRunnable under a shared lock and wakes one worker thread started in onCreate. The
 * worker runs queued tasks one at a time, in the order they were added. Listener and handler
 * classes given this activity handle text changes, clicks and results, and cities, cityAdapter,
 * handler and cityLoader are package-visible for them. The worker exits once the activity is
 * finishing, and onDestroy wakes it so it can notice.
 */
package com.calrevex.child.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.City;
import com.calrevex.child.util.RegionDatabaseHelper;

import java.util.ArrayList;

import yuerhelper.com.R;

/**
 * 选择城市
 */
public class SelectCityActivity extends BaseActivity implements Runnable {
    ListView listView;
    ArrayList<City> cities;
    BaseAdapter cityAdapter;
    private EditText searchEdit;
    /**
     * Created on the main thread before the worker starts.
     */
    Handler handler;
    private Thread worker;
    RegionDatabaseHelper cityLoader;
    /**
     * FIFO queue of pending lookups, read and changed only while holding lock.
     */
    private ArrayList<Runnable> tasks = new ArrayList<Runnable>();
    private Object lock = new Object();

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_select_city);
        titleView.setText(R.string.select_city);

        searchEdit = (EditText) findViewById(R.id.actitivy_select_city_edittext_view);
        findViewById(R.id.actitivy_select_city_button_but).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.actitivy_select_city_listview_list);

        handler = new SelectCityHandler(this);

        bindListeners();
        // Assigned before the worker starts, so any queued task finds it set.
        cityLoader = RegionDatabaseHelper.getInstance(this);

        worker = new Thread(this, "city");
        worker.start();
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        listView.setOnItemClickListener(new CityItemClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (lock) {
            // Wakes a worker blocked in wait, so its loop re-checks isFinishing and ends.
            lock.notify();
        }
    }


    final void filterCities() {
        String cityName = searchEdit.getText().toString().trim();
        // An empty query clears the result list, if one has been shown, instead of searching.
        if (TextUtils.isEmpty(cityName)) {
            if (cities != null && cityAdapter != null) {
                cities.clear();
                cityAdapter.notifyDataSetChanged();
            }
        } else {
            // Every non-empty query is queued: typing "S" then "Sh" runs both lookups in that
            // order, and none is dropped.
            CityLoadRunnable task = new CityLoadRunnable(this, cityName);
            synchronized (lock) {
                tasks.add(task);
                lock.notify();
            }
        }
    }

    // 后台线程依次执行查询任务，没有任务时等待唤醒
    @Override
    public void run() {
        while (!isFinishing()) {
            // The queue is checked and taken under the lock; the query itself runs outside it.
            Runnable task = null;
            try {
                synchronized (lock) {
                    // Waits only when there is no work and the activity is alive; after waking it
                    // re-checks the queue, because a wake from onDestroy brings no task.
                    if (tasks.isEmpty() && !isFinishing()) {
                        lock.wait();
                    }
                    if (!tasks.isEmpty()) {
                        task = tasks.remove(0);
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt is logged and the loop continues; it ends only when isFinishing is
                // true.
                e.printStackTrace();
            }
            if (task != null) {
                // Runs on this worker thread outside the lock, so new queries can be queued in the
                // meantime.
                task.run();
            }
        }
    }


}
