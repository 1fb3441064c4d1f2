/*
 * Loads the class list for the popup's aid over SOAP in the background and then shows it, or a
 * toast. loadClasses returns a status code: 0 when the adapter is ready, 2 when the parsed list is
 * empty and 3 when no response came back. onPostExecute maps these codes to the UI.
 */
package com.calrevex.child.dialog;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.calrevex.child.adapter.SimpleListAdapter;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.util.LogUtil;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

/** Worker to load class list. */
class ClassLoadTask extends AsyncTask<Integer, Integer, Integer> {

  final ClassPopupWindow popup;

  public ClassLoadTask(ClassPopupWindow popup, Context context) {

    super();
    this.popup = popup;
    this.context = context;
  }

  /** Class list data. */
  SimpleListAdapter adapter = null;

  private Context context;

  private int loadClasses() {

    SoapObject result = requestClasses();
    // Parsing replaces popup.items with the parsed list, which the popup's onItemClick later
    // indexes by row position.
    if (result != null) {
      // parse result
      popup.items =
          new SoapDataParser(popup.context)
              .parseEcdpointsByClass(
                  popup.items, result);

      // check result
      if (popup.items != null && popup.items.size() > 0) {
        // update data
        adapter =
            new SimpleListAdapter(
                popup.items, context);
        // The adapter is built here on the background thread and is only attached to the ListView
        // in showResult, on the UI thread.
        return 0;
      }

      // no data
      return 2;
    }

    // no network
    return 3;
  }

  private SoapObject requestClasses() {

    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("aid", this.popup.aid);
    LogUtil.info("aid==" + this.popup.aid);
    return new SoapRequest("http://beta.app.vendor.example/V_1_1_0/GravidaServices.asmx", "getClassByAid", map)
        .getSoapResponse();

  }

  protected Integer loadInBackground(
      Integer... Integers) {

    return loadClasses();
  }

  protected void showResult(Integer result) {

    switch (result) {
    case 0:
      this.popup.listView.setAdapter(adapter);
      break;

    case 2:
      Toast.makeText(
          this.context.getApplicationContext(),
          this.context.getResources().getString(
              R.string.no_class_info),
          Toast.LENGTH_SHORT).show();
      break;

    // Covers status 3, so any code other than 0 and 2 gets the network or service message.
    default:
      Toast.makeText(
          this.context.getApplicationContext(),
          this.context.getResources().getString(
              R.string.no_net_or_service),
          Toast.LENGTH_SHORT).show();
      break;
    }
  }

  @Override
  protected Integer doInBackground(Integer... params) {

    return loadInBackground(params);
  }

  @Override
  protected void onPostExecute(Integer result) {

    showResult(result);
  }

}
