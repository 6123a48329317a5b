/*
 * Contract for sending a request and cancelling a tagged one.
 */
package com.rennoro.application.httprequest;

public interface HttpDispatcher {

	public void sendHttpRequest(HttpRequest httpRequest);

	public void cancelHttpRequest(HttpRequest httpRequest);
}
