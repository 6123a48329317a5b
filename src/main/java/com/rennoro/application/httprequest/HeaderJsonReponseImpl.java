/*
 * Concrete holder built by JsonRequest when it parses a success and passed on to the success
 * listener; its getters return the header map and JSON object given to the constructor.
 */
package com.rennoro.application.httprequest;

import java.util.Map;

import org.json.JSONObject;

public class HeaderJsonReponseImpl extends HeaderJsonResponse {

	public HeaderJsonReponseImpl(Map<String, String> httpHeaders,
			JSONObject jsonResponse) {
		super(httpHeaders, jsonResponse);
	}

	@Override
	public Map<String, String> getHttpHeaders() {
		return httpHeaders;
	}

	@Override
	public JSONObject getJsonResponse() {
		return jsonResponse;
	}
}
