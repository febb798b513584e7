/*
 * Supplies the shared headers to send for a given request url.
 */
package com.renlafen.frame.network.toolbox;

import java.util.Map;

/**
 * 公共请求头
 */
public interface ICommonHeader {
    Map<String, String> get(String url);
}
