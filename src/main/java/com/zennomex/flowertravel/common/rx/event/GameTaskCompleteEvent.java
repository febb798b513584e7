/*
 * Event object that carries the completed GameTask to whoever receives it.
 */
package com.zennomex.flowertravel.common.rx.event;

import com.zennomex.flowertravel.game.bean.GameTask;

/**
 * 任务完成告知
 */
public class GameTaskCompleteEvent {
    public GameTask task;
}
