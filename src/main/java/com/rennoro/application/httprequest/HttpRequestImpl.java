/*
 * Concrete request used by HttpDispatcherImpl, storing the JSON body, headers, cancel tag and an
 * external-URL flag that are all set after construction.
 */
package com.rennoro.application.httprequest;

import java.util.Map;

import org.json.JSONObject;

public class HttpRequestImpl extends HttpRequest {

	private JSONObject jsonBody;
	private Map<String, String> headerParams;
	private String cancelTag;
	/**
	 * False by default, so the dispatcher prefixes the configured base URL unless
	 * setIsExternalRequest(true) is called.
	 */
	private boolean isExternalNetworkRequest = false;

	public HttpRequestImpl(HttpMethod method, String url,
			HttpResponseListener httpResponseListener) {
		super(method, url, httpResponseListener);

	}

	@Override
	public void setJsonBody(JSONObject json) {

		this.jsonBody = json;
	}

	@Override
	public void setHeaderParams(Map<String, String> headerparams) {

		this.headerParams = headerparams;
	}

	@Override
	public void setCancelTag(String tag) {
		// Rejecting null or empty keeps any stored tag usable for Volley cancelAll; a tag never
		// set stays null, which the dispatcher treats as untracked.
		if (tag == null || tag.isEmpty()) {
			throw new IllegalArgumentException("Tag cannot be null or empty");
		}
		this.cancelTag = tag;
	}

	@Override
	public JSONObject getJsonBody() {

		return jsonBody;
	}

	/**
	 * Reads the same jsonBody field as getJsonBody; setJsonBody and setModelJsonBody both replace
	 * that one body.
	 */
	public JSONObject getModelJsonBody() {
		return jsonBody;
	}

	@Override
	public Map<String, String> getHeaderParams() {

		return headerParams;
	}

	@Override
	public HttpResponseListener getHttpResponseListener() {

		return httpResponseListener;
	}

	public void setHttpResponseListener(HttpResponseListener l) {
		httpResponseListener = l;
	}

	@Override
	public String getCancelTag() {
		return cancelTag;
	}

	@Override
	public HttpMethod getMethod() {

		return method;
	}

	@Override
	public String getUrl() {

		return url;
	}


	@Override
	public void setModelJsonBody(JSONObject jsonBody) {
		this.jsonBody = jsonBody;

	}

	public void setIsExternalRequest(boolean isExternalRequest) {
		this.isExternalNetworkRequest = isExternalRequest;

	}

	public boolean isExternalNetworkRequest() {
		return isExternalNetworkRequest;
	}
	

}
