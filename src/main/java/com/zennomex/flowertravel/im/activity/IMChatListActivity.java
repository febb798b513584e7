/*
 * Shows recent IM conversations with NimUIKit's RecentContactsFragment, placed in R.id.container
 * of the same activity_chat layout that IMChatActivity uses. Header buttons lead back, to friend
 * search, to the friend list and to the friend-action messages screen. Unread-count changes
 * reported by the fragment are re-posted on the RxDataManager bus as a MsgRedPointEvent, so any
 * subscriber can update a red-dot badge.
 */
package com.zennomex.flowertravel.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.im.bean.MsgRedPointEvent;
import com.zennomex.flowertravel.square.FriendActionMsgActivity;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.business.recent.RecentContactsInterface;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.renlafen.frame.rx.RxDataManager;

public class IMChatListActivity extends AppCompatActivity {

    /**
     * A field initializer, so this one listener instance is handed to the fragment in
     * initFragment. onItemClick does nothing here, so this activity adds no behaviour when a
     * conversation is tapped.
     */
    private RecentContactsInterface anInterface = new RecentContactsInterface() {
        @Override
        public void onUnreadCountChange(int unreadCount) {
            // Each change posts a new event with the count passed through unchanged, including 0,
            // which lets subscribers clear the badge.
            RxDataManager.getBus().post(MsgRedPointEvent.build(unreadCount));
        }

        @Override
        public void onItemClick(RecentContact recent) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initView();
        initFragment();
    }

    private void initView() {
        ImageView back = findViewById(R.id.back);
        ImageView friend = findViewById(R.id.friend);
        ImageView add = findViewById(R.id.add);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IMChatListActivity.this, SearchFriendActivity.class));
            }
        });

        friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IMChatListActivity.this, FriendListActivity.class));
            }
        });

        // The cl_msg view is looked up only to attach this listener, so no field keeps it.
        findViewById(R.id.cl_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IMChatListActivity.this, FriendActionMsgActivity.class));
            }
        });

    }

    private void initFragment() {
        RecentContactsFragment fragment = new RecentContactsFragment();
        fragment.setInterface(anInterface);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }
}
