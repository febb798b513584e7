// Stand-in for the IM UI kit class com.netease.nim.uikit.business.recent.RecentContactsFragment:
// lists the recent contacts of the in-process IM and reports unread changes and item clicks.
package com.netease.nim.uikit.business.recent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zennomex.flowertravel.R;

import java.util.ArrayList;
import java.util.List;

public class RecentContactsFragment extends Fragment {

    private RecentContactsInterface callback;

    private final List<RecentContact> items = new ArrayList<>();

    // 上次报告的未读数，-1表示还没报告过
    private int unreadCount = -1;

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
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_item_recent_contact, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The name row shows the raw contact id, where the UI kit shows the contact's display
            // name and avatar.
            final RecentContact recent = items.get(position);
            View view = holder.itemView;
            ((TextView) view.findViewById(R.id.nim_recent_name)).setText(recent.getContactId());
            ((TextView) view.findViewById(R.id.nim_recent_content)).setText(recent.getContent());
            TextView unread = view.findViewById(R.id.nim_recent_unread);
            unread.setText(String.valueOf(recent.getUnreadCount()));
            unread.setVisibility(recent.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onItemClick(recent);
                    }
                    // Opens the session itself after the callback, unlike the UI kit, which leaves
                    // opening it to onItemClick.
                    NimUIKit.startP2PSession(v.getContext(), recent.getContactId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    };

    public void setInterface(RecentContactsInterface callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.nim_recent_contacts, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
        return list;
    }

    /**
     * 从会话返回时未读数可能已清零，每次可见都重新计算
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
    }

    private void refresh() {
        MsgService service = NIMClient.getService(MsgService.class);
        items.clear();
        items.addAll(service.queryRecentContacts());
        adapter.notifyDataSetChanged();

        int count = service.getTotalUnreadCount();
        if (count != unreadCount) {
            unreadCount = count;
            if (callback != null) {
                callback.onUnreadCountChange(count);
            }
        }
    }
}
