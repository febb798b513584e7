/*
 * Shows the user wealth ranking. One ApiRank.wealthRank request fills dataList; the first three
 * entries go into fixed top-three slots with avatar, name and total worth, and entries from the
 * fourth on go into a RecyclerView. initView must run before initData because the response
 * callback writes into the views. List rows whose user sid Me.isMe accepts are drawn in the
 * adapter's color field instead of norColor.
 */
package com.zennomex.flowertravel.rank.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.dialog.LoadingDialog;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.me.data.Me;
import com.zennomex.flowertravel.rank.bean.RankWealthBean;
import com.zennomex.flowertravel.rank.net.ApiRank;
import com.zennomex.flowertravel.rank.view.RankTitle1View;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RankUserCFFragment extends IFragment {

    /**
     * The digits 1, 2 and 3 in these names match list positions 0, 1 and 2.
     */
    private ImageView num1,num2,num3;
    private IImageView head1,head2,head3;
    private TextView name1,name2,name3;
    private TextView value1,value2,value3;
    private LinearLayout llBlank;
    private RecyclerView recycleView;
    private IAdapter adapter;
    /**
     * Holds the latest successful response, replaced as a whole each time; the adapter's setList
     * reads its rows from here.
     */
    private List<RankWealthBean> dataList = new ArrayList<>();

    /**
     * Wraps the root view; used here only to show the empty-ranking message.
     */
    private LoadingView mLoadingView;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank_user_sub;
    }

    @Override
    public void onInit(View view) {
        initView(view);
        initData();
    }
    private void initView(View view){
        mLoadingView = new LoadingView(view);
        num1 = view.findViewById(R.id.num_1);
        num2 = view.findViewById(R.id.num_2);
        num3 = view.findViewById(R.id.num_3);
        head1 = view.findViewById(R.id.head_1);
        head2 = view.findViewById(R.id.head_2);
        head3 = view.findViewById(R.id.head_3);
        name1 = view.findViewById(R.id.name_1);
        value1 = view.findViewById(R.id.value_1);
        name2 = view.findViewById(R.id.name_2);
        value2 = view.findViewById(R.id.value_2);
        name3 = view.findViewById(R.id.name_3);
        value3 = view.findViewById(R.id.value_3);
        llBlank = view.findViewById(R.id.ll_blank);
        FrameLayout titleContainer = view.findViewById(R.id.top_content);
        recycleView = view.findViewById(R.id.recycleView);

        titleContainer.addView(new RankTitle1View(getContext(),2));

        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter=new IAdapter(mContext));
    }
    private void initData(){
        // Shows the loading dialog, which onFinish hides. On status 1, dataList is cleared and
        // refilled from data, so that list must be non-null; any other status shows the server
        // message and keeps the previous dataList.
        LoadingDialog.showLoading((Activity) mContext);
        ApiRank.wealthRank().subscribe(new ISubscriber<NetListData<RankWealthBean>>(){
            @Override
            public void onNext(NetListData<RankWealthBean> wealthRankBeanNetListData) {
                if (wealthRankBeanNetListData.status==1){
                    dataList.clear();
                    dataList.addAll(wealthRankBeanNetListData.data);
                    handleData();
                }else {
                    ToastUtils.toastShort(wealthRankBeanNetListData.msg);
                }
            }

            @Override
            public void onFinish() {
                LoadingDialog.disMiss((Activity) mContext);
            }

        });
    }
    /**
     * With no entries it shows the loading view's message and returns, leaving slot and list
     * visibility as they were. Otherwise all twelve slot views are hidden first and then shown up
     * to the list size, so a shorter list leaves no stale slots. Example: 2 entries show slots 1
     * and 2, hide slot 3 and show llBlank instead of the list; 5 entries fill all three slots and
     * give the list entries 4 and 5.
     */
    private void handleData(){
        if (ListUtil.isEmpty(dataList)){
            mLoadingView.statuesToError("暂无排行");
            return;
        }
        num1.setVisibility(View.GONE);
        num2.setVisibility(View.GONE);
        num3.setVisibility(View.GONE);
        head1.setVisibility(View.GONE);
        head2.setVisibility(View.GONE);
        head3.setVisibility(View.GONE);
        name1.setVisibility(View.GONE);
        name2.setVisibility(View.GONE);
        name3.setVisibility(View.GONE);
        value1.setVisibility(View.GONE);
        value2.setVisibility(View.GONE);
        value3.setVisibility(View.GONE);
        if (dataList.size()>=1){
            num1.setVisibility(View.VISIBLE);
            head1.setVisibility(View.VISIBLE);
            name1.setVisibility(View.VISIBLE);
            value1.setVisibility(View.VISIBLE);

            // Each shown entry needs a non-null user; the slot takes its headImg, showName1 and
            // allWorth.
            head1.setImageURL(dataList.get(0).user.headImg);
            name1.setText(dataList.get(0).user.showName1());
            value1.setText(dataList.get(0).allWorth);
        }
        if (dataList.size()>=2){
            num2.setVisibility(View.VISIBLE);
            head2.setVisibility(View.VISIBLE);
            name2.setVisibility(View.VISIBLE);
            value2.setVisibility(View.VISIBLE);

            head2.setImageURL(dataList.get(1).user.headImg);
            name2.setText(dataList.get(1).user.showName1());
            value2.setText(dataList.get(1).allWorth);
        }
        if (dataList.size()>=3){
            num3.setVisibility(View.VISIBLE);
            head3.setVisibility(View.VISIBLE);
            name3.setVisibility(View.VISIBLE);
            value3.setVisibility(View.VISIBLE);

            head3.setImageURL(dataList.get(2).user.headImg);
            name3.setText(dataList.get(2).user.showName1());
            value3.setText(dataList.get(2).allWorth);
        }
        // The list holds only the fourth entry onward, so with three or fewer entries the blank
        // view takes its place.
        if (dataList.size()>=4){
            llBlank.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
            adapter.setList(dataList);
            adapter.notifyDataSetChanged();
        }else {
            llBlank.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the loading dialog from staying up when the fragment pauses during a request;
        // mContext must be an Activity.
        LoadingDialog.disMiss((Activity) mContext);
    }

    /**
     * Lists rank four and below, one row per entry after the top three.
     */
    class IAdapter extends RecyclerView.Adapter<VH> {
        private List<RankWealthBean> mList = new ArrayList<>();

        private Context context;
        private int color = Color.parseColor("#cea165");
        private int norColor = Color.parseColor("#333333");

        IAdapter(Context context) {
            this.context = context;
        }

        /**
         * Keeps entries from index 3 onward, reading each from dataList at the same index; with 5
         * entries, mList gets indexes 3 and 4. The caller passes dataList and then calls
         * notifyDataSetChanged.
         */
        void setList(List<RankWealthBean> list) {
            mList.clear();
            for (int i = 0; i < list.size(); i++) {
                if (i>=3){
                    RankWealthBean bean = dataList.get(i);
                    mList.add(bean);
                }
            }

        }

        @NotNull
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_rank_worth, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            RankWealthBean data = mList.get(position);
            holder.rank.setText(data.rank);
            holder.land.setText(data.landWorth);
            holder.flower.setText(data.flowerWorth);
            holder.all.setText(data.allWorth);
            holder.name.setText(data.user.showName1());
            // Both branches set all five colors because ViewHolders are reused: without this, a
            // row first bound for this user and later for someone else would keep the highlight.
            if (Me.ins().isMe(data.user.sid)){//me
                holder.rank.setTextColor(color);
                holder.land.setTextColor(color);
                holder.flower.setTextColor(color);
                holder.all.setTextColor(color);
                holder.name.setTextColor(color);
            }else {
                holder.rank.setTextColor(norColor);
                holder.land.setTextColor(norColor);
                holder.flower.setTextColor(norColor);
                holder.all.setTextColor(norColor);
                holder.name.setTextColor(norColor);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return mList != null ? mList.size() : 0;
        }
    }

    /**
     * Looks up the item_rank_worth child views once per row rather than on every bind.
     */
    class VH extends RecyclerView.ViewHolder {

        TextView rank;
        TextView name;
        TextView land;
        TextView flower;
        TextView all;

        VH(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.rank);
            name = itemView.findViewById(R.id.name);
            land = itemView.findViewById(R.id.land);
            flower = itemView.findViewById(R.id.flower);
            all = itemView.findViewById(R.id.all);
        }

    }
}
