/*
 * Background task that fetches the points for one area over SOAP and fills the popup's list. The
 * caller passes a Boolean that selects one of two service methods, then the area id. The
 * background step wraps the parsed list in an adapter, and the UI step installs it or shows a
 * no-data message.
 */
package com.calrevex.child.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.calrevex.child.adapter.SimpleListAdapter;
import com.calrevex.child.bean.Ecdpoint;
import com.calrevex.child.image.SoapDataParser;
import com.calrevex.child.image.SoapRequest;
import com.calrevex.child.util.model.BaseAsyncTask;
import com.calrevex.child.util.model.TaskResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import yuerhelper.com.R;

/** Loader task. */
class AreaSchoolLoadTask extends
    BaseAsyncTask {

  /**
   * Target view.
   */
  final AreaSchoolPopup popup;

  public AreaSchoolLoadTask(
      AreaSchoolPopup View, Context context) {

    // No progress display; errors may be shown, which onResult checks through showErrorOnFail.
    super(context, false, true);
    popup = View;
  }

  protected TaskResult queryAreaSchools(
      Object... params) {

    TaskResult result = null;

    // params[0] must be a Boolean and params[1] the area id, in that order, as AreaSchoolPopup
    // passes them to execute.
    boolean isEcdpoint = ((Boolean) params[0])
        .booleanValue();
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("areaId", params[1]);
    SoapObject object = null;
    if (isEcdpoint) {
      object =
          new SoapRequest(
              "http://beta.app.vendor.example/V_1_1_0/ChildcareAssistant.asmx",
              "getListEcdpointByareaId", map)
              .getSoapResponse();
    } else {
      object =
          new SoapRequest(
              "http://beta.app.vendor.example/V_1_1_0/ChildcareAssistant.asmx",
              "GetKind_SchoolByareaId", map)
              .getSoapResponse();
    }
    // A null SOAP response leaves result null, so onResult does nothing beyond the base handling.
    if (object != null) {
      result = new TaskResult();
      // Starts as the no-data code and is raised to 10000 only when parsing yields at least one
      // item.
      result.code = 10001;
      List<Ecdpoint> ecdpoints = new ArrayList<Ecdpoint>();
      if (isEcdpoint) {
        ecdpoints =
            new SoapDataParser(context)
                .parseEcdpointsById(
                    ecdpoints, object);
      } else {
        ecdpoints =
            new SoapDataParser(context)
                .parseEcdpointsBySchool(
                    ecdpoints, object);
      }
      // update adapter
      if (ecdpoints.size() > 0) {
        result.code = 10000;
        result.data =
            new SimpleListAdapter(
                ecdpoints, context);
      } else {
        result.data =
            context.getString(R.string.no_data);
      }
    }

    return result;
  }

  @Override
  protected void onResult(TaskResult result) {

    super.onResult(result);
    if (result != null) {
      if (result.code == 10000) {
        popup.listView
            .setAdapter((SimpleListAdapter) result.data);
      }

      if (result.code == 10001) {
        // error
        String error = (String) result.data;
        if (!TextUtils.isEmpty(error)) {
          error = context
              .getString(R.string.no_data);
        }
        // The toast appears only when the task was built with error display on, as this
        // constructor does.
        if (showErrorOnFail) {

          Toast.makeText(context, error,
              Toast.LENGTH_SHORT).show();
        }
      }
    }
  }

  @Override
  protected TaskResult doInBackground(
      Object... params) {

    return queryAreaSchools(params);
  }

  @Override
  protected void onPostExecute(Object result) {

    onResult((TaskResult) result);
  }

}
