/*
 * Envelope of a response: status code, message and one payload of type T.
 */
package com.zennomex.flowertravel.common.net.parser;

import com.renlafen.frame.network.toolbox.BaseType;

public class NetData<T> implements BaseType {
    public int status;
    public String msg;
    public T data;
}
