package com.zennomex.flowertravel.game.fragments;

import com.renlafen.frame.ui.IFragment;

/**
 * 游戏任务 view
 */
public abstract class IGTFragment extends IFragment {
}
