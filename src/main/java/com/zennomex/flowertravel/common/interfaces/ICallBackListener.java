/*
 * Generic callback that reports either a finished result or an error, both typed as T.
 */
package com.zennomex.flowertravel.common.interfaces;

public interface ICallBackListener<T> {

    void onComplete(T data);

    void onError(T error);
}
