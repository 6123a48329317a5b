/*
 * Sends JSON GET and POST requests through one lazily created Volley queue and reports each result
 * to the request's HttpResponseListener. A caller gets the shared instance from getInstance and
 * passes an InitHttpDispatcher to setInitHttpDispatcher before calling sendHttpRequest.
 * sendHttpRequest resolves the URL, wraps the request in the nested JsonRequest and adds it to the
 * queue. Requests with a cancel tag are also kept in a map until a callback fires or
 * cancelHttpRequest removes them, and isAllRequestFulfilled checks that map. The error callback
 * turns Volley errors, response bodies and headers into an error code and message.
 */
package com.rennoro.application.httprequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpDispatcherImpl extends Activity implements HttpDispatcher {

	private static HttpDispatcherImpl mInstance;

	private static final String TAG = HttpDispatcherImpl.class.getSimpleName();

	private RequestQueue mRequestQueue;

	/**
	 * Pending tagged requests, keyed by the caller's HttpRequest so cancelHttpRequest can find the
	 * matching Volley request; untagged requests are never added.
	 */
	private Map<HttpRequest, JsonRequest> requestQueue = new HashMap<HttpRequest, JsonRequest>();

	private InitHttpDispatcher initHttpDispatcher;
	private static final String ERROR_TIMEOUT = "Request time out";
	private static final String ERROR_SERVER = "Server Error";
	private static final String ERROR_NO_CONNECTION = "Couldn't establish a reliable connection.";
	private static final String REQUEST_SUCCESS = "success";
	private String ERROR_UNKNOWN = "Sorry, something went wrong in server. We're trying to fix it. Please try again later.";
	private static final String ACCESS_TOKEN = "accessToken";

	/**
	 * Synchronized so two threads cannot each create an instance; a new instance has no
	 * configuration until setInitHttpDispatcher is called.
	 */
	public static synchronized HttpDispatcherImpl getInstance() {
		if (mInstance == null) {
			mInstance = new HttpDispatcherImpl();
		}
		return mInstance;
	}
	
	/**
	 * True when no tagged request is pending; untagged requests still in flight do not count.
	 */
	public boolean isAllRequestFulfilled(){
		return requestQueue.isEmpty();
	}

	/**
	 * Uses the provider's default transformation for "AES" and returns the ciphertext as Base64
	 * text; the input becomes bytes in the platform default charset.
	 */
	@SuppressLint("TrulyRandom")
	private static String encrypt(String input, SecretKey key) throws Exception {
		Cipher c = Cipher.getInstance("AES");
		c.init(Cipher.ENCRYPT_MODE, key);
		byte[] encVal = c.doFinal(input.getBytes());
		String encryptedValue = Base64.encodeToString(encVal, Base64.DEFAULT);
		return encryptedValue;
	}

	public InitHttpDispatcher getInitHttpDispatcher() {
		return initHttpDispatcher;
	}

	/**
	 * The Base64-decoded token bytes are used directly as the AES key, so the decoded length must
	 * be 16, 24 or 32 bytes or cipher init fails.
	 */
	private static SecretKey retriveSecretKey(String accessToken) throws Exception {
		byte[] raw = Base64.decode(accessToken, Base64.DEFAULT);
		SecretKey secretKey = new SecretKeySpec(raw, 0, raw.length, "AES");
		return secretKey;
	}

	/**
	 * Reverses encrypt: Base64-decodes, decrypts with the same key and builds the String in the
	 * platform default charset.
	 */
	private static String decrypt(String encryptedToken, SecretKey secretKey)
			throws Exception {

		String decryptedToken = null;
		byte[] encVal = Base64.decode(encryptedToken, Base64.DEFAULT);
		Cipher c = Cipher.getInstance("AES");
		c.init(Cipher.DECRYPT_MODE, secretKey);
		byte[] originalToken = c.doFinal(encVal);
		decryptedToken = new String(originalToken);
		return decryptedToken;
	}

	/**
	 * Built on first use from the configured context's application context, so initHttpDispatcher
	 * must already be set.
	 */
	public final RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(initHttpDispatcher
					.getmContext().getApplicationContext());
		}

		return mRequestQueue;
	}

	@Override
	public void sendHttpRequest(final HttpRequest httpRequest) {

		int method;
		// Checked first because both the base URL and the queue come from this configuration.
		if (initHttpDispatcher == null) {
			throw new IllegalArgumentException(
					"Please call init configuration first");
		}
		// GET clears the body on the caller's own request object, so a GET never sends a body and
		// any body set earlier on that object is lost.
		if (httpRequest.method == HttpRequest.HttpMethod.GET) {
			method = com.android.volley.Request.Method.GET;
			httpRequest.setJsonBody(null);
		} else if (httpRequest.method == HttpRequest.HttpMethod.POST) {
			method = com.android.volley.Request.Method.POST;
		} else {
			throw new IllegalArgumentException("Http method not supported");
		}
		String baseUrl = "";
		// The cast means only HttpRequestImpl instances can be sent; any other subclass throws
		// ClassCastException here.
		if (((HttpRequestImpl) httpRequest).isExternalNetworkRequest()) {
			baseUrl = httpRequest.url;
		} else {
			// Plain concatenation with no separator added: base "B/api" plus path "/items" gives
			// "B/api/items".
			baseUrl = initHttpDispatcher.getBaseUrl() + httpRequest.url;
		}

		String url = baseUrl;
		JsonRequest jsonRequest = new JsonRequest(method, url,
				httpRequest.getJsonBody(), httpRequest.getHeaderParams(),
				new Response.Listener<HeaderJsonResponse>() {
					@Override
					public void onResponse(HeaderJsonResponse jsonResponse) {
						// An IOException from the listener is only printed, so the request is
						// still removed from the map below.
						if (httpRequest != null
								&& httpRequest.httpResponseListener != null) {
							try {
								httpRequest.httpResponseListener.onSuccess(
										jsonResponse.getHttpHeaders(),
										jsonResponse.getJsonResponse());
							} catch (IOException e) {
								e.printStackTrace();
							}

						}
						requestQueue.remove(httpRequest);
						Log.d(TAG, "" + requestQueue.size());
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.d("volley", error.toString());

						// errorCode keeps this default unless a 417, 500 or 401 ServerError
						// supplies one from its headers.
						String errorMsg = null;
						String errorCode = "CONNECTION ERROR";
						NetworkResponse response = error.networkResponse;
						// A JSON error body can supply the message: "message" wins over
						// "errormessage" when both exist, and a body that is not JSON leaves
						// errorMsg null.
						if (response != null && response.data != null) {
							String jsonError = new String(response.data);

							Log.d("Volley", jsonError);

							JSONObject json_response;
							try {
								json_response = new JSONObject(jsonError);
								if (json_response.has("errormessage")) {
									
									errorMsg = json_response
											.getString("errormessage");
								}
								if (json_response.has("message")) {

									
									errorMsg = json_response.getString("message");
									
									Log.d("ERROR MSG :", errorMsg);
								}
								

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// The error type then takes precedence: no-connection and timeout errors
						// replace any body message outright.
						if ((error instanceof NoConnectionError)) {
							errorMsg = ERROR_NO_CONNECTION;
						} else if ((error instanceof TimeoutError)) {
							errorMsg = ERROR_TIMEOUT;

						} else if (error instanceof ServerError) {
							if (errorMsg == null) {
								errorMsg = ERROR_SERVER;

							}
							// For 417, 500 and 401 the errorMessage and errorCode headers replace
							// both values, even a body message, and a missing header gives null.
							// Example: a 500 with body {"message":"x"} and neither header ends
							// with code null and, via the fallback below, the unknown-error text.
							if (error.networkResponse.statusCode == 417) {
								errorMsg = error.networkResponse.headers
										.get("errorMessage");
								errorCode = error.networkResponse.headers
										.get("errorCode");
							} else if (error.networkResponse.statusCode == 500) {
								errorMsg = error.networkResponse.headers
										.get("errorMessage");
								errorCode = error.networkResponse.headers
										.get("errorCode");
							}else if (error.networkResponse.statusCode == 401) {
								errorMsg = error.networkResponse.headers
										.get("errorMessage");
								errorCode = error.networkResponse.headers
										.get("errorCode");
							}
						}

						// Fallback for any message still null, including the header cases above.
						if (errorMsg == null) {
							errorMsg = ERROR_UNKNOWN;
						}

						// Removed before onFailure runs, so the listener already sees the request
						// gone from the map.
						requestQueue.remove(httpRequest);
						if (httpRequest != null
								&& httpRequest.httpResponseListener != null) {
							httpRequest.httpResponseListener.onFailure(
									errorCode, errorMsg);
						}
					}
				});
		// Only tagged requests get a Volley tag and a map entry; without a tag a request can be
		// neither cancelled nor tracked.
		if (httpRequest.getCancelTag() != null
				&& !httpRequest.getCancelTag().isEmpty()) {
			jsonRequest.setTag(httpRequest.getCancelTag());
			requestQueue.put(httpRequest, jsonRequest);
		}
		getRequestQueue().add(jsonRequest);
	}

	/**
	 * Volley request that sends an optional JSON body with the caller's headers and turns every
	 * success into headers plus a JSONObject.
	 */
	private static class JsonRequest extends Request<HeaderJsonResponse> {

		private String mRequestBody = null;
		private static final String PROTOCOL_CHARSET = "utf-8";
		private Response.Listener<HeaderJsonResponse> listener;
		private Map<String, String> headers;

		public JsonRequest(int method, String url, JSONObject jsonRequest,
				Map<String, String> headerParams,
				Response.Listener<HeaderJsonResponse> listener,
				Response.ErrorListener errorListener) {
			super(method, url, errorListener);
			if (jsonRequest != null) {
				mRequestBody = jsonRequest.toString();
			}
			this.listener = listener;
			this.headers = headerParams;
		}

		/**
		 * Any policy passed in is replaced by one with a 20000 ms initial timeout and Volley's
		 * default retry count and backoff multiplier.
		 */
		@Override
		public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
			return super.setRetryPolicy(new DefaultRetryPolicy(20000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		}

		@Override
		protected Response<HeaderJsonResponse> parseNetworkResponse(
				NetworkResponse response) {
			Map<String, String> responseHeaders = response.headers;
			try {
				JSONObject successResponse;
				// An empty body becomes {"success": false} so the listener gets an object; a body
				// that is not valid JSON is printed and null is returned instead of a response.
				if (!new String(response.data).isEmpty()) {
					successResponse = new JSONObject(new String(response.data));
				} else {
					successResponse = new JSONObject();
					successResponse.put(REQUEST_SUCCESS, false);
				}
				return Response.success(new HeaderJsonReponseImpl(
						responseHeaders, successResponse),
						HttpHeaderParser.parseCacheHeaders(response));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void deliverResponse(HeaderJsonResponse response) {
			listener.onResponse(response);

		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			// Null caller headers fall back to Volley's defaults.
			if (headers == null) {
				return super.getHeaders();
			}
			return headers;
		}

		@Override
		public byte[] getBody() {
			try {
				// A null body, as for GET, sends no bytes; otherwise UTF-8, matching the declared
				// content type.
				return mRequestBody == null ? null : mRequestBody
						.getBytes(PROTOCOL_CHARSET);
			} catch (UnsupportedEncodingException uee) {
				VolleyLog
						.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
								mRequestBody, PROTOCOL_CHARSET);
				return null;
			}
		}

		@Override
		public String getBodyContentType() {
			return "application/json;charset=UTF-8";
		}
	}

	@Override
	public void cancelHttpRequest(HttpRequest httpRequest) {
		// Volley cancels every queued request carrying this tag, so requests sharing one tag are
		// cancelled together.
		String tag = httpRequest.getCancelTag();
		if (tag == null || tag.isEmpty()) {
			throw new IllegalArgumentException(
					"Tag is null or empty for this request. Cannot remove from Queue");
		}
		HttpDispatcherImpl.getInstance().getRequestQueue().cancelAll(tag);
		// The map entry only decides what is logged: absent means already completed or never
		// tracked, a cancelled flag means cancelAll reached it.
		JsonRequest jsonRequest = requestQueue.get(httpRequest);
		if (jsonRequest == null) {
			Log.d(TAG, "Request is already performed");
		} else if (jsonRequest.isCanceled()) {
			Log.d(TAG, "Request is cancelled");
		} else {
			Log.d(TAG, "Request couldn't be cancelled");
		}
		requestQueue.remove(httpRequest);
	}

	/**
	 * Decrypts the server token with a key derived from reqAccessToken, keeps the second
	 * colon-separated field, prefixes "request:" and encrypts the result with the same key.
	 * Example: a decrypted "a:b:c" gives "request:b"; fewer than two fields throws
	 * NoSuchElementException.
	 */
	private String generateRequestAccessToken(
			String encryptedServerAccessToken, String reqAccessToken)
			throws Exception {
		SecretKey secretKey = retriveSecretKey(reqAccessToken);
		String serverAccessToken = decrypt(encryptedServerAccessToken,
				secretKey);
		StringTokenizer st = new StringTokenizer(serverAccessToken, ":");
		st.nextToken();
		String temp = st.nextToken();
		String requestAccessToken = "request:" + temp;
		String encryptedReqAccessToken = encrypt(requestAccessToken, secretKey);
		return encryptedReqAccessToken;
	}

	public void setInitHttpDispatcher(InitHttpDispatcher initHttpDispatcher) {
		this.initHttpDispatcher = initHttpDispatcher;
	}
}
