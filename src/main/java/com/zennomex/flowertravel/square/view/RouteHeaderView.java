/*
 * Shows the header of a route detail screen: a background image, the title and content, the
 * author's avatar, name and time, plus a list of the route's remark entries. The layout is
 * inflated in the constructor and the view stays INVISIBLE until handleData gets a RouteDetail
 * with a non-null route. handleData fills the fixed views, creates a new PublishConfigAdapter and
 * then calls handleRemarkData, which needs that adapter to exist already.
 */
package com.zennomex.flowertravel.square.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.route.adapter.PublishConfigAdapter;
import com.zennomex.flowertravel.route.bean.ConfigItem;
import com.zennomex.flowertravel.route.bean.RemarkItem;
import com.zennomex.flowertravel.route.bean.RouteDetail;
import com.renlafen.frame.ui.IImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RouteHeaderView extends LinearLayout {
    private IImageView imageBg;
    private TextView title;
    private TextView content;
    private IImageView head;
    private TextView name;
    private TextView time;
    private RecyclerView rvConfig;
    private PublishConfigAdapter adapter;
    public RouteHeaderView(Context context) {
        super(context);
        init();
    }


    private void init(){
        // With attachToRoot set to true the inflated layout is added to this LinearLayout, so the
        // lookups below find children of this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_route_head,this,true);
        imageBg = view.findViewById(R.id.content_bg);
        title = view.findViewById(R.id.title);
        content = view.findViewById(R.id.content);
        head = view.findViewById(R.id.head);
        name = view.findViewById(R.id.name);
        time = view.findViewById(R.id.time);
        rvConfig = view.findViewById(R.id.rv_config);
        // Hidden until handleData shows it, so the empty header never appears before data arrives.
        setVisibility(INVISIBLE);
    }

    public void handleData(RouteDetail routeDetail){
        // Only the detail and its route are null-checked; route.user and route.remark are used
        // below without a check.
        if (routeDetail==null || routeDetail.route==null)return;
        setVisibility(VISIBLE);

        imageBg.setImageURL(routeDetail.route.imgUrl);
        title.setText(routeDetail.route.title);
        content.setText(routeDetail.route.content);
        name.setText(routeDetail.route.user.name);
        time.setText(routeDetail.route.time);
        head.setImageURL(routeDetail.route.user.headImg);

        // Each call replaces the adapter and layout manager, so calling handleData again rebuilds
        // the list from scratch.
        adapter = new PublishConfigAdapter(getContext());
        rvConfig.setLayoutManager(new LinearLayoutManager(getContext()));
        rvConfig.setAdapter(adapter);
        handleRemarkData(routeDetail);
    }

    private void handleRemarkData(RouteDetail routeDetail){
        List<ConfigItem> configItems = new ArrayList<>();
        // Each remark entry becomes one ConfigItem that keeps the map key and the RemarkItem
        // value, in the map's iteration order.
        for (Map.Entry<String,RemarkItem> configItem:routeDetail.route.remark.entrySet()){
            ConfigItem item = new ConfigItem();
            item.key = configItem.getKey();
            item.config = configItem.getValue();
            configItems.add(item);
        }
        // The list is shown read-only, not in edit mode.
        adapter.setIsEditModel(false);
        adapter.setData(configItems);
        adapter.notifyDataSetChanged();
    }


}
