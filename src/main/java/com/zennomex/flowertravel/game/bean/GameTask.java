/*
 * Serializable task record. shell, imgType and complete are strings, so callers compare them as
 * text, e.g. "1".equals(complete).
 */
package com.zennomex.flowertravel.game.bean;

import com.zennomex.flowertravel.common.bean.User;

import java.io.Serializable;

/**
 * 游戏任务。shell 为奖励贝壳数；imgType "1"~"6" 选结果页样式；complete 为 "1" 表示已完成。
 */
public class GameTask implements Serializable {
    public String sid;
    public String title;
    public String content;
    public String defaultDescribe;
    public String shell;
    public String imgType;
    public String complete;
    public User user;
}
