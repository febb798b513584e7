/*
 * A bottom-sheet dialog that shows a scenic spot's name and its remarks as a read-only list, with
 * buttons to close it and to start navigation. createDialog builds the window, initView wires the
 * views and a ScenicConfigAdapter, and initData then fills them from a ScenicInfo. The navigation
 * button opens a NavigationDialog, whose click passes the spot's LatLng to
 * MapJumpUtil.jumpToBDMap.
 */
package com.zennomex.flowertravel.scenicspot.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.dialog.NavigationDialog;
import com.zennomex.flowertravel.common.util.MapJumpUtil;
import com.zennomex.flowertravel.route.bean.ConfigItem;
import com.zennomex.flowertravel.route.bean.RemarkItem;
import com.zennomex.flowertravel.scenicspot.bean.ScenicInfo;
import com.zennomex.flowertravel.scenicspot.component.ScenicConfigAdapter;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScenicInfoDialog extends AbsBaseDialog{

    private ScenicConfigAdapter adapter;
    /**
     * Set by initData and read by the navigation click, so it must be set before that button is
     * used.
     */
    private ScenicInfo mInfo;
    private TextView name;

    public ScenicInfoDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        // Full width, anchored to the bottom, and closable by back or by tapping outside.
        mDialog = new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_scenic_info)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_BOTTOM)
                .windowAnimations(R.style.DialogBottom)
                .build();
    }

    @Override
    protected void initView() {
        final TextView close = mDialog.findViewById(R.id.close);
        RecyclerView rvConfig = mDialog.findViewById(R.id.rv_config);
        name = mDialog.findViewById(R.id.name);
        ImageView navi = mDialog.findViewById(R.id.dh);
        adapter = new ScenicConfigAdapter(mContext);
        rvConfig.setLayoutManager(new LinearLayoutManager(mContext));
        rvConfig.setAdapter(adapter);
        navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToNavigation();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
    }

    /**
     * Needs initView to have run first, because name and adapter are created there; info must be
     * non-null.
     */
    public void initData(ScenicInfo info){
         mInfo = info;
         name.setText(info.name);
         handleRemarkData();
    }

    private void handleRemarkData(){
        List<ConfigItem> configList = new ArrayList<>();
        ConfigItem item;
        // Since remark is a LinkedHashMap, the rows follow its insertion order, one row per entry.
        for(Map.Entry<String, RemarkItem> entry : mInfo.remark.entrySet()){
            item = new ConfigItem();
            item.key = entry.getKey();
            item.config = entry.getValue();
            configList.add(item);
        }
        adapter.setData(configList);
        adapter.notifyDataSetChanged();
    }

    private void jumpToNavigation(){
        // A new NavigationDialog is created on each tap; its listener closes that dialog after
        // handing over the coordinates.
        final NavigationDialog dialog = new NavigationDialog(mContext);
        dialog.setData(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MapJumpUtil.jumpToBDMap(mInfo.getLatLng());
                dialog.disMiss();
            }
        });
        dialog.show();
    }
}
