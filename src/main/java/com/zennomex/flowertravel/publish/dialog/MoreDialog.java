/*
 * Bottom-sheet menu that shows one row per configured action, with an optional bar of share
 * buttons. A caller builds the dialog and calls config once. config drops null items, inflates a
 * row for each remaining item into the container found in initView, and shows the share bar only
 * when a ShareHandle is given. Clicking a row runs that item's listener and then dismisses the
 * dialog. Each Item keeps the icon and text views made for it, so the update methods can restyle a
 * row after config has run.
 */
package com.zennomex.flowertravel.publish.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多选框
 */
public class MoreDialog extends AbsBaseDialog {


    /**
     * 功能配置
     */
    public enum Config {
        Detail,
        Navigation,
        Delete,
        AddToTrip,
        Publish,
        Secret,
        Jb,
    }

    /**
     * One menu row. Its config chooses the default icon and text in initItemView. iv and tv stay
     * null until config has built the row.
     */
    public static class Item {
        Config config;
        View.OnClickListener onClickListener;
        ImageView iv;
        TextView tv;

        public Item(Config config) {
            this.config = config;
        }

        public Item(Config config, View.OnClickListener onClickListener) {
            this.config = config;
            this.onClickListener = onClickListener;
        }
    }

    /**
     * Set by config. The update methods loop over it, so they must be called after config.
     */
    private List<Item> itemList;
    private LinearLayout container;
    private LayoutInflater mInflater;
    private ShareHandle mShareHandle;

    public MoreDialog(Activity mContext) {
        super(mContext);
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 配置
     *
     * @param items
     */
    public void config(Item... items) {
        // A null handle hides the share bar.
        config(null, items);
    }

    /**
     * 配置
     *
     * @param handle 分享处理
     * @param items
     */
    public void config(ShareHandle handle, Item... items) {
        mShareHandle = handle;
        itemList = new ArrayList<>();
        // Null entries are skipped, so no row is built for them.
        for (Item item : items) {
            if (item != null) {
                itemList.add(item);
            }
        }
        init();
        initShareView();
    }

    /**
     * Changes the icon of every row whose config matches, so duplicate configs are all updated.
     */
    public void updataItemIv(Config config, int res) {
        for (Item item : itemList) {
            if (item.config.equals(config)) {
                item.iv.setImageResource(res);
            }
        }
    }

    public void updateItemTv(Config config, String tv) {
        for (Item item : itemList) {
            if (item.config.equals(config)) {
                item.tv.setText(tv);
            }
        }
    }

    /**
     * Item does not override equals, so this matches only the same Item instance that was passed
     * to config.
     */
    public void updateItemTv(Item item, String tv) {
        for (Item it : itemList) {
            if (it.equals(item)) {
                item.tv.setText(tv);
            }
        }
    }

    @Override
    protected void createDialog() {
        // The dialog is full width, anchored to the bottom, and can be cancelled by the back key
        // or an outside touch.
        mDialog = new BaseDialog.Builder(mContext, R.style.DialogBottom)
                .setContentView(R.layout.dialog_more)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_BOTTOM)
                .windowAnimations(R.style.DialogBottom).build();
    }

    @Override
    protected void initView() {
        container = mDialog.findViewById(R.id.container);
        Button cancel=mDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
    }

    private void init() {
        for (Item item : itemList) {
            container.addView(initItemView(item));
        }
    }

    private View initItemView(Item item) {
        // The row is inflated with container as its layout parent but is not attached. init adds
        // it afterwards.
        View view = mInflater.inflate(R.layout.item_more_dialog, container, false);
        ImageView iv = view.findViewById(R.id.iv);
        TextView tv = view.findViewById(R.id.tv);

        // Sets the starting icon and label for each config. For example, Secret starts with the
        // ic_secret_open icon, and a caller can change it later with updataItemIv or updateItemTv.
        switch (item.config) {
            case Detail:
                iv.setImageResource(R.mipmap.ic_detail);
                tv.setText("查看详情");
                break;
            case Navigation:
                iv.setImageResource(R.mipmap.ic_navigation);
                tv.setText("导航");
                break;
            case Delete:
                iv.setImageResource(R.mipmap.ic_d_delete);
                tv.setText("删除");
                break;
            case AddToTrip:
                iv.setImageResource(R.mipmap.ic_d_add);
                tv.setText("添加到行程");
                break;
            case Publish:
                iv.setImageResource(R.mipmap.ic_publish);
                tv.setText("发布");
                break;
            case Secret:
                iv.setImageResource(R.mipmap.ic_secret_open);
                tv.setText("公开");
                break;
            case Jb:
                iv.setImageResource(R.mipmap.ic_jub);
                tv.setText("举报");
                break;
        }

        // The item listener runs before dismissal. A row with no listener only closes the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.onClickListener != null) {
                    item.onClickListener.onClick(v);
                }
                disMiss();
            }
        });


        // These references are kept so that the update methods can change the row later.
        item.iv = iv;
        item.tv = tv;
        return view;
    }

    private void initShareView() {
        ImageView shareWX = mDialog.findViewById(R.id.share_wx);
        ImageView shareWXP = mDialog.findViewById(R.id.share_wx_p);
        ImageView shareQQ = mDialog.findViewById(R.id.share_qq);
        View share_cl = mDialog.findViewById(R.id.share_cl);
        // Without a handle, the whole share area is GONE and the share buttons get no listeners.
        if (mShareHandle == null) {
            share_cl.setVisibility(View.GONE);
        } else {
            share_cl.setVisibility(View.VISIBLE);
            // The two WeChat buttons pass type 0 and type 1, and the QQ button has its own
            // callback. Share clicks do not dismiss the dialog, whereas row clicks do.
            shareWX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShareHandle.onWXShare(0);
                }
            });
            shareWXP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShareHandle.onWXShare(1);
                }
            });
            shareQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mShareHandle.onQQShare();
                }
            });
        }
    }

    /**
     * Callbacks for the share bar, used only when a handle was passed to config.
     */
    public interface ShareHandle {
        /**
         * 微信分享
         *
         * @param type 0 对话 1 朋友圈
         */
        void onWXShare(int type);

        /**
         * qq分享
         */
        void onQQShare();
    }

}
