/*
 * Declares an empty helper class in the storage utility package.
 */
package com.renlafen.frame.rx.storage.util;

public class XmlHelper {
}
