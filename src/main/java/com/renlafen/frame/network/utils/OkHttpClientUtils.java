/*
 * Builds and caches one shared OkHttpClient whose network interceptors let a request opt out of
 * redirects or strip non-essential headers by carrying marker headers. getOkHttpClient creates the
 * client once under the class lock and keeps the first application context; later calls return the
 * same client. The other helpers provide a DNS resolver that maps host names to fixed IPv4
 * addresses taken from dnsMap, a parser for hosts-style text, and a way to read and write a
 * "hoststest" string through the content resolver.
 */
package com.renlafen.frame.network.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.renlafen.frame.network.rx.engine.okhttp.LogInterceptor;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


public class OkHttpClientUtils {
    private static String CLASS_NAME = OkHttpClientUtils.class.getSimpleName();

    private static OkHttpClient sClient;

    private static Context sContext;

    private static final int TIMEOUT10 = 10;
    private static final int TIMEOUT30 = 30;

    private static Set<String> RETAIN_HEAD_KEYS = new HashSet<>();
    static {
        RETAIN_HEAD_KEYS.add(":method");
        RETAIN_HEAD_KEYS.add(":path");
        RETAIN_HEAD_KEYS.add(":authority");
        RETAIN_HEAD_KEYS.add(":scheme");

        RETAIN_HEAD_KEYS.add("cache-control");
        RETAIN_HEAD_KEYS.add("accept-encoding");
        RETAIN_HEAD_KEYS.add("user-agent");
        RETAIN_HEAD_KEYS.add("connection");
        RETAIN_HEAD_KEYS.add("host");
    }

    private static Map<String, String> dnsMap = null;

    /**
     * The synchronized lazy init stops concurrent first calls from building two clients; any
     * context passed after the first call is ignored.
     */
    public static synchronized OkHttpClient getOkHttpClient(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
        if (sClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Network interceptors run in the order they are added. The redirect interceptor wraps
            // the others and sees the final response, and the header-stripping one runs last, just
            // before sending, so the log interceptor gets the request before headers are removed.
            // Connect and read timeouts are 10 seconds, write is 30, and failed connections are
            // not retried.
            builder.addNetworkInterceptor(getRedirectInterceptor())
                   .addNetworkInterceptor(new LogInterceptor())
                   .addNetworkInterceptor(getRmHeaderInterceptor())
                   .connectTimeout(TIMEOUT10, TimeUnit.SECONDS)
                   .readTimeout(TIMEOUT10, TimeUnit.SECONDS)
                   .writeTimeout(TIMEOUT30, TimeUnit.SECONDS)
                   .retryOnConnectionFailure(false);
            sClient = builder.build();
        }
        return sClient;
    }

    private static Interceptor getRmHeaderInterceptor() {
        return new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();

                Headers headers = request.headers();
                // Only the exact, case-sensitive value "true" triggers stripping, and the marker
                // header is removed too because it is not in the retain set.
                String rmheader = request.header("REMOVE_CUNSTOM_HEADER");
                if (null != headers && "true".equals(rmheader)) {
                    Set<String> names = headers.names();
                    for (String name : names) {
                        // Names are lowercased before the lookup, so "User-Agent" or "Host"
                        // survive in any case, and blank names are skipped.
                        if(TextUtils.isEmpty(name) || RETAIN_HEAD_KEYS.contains(name.toLowerCase())){
                            continue;
                        }
                        builder.removeHeader(name);
                    }
                    request = builder.build();
                }
                return chain.proceed(request);
            }
        };
    }

    private static Interceptor getRedirectInterceptor() {
        return new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // Redirects stay allowed unless Custom_FollowRedirect is "false", compared without
                // regard to case.
                boolean canredirect = true;
                String redirect = request.header("Custom_FollowRedirect");
                if ("false".equalsIgnoreCase(redirect)) {
                    canredirect = false;
                }
                Response response = chain.proceed(request);
                String location = response.header("Location");
                if (!TextUtils.isEmpty(location)) {
                    // With Location dropped, OkHttp's follow-up handling, which runs outside
                    // network interceptors, has nothing to follow, so the caller receives the 3xx
                    // response itself.
                    if (!canredirect) {
                        response = response.newBuilder()
                                           .removeHeader("Location")
                                           .build();
                    }
                }
                return response;
            }
        };
    }

    private static Dns getTestDns() {
        return new Dns() {

            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                if (dnsMap != null) {
                    String addressText = dnsMap.get(hostname);
                    if (!TextUtils.isEmpty(addressText)) {
                        String[] dd = addressText.split("\\.");

                        if (dd != null && dd.length == 4) {
                            byte[] bb = new byte[4];
                            // Masking and casting keep the low eight bits, so "200" becomes byte
                            // -56, which InetAddress reads back as 200.
                            bb[0] = (byte) (Integer.parseInt(dd[0]) & 0xFF);
                            bb[1] = (byte) (Integer.parseInt(dd[1]) & 0xFF);
                            bb[2] = (byte) (Integer.parseInt(dd[2]) & 0xFF);
                            bb[3] = (byte) (Integer.parseInt(dd[3]) & 0xFF);
                            return Arrays.asList(InetAddress.getByAddress(bb));
                        }
                    }
                }
                return Arrays.asList(InetAddress.getAllByName(hostname));
            }

        };
    }

    private synchronized static HashMap doOnHosts(String message) {
        HashMap map = new HashMap();
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        String tmphost = message.trim();
        String ss[] = tmphost.split("\n");
        if (ss == null) {
            return null;
        }
        for (String string : ss) {
            if (!TextUtils.isEmpty(string)) {
                String[] hoststring = string.split(" ");
                if (hoststring != null && hoststring.length >= 2) {
                    map.put(hoststring[1], hoststring[0]);
                }
            }
        }
        return map;
    }

    private static final Uri BASE_URI = Uri.parse("content:///");
    /**
     * Stores the value under key "hoststest" through a content-resolver update on the "string"
     * path, and any exception is swallowed.
     */
    public static void saveHostTest(Context c,String value){
        if ("hoststest".trim().length() <= 0) {
            return;
        }
        Uri uri = Uri.withAppendedPath(BASE_URI, "string");
        ContentValues values = new ContentValues();
        values.put("key", "hoststest");
        values.put("value", value);
        try {
            c.getApplicationContext().getContentResolver().update(uri, values, null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Passes the key and default as selection arguments and returns the "value" column of the
     * first row, or defaultValue when no row comes back or the query throws; the cursor is closed
     * either way.
     */
    public static String getHostTest(Context c, String defaultValue) {
        Cursor cursor = null;
        try {
            Uri uri = Uri.withAppendedPath(BASE_URI, "string");
            String[] selectionArgs = new String[] {
                    "hoststest", String.valueOf(defaultValue)};
            cursor = c.getApplicationContext().getContentResolver().query(uri, null, null,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Throwable e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return defaultValue;
    }
}
