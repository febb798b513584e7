/*
 * Contract for a string key-value store: existence check, read with a fallback, write and delete,
 * each by key.
 */
package com.renlafen.frame.rx.storage;

public interface IPersistent {

    String getStorageNameByKey(String key);

    boolean contain(String key);

    String get(String key, String defaultValue);

    boolean put(String key, String value);

    boolean delete(String key);

}
