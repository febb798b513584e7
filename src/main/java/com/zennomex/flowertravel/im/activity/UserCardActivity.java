/*
 * Shows one user's card for the id passed in the "sid" extra. onCreate reads that id, wires the
 * views, then asks ApiIm.userInfo for the profile and fills the avatar, display name and location
 * from the reply. The add-friend button opens a SayHelloDialog for the same id, so sid is the
 * state shared by intent handling, the request and the click handler.
 */
package com.zennomex.flowertravel.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.dialog.SayHelloDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.im.api.ApiIm;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;

@Deprecated
public class UserCardActivity extends AppCompatActivity {

    /**
     * Set from the intent in handleIntent, then read by initData and the add-friend click, so it
     * must be assigned before either runs.
     */
    public String sid;

    private LoadingView mLoadingView;
    private ImageView back;
    private IImageView head;
    private TextView name;
    private TextView location;
    private TextView addFriend;

    /**
     * The extra key "sid" must match the key that handleIntent reads.
     */
    public static void jump(Context context, String sid) {
        Intent it = new Intent(context, UserCardActivity.class);
        it.putExtra("sid", sid);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_card);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        // handleIntent runs first because initData sends sid to the server and the click handler
        // set up in initView passes it to the dialog.
        handleIntent();
        initView();
        initData();
    }

    private void handleIntent() {
        if (getIntent() == null) return;
        sid = getIntent().getStringExtra("sid");
        // An absent or empty id shows a "data is wrong" toast and closes the screen.
        if (TextUtils.isEmpty(sid)) {
            ToastUtils.toastShort("数据有误！");
            finish();
        }
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());

        back = findViewById(R.id.back);
        head = findViewById(R.id.head);
        name = findViewById(R.id.name);
        location = findViewById(R.id.location);
        addFriend = findViewById(R.id.add_friend);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SayHelloDialog dialog = new SayHelloDialog(UserCardActivity.this);
                dialog.toSay(sid);
                dialog.show();
            }
        });

    }

    /**
     * Only onNext is overridden here: a reply with status 1 and non-null data fills the card, and
     * any other reply shows the server's msg as a toast.
     */
    private void initData() {
        mLoadingView.statuesToInLoading();
        ApiIm.userInfo(sid)
                .subscribe(new ISubscriber<NetData<User>>() {
                    @Override
                    public void onNext(NetData<User> userNetData) {
                        if (userNetData.status == 1 && userNetData.data != null) {
                            head.setImageURL(userNetData.data.headImg);
                            name.setText(userNetData.data.getShowName());
                            location.setText(userNetData.data.getShowLocation());
                        } else {
                            ToastUtils.toastShort(userNetData.msg);
                        }
                        // Runs after both branches, so the loading state clears whether the reply
                        // succeeded or not.
                        mLoadingView.statuesToNormal();
                    }
                });
    }

    /**
     * Prefers the plain name. When it is empty, joins last name, first name and the alias in
     * full-width brackets, e.g. lastName "Li", firstName "Ming", alias "Lee" gives "LiMing（Lee）".
     */
    private String getName(User data) {
        if(!TextUtils.isEmpty(data.name)) return data.name;
        return data.lastName + data.firstName + "（" + data.alias + "）";
    }


}
