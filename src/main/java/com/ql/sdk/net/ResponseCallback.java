/*
 * Receives a response's raw body through onBytes, or a typed result through onResult.
 */
package com.ql.sdk.net;

public interface ResponseCallback<T> {

    void onBytes(byte[] bytes);

    void onResult(T result);
}
