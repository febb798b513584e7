/*
 * Holds one public compile-time string constant for the storage package.
 */
package com.renlafen.frame.rx.storage;

public class StorageConfig {

    public static final String DEFAULT_SP_NAME_PREFIX = "frame";

}
