package com._65.sdk.utils;

/**
 * Receives a ReqTask's reply text on the main thread ("" when the request failed).
 */
public interface AsynTaskDelegate {

    void execute(String result);
}
