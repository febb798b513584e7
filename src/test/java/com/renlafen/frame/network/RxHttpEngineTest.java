/*
 * Runs the request engine, built with a common uid header and the utility OkHttpClient, against a
 * JDK HttpServer on a free local port. The server's handler records each request's body, uid
 * header and Content-Type, then replies with the current answer string. Tests check what went out
 * once exec returns and steer the reply by reassigning answer. Every request goes through
 * EnvelopeParser, whose "status:data" result shows both how the envelope was read and that parsing
 * finished. The tests cover form and multipart bodies with upload progress, a connection failure
 * reaching the subscriber, and the expired-login bus event.
 */
package com.renlafen.frame.network;

import android.accounts.NetworkErrorException;
import android.app.Application;

import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.network.rx.RxHttpEngineBuilder;
import com.renlafen.frame.network.rx.engine.RxHttpEngine;
import com.renlafen.frame.network.utils.OkHttpClientUtils;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.network.rx.parser.AbstractParser;
import com.renlafen.frame.rx.RxDataManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

import static org.junit.Assert.*;

/** The HTTP engine built as NetWorkInitialize builds it, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxHttpEngineTest {

    private HttpServer server;
    private String base;
    /**
     * These fields are written on the server's handler thread and read on the test thread, hence
     * volatile.
     */
    private volatile String lastBody;
    private volatile String lastUid;
    private volatile String lastContentType;
    private RxHttpEngine engine;
    /**
     * Default reply: status 1 with data "x", which EnvelopeParser turns into "1:x".
     */
    private volatile String answer = "{\"status\":1,\"msg\":\"ok\",\"data\":\"x\"}";

    /** Reads the envelope as the app's parsers do: status checked, then data. */
    static class EnvelopeParser extends AbstractParser<String> {
        @Override
        public String parse(String response) throws JSONException {
            JSONObject o = new JSONObject(response);
            handleNetWorkStatus(o.optInt("status"));
            return o.optInt("status") + ":" + o.optString("data");
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back into base below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
            lastBody = new String(bos.toByteArray(), StandardCharsets.UTF_8);
            lastUid = exchange.getRequestHeaders().getFirst("uid");
            lastContentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The content length is the byte count of the UTF-8 answer, not its character count.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // The header function returns uid u42 for any URL; the form test checks that it arrived.
        engine = new RxHttpEngineBuilder(RuntimeEnvironment.getApplication())
                .setCommonHeader(url -> Collections.singletonMap("uid", "u42"))
                .setOkHttpClient(OkHttpClientUtils.getOkHttpClient(RuntimeEnvironment.getApplication()))
                .build();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private RxRequest<String> post(String path) {
        // Uses method code 1 with the envelope parser; the tests below see form or multipart
        // bodies sent with it.
        return new RxRequest<String>().setUrl(base + path).setMethod(1).setParser(new EnvelopeParser());
    }

    @Test
    public void formPostCarriesParamsAndCommonHeaderAndIsParsed() {
        String result = engine
                .exec(post("trip-node/node/list").addParam("name", "桃花 & co").addParam("page", "0"))
                .toBlocking().single();
        assertEquals("1:x", result);
        assertEquals("u42", lastUid);
        // Params without files go out as a URL-encoded form.
        assertTrue(lastContentType.startsWith("application/x-www-form-urlencoded"));
        assertTrue(lastBody.contains("page=0"));
        // The space is sent as %20, not +, and the & inside the value as %26 so that it cannot
        // split the pair.
        assertTrue(lastBody.contains("name=%E6%A1%83%E8%8A%B1%20%26%20co"));
    }

    @Test
    public void fileUploadIsMultipartAndReportsProgress() throws Exception {
        File f = File.createTempFile("upload", ".jpg");
        try (FileOutputStream fo = new FileOutputStream(f)) {
            // 20000 zero bytes: the content doesn't matter, only the size that progress must
            // reach.
            fo.write(new byte[20000]);
        }
        final List<Long> progress = new ArrayList<>();
        RxRequest<String> req = post("upload").addParam("type", "1").addFile("file", f)
                .setRxCountListener(new com.renlafen.frame.network.rx.RxCountListener() {
                    @Override
                    public void onUploadChange(long current, long total) {
                        progress.add(current);
                    }

                    @Override
                    public void onDownloadChange(long current, long total) {
                    }
                });
        assertEquals("1:x", engine.exec(req).toBlocking().single());
        assertTrue(lastContentType.startsWith("multipart/form-data"));
        assertTrue(lastBody.contains("name=\"type\""));
        assertTrue(lastBody.contains("filename=\"" + f.getName() + "\""));
        assertFalse(progress.isEmpty());
        // The last reported count covers at least the 20000 file bytes; the multipart framing
        // around the file can push it higher.
        assertTrue(progress.get(progress.size() - 1) >= 20000);
    }

    @Test
    public void failedRequestReachesSubscriberErrorThenFinish() throws Exception {
        // With the server stopped the connection fails, so the request ends in onError.
        server.stop(0);
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] error = new Throwable[1];
        final boolean[] next = {false};
        Subscription s = engine.exec(post("x")).subscribe(new ISubscriber<String>() {
            @Override
            public void onNext(String s) {
                next[0] = true;
            }

            @Override
            public void onError(Throwable e) {
                error[0] = e;
                // The base onError is still called. The latch counts down only in onFinish, so the
                // test passes only if the error path ends there.
                super.onError(e);
            }

            @Override
            public void onFinish() {
                done.countDown();
            }
        });
        // Waits up to 20 seconds for onFinish, since the failure is reported from another thread.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertNotNull(error[0]);
        assertFalse(next[0]);
        s.unsubscribe();
    }

    @Test
    public void expiredLoginStatusPostsTokenErrorOnTheBus() {
        // A login-expired status must post exactly one NetworkErrorException with message
        // "token_error" on the bus. single() still gets a value, so parsing does not throw on this
        // status.
        answer = "{\"status\":" + AbstractParser.STATUS_TOKEN_EXPIRED + ",\"msg\":\"expired\"}";
        final List<String> seen = new ArrayList<>();
        Subscription sub = RxDataManager.getBus().observeEvents(NetworkErrorException.class)
                .subscribe(e -> seen.add(e.getMessage()));
        engine.exec(post("trip-base/base/user/info")).toBlocking().single();
        sub.unsubscribe();
        assertEquals(Collections.singletonList("token_error"), seen);

        // Status 0, a different non-success status, parses to "0:" and posts nothing on the bus.
        answer = "{\"status\":0,\"msg\":\"no\"}";
        seen.clear();
        sub = RxDataManager.getBus().observeEvents(NetworkErrorException.class).subscribe(e -> seen.add(e.getMessage()));
        assertEquals("0:", engine.exec(post("a")).toBlocking().single());
        sub.unsubscribe();
        assertTrue(seen.isEmpty());
    }
}
