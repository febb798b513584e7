/*
 * ViewHolder that carries an attached-to-window flag set by its adapter.
 */
package com.renlafen.frame.ui.rv.core.base;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder 基类，记录是否已 attach 到窗口
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * 由 AdapterComponent 的 attach/detach 回调维护
     */
    public boolean isAttachWindow;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public int getBaseAdapterPosition() {
        // Returns RecyclerView.NO_POSITION (-1) while the holder has no settled adapter position.
        return getAdapterPosition();
    }
}
