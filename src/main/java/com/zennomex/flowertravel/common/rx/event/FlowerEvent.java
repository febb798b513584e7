/*
 * Empty class: its instances carry no data, so only their type tells receivers anything.
 */
package com.zennomex.flowertravel.common.rx.event;

public class FlowerEvent {

}
