/*
 * Pairs a response's HTTP headers with its parsed JSON body; both fields are set once in the
 * constructor and read through abstract getters that a subclass implements.
 */
package com.rennoro.application.httprequest;

import java.util.Map;

import org.json.JSONObject;

/**
 * Wrapper class for volley response
 */
public abstract class HeaderJsonResponse {

	protected Map<String, String> httpHeaders;
	protected JSONObject jsonResponse;

	public HeaderJsonResponse(Map<String, String> httpHeaders,
			JSONObject jsonResponse) {
		this.httpHeaders = httpHeaders;
		this.jsonResponse = jsonResponse;
	}

	public abstract Map<String, String> getHttpHeaders();

	public abstract JSONObject getJsonResponse();
}
