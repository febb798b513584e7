/*
 * Shows a list of users loaded for one id passed in the launching intent, and lets the viewer open
 * a chat with a listed user or send them a greeting. onCreate reads the intent extras first, then
 * builds the views, wires the back button and starts the request, so sid and title are set before
 * initView shows the title and initData sends sid. The adapter holds the rows. The nested Listener
 * gets row taps from the adapter and picks the action. The LoadingView switches between loading,
 * normal and error states around the request.
 */
package com.zennomex.flowertravel.route;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.dialog.SayHelloDialog;
import com.zennomex.flowertravel.common.interfaces.ItemListener;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.me.data.Me;
import com.zennomex.flowertravel.route.adapter.YBListAdapter;
import com.zennomex.flowertravel.route.net.ApiRoute;
import com.netease.nim.uikit.api.NimUIKit;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.ToastUtils;

public class YBListActivity extends AppCompatActivity {
    private ImageView back;
    private TextView tvTitle;
    private RecyclerView recycleView;
    private YBListAdapter adapter;
    private LoadingView mLoadingView;
    private String sid;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_yb);
        handleIntent();
        initView();
        initClick();
        initData();
    }

    /**
     * Reads the "sid" and "title" extras. With no intent, both stay null. A missing or empty sid
     * shows a toast and calls finish().
     */
    private void handleIntent() {
        if (getIntent() == null) {
            return;
        }
        sid = getIntent().getStringExtra("sid");
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(sid)) {
            ToastUtils.toastShort("数据有误！");
            finish();
        }
    }

    private void initView() {
        // Created before initData, which sets the loading state as its first step.
        mLoadingView = new LoadingView(getWindow());
        back = findViewById(R.id.back);
        tvTitle = findViewById(R.id.title);
        recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new YBListAdapter();
        // The listener is set before the adapter is attached, so taps on every bound row reach
        // Listener.
        adapter.setListener(new Listener());
        recycleView.setAdapter(adapter);
        tvTitle.setText(title);

    }

    /**
     * Chooses an action for a tapped user. The viewer's own entry only gets a toast. A friend with
     * a non-empty accid opens a NIM peer-to-peer session by accid. Anyone else gets a
     * SayHelloDialog aimed at their sid.
     */
    private class Listener implements ItemListener {
        @Override
        public void onItemClick(final Object data) {
            // YBListAdapter only passes User items from its list, so this cast holds for taps
            // coming from it.
            User user = (User) data;
            if (!Me.ins().isMe(user.sid)) {
                // isFriend is compared as the string "1"; any other value, null included, takes
                // the greeting path.
                if ("1".equals(user.isFriend) && !TextUtils.isEmpty(user.accid)) {
                    NimUIKit.startP2PSession(YBListActivity.this, user.accid);
                } else {
                    SayHelloDialog dialog = new SayHelloDialog(YBListActivity.this);
                    dialog.toSay(user.sid);
                    dialog.show();
                }
            } else {
                ToastUtils.toastShort("这是你自己～");
            }
        }

    }

    /**
     * Puts the view in the loading state, then requests the users for sid. Status 1 means success:
     * the list goes to the adapter and the rows are redrawn. An empty result shows the error state
     * with a message, and a non-empty one shows the normal state. Any other status toasts the
     * server's msg and shows the error state. A failed request only shows the error state.
     */
    private void initData() {
        mLoadingView.statuesToInLoading();
        ApiRoute.userList(sid).subscribe(new ISubscriber<NetListData<User>>() {
            @Override
            public void onNext(NetListData<User> netData) {
                if (netData.status == 1) {
                    // setDataList ignores null, so a null data list leaves the previous rows in
                    // place.
                    adapter.setDataList(netData.data);
                    adapter.notifyDataSetChanged();
                    if (ListUtil.isEmpty(netData.data)) {
                        mLoadingView.statuesToError("暂无数据");
                    } else {
                        mLoadingView.statuesToNormal();
                    }
                } else {
                    ToastUtils.toastShort(netData.msg);
                    mLoadingView.statuesToError();
                }
            }

            @Override
            public void onError(Throwable e) {
                mLoadingView.statuesToError();
            }
        });
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button acts the same as the system back key.
                onBackPressed();
            }
        });
    }
}
