/*
 * Callbacks the dispatcher invokes when a request completes: onSuccess with headers and parsed
 * JSON, onFailure with an error code and message.
 */
package com.rennoro.application.httprequest;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public interface HttpResponseListener {

	public void onSuccess(Map<String, String> headerMap,
			JSONObject jsonResponse) throws IOException;

	public void onFailure(String errorCode, String errorMessage);
}
