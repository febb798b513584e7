// Stand-in for the IM UI kit class com.netease.nim.uikit.business.session.module.list.MessageListPanelEx:
// shows one session's messages of the in-process IM in the given view and follows new ones.
package com.netease.nim.uikit.business.session.module.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zennomex.flowertravel.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MessageListPanelEx {

    private final Container container;

    private final RecyclerView listView;

    private final List<IMMessage> items = new ArrayList<>();

    private final Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            refresh();
        }
    };

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_item_message, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each message gets one plain row of sender account, content and an optional local
            // image, unlike the UI kit's per-type message views.
            IMMessage message = items.get(position);
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.nim_message_text)).setText(message.getFromAccount() + ": " + message.getContent());
            ImageView image = view.findViewById(R.id.nim_message_image);
            if (message.getImagePath() == null) {
                image.setVisibility(View.GONE);
            } else {
                image.setVisibility(View.VISIBLE);
                Glide.with(image).load(new File(message.getImagePath())).into(image);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    /**
     * rootView是消息列表本身，或放入列表的容器；anchor、recordOnly、remote不用（只显示本地消息）
     */
    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote) {
        this.container = container;
        if (rootView instanceof RecyclerView) {
            listView = (RecyclerView) rootView;
        } else {
            listView = new RecyclerView(container.activity);
            ((ViewGroup) rootView).addView(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        listView.setLayoutManager(new LinearLayoutManager(container.activity));
        listView.setAdapter(adapter);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
        refresh();
    }

    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
    }

    // 显示中的会话消息都算已读，并滚到最新一条
    private void refresh() {
        MsgService service = NIMClient.getService(MsgService.class);
        items.clear();
        items.addAll(service.queryMessageList(container.account));
        service.clearUnreadCount(container.account);
        adapter.notifyDataSetChanged();
        if (!items.isEmpty()) {
            listView.scrollToPosition(items.size() - 1);
        }
    }
}
