/*
 * Abstract description of one outgoing request: method, URL and listener are fixed by the
 * constructor, while body, headers and cancel tag are left to subclasses. HttpDispatcherImpl reads
 * these fields directly and casts to HttpRequestImpl, so every request it sends must be that
 * subclass.
 */
package com.rennoro.application.httprequest;

import java.util.Map;

import org.json.JSONObject;

public abstract class HttpRequest {

	protected HttpMethod method;
	protected String url;
	protected HttpResponseListener httpResponseListener;

	public HttpRequest(HttpMethod method, String url,
			HttpResponseListener httpResponseListener) {

		this.method = method;
		this.url = url;
		this.httpResponseListener = httpResponseListener;
	}

	public enum HttpMethod {
		GET, POST;
	}

	public abstract void setJsonBody(JSONObject json);

	public abstract void setHeaderParams(Map<String, String> headerparams);

	public abstract void setCancelTag(String tag);

	public abstract JSONObject getJsonBody();

	public abstract Map<String, String> getHeaderParams();

	public abstract HttpResponseListener getHttpResponseListener();

	public abstract String getCancelTag();

	public abstract HttpMethod getMethod();

	public abstract String getUrl();

	public abstract void setModelJsonBody(JSONObject jsonBody);

}
