/*
 * Rx mapping function that unwraps a NetData envelope to its payload, dropping status and msg.
 */
package com.zennomex.flowertravel.common.net.rx;

import com.zennomex.flowertravel.common.net.parser.NetData;

import rx.functions.Func1;

public class NetDataTrans<T> implements Func1<NetData<T>, T> {

    @Override
    public T call(NetData<T> data) {
        return data.data;
    }
}
