/*
 * Posts URL-encoded forms on a new thread per request and hands the outcome to an HttpCallBack on
 * the main looper. An HTTP 200 gives doSucess with the body; other codes give doFailure with the
 * status, and I/O errors give -1. getRequestParamString builds the fields, adding the game id from
 * ConfigInfo.
 */
package com.pelmetia.sdk.core.http;

import android.os.Handler;
import android.os.Looper;

import com.pelmetia.sdk.core.ConfigInfo;
import com.pelmetia.sdk.core.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Form posts to the SDK's server: sent off the main thread, answered on it.
 */
public class HttpUtils {

	private static final String TAG = "HttpUtils";
	/**
	 * Applied to both connecting and reading, in milliseconds.
	 */
	private static final int TIMEOUT = 15000;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The fields to post: the caller's, and the ones every request carries (the game's id).
	 */
	public static Map<String, String> getRequestParamString(Map<String, String> map, String tag) {
		// The caller's map is copied, so it is left unchanged. cp_game_id overwrites any value the
		// caller gave, and a missing setting is sent as the text null.
		Map<String, String> params = new HashMap<>(map);
		params.put("cp_game_id", String.valueOf(ConfigInfo.getInstance().getConfigInfo().get("cp_game_id")));
		LogUtils.d(TAG, tag + " params:" + params);
		return params;
	}

	public static void doPost(final String url, final Map<String, String> params, final HttpCallBack callBack,
			final String tag) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setConnectTimeout(TIMEOUT);
					connection.setReadTimeout(TIMEOUT);
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(encode(params).getBytes("UTF-8"));
					}
					// Any status other than 200, such as 404, goes to doFailure with that status
					// and no body read.
					final int code = connection.getResponseCode();
					if (code == HttpURLConnection.HTTP_OK) {
						final String body = read(connection.getInputStream());
						LogUtils.d(TAG, tag + " answer:" + body);
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callBack.doSucess(body);
							}
						});
					} else {
						fail(callBack, tag, "HTTP " + code, code);
					}
				} catch (IOException e) {
					fail(callBack, tag, e.toString(), -1);
				} finally {
					// The connection is released on every path, success or failure.
					if (connection != null) {
						connection.disconnect();
					}
				}
			}
		}, "HttpUtils-" + tag).start();
	}

	private static void fail(final HttpCallBack callBack, String tag, final String reason, final int code) {
		LogUtils.i(TAG, tag + " failed:" + reason);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.doFailure(reason, code);
			}
		});
	}

	/**
	 * Joins key=value pairs with &, both URL-encoded as UTF-8; a null value becomes empty, and the
	 * order follows the map's iteration. For example {account=a b} gives account=a+b.
	 */
	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		return form.toString();
	}

	private static String read(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = input.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// Decoding only after the whole body is gathered keeps multi-byte characters split
			// across 4096-byte reads intact.
			return out.toString("UTF-8");
		}
	}
}
