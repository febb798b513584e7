/*
 * Empty interface; implementers get no methods to provide.
 */
package com.zennomex.flowertravel.publish.interfaces;

public interface OnSelectPicListener {

}
