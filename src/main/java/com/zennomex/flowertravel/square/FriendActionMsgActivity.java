/*
 * Lists the interaction messages fetched from ApiSquare.interactMsg and opens the related detail
 * screen when a row is tapped. api loads the whole list once, replaces dataList and refreshes the
 * inner IAdapter. IAdapter binds straight from dataList by position, and VH holds each row's
 * views. onBindViewHolder chooses a preview, an icon and a line of text from each message's
 * imgUrl, content, action and type fields.
 */
package com.zennomex.flowertravel.square;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.zennomex.flowertravel.square.bean.FriActionMsgNetData;
import com.zennomex.flowertravel.square.net.ApiSquare;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.views.SwipeItemLayout;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendActionMsgActivity extends AppCompatActivity {

    private LoadingView mLoadingView;

    private RecyclerView recyclerView;
    private IAdapter adapter;

    /**
     * Shared by api, which replaces its contents, and IAdapter, which binds from it by position.
     */
    private List<FriActionMsgNetData> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_action_msg);
        initView();
        initData();
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());

        recyclerView = findViewById(R.id.recycleView);
        // Passes the list's touch events to SwipeItemLayout's listener, so rows built with that
        // layout can respond to swipes.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FriendActionMsgActivity.this.onBackPressed();
            }
        });
        adapter = new IAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        api();
    }

    private void api() {
        // The full-screen loading state stays until a response arrives.
        mLoadingView.statuesToInLoading();
        ApiSquare.interactMsg()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<NetListData<FriActionMsgNetData>>() {
                    @Override
                    public void onNext(NetListData<FriActionMsgNetData> netListData) {
                        // Status 1 replaces the whole list. Any other status shows the error view
                        // and a toast with the server's msg.
                        if (netListData.status == 1) {
                            mLoadingView.statuesToNormal();
                            dataList.clear();
                            dataList.addAll(netListData.data);
                            adapter.notifyDataSetChanged();
                        } else {
                            mLoadingView.statuesToError("暂无数据");
                            ToastUtils.toastShort(netListData.msg);
                        }
                    }
                });
    }

    class IAdapter extends RecyclerView.Adapter<VH> {

        private Context context;

        IAdapter(Context context) {
            this.context = context;
        }

        @NotNull
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_ac_msg, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {

            // Final so the click listener set below reads the message bound to this row.
            final FriActionMsgNetData data = dataList.get(position);

            holder.head.setImageURL(data.user.headImg);
            holder.name.setText(data.user.showName2());
            holder.time.setText(data.time);
            // Preview priority: an image URL wins over text content, and with neither, both views
            // are hidden. Visibility is set in every branch because holders are recycled and may
            // carry the previous row's state.
            if (!TextUtils.isEmpty(data.imgUrl)) {
                holder.image.setVisibility(View.VISIBLE);
                holder.text.setVisibility(View.GONE);
                holder.image.setImageURL(data.imgUrl);
            } else {
                if (!TextUtils.isEmpty(data.content)) {
                    holder.image.setVisibility(View.GONE);
                    holder.text.setVisibility(View.VISIBLE);
                    holder.text.setText(data.content);
                } else {
                    holder.image.setVisibility(View.GONE);
                    holder.text.setVisibility(View.GONE);
                }
            }

            // action is compared as a string. Codes 0, 2, 5 and 6 show an icon with their text,
            // while 1 and 3 hide the icon. For code 4 the result depends on type, and only types 2
            // and 3 set anything.
            if ("0".equals(data.action)) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_like_sel);
                holder.content.setText("赞了你的瞬间");
            } else if ("1".equals(data.action)) {
                holder.icon.setVisibility(View.GONE);
                holder.content.setText("@提到了你");
            } else if ("2".equals(data.action)) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_collect_sel);
                holder.content.setText("收藏了你的瞬间");
            } else if ("3".equals(data.action)) {
                holder.icon.setVisibility(View.GONE);
                holder.content.setText("评论了你的瞬间～");
            } else if ("4".equals(data.action)) {
                if ("2".equals(data.type)) {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(R.mipmap.ic_stepon);
                    holder.content.setText("踩了你的地,价值-1");
                } else if ("3".equals(data.type)) {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setImageResource(R.mipmap.ic_stepon);
                    holder.content.setText("踩了你的花,价值-1");
                }
            } else if ("5".equals(data.action)) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_watering);
                holder.content.setText("为你的花浇水，价值+1");
            } else if ("6".equals(data.action)) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.mipmap.ic_land_st);
                holder.content.setText("为你的地松土，价值+1");
            }

            // The target depends on type, not action: 0 opens ActionDetailActivity as type 0 and 1
            // as type 1, 2 opens FlowerActionActivity as type 0 and 3 as type 1; other types do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(data.type)) {//普通动态
                        ActionDetailActivity.jump(context, DetailId.build(0, data.bindId));
                    } else if ("1".equals(data.type)) {//出行记
                        ActionDetailActivity.jump(context, DetailId.build(1, data.bindId));
                    } else if ("2".equals(data.type)) {//地
                        FlowerActionActivity.jump(context, DetailId.build(0, data.bindId));
                    } else if ("3".equals(data.type)) {//花
                        FlowerActionActivity.jump(context, DetailId.build(1, data.bindId));
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts rows straight from dataList, so the count changes only when api refills it.
            return dataList != null ? dataList.size() : 0;
        }
    }

    /**
     * Caches a row's views once per inflated item, so binding does not repeat findViewById.
     */
    class VH extends RecyclerView.ViewHolder {
        ImageView icon;
        IImageView head;
        TextView name;
        TextView content;
        TextView time;
        IImageView image;
        TextView text;

        VH(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
        }
    }

}
