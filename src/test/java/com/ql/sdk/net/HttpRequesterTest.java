/*
 * Tests HttpRequester against the local server. Parameters are added after ?, or after & when the
 * URL already has a query. An error reply throws IllegalStateException, and sendWithRetry sends
 * the failing request twice.
 */
package com.ql.sdk.net;

import com.ql.sdk.StandInTestBase;
import com.ql.sdk.util.Logger;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

public class HttpRequesterTest extends StandInTestBase {
    private static final String URL = "http://127.0.0.1:18765";

    @Test
    public void joinsParamsAfterQuestionMarkOrAmpersand() throws Exception {
        Logger.setDebugEnabled(true); // makes HttpRequester log the URL it requests
        try {
            HttpRequester.send(new BasicHttpRequest(URL + "/game/r", "a=1", null), null);
            HttpRequester.send(new BasicHttpRequest(URL + "/game/r?a=1", "b=2", null), null);
        } finally {
            Logger.setDebugEnabled(false);
        }
        List<ShadowLog.LogItem> urls = ShadowLog.getLogsForTag("request");
        assertEquals(URL + "/game/r?a=1", urls.get(0).msg);
        assertEquals(URL + "/game/r?a=1&b=2", urls.get(1).msg);
        // The parameters went into the URL, so the server records each request as the path
        // followed by an empty body.
        assertEquals(Arrays.asList("/game/r ", "/game/r "), server.received());
    }

    @Test
    public void failingReplyThrowsAndIsRetriedOnce() throws Exception {
        HttpRequest notFound = new BasicHttpRequest(URL + "/none", "", null);
        assertThrows(IllegalStateException.class, () -> HttpRequester.send(notFound, null));
        // send makes one request. The later sendWithRetry adds two more, so it retries once.
        assertEquals(1, server.received().size());
        assertThrows(IllegalStateException.class, () -> HttpRequester.sendWithRetry(notFound, null, true));
        assertEquals(3, server.received().size());
    }
}
