/*
 * Bottom-sheet picker for choosing friends to tag in a post. initView sets up the list, and
 * initData asks ApiIm.friendList for the friends. The network result clears dataList, fills it
 * with one Friend per returned User and refreshes the adapter. The adapter and the submit handler
 * read that same list. Tapping a row flips that friend's selected flag. Submit collects the
 * selected friends into a PublicFriend, passes it to callBack and then dismisses.
 */
package com.zennomex.flowertravel.publish.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Friend;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.view.CommonDecoration;
import com.zennomex.flowertravel.im.api.ApiIm;
import com.zennomex.flowertravel.publish.bean.PublicFriend;
import com.zennomex.flowertravel.publish.interfaces.PublishCallBack;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * @Desc: 发布时@好友选择
 */
public class PublishAtFriendDialog extends AbsBaseDialog {
    /**
     * Stays null until initData runs, which is why getItemCount checks for null.
     */
    private List<Friend> dataList;
    private IAdapter adapter;
    /**
     * May be null. In that case submit does nothing at all, including not dismissing.
     */
    private PublishCallBack callBack;

    public PublishAtFriendDialog(Activity mContext, PublishCallBack callBack) {
        super(mContext);
        this.callBack = callBack;
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.DialogBottom)
                .setContentView(R.layout.dialog_at_friend)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_BOTTOM)
                .windowAnimations(R.style.DialogBottom)
                .build();
    }

    @Override
    protected void initView() {
        ImageView close = mDialog.findViewById(R.id.close);
        TextView submit = mDialog.findViewById(R.id.submit);
        RecyclerView recyclerView = mDialog.findViewById(R.id.recycleView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CommonDecoration decoration = new CommonDecoration(mContext);
        decoration.setHeight(10);
        recyclerView.addItemDecoration(decoration);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });

        adapter = new IAdapter(mContext);
        recyclerView.setAdapter(adapter);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no callback the dialog stays open on submit, and only close or an outside
                // touch dismisses it.
                if (callBack != null) {
                    List<Friend> list = new ArrayList<>();
                    // Selected friends keep their order in dataList. For example, if rows 0 and 2
                    // of three are checked, the list holds those two in that order.
                    for (Friend f : dataList) {
                        if (f.selected) {
                            list.add(f);
                        }
                    }
                    PublicFriend result = new PublicFriend();
                    result.friends = list;
                    callBack.call(result);
                    disMiss();
                }
            }
        });

        initData();

    }


    private void initData() {

        // The network result clears and refills the list that dataList is set to here.
        dataList = new ArrayList<>();
        ApiIm.friendList().subscribe(new ISubscriber<NetListData<User>>() {
            @Override
            public void onNext(NetListData<User> netListData) {
                // The list is cleared before refilling, so a repeated result replaces the rows
                // instead of adding to them. Each row is a new Friend built by Friend.trans.
                dataList.clear();
                for (User user : netListData.data) {
                    dataList.add(Friend.trans(user));
                }
                adapter.notifyDataSetChanged();
            }
        });

        // The list stays empty until the network result fills it.
        adapter.notifyDataSetChanged();
    }

    class IAdapter extends RecyclerView.Adapter<VH> {

        private Context context;

        IAdapter(Context context) {
            this.context = context;
        }

        @NotNull
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_at_friend, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // position indexes straight into dataList, so the list must not change without a
            // matching notify.
            Friend friend = dataList.get(position);
            holder.textView.setText(friend.name);
            holder.checkBox.setChecked(friend.selected);
            holder.imageView.setIsCircle(true);
            holder.imageView.setImageURL(friend.headImgUrl);
            // The listener captures this row's Friend and holder. The flag lives on the model, and
            // each bind sets the checkbox from the model, so the checked state survives view
            // recycling.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // XOR with true flips the flag: false becomes true and true becomes false.
                    friend.selected ^= true;
                    holder.checkBox.setChecked(friend.selected);
                }
            });
        }

        @Override
        public int getItemCount() {
            if (dataList != null) {
                return dataList.size();
            } else {
                return 0;
            }
        }
    }


    /**
     * Caches the title, checkbox and avatar views of one row so binding does not look them up
     * again.
     */
    class VH extends RecyclerView.ViewHolder {

        TextView textView;
        CheckBox checkBox;
        IImageView imageView;

        VH(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title);
            checkBox = itemView.findViewById(R.id.checkbox);
            imageView = itemView.findViewById(R.id.head);

        }
    }
}
