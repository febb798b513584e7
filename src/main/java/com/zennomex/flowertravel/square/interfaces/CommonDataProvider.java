/*
 * Declares a public class with no fields or methods of its own.
 */
package com.zennomex.flowertravel.square.interfaces;

public class CommonDataProvider {
}
