/*
 * Builds a bottom tab bar by inflating a layout into this RelativeLayout and wiring click handlers
 * to each tab's icon and label. Four tabs share the icons list, which keeps exactly one of them
 * highlighted. The middle "游戏" entry is not in that list: tapping it only reports position -1 to
 * the listener and leaves the highlight where it was. Long-pressing that middle icon opens
 * TestActivity. Taps made before setOnTabSelectListener is called still move the highlight but
 * report nothing.
 */
package com.zennomex.flowertravel.main.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.developer.TestActivity;
import com.zennomex.flowertravel.main.interfaces.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class MTabView extends RelativeLayout {

    private OnTabSelectListener onTabSelectListener;
    /**
     * Holds only the four selectable tab icons. The index in this list equals the position each
     * Click was built with, so Click(2, ...) highlights mIcXc at index 2.
     */
    private List<ImageView> icons = new ArrayList<>();
    private Context context;

    public MTabView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public MTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Attaches the inflated children to this view so the findViewById calls in initView can
        // find them. Because of that, inflation must run before initView.
        LayoutInflater.from(context).inflate(R.layout.view_tabbar, this, true);
        initView();
    }

    /**
     * 点击事件定义
     *
     * @param onTabSelectListener
     */
    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    /**
     * The icon and the label of each tab get separate but equal handlers, so tapping either one
     * behaves the same.
     */
    public void initView() {

        ImageView mIcDt = findViewById(R.id.m_ic_dt);
        TextView mTvDt = findViewById(R.id.m_tv_dt);

        ImageView mIcGc = findViewById(R.id.m_ic_gc);
        TextView mTvGc = findViewById(R.id.m_tv_gc);

        ImageView mIcYx = findViewById(R.id.m_ic_yx);
        TextView mTvYx = findViewById(R.id.m_tv_yx);

        ImageView mIcXc = findViewById(R.id.m_ic_xc);
        TextView mTvXc = findViewById(R.id.m_tv_xc);

        ImageView mIcLj = findViewById(R.id.m_ic_lj);
        TextView mTvLj = findViewById(R.id.m_tv_lj);

        // The yx icon is left out here, so the list has four entries and valid positions run from
        // 0 to 3.
        icons.add(mIcDt);
        icons.add(mIcGc);
        icons.add(mIcXc);
        icons.add(mIcLj);

        mIcDt.setOnClickListener(new Click(0, "地图"));
        mTvDt.setOnClickListener(new Click(0, "地图"));

        mIcGc.setOnClickListener(new Click(1, "广场"));
        mTvGc.setOnClickListener(new Click(1, "广场"));


        mIcYx.setOnClickListener(new YXClick());
        mTvYx.setOnClickListener(new YXClick());

        mIcXc.setOnClickListener(new Click(2, "行程"));
        mTvXc.setOnClickListener(new Click(2, "行程"));

        mIcLj.setOnClickListener(new Click(3, "旅记"));
        mTvLj.setOnClickListener(new Click(3, "旅记"));


        icons.get(0).setSelected(true);// 默认选择第一个

        // Returning true consumes the long press, so the tap handler does not fire after it.
        mIcYx.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Uses the tapped view's context to start the activity rather than the stored
                // context field.
                v.getContext().startActivity(new Intent(v.getContext(), TestActivity.class));
                return true;
            }
        });
    }

    /**
     * Reports position -1 and never touches the icons' selected state.
     */
    private class YXClick implements OnClickListener {
        @Override
        public void onClick(View v) {


            if (null != onTabSelectListener) {
                onTabSelectListener.onTabSelect(-1, "游戏");
            }
        }
    }

    /**
     * Stores a fixed position and tag per tab. For example, tapping 旅记 clears indices 0 to 3,
     * selects index 3, and calls onTabSelect(3, "旅记").
     */
    private class Click implements OnClickListener {

        private int position;
        private String tag;

        Click(int position, String tag) {
            this.position = position;
            this.tag = tag;
        }

        @Override
        public void onClick(View v) {
            // Clears every icon first, so at most one stays selected after the next line.
            for (int i = 0; i < icons.size(); i++) {
                icons.get(i).setSelected(false);
            }
            // position must be below icons.size(); the positions 0 to 3 used in initView satisfy
            // this.
            icons.get(position).setSelected(true);
            if (null != onTabSelectListener) {
                onTabSelectListener.onTabSelect(position, tag);
            }
        }
    }
}
