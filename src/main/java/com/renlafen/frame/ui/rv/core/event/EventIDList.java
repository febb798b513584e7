/*
 * Identifiers that ItemEvent carries in its eventId field, so listeners can tell events apart;
 * adding an event kind means adding a constant here.
 */
package com.renlafen.frame.ui.rv.core.event;

/**
 *  在顶层设计时，所有事件的Id都向这里注册并集中管理
 */
public enum EventIDList {
    RemoveADItem,
    notifyShowSimilarityLayout,
    addItem,
    removeItem,
    tagClick,
    imageClick,
    recommendClick,
    callClick,
    recommendItemClick,
    titleBackClick,
    jz_cate_filterBarClick,
    jz_cate_filterBarShow,
    jz_cate_recommend_log,
    jz_cate_Jxtj_Init,
    QaUSEFULLCLICK
}
