/*
 * Replacement for xUtils 2 (com.lidroid.xutils, not served): a running request, with its state;
 * cancel() stops its callbacks.
 */
package com.lidroid.xutils.http;

import java.net.HttpURLConnection;

public class HttpHandler<T> {

	public enum State {
		WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS
	}

	private volatile State state = State.WAITING;
	private volatile HttpURLConnection connection;

	public State getState() {
		return state;
	}

	public synchronized void setState(State state) {
		if (this.state != State.CANCELLED) {
			this.state = state;
		}
	}

	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
	}

	public void cancel() {
		setState(State.CANCELLED);
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
	}
}
