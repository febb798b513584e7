/*
 * Requests the ranking from ApiRank.flowerRank and lays it out as a podium for the first three
 * entries plus a RecyclerView for everything after them. Views are bound in initView before
 * initData fires the request, since the success callback fills those views directly. On status 1
 * the response replaces dataList and handleData decides which podium slots appear and whether the
 * list or the blank panel is shown. The loading dialog shown for the request is closed in onFinish
 * and again in onPause.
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
import com.zennomex.flowertravel.rank.bean.RankLFBean;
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

/**
 * Shares fragment_rank_user_sub and the item_rank_lf row layout with RankUserDWFragment, so the
 * view ids match between the two.
 */
public class RankUserHKFragment extends IFragment {
    private ImageView num1;
    private ImageView num2;
    private ImageView num3;
    private IImageView head1;
    private IImageView head2;
    private IImageView head3;
    private TextView name1;
    private TextView value1;
    private TextView name2;
    private TextView value2;
    private TextView name3;
    private TextView value3;
    private LinearLayout llBlank;
    private RecyclerView recycleView;
    private LoadingView mLoadingView;

    /**
     * Full ranking from the latest successful response, podium included; handleData reads it and
     * IAdapter.setList copies its tail.
     */
    private List<RankLFBean> dataList = new ArrayList<>();
    private IAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank_user_sub;
    }

    @Override
    public void onInit(View view) {
        // Order matters: initData's callback calls handleData, which needs every view and the
        // adapter that initView assigns.
        initView(view);
        initData();
    }

    private void initView(View view) {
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
        // Header view created in code and placed into the top_content FrameLayout.
        RankTitle1View rankTitle1View = new RankTitle1View(getContext(), 1);
        titleContainer.addView(rankTitle1View);

        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // Attaches an empty adapter; rows appear only after a response with four or more entries.
        recycleView.setAdapter(adapter = new IAdapter(mContext));
    }

    private void initData() {
        // The cast requires mContext to be an Activity; any other Context type makes it throw
        // ClassCastException.
        LoadingDialog.showLoading((Activity) mContext);
        ApiRank.flowerRank()
                .subscribe(new ISubscriber<NetListData<RankLFBean>>() {
                    @Override
                    public void onNext(NetListData<RankLFBean> netListData) {
                        // Any status other than 1 only toasts the message, keeping the previous
                        // dataList and views.
                        if (netListData.status == 1) {
                            dataList.clear();
                            dataList.addAll(netListData.data);
                            handleData();
                        } else {
                            ToastUtils.toastShort(netListData.msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Dismisses the dialog when the subscriber finishes, on the success and
                        // failure branches alike.
                        LoadingDialog.disMiss((Activity) mContext);
                    }
                });
    }

    private void handleData() {
        // With no entries the LoadingView shows its error state with a no-ranking message, and the
        // method returns without changing the podium or the list.
        if (ListUtil.isEmpty(dataList)) {
            mLoadingView.statuesToError("暂无排行");
            return;
        }
        // Every podium view is reset to GONE before the size checks below re-show the slots this
        // result can fill.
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

        // Slots fill in order by size: a list of three, for example, shows all three slots, and a
        // list of one shows only slot 1.
        if (dataList.size() >= 1) {
            num1.setVisibility(View.VISIBLE);
            head1.setVisibility(View.VISIBLE);
            name1.setVisibility(View.VISIBLE);
            value1.setVisibility(View.VISIBLE);
            head1.setImageURL(dataList.get(0).user.headImg);
            name1.setText(dataList.get(0).user.showName1());
            value1.setText(dataList.get(0).worth);
        }
        if (dataList.size() >= 2) {
            num2.setVisibility(View.VISIBLE);
            head2.setVisibility(View.VISIBLE);
            name2.setVisibility(View.VISIBLE);
            value2.setVisibility(View.VISIBLE);
            head2.setImageURL(dataList.get(1).user.headImg);
            name2.setText(dataList.get(1).user.showName1());
            value2.setText(dataList.get(1).worth);
        }
        if (dataList.size() >= 3) {
            num3.setVisibility(View.VISIBLE);
            head3.setVisibility(View.VISIBLE);
            name3.setVisibility(View.VISIBLE);
            value3.setVisibility(View.VISIBLE);
            head3.setImageURL(dataList.get(2).user.headImg);
            name3.setText(dataList.get(2).user.showName1());
            value3.setText(dataList.get(2).worth);
        }
        // A fourth entry is required for the list: 6 entries give three rows, indices 3 to 5,
        // while 3 or fewer show llBlank and hide the RecyclerView without touching the adapter.
        if (dataList.size() >= 4) {
            llBlank.setVisibility(View.GONE);
            recycleView.setVisibility(View.VISIBLE);
            adapter.setList(dataList);
            // setList changes mList silently, so this full refresh makes the RecyclerView rebind
            // its rows.
            adapter.notifyDataSetChanged();
        } else {
            llBlank.setVisibility(View.VISIBLE);
            recycleView.setVisibility(View.GONE);
        }
    }

    /**
     * Serves only the entries below the podium from its own copy, mList, which setList rebuilds.
     */
    class IAdapter extends RecyclerView.Adapter<VH> {
        private List<RankLFBean> mList;
        private Context context;
        /**
         * Row text color when Me.ins().isMe returns true for the row's user sid; norColor covers
         * every other row.
         */
        private int color = Color.parseColor("#cea165");
        private int norColor = Color.parseColor("#333333");

        IAdapter(Context context) {
            this.mList = new ArrayList<>();
            this.context = context;
        }

        /**
         * Rebuilds mList from index 3 onward; with 4 entries it holds exactly one row, the fourth
         * entry.
         */
        void setList(List<RankLFBean> list) {
            this.mList.clear();
            for (int i = 0; i < list.size(); i++) {
                if (i >= 3) {
                    RankLFBean data = dataList.get(i);
                    mList.add(data);
                }
            }
        }

        @NotNull
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_rank_lf, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // mList position 0 is the fourth ranked entry; the rank shown is data.rank rather than
            // a number derived from position.
            final RankLFBean data = mList.get(position);
            holder.rank.setText(data.rank);
            holder.location.setText(data.location.name);
            holder.worth.setText(data.worth);
            holder.name.setText(data.user.showName1());
            // Colors are set in both branches because recycled rows would otherwise carry over the
            // previous row's color.
            if (Me.ins().isMe(data.user.sid)) {
                holder.rank.setTextColor(color);
                holder.location.setTextColor(color);
                holder.worth.setTextColor(color);
                holder.name.setTextColor(color);
            } else {
                holder.rank.setTextColor(norColor);
                holder.location.setTextColor(norColor);
                holder.worth.setTextColor(norColor);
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
            // Zero until setList adds rows, since the constructor always assigns mList.
            return mList != null ? mList.size() : 0;
        }
    }

    /**
     * Caches the rank, name, location and worth text views of one item_rank_lf row.
     */
    class VH extends RecyclerView.ViewHolder {
        TextView rank;
        TextView name;
        TextView location;
        TextView worth;

        VH(View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.rank);
            name = itemView.findViewById(R.id.name);
            location = itemView.findViewById(R.id.location);
            worth = itemView.findViewById(R.id.worth);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the dialog if the fragment pauses before the request finishes; this relies on
        // the same Activity cast as initData.
        LoadingDialog.disMiss((Activity) mContext);
    }
}
