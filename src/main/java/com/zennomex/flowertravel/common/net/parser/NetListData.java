/*
 * Envelope of a list response: status code, message and the list of items.
 */
package com.zennomex.flowertravel.common.net.parser;

import com.renlafen.frame.network.toolbox.BaseType;

import java.util.List;

public class NetListData<T> implements BaseType {
    public int status;
    public String msg;
    public List<T> data;
}
