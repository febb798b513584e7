/*
 * Plain holder that ties an action type and a context to log parameters.
 */
package com.renlafen.frame.ui.rv.core.log;

import android.content.Context;

/**
 * 用户行为上报
 */
public class LogBean {

    public String actionType;

    public Context context;

    public LogPointData logPointData;

}
