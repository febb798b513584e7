/*
 * Three lifecycle callbacks with no parameters: resume, pause and destroy.
 */
package com.renlafen.frame.ui.rv.core.listener;

/**
 * 生命周期回调
 */
public interface ILifeCycle {


    void onResume();

    void onPause();

    void onDestroy();


}
