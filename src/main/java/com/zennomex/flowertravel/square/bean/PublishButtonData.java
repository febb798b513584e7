/*
 * Serializable wrapper around one click listener for a publish button.
 */
package com.zennomex.flowertravel.square.bean;

import android.view.View;

import java.io.Serializable;

    public class PublishButtonData implements Serializable {
        public View.OnClickListener onClickListener;
    }
