package com.renlafen.frame.network.toolbox;

/**
 * 网络数据类型标记
 */
public interface BaseType {
}
