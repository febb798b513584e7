/*
 * Default parser that returns the body as a UTF-8 string; its read method is also the first step
 * of AbstractParser.
 */
package com.renlafen.frame.network.rx.parser;

import com.renlafen.frame.network.monitor.ResponseSizeChecker;
import com.renlafen.frame.network.rx.RxRequest;
import com.renlafen.frame.network.rx.RxResponse;
import com.renlafen.frame.network.utils.RxIoUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 默认解析：响应体转为 UTF-8 字符串
 */
public class RxStringParser implements RxParser<String> {

    @Override
    public void parse(RxRequest<String> request, RxResponse<String> response) throws Throwable {
        response.result = read(request, response);
    }

    /**
     * Package-private and static so other parsers can share it; the stream comes from response.in
     * and the headers, and a ResponseSizeChecker for this request's url and params goes along to
     * getBytes.
     */
    static String read(RxRequest<?> request, RxResponse<?> response) throws IOException {
        byte[] bytes = RxIoUtils.getBytes(RxIoUtils.getInputStream(response.in, response.headers),
                new ResponseSizeChecker(request.getUrl(), request.getParams()));
        // Bytes are decoded as UTF-8 whatever charset the headers declare.
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
