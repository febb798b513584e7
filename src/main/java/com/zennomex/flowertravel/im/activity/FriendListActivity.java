/*
 * Shows the friend list with a count of new friend requests on top. At start it loads the count,
 * and only after that response arrives does it load the friends; the adapter renders both. Tapping
 * the new-friends entry opens NewFriendListActivity for a result, and result code 102 coming back
 * reloads only the count. Tapping a friend opens a NimUIKit peer-to-peer session with that
 * friend's accid. The add button opens SearchFriendActivity.
 */
package com.zennomex.flowertravel.im.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.im.adapter.FriendListAdapter;
import com.zennomex.flowertravel.im.api.ApiIm;
import com.zennomex.flowertravel.im.interfaces.FriendListItemListener;
import com.netease.nim.uikit.api.NimUIKit;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.ToastUtils;

/**
 * 好友列表
 */
public class FriendListActivity extends AppCompatActivity {

    private LoadingView mLoadingView;
    private FriendListAdapter adapter;

    private ImageView back;
    private ImageView add;

    //标题
    private RelativeLayout rlTitle;
    private RecyclerView recycleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);

        initView();
        initClick();
        initData();
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());

        back = findViewById(R.id.back);
        add = findViewById(R.id.add);
        recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FriendListAdapter();
        adapter.setListener(new ItemListener());
        recycleView.setAdapter(adapter);
    }

    private void initData() {
        // The loading state set here stays until apiList's response switches it to error or
        // normal; the count response never clears it.
        mLoadingView.statuesToInLoading();
        //查询新朋友数量
        ApiIm.newFriendNum().subscribe(new ISubscriber<NetData>() {
            @Override
            public void onNext(NetData data) {
                // Status 1 means success. data.data must be a String here for the cast to succeed.
                if (data.status == 1) {
                    adapter.setNewFriendNum((String) data.data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(data.msg);
                }
                // Called on both branches, so a failed count status still loads the list. The two
                // requests run one after the other, not in parallel.
                apiList();
            }
        });
    }

    private void apiList() {
        ApiIm.friendList().subscribe(new ISubscriber<NetListData<User>>() {
            @Override
            public void onNext(NetListData<User> netListData) {
                if (netListData.status == 1) {
                    adapter.setDataList(netListData.data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(netListData.msg);
                }
                // Emptiness is checked after either branch, so a failed request with an empty
                // adapter also shows the "暂无好友" error state instead of leaving the spinner up.
                if (adapter.isEmpty()) {
                    mLoadingView.statuesToError("暂无好友");
                } else {
                    mLoadingView.statuesToNormal();
                }
            }
        });
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FriendListActivity.this, SearchFriendActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 102 is the result NewFriendListActivity sets after an agree or refuse. requestCode is
        // not checked, so any child returning 102 triggers this refresh.
        if (resultCode == 102) {
            //处理了新朋友，刷新新朋友数量
            ApiIm.newFriendNum().subscribe(new ISubscriber<NetData>() {
                @Override
                public void onNext(NetData data) {
                    if (data.status == 1) {
                        adapter.setNewFriendNum((String) data.data);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.toastShort(data.msg);
                    }
                }
            });
        }
    }

    private class ItemListener implements FriendListItemListener {

        @Override
        public void onNewItemClick(String data) {
            Intent intent = new Intent(FriendListActivity.this, NewFriendListActivity.class);
            // Request code 101 is never read back; onActivityResult checks only the result code.
            startActivityForResult(intent,101);
        }

        @Override
        public void onFriendClick(User user) {
            // The session is keyed by accid, the IM account id, not by the user's sid.
            NimUIKit.startP2PSession(FriendListActivity.this, user.accid);
        }
    }
}
