/*
 * Two-method callback used by the HTTP request classes: onSuccess gets the response body text, and
 * onError gets a message that may be null.
 */
package com.nortatra.finance.net.http;

public interface ResultCallback {

    void onSuccess(String result);

    void onError(String result);
}
