/*
 * Searches users by the name typed into the search field when the keyboard's search action fires,
 * and lists the results. Tapping a result opens that user's FriendMainActivity page by sid. The
 * greet action opens a SayHelloDialog, except for the signed-in user. After a successful search,
 * the noData text and the RecyclerView are toggled so that only one of them is visible.
 */
package com.zennomex.flowertravel.im.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.dialog.SayHelloDialog;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.friend.FriendMainActivity;
import com.zennomex.flowertravel.im.adapter.SearchFriendListAdapter;
import com.zennomex.flowertravel.im.api.ApiIm;
import com.zennomex.flowertravel.im.interfaces.SearchFriendListItemListener;
import com.zennomex.flowertravel.me.data.Me;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.ToastUtils;

/**
 * 搜索好友
 */
public class SearchFriendActivity extends AppCompatActivity {

    /**
     * Driven only by search(); no loading state is shown before the first search.
     */
    private LoadingView mLoadingView;
    private EditText mEditText;
    private SearchFriendListAdapter adapter;

    private ImageView back;
    private RecyclerView recycleView;
    private TextView noData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_friend);

        initView();
        initClick();
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());

        back = findViewById(R.id.back);
        noData = findViewById(R.id.no_data);
        recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchFriendListAdapter();
        adapter.setListener(new ItemListener());
        recycleView.setAdapter(adapter);

        mEditText = findViewById(R.id.search_edit_text);
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true only for IME_ACTION_SEARCH consumes that action; other editor
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

    }

    private void search() {
        Editable text = mEditText.getText();
        // Empty input stops before any request, so the loading view is not shown and the previous
        // results stay on screen.
        if (text == null || text.length() == 0) {
            ToastUtils.toastShort("请输入正确的名字");
            return;
        }
        mLoadingView.statuesToInLoading();
        // The empty message is hidden while loading, so a previous "no results" state does not
        // linger during a new search.
        noData.setVisibility(View.GONE);
        //搜索数据
        ApiIm.search(text.toString()).subscribe(new ISubscriber<NetListData<User>>() {
            @Override
            public void onNext(NetListData<User> netDate) {
                if (netDate.status == 1) {
                    // A null or empty list shows noData and hides the list. The adapter is given
                    // the new data in both cases, so results from the previous search are
                    // replaced.
                    if (netDate.data == null || netDate.data.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                        recycleView.setVisibility(View.GONE);
                    } else {
                        noData.setVisibility(View.GONE);
                        recycleView.setVisibility(View.VISIBLE);
                    }
                    adapter.setDataList(netDate.data);
                    adapter.notifyDataSetChanged();
                } else {
                    // On a failure status, the earlier results and the view visibility are left as
                    // they were; only a toast appears.
                    ToastUtils.toastShort(netDate.msg);
                }
                // The loading state is cleared on both branches.
                mLoadingView.statuesToNormal();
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
    }


    private class ItemListener implements SearchFriendListItemListener {

        @Override
        public void onFriendClick(User user) {
            FriendMainActivity.jump(SearchFriendActivity.this,user.sid);
        }

        @Override
        public void onHelloClick(User user) {
            // Without a sid there is no one to greet and nothing to compare against the signed-in
            // user.
            if (user == null || user.sid == null) {
                return;
            }
            // Greeting yourself is blocked before the dialog is created.
            if (Me.ins().isMe(user.sid)) {
                ToastUtils.toastShort("这是你自己～");
                return;
            }
            SayHelloDialog dialog = new SayHelloDialog(SearchFriendActivity.this);
            dialog.toSay(user.sid);
            dialog.show();
        }
    }

}
