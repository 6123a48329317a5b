/*
 * Configuration handed to HttpDispatcherImpl: the context used to build the Volley queue and the
 * base URL prefixed to non-external request paths.
 */
package com.rennoro.application.httprequest;

import android.content.Context;

public class InitHttpDispatcher {

	private final Context mContext;

	private final String baseUrl;
	
	private final String tokenUrl;

	public InitHttpDispatcher(Context context, String baseUrl,String tokenUrl) {

		// Keeping the application context keeps a short-lived Activity out of the long-lived
		// dispatcher; context must be non-null.
		this.mContext = context.getApplicationContext();
		this.baseUrl = baseUrl;
		this.tokenUrl = tokenUrl;
	}

	public Context getmContext() {

		return mContext;
	}

	public String getBaseUrl() {

		return baseUrl;
	}

	public String getTokenUrl() {
		return tokenUrl;
	}

}
