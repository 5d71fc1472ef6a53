/*
 * Sends every POST through one static AsyncHttpClient, so all requests share its settings, and
 * each reply goes back asynchronously to the given handler.
 */
package com.nordalor.lmore.tools;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 描述: 网络请求, 全应用共用一个 AsyncHttpClient。
 * https 用默认的 SSLSocketFactory (系统默认信任的证书, 校验主机名)。
 */
public class HttpTool {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}
