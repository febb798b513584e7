/*
 * Feeds location actions into a MarqueeView as scrolling rows of an avatar and a line of text.
 * getItemView inflates a fresh row and passes it to bindView, so the same binding fills new rows
 * and rows the marquee binds again.
 */
package com.zennomex.flowertravel.location.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.location.bean.LocAction;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.views.MarqueeView;

/**
 * 地点动态的滚动播报：头像 + 文字。
 */
public class LocDetailActionAdapter extends MarqueeView.MarqueeAdapter<LocAction> {

    @Override
    public void bindView(View view, LocAction data, int position) {
        IImageView head = view.findViewById(R.id.head);
        TextView content = view.findViewById(R.id.content);
        // A null user leaves the avatar as it was, while the text is still set.
        if (data.user != null) {
            head.setImageURL(data.user.headImg);
        }
        content.setText(data.content);
    }

    @Override
    public View getItemView(View parent, LocAction data, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loc_action, (ViewGroup) parent, false);
        bindView(view, data, position);
        return view;
    }
}
