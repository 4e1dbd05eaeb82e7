/*
 * Sends HTTP POST requests with Apache HttpClient, either as a JSON body or as URL-encoded form
 * fields, building a new client for each call. Form posts go through executeForEntity, which
 * records the kind of failure in the shared static lastError. postForm reads that field straight
 * after its call, before any other form post resets it.
 */
package com.symetro.emenu.bill;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import com.symetro.emenu.util.AppLogger;

public final class HttpUtil {

	/**
	 * Null after a form post that raised no exception; otherwise "connecttimeout" or
	 * "readtimeout".
	 */
	private static String lastError = null;

	public static String postJson(String postUrl, String data) {
		String result = null;
		try {
			HttpParams params = new BasicHttpParams();
			params.setParameter("charset", HTTP.UTF_8);
			HttpConnectionParams.setConnectionTimeout(params, 8000);
			HttpConnectionParams.setSoTimeout(params, 8000);
			HttpClient httpClient = new DefaultHttpClient(params);
			HttpPost httpRequest = new HttpPost(postUrl);
			// 设置传递的参数
			httpRequest.addHeader("Content-Type", "application/json");
			httpRequest.addHeader("charset", HTTP.UTF_8);
			if (data != null) {
				StringEntity stringEntity = new StringEntity(data, HTTP.UTF_8);
				httpRequest.setEntity(stringEntity);
			}
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			int code = httpResponse.getStatusLine().getStatusCode();
			// Only a 200 response yields a result, which is URL-decoded as UTF-8. Any other
			// status, a timeout or an exception returns null.
			if (code == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity());
				result = URLDecoder.decode(result, "utf-8");
			}
		} catch (ConnectTimeoutException e) {
			System.out.println(" connect time out");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String postForm(String postUrl, Map params) {
		String result = null;
		// The entity is null after a non-200 status or a failed request. Any exception while
		// reading it is logged, and result stays null.
		HttpEntity entity = executeForEntity(postUrl, params);
		try {
			result = EntityUtils.toString(entity);
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
		}
		// A recorded error label replaces the body, so callers get "connecttimeout" or
		// "readtimeout" as the string result.
		if (lastError != null) {
			result = lastError;
			if (lastError.equals("connecttimeout"))
				result = "connecttimeout";
			else if (lastError.equals("readtimeout"))
				result = "readtimeout";
		}
		// A non-200 reply with no exception leaves both values null; for example, a 500 reply
		// returns "connecterror".
		if (result == null)
			result = "connecterror";
		return result;
	}

	public static HttpEntity postForEntity(String postUrl, Map params) {
		HttpEntity entity = executeForEntity(postUrl, params);
		return entity;
	}

	private static HttpEntity executeForEntity(String postUrl, Map params) {
		HttpEntity entity = null;
		// Reset first so that an error from an earlier call is not reported for this one.
		lastError = null;
		HttpClient httpClient = new DefaultHttpClient(); // 开启一个客户端 HTTP
														// 请求
		HttpPost httpPost = new HttpPost(postUrl); // 创建 HTTP POST
													// 请求
		httpPost.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
		httpPost.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 10000);
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		Iterator ite = params.keySet().iterator();

		while (ite.hasNext()) {
			String key = (String) ite.next();
			// Values become strings by concatenation, so a null value is sent as the text "null".
			// A non-String key throws ClassCastException here, outside the try.
			nvps.add(new BasicNameValuePair(key.toString(), "" + params.get(key)));
		}
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8)); // 设置 POST
																			// 请求参数
			HttpResponse res = httpClient.execute(httpPost); // 发起 HTTP POST
																// 请求
			int code = res.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK)
				entity = res.getEntity();
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
			lastError = "connecttimeout";
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.appendLog(e.getMessage());
			lastError = "readtimeout";
		}
		return entity;

	}

}
