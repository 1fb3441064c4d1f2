/*
 * Calls one method of a SOAP 1.1 web service whose namespace is tempuri.org, adding each map entry
 * as a call parameter. The call goes over HTTP with a 5000 ms timeout. getResultString returns the
 * first property of the response body as text, or "-100" when nothing usable came back.
 * getSoapResponse returns the response object itself. Each getter call sends a new request.
 */
package com.calrevex.child.image;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SoapRequest {
	private String url;
	private String methodName;
	/**
	 * A HashMap iterates in no set order, so parameters are added in hash order rather than
	 * insertion order.
	 */
	private HashMap<String, Object> properties;

	public SoapRequest(String url, String methodName, HashMap<String, Object> proeprties) {
		this.url = url;
		this.methodName = methodName;
		this.properties = proeprties;
	}

	private SoapObject sendRequest(boolean returnSoap) {
		SoapObject request = null;
		request = new SoapObject("http://tempuri.org/", methodName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);//创建 SoapSerializationEnvelope 对象，同时指定soap版本号
		if (properties != null) {
			for (String key : properties.keySet()) {				
				request.addProperty(key, properties.get(key));//设置调用的方法参数
			}			
		}
		// Switches ksoap2 to the encoding that .NET services expect.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE http = null;
		try {
			http = new HttpTransportSE(url, 5000);
			http.debug = true;
			// The SOAPAction header is the namespace followed by the method name.
			http.call("http://tempuri.org/" + methodName, envelope);//调用webservice
			// A null response, an IOException or an XmlPullParserException all end in a null
			// return.
			if (envelope.getResponse() != null) {
				if (returnSoap) {
					Log.v("return -- soap", ((SoapObject) envelope.getResponse())
							.toString());
					return (SoapObject) envelope.getResponse();
				} else {
					Log.v("return -- bodyIn",
							((SoapObject) envelope.bodyIn).toString());
					return (SoapObject) envelope.bodyIn;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getResultString() {
		SoapObject rs = sendRequest(false);
		if (rs != null) {
			// The first property of the body is taken as the result; "-100" marks a failed call.
			return rs.getProperty(0).toString();
		} else {
			return "-100";
		}
	}

	public SoapObject getSoapResponse() {
		return sendRequest(true);
	}
}
