/*
 * Translates between RxRequest and OkHttp. getOkhttpRequest builds the URL, headers and
 * method-specific body; updateRequest refreshes the headers for resumed downloads; parseResponse
 * turns a finished exchange into the typed result through the request's parser. Resume support
 * ties both ends together: getHeaders adds a Range header from the length of the partly downloaded
 * file, and on a 206 reply parseResponse reads the start offset back from that header.
 */
package com.renlafen.frame.network.rx.engine.okhttp;

import android.text.TextUtils;

import com.renlafen.frame.network.monitor.ResponseSizeChecker;
import com.renlafen.frame.network.rx.RxFormItem;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.network.rx.RxResponse;
import com.renlafen.frame.network.rx.parser.RxParser;
import com.renlafen.frame.network.rx.parser.RxStringParser;
import com.renlafen.frame.network.utils.RxCountInputStream;
import com.renlafen.frame.network.utils.RxIoUtils;
import com.renlafen.frame.network.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Internal;

public class RequestAdapter<T> {

    /**
     * 把okhttp返回结果转换成result并返回，转换过程中会修改BaseOkHttpEntity
     */
    public static <T> T parseResponse(RxRequest<T> request, BaseOkHttpEntity entity) throws Throwable {
        // RxOkhttpCall rethrows a stored exception before calling here, so a null response means
        // doRequest never stored one.
        Response response = entity.getResponse();
        if (response == null) {
            throw new Throwable("response is null");
        }

        // contentLength is OkHttp's declared body length, which is -1 when the server gives none.
        RxResponse rxResponse
                = new RxResponse<>(response.code(),
                RxIoUtils.headersToMap(response.headers()),
                response.body().byteStream(),
                response.body().contentLength());
        try {
            if (rxResponse.in == null) {
                return null;
            }
            RxParser parser = null;
            if (request.getParser() == null) {
                parser = new RxStringParser();
            } else {
                parser = request.getParser();
            }

            long start = 0;
            // 从头下载或者断点下载
            if (rxResponse.statusCode == 206) {
                if (request.getHeaders() != null) {
                    String range = request.getHeaders().get("Range");
                    if (!TextUtils.isEmpty(range)) {
                        Pattern startPattern = Pattern.compile("\\d+");
                        Matcher startMather = startPattern.matcher(range);
                        if (startMather.find()) {
                            start = Long.parseLong(startMather.group(0));
                        }
                    }
                }
            }
            // The body stream is wrapped in RxCountInputStream with the resume offset, the
            // declared length and the request's count listener, so the parser reads through that
            // wrapper.
            rxResponse.in = new RxCountInputStream(rxResponse.in, start, rxResponse.contentLength, request.getCountListener());
            try {
                // The value returned below is whatever rxResponse.result holds after the parser
                // has run.
                parser.parse(request, rxResponse);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                new ResponseSizeChecker(request.getUrl(), request.getParams()).report(e);
                return null;
            }
            return (T) rxResponse.result;
        } catch (Throwable e) {
            throw e;
        } finally {
            // The wrapped stream is closed on success, on the out-of-memory path and when an error
            // is rethrown; a failure to close is only printed.
            try {
                if (rxResponse.in != null) {
                    rxResponse.in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The URL is computed once and cached on the request through setEncodeUrl, so later builds of
     * the same request reuse it.
     */
    public static Request getOkhttpRequest(RxRequest<?> request, Map<String, String> commonHeader) {
        Request.Builder builder = new Request.Builder();
        if (request == null) {
            return builder.build();
        }

        String url;
        if (TextUtils.isEmpty(request.getEncodeUrl())) {
            // GET 请求把参数拼接到 URL 上
            if (request.getMethod() == 0) {
                url = StringUtil.newUrl(request.getUrl(), request.getParams());
            } else {
                url = request.getUrl();
            }
            request.setEncodeUrl(url);
        }
        builder.url(request.getEncodeUrl());

        Headers headers = getHeaders(request, commonHeader);
        builder.headers(headers);
        setConnectionParametersForRequest(builder, request);
        return builder.build();
    }

    /**
     * Request headers are added before the common ones, and the lenient add appends rather than
     * replaces, so a name present in both maps appears twice. Empty keys are skipped, and empty or
     * null values become "".
     */
    private static Headers getHeaders(RxRequest request, Map<String, String> commonHeader) {
        //断点续传
        if (request.isContinuinglyTransferring()) {
            // These headers go into the request's own map, so they persist and are read again
            // below and on every rebuild by updateRequest.
            request.addHeader("Accept-Encoding", "gzip,deflate");
            File file = request.getDownloadFile();
            if (file != null && file.exists() && file.isFile()) {
                long length = file.length();
                // The Range offset is the number of bytes already on disk: a 2048-byte partial
                // file gives "bytes=2048-". An empty or absent file sends no Range, so the
                // download starts from zero.
                if (length > 0L) {
                    //这里判断之前没有下载完整的文件（文件小于服务器文件大小），
                    //从上次没有下载的地方继续下载
                    request.addHeader("Range", "bytes=" + length + "-");
                }
            }
        }

        Headers.Builder headersBuilder = new Headers.Builder();
        Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            Iterator<String> it = headers.keySet().iterator();
            String key;
            String value;
            while (it.hasNext()) {
                key = it.next();
                if (!TextUtils.isEmpty(key)) {
                    value = headers.get(key);
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    Internal.addHeaderLenient(headersBuilder,
                            key, value);
                }
            }
        }

        if (commonHeader != null) {
            Iterator<String> it = commonHeader.keySet().iterator();
            String key;
            String value;
            while (it.hasNext()) {
                key = it.next();
                if (!TextUtils.isEmpty(key)) {
                    value = commonHeader.get(key);
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    Internal.addHeaderLenient(headersBuilder,
                            key, value);
                }
            }
        }

        return headersBuilder.build();
    }

    /**
     * 更新okhttp的请求,用于断点下载.因为每次断点下载传给服务器的range与上次不同.
     */
    public static Request updateRequest(RxRequest request, Request okhttpRequest, Map<String, String> commonHeader) {
        //断点续传
        if (!request.isContinuinglyTransferring()) {
            return okhttpRequest;
        }
        // For resumable downloads the headers are rebuilt so the Range matches the file's current
        // length; the URL, method and body are kept from the earlier request.
        return okhttpRequest.newBuilder().headers(getHeaders(request, commonHeader)).build();
    }


    /**
     * Maps the integer method codes: 0 GET, -1 and 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6
     * TRACE, 7 PATCH. Any other code throws IllegalStateException.
     */
    private static void setConnectionParametersForRequest(Request.Builder builder, RxRequest<?> request) {
        switch (request.getMethod()) {
            case -1:
                builder.post(createRequestBody(request));
                break;
            case 0:
                builder.get();
                break;
            case 1:
                builder.post(createRequestBody(request));
                break;
            case 2:
                builder.put(createRequestBody(request));
                break;
            case 3:
                builder.delete();
                break;
            case 4:
                builder.head();
                break;
            case 5:
                builder.method("OPTIONS", null);
                break;
            case 6:
                builder.method("TRACE", null);
                break;
            case 7:
                builder.patch(createRequestBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static RequestBody createRequestBody(RxRequest<?> request) {
        RequestBody requestBody = null;

        // 只有 POST、PUT、PATCH 带请求体
        int method = request.getMethod();
        // Only codes -1 and 1 (POST), 2 (PUT) and 7 (PATCH) get a body. A raw file is checked
        // first, then multipart, then a url-encoded form.
        if (method != -1 && method != 1 && method != 2 && method != 7) {
            return null;
        }

        // When a raw file is set, params and file parts are not sent.
        if (request.getRawFile() != null) {
            // use application/octet-stream for raw data.
            requestBody = RequestBody.create(MediaType.parse("application/octet-stream"),
                    request.getRawFile());
        } else if (request.isMultipart()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            Map<String, String> params = request.getParams();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A null value is replaced with "" inside the request's own params map, so the
                    // change stays on the request.
                    if (entry.getValue() == null) {
                        entry.setValue("");
                    }
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            List<RxFormItem> fileFormItems = request.getFileParts();
            if (fileFormItems != null && !fileFormItems.isEmpty()) {
                for (RxFormItem formItem : fileFormItems) {
                    // Each file part sends its in-memory data when present, otherwise its file,
                    // typed by the part's content type.
                    if (formItem.getData() == null) {
                        builder.addFormDataPart(formItem.getFormName(),
                                formItem.getFileName(),
                                RequestBody.create(MediaType.parse(formItem.getContentType()), formItem.getFile()));
                    } else {
                        builder.addFormDataPart(formItem.getFormName(),
                                formItem.getFileName(),
                                RequestBody.create(MediaType.parse(formItem.getContentType()), formItem.getData()));
                    }
                }
            }
            requestBody = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            Map<String, String> params = request.getParams();
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getValue() == null) {
                        entry.setValue("");
                    }
                    builder.add(entry.getKey(), entry.getValue());
                }
            }

            requestBody = builder.build();
        }

        if (requestBody == null) {
            requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), "");
        }

        // With a count listener set, the body is wrapped in CountRequestBody together with that
        // listener.
        if (request.getCountListener() != null) {
            return new CountRequestBody(requestBody, request.getCountListener());
        }
        return requestBody;

    }

}
