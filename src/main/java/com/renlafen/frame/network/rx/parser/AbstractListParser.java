package com.renlafen.frame.network.rx.parser;

/**
 * 列表响应解析基类
 */
public abstract class AbstractListParser<T> extends AbstractParser<T> {
}
