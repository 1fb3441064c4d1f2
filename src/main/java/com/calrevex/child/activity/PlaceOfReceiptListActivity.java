/*
 * Lists the user's delivery addresses from the server. A tapped row is returned to the caller, a
 * row can be deleted by swiping and confirming, and a row's sub-view opens ChangeAddrActivity for
 * editing. The list reloads on every onResume and onReload. Each response is parsed into addresses
 * and shown by updateEmptyView, which marks the row whose id matches selectedAddr (passed in when
 * type is 1). deleteAddress sets selectedAddr to the row being deleted, posts the delete, clears
 * the "addrData" preferences if their id matches, and reloads the list. Results go back to the
 * caller with code -2, carrying the address under "addrback" where there is one.
 */
package com.calrevex.child.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrevex.child.adapter.AddressAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.AddrInfo;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.widget.ConfirmDialog;
import com.calrevex.child.widget.swipemenulistview.SwipeMenu;
import com.calrevex.child.widget.swipemenulistview.SwipeMenuCreator;
import com.calrevex.child.widget.swipemenulistview.SwipeMenuItem;
import com.calrevex.child.widget.swipemenulistview.SwipeMenuListView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

public class PlaceOfReceiptListActivity extends BaseActivity{
    private SwipeMenuListView listView;

    /**
     * Replaced as a whole on each parse, and null when the server list is empty. Row handlers
     * index it by list position.
     */
    private List<AddrInfo> addresses;

    private LinearLayout emptyView;

    private AddressAdapter adapter;

    /**
     * Built on the first delete and reused. Its confirm button reads deletePosition at click time,
     * so it acts on the most recently swiped row.
     */
    private ConfirmDialog menuDialog;
    // 待删除条目的位置
    private int deletePosition;

    /**
     * Built on first use and reused, so the loading flag passed to the constructor is fixed by the
     * first call.
     */
    private JsonCallback listCallback;
    /**
     * A raw Map reused across requests and cleared before each one.
     */
    private Map listParams;

    private JsonCallback deleteCallback;
    private Map deleteParams;

    /**
     * Starts as the address passed in with type 1, and is used to mark that row as selected.
     * deleteAddress overwrites it with the row being deleted, which the delete callback then
     * reads.
     */
    private AddrInfo selectedAddr;
    /**
     * -1 when the extra is missing; only 1 reads the "addr" extra.
     */
    private int type;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_select_addr);
		titleText.setText(R.string.selectaddr);
		type = getIntent().getIntExtra("type", -1);
		if (type == 1) {
			selectedAddr = (AddrInfo) getIntent().getSerializableExtra("addr");
		}
        listView = (SwipeMenuListView) findViewById(R.id.lv_addr_list_all);
        // The adapter starts with null addresses. itemClickListener handles clicks on a row's
        // sub-view that open the edit screen.
        adapter = new AddressAdapter(PlaceOfReceiptListActivity.this,addresses,itemClickListener);
        listView.setAdapter(adapter);
        findViewById(R.id.textView_addr_addrdetail_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both add buttons open the same screen; the new address appears because onResume
                // reloads the list.
                startActivity(new Intent(PlaceOfReceiptListActivity.this,AddPlaceOfReceiptActivity.class));
            }
        });
        findViewById(R.id.tv_diurnal_observation_loopview_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PlaceOfReceiptListActivity.this, AddPlaceOfReceiptActivity.class));
            }
        });
        emptyView = (LinearLayout) findViewById(R.id.ll_a_diurnal_observation_empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				AddrInfo addrInfo = (AddrInfo) parent.getAdapter().getItem(
						position);
				// Clearing every flag first leaves exactly one row selected once the tapped row's
				// flag is flipped.
				for (int i = 0; i < addresses.size(); i++) {
					addresses.get(i).isSelector = false;
				}
				addrInfo.isSelector = !addrInfo.isSelector;
				addresses.set(position, addrInfo);
				adapter.setData(addresses);
				Intent in = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("addrback", addresses.get(position));
				in.putExtras(bundle);
				// 返回条目数据
				setResult(-2, in);
				// 关闭当前页面
				finish();
			}

		});
		// 初始化菜单
		initSwipeMenu();
	}
    @Override
    protected void onReload() {
        super.onReload();
        loadAddresses(true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate and returns from the add
        // and edit screens.
        loadAddresses(true);
    }
    // 初始化滑动菜单
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(
                        getApplicationContext());
                delete.setBackground(new ColorDrawable(Color.rgb(0xeb, 0x00,
                        0x00)));
                // The single delete item is index 0 in the menu-click handler below.
                delete.setWidth(dpToPx(50));
                delete.setTitle("\u5220\u9664");
                delete.setTitleSize(16);
                delete.setTitleColor(Color.WHITE);
                menu.addMenuItem(delete);
            }
        };

        listView.setMenuCreator(creator);
        // 菜单点击事件
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Stored in a field because the dialog and its confirm listener are
                        // created only once.
                        deletePosition = position;
                         if(menuDialog==null){
                            menuDialog = new ConfirmDialog(PlaceOfReceiptListActivity.this, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    deleteAddress(true,deletePosition);
                                }
                            }, dismissListener);
                             menuDialog.setMessage(R.string.sure_to_delete_record);
                             menuDialog.setConfirmText(R.string.sure);
                             menuDialog.setCancelText(R.string.cancel);
                        }
                        menuDialog.show();
                        break;
                }

            }
        });

        // 滑动事件
        listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {

            }

            @Override
            public void onSwipeEnd(int position) {
            }
        });


    }
    private int dpToPx(int dp) {
        // Converts using display density; for example, 50 dp at density 3.0 gives 150 px, and the
        // cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }
    // 获取地址列表
    private void loadAddresses(boolean show){
        if(NetworkUtil.isNetworkAvailable((Context) this)){
            requestAddressList(show);
        }else{
            // Offline shows BaseActivity's error layout with type 1.
            showErrorLayout(true);
            setErrorType(1);
        }
    }
    private void requestAddressList(boolean show){
        if(listCallback==null){
            listCallback = new JsonCallback(this, show, false) {
                @Override
                public void onSuccess(String json, Call call, Response response) {
                    super.onSuccess(json, call, response);
                    // An empty response shows the empty view but leaves the adapter's current
                    // rows.
                    if(json != null && !TextUtils.isEmpty(json)){
                        parseAddressList(json);
                    }else{
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            };
        }
        if(listParams == null){
            listParams = new HashMap();
        }
        else {
            listParams.clear();
        }
        // Integer.parseInt expects AppConfig.userId to hold a decimal integer and throws
        // NumberFormatException otherwise.
        listParams.put("userId", Integer.parseInt(AppConfig.userId));
		new HttpRequest().post(this,
				"userInfo/client/getDeliveryAddress.do", listParams,
				listCallback);
    }
    private void parseAddressList(Object result) {
		try {
			JSONObject jobj = new JSONObject(result.toString());
			String body = jobj.getString("body");
			// A missing or "null" body returns without touching the list or the empty view.
			if (TextUtils.isEmpty(body) || "null".equals(body))
				return;
			JSONObject jsonObject = jobj.getJSONObject("body");
			if (jsonObject == null)
				return;
			String userDeliveryAddressList = jsonObject
					.getString("userDeliveryAddressList");
			if (TextUtils.isEmpty(userDeliveryAddressList)) {
				addresses = null;
			} else {
				Gson gson = new Gson();
				addresses = gson.fromJson(userDeliveryAddressList,
						new TypeToken<List<AddrInfo>>() {
						}.getType());
			}
			updateEmptyView();
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}
    private void updateEmptyView(){
        // An empty result shows the empty view and also clears the adapter's old rows.
        if(addresses==null||addresses.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
            adapter.setData(addresses);
        }else{
            emptyView.setVisibility(View.GONE);
            // Rows are compared by id because the parsed list holds new objects, not the instance
            // passed in.
            if(selectedAddr!=null){
                for(int i=0;i<addresses.size();i++){
                    if(selectedAddr.getId()==addresses.get(i).getId()){
                        addresses.get(i).isSelector=true;
                    }
                }
            }
            adapter.setData(addresses);
        }
    }
    private void deleteAddress(boolean showDialog,final int pos){
        // The callback reads selectedAddr when the response arrives, so it refers to the row sent
        // for deletion here.
        selectedAddr = addresses.get(pos);
        if(deleteCallback == null){
            deleteCallback = new JsonCallback(this, showDialog, false) {
                @Override
                public void onSuccess(String json, Call call, Response response) {
                    super.onSuccess(json, call, response);
                    ApiResult result = ResponseParser.parse(json);
                    // Code 10000 is treated as success; any other result, or an unparseable body,
                    // shows the failure toast.
                    if (result != null && result.code == 10000) {
                        ToastUtil.show(PlaceOfReceiptListActivity.this, R.string.delete_addr_success);
                        if(getSharedPreferences("addrData", MODE_PRIVATE)!=null){
                        	// If the "addrData" preferences hold the deleted address's id, the
                        	// whole file is cleared.
                        	if(selectedAddr.getId()==getSharedPreferences("addrData", MODE_PRIVATE).getInt("id", -1)){
                        		SharedPreferences sp = getSharedPreferences("addrData",MODE_PRIVATE);  
                                SharedPreferences.Editor editor = sp.edit();
                                editor.clear(); 
                                editor.commit();
                        	}
                        }
                        // When the deleted row was the selected one, result -2 is set with no
                        // intent data.
                        if(selectedAddr.isSelector){  //当前删除的在选中列表中
                        	setResult(-2);
                        }
                        loadAddresses(true);
                    }else{
                        ToastUtil.show(PlaceOfReceiptListActivity.this, R.string.delete_fail);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            };
        }
        if(deleteParams == null){
            deleteParams = new HashMap();
        }
        else {
            deleteParams.clear();
        }

        // The id is sent as a long and the userId as an int.
        deleteParams.put("id", (long)selectedAddr.getId());
        deleteParams.put("userId", Integer.parseInt(AppConfig.userId));
		new HttpRequest()
				.post(this,
						"userInfo/client/deleteDeliveryAddress.do",
						deleteParams,
						deleteCallback);
    }
    private View.OnClickListener dismissListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			menuDialog.dismiss();
		}
	};
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Expects the clicked view's tag to be an Integer row position, which indexes
			// addresses; the edit screen is started with request code 1.
			int pos = (Integer) v.getTag();
			startActivityForResult(
					new Intent(PlaceOfReceiptListActivity.this,
							ChangeAddrActivity.class).putExtra("addr",
							(Serializable) addresses.get(pos)),
					1);
		}
	};
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 10008 result from the edit screen is forwarded as -2, with its "address" extra renamed
        // "addrback"; any request code is accepted. This page does not finish here, so the caller
        // receives the result only when the page closes.
        if (resultCode == 10008) {
        	Intent in = new Intent();
        	if (data != null) {
        		AddrInfo object = (AddrInfo) data.getSerializableExtra("address");
        		Bundle bd = new Bundle();
        		bd.putSerializable("addrback", object);
        		in.putExtras(bd);
			}
			setResult(-2, in);
		}
    }
}
