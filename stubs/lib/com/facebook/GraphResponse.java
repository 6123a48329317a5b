/* Stand-in for the Facebook SDK's GraphResponse: the stand-in graph answers only /me of the signed-in account. */
package com.facebook;

public class GraphResponse {
    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
