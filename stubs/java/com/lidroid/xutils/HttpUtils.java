/*
 * Replacement for xUtils 2 (com.lidroid.xutils, not served): sends a request with
 * HttpURLConnection on a worker thread and calls back on the main thread.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService POOL = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public <T> HttpHandler<T> send(final HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		deliver(handler, new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				handler.setState(HttpHandler.State.STARTED);
				try {
					final String body = request(method, url, params == null ? new RequestParams() : params,
							handler);
					deliver(handler, new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							handler.setState(HttpHandler.State.SUCCESS);
							// Unlike xUtils 2, which calls onLoading repeatedly with byte counts
							// while the response arrives, this stub calls it once, after the whole
							// body is read, with the body's character count as both total and
							// current.
							callBack.onLoading(body.length(), body.length(), false);
							ResponseInfo<T> info = new ResponseInfo<T>();
							info.result = (T) body;
							callBack.onSuccess(info);
						}
					});
				} catch (final HttpException e) {
					deliver(handler, new Runnable() {
						@Override
						public void run() {
							handler.setState(HttpHandler.State.FAILURE);
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
		return handler;
	}

	private static void deliver(final HttpHandler<?> handler, final Runnable callback) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (handler.getState() != HttpHandler.State.CANCELLED) {
					callback.run();
				}
			}
		});
	}

	private static String request(HttpMethod method, String url, RequestParams params,
			HttpHandler<?> handler) throws HttpException {
		try {
			String query = params.formBody();
			boolean hasBody = method != HttpMethod.GET;
			if (!hasBody && query.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + query;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			handler.setConnection(conn);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod(method.name());
			if (hasBody) {
				conn.setDoOutput(true);
				String boundary = "----xutils" + System.nanoTime();
				byte[] form = query.getBytes("UTF-8");
				conn.setRequestProperty("Content-Type", params.isMultipart()
						? "multipart/form-data; boundary=" + boundary
						: "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				if (params.isMultipart()) {
					params.multipart().writeTo(out, boundary);
				} else {
					out.write(form);
				}
				out.close();
			}
			handler.setState(HttpHandler.State.LOADING);
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					bytes.write(buf, 0, n);
				}
				in.close();
			}
			String body = bytes.toString("UTF-8");
			if (code >= 300) {
				throw new HttpException(code, conn.getResponseMessage());
			}
			return body;
		} catch (IOException e) {
			throw new HttpException(0, e.toString());
		}
	}
}
