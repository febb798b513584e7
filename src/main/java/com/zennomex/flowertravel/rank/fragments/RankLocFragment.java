/*
 * Shows a three-level drill-down ranking of locations: a province list, then the cities of a
 * tapped province, then the spots of a tapped city. The single field mType selects the level; row
 * taps move it down and the back button moves it up, and each move goes through getData, which
 * either redraws from a cache or calls api. api fetches the level's list from ApiRank, stores it
 * in mProvList or one of the two name-keyed maps, and calls handelData, which updates the title
 * bar and hands the list to the adapter. When a city or spot request stores nothing, its onFinish
 * moves mType back one level.
 */
package com.zennomex.flowertravel.rank.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import com.zennomex.flowertravel.rank.bean.RankLocBean;
import com.zennomex.flowertravel.rank.net.ApiRank;
import com.zennomex.flowertravel.rank.view.RankTitle1View;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class RankLocFragment  extends IFragment {
    private TextView tvProv;
    private TextView tvAll;
    private TextView tvCity;
    private TextView back;
    /**
     * Holds a single header view, which handleTitle rebuilds on every redraw.
     */
    private FrameLayout topContent;
    private RecyclerView recycleView;
    private IAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank_loc;
    }

    @Override
    public void onInit(View view) {
        // Views are built first because api's callback writes into recycleView and the title
        // widgets; mType starts at 0, so the first request is the province ranking.
        initView(view);
        api();
    }

    /**
     * Shown in place of recycleView when the current level's list is null or empty.
     */
    private LinearLayout llBlank;

    private void initView(View view){
        tvProv = view.findViewById(R.id.tv_prov);
        tvAll = view.findViewById(R.id.tv_all);
        tvCity = view.findViewById(R.id.tv_city);
        back = view.findViewById(R.id.back);
        topContent = view.findViewById(R.id.top_content);
        recycleView = view.findViewById(R.id.recycleView);
        llBlank = view.findViewById(R.id.ll_blank);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        // One adapter instance serves all three levels; only its list contents change between
        // them.
        recycleView.setAdapter(adapter=new IAdapter(mContext));

        // Climbs one level, from 2 to 1 or from 1 to 0, then lets getData redraw from cache or
        // refetch; at level 0 the button is hidden and a click changes nothing.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType==2){
                    mType = 1;
                    getData();
                }else if (mType==1){
                    mType = 0;
                    getData();
                }
            }
        });
    }
    /**
     * Shows the level in mType, preferring cached data over a network call. At level 0 any
     * non-null mProvList counts as cached, even an empty one; at levels 1 and 2 the cached list
     * must be non-empty, so an empty result is fetched again next time. A selected row lacking
     * location, sid or name gets a toast and mType is put back one level without a redraw, so the
     * previous level stays on screen.
     */
    private void getData(){
        if (mType==0){
            if (mProvList!=null){
                handelData();
            }else {
                api();
            }
        }else if (mType==1){
            if (mCurrentProv==null||mCurrentProv.location==null||
                    TextUtils.isEmpty(mCurrentProv.location.sid)||
                    TextUtils.isEmpty(mCurrentProv.location.name)){
                ToastUtils.toastShort("数据有误");
                mType = 0;
                return;
            }
            // The cache is keyed by location name, not sid, so two provinces with the same name
            // share one entry.
            if (mProvMap.containsKey(mCurrentProv.location.name)&&
                    !ListUtil.isEmpty(mProvMap.get(mCurrentProv.location.name))){
                handelData();
            }else {
                api();
            }
        }else if (mType==2){
            if (mCurrentCity==null||mCurrentCity.location==null||
                    TextUtils.isEmpty(mCurrentCity.location.sid)||
                    TextUtils.isEmpty(mCurrentCity.location.name)){
                ToastUtils.toastShort("数据有误");
                mType = 1;
                return;
            }
            if (mCityMap.containsKey(mCurrentCity.location.name)&&
                    !ListUtil.isEmpty(mCityMap.get(mCurrentCity.location.name))){
                handelData();
            }else {
                api();
            }
        }
    }
    /**
     * Changed by row taps, the back button and the request callbacks; handelData, handleTitle,
     * getData and api all branch on it.
     */
    private int mType = 0;//0省份,1城市,2景点
    /**
     * Province list from the last successful level 0 response; null until then, which getData
     * treats as not yet loaded.
     */
    private List<RankLocBean> mProvList;
    /**
     * City lists per province, keyed by the province's location.name and filled by the level 1
     * request.
     */
    private Map<String,List<RankLocBean>> mProvMap = new HashMap<>();
    /**
     * Values are spot lists filled by the level 2 request and looked up through
     * mCurrentCity.location.name.
     */
    private Map<String,List<RankLocBean>> mCityMap = new HashMap<>();//key:城市

    /**
     * Rows last tapped at levels 0 and 1; they stay set when climbing back, so the back button
     * redraws from the same cache entry.
     */
    private RankLocBean mCurrentProv,mCurrentCity;
    /**
     * Shows the loading dialog and requests the list for mType; the selected province or city sid
     * is sent, while the result is stored under its name. getData checks the selection before
     * calling at levels 1 and 2, and onInit calls it only at level 0.
     */
    private void api(){
        LoadingDialog.showLoading((Activity) mContext);
        if (mType==0){
            ApiRank.provRank().subscribe(new ISubscriber<NetListData<RankLocBean>>(){
                @Override
                public void onNext(NetListData<RankLocBean> info) {
                    // Only status 1 counts as success; any other status shows the server message
                    // and leaves mProvList as it was.
                    if (info.status==1){
                        mProvList = info.data;
                        handelData();
                    }else {
                        ToastUtils.toastShort(info.msg);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    LoadingDialog.disMiss((Activity) mContext);
                }

            });
        }else if (mType == 1){
            ApiRank.cityRank(mCurrentProv.location.sid).subscribe(new ISubscriber<NetListData<RankLocBean>>(){
                // Set only on success, so onFinish can tell whether this request stored anything.
                private boolean loaded;

                @Override
                public void onNext(NetListData<RankLocBean> info) {
                    if (info.status==1){
                        // mCurrentProv is read when the callback runs, so the list goes under the
                        // province selected at that moment.
                        mProvMap.put(mCurrentProv.location.name,info.data);
                        loaded = true;
                        handelData();
                    }else {
                        ToastUtils.toastShort(info.msg);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Without data level 1 cannot be shown, so mType returns to the province
                    // level; nothing was redrawn, so the province list is still on screen.
                    if (!loaded) mType = 0;
                    LoadingDialog.disMiss((Activity) mContext);
                }

            });
        }else if (mType == 2){
            ApiRank.locRank(mCurrentCity.location.sid).subscribe(new ISubscriber<NetListData<RankLocBean>>(){
                private boolean loaded;

                @Override
                public void onNext(NetListData<RankLocBean> info) {
                    if (info.status==1){
                        mCityMap.put(mCurrentCity.location.name,info.data);
                        loaded = true;
                        handelData();
                    }else {
                        ToastUtils.toastShort(info.msg);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Same fallback one level up: a spot request that stores nothing returns mType
                    // to the city level.
                    if (!loaded) mType = 1;
                    LoadingDialog.disMiss((Activity) mContext);
                }

            });
        }
    }

    /**
     * Redraws the title, then shows the list for mType, or the blank view when that list is null
     * or empty. It only reads the fields and maps, so the matching fetch or cache check must come
     * first, and at levels 1 and 2 mCurrentProv or mCurrentCity must be non-null.
     */
    private void handelData(){
        handleTitle();
        if (mType==0){
            if (ListUtil.isEmpty(mProvList)){
                recycleView.setVisibility(View.GONE);
                llBlank.setVisibility(View.VISIBLE);
            }else {
                recycleView.setVisibility(View.VISIBLE);
                llBlank.setVisibility(View.GONE);
                // setList copies into the adapter's own list, so the cached lists stay untouched
                // when another level is shown.
                adapter.setList(mProvList);
                adapter.notifyDataSetChanged();
            }
        }else if (mType==1){
            if (ListUtil.isEmpty(mProvMap.get(mCurrentProv.location.name))){
                recycleView.setVisibility(View.GONE);
                llBlank.setVisibility(View.VISIBLE);
            }else {
                recycleView.setVisibility(View.VISIBLE);
                llBlank.setVisibility(View.GONE);
                adapter.setList(mProvMap.get(mCurrentProv.location.name));
                adapter.notifyDataSetChanged();
            }
        }else if (mType==2){
            if (ListUtil.isEmpty(mCityMap.get(mCurrentCity.location.name))){
                recycleView.setVisibility(View.GONE);
                llBlank.setVisibility(View.VISIBLE);
            }else {
                recycleView.setVisibility(View.VISIBLE);
                llBlank.setVisibility(View.GONE);
                adapter.setList(mCityMap.get(mCurrentCity.location.name));
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Exactly one of tvAll, tvProv and tvCity is visible per level, and the back button shows only
     * at levels 1 and 2. The header is removed before a new RankTitle1View is added, so repeated
     * redraws do not stack headers.
     */
    private void handleTitle(){
        if (mType==0){
            tvAll.setVisibility(View.VISIBLE);
            tvProv.setVisibility(View.GONE);
            tvCity.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            topContent.removeAllViews();
            topContent.addView(new RankTitle1View(getContext(),3,"省份"));
        }else if (mType==1){
            tvAll.setVisibility(View.GONE);
            tvProv.setVisibility(View.VISIBLE);
            tvCity.setVisibility(View.GONE);
            back.setVisibility(View.VISIBLE);
            topContent.removeAllViews();
            topContent.addView(new RankTitle1View(getContext(),3,"城市"));
            tvProv.setText(mCurrentProv.location.name);
        }else if (mType==2){
            tvAll.setVisibility(View.GONE);
            tvProv.setVisibility(View.GONE);
            tvCity.setVisibility(View.VISIBLE);
            back.setVisibility(View.VISIBLE);
            topContent.removeAllViews();
            topContent.addView(new RankTitle1View(getContext(),3,"景点"));
            tvCity.setText(mCurrentCity.location.name);
        }
    }
    /**
     * Hides the loading dialog if the fragment pauses while a request is running; like every
     * dialog call here, it needs mContext to be an Activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        LoadingDialog.disMiss((Activity) mContext);
    }

    /**
     * Binds the rows of whichever level is current; its row clicks drive the drill-down.
     */
    class IAdapter extends RecyclerView.Adapter<VH> {
        private List<RankLocBean> mList = new ArrayList<>();

        private Context context;
        private int color = Color.parseColor("#cea165");
        private int norColor = Color.parseColor("#333333");

        IAdapter(Context context) {
            this.context = context;
        }

        /**
         * Replaces the contents with a copy of list, which must be non-null; callers then call
         * notifyDataSetChanged themselves.
         */
        void setList(List<RankLocBean> list) {
            mList.clear();
            mList.addAll(list);
        }

        @NotNull
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_rank_loc, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            RankLocBean data = mList.get(position);
            // The first three rows show a medal image instead of the rank text; from position 3
            // on, for example the fourth row, data.rank is shown as text. Both views get their
            // visibility on every bind because rows are recycled.
            if (position<3){
                holder.rankIv.setVisibility(View.VISIBLE);
                holder.rank.setVisibility(View.GONE);
                if (position==0){
                    holder.rankIv.setImageResource(R.mipmap.ic_rank_w_1);
                }else if (position==1){
                    holder.rankIv.setImageResource(R.mipmap.ic_rank_w_2);
                }else {
                    holder.rankIv.setImageResource(R.mipmap.ic_rank_w_3);
                }
            }else {
                holder.rankIv.setVisibility(View.GONE);
                holder.rank.setVisibility(View.VISIBLE);
                holder.rank.setText(data.rank);
            }
            holder.name.setText(data.location.name);
            holder.land.setText(data.landWorth);
            holder.flower.setText(data.flowerWorth);
            holder.all.setText(data.allWorth);

            // The click captures this row's bean: at level 0 it becomes mCurrentProv and opens its
            // cities, at level 1 it becomes mCurrentCity and opens its spots, and level 2 rows go
            // nowhere.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mType==0){
                        mType = 1;
                        mCurrentProv = data;
                        getData();
                    }else if (mType==1){
                        mType = 2;
                        mCurrentCity =data;
                        getData();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList != null ? mList.size() : 0;
        }
    }

    /**
     * Looks up the item_rank_loc child views once per row rather than on every bind.
     */
    class VH extends RecyclerView.ViewHolder {

        ImageView rankIv;
        TextView rank;
        TextView name;
        TextView land;
        TextView flower;
        TextView all;

        VH(View itemView) {
            super(itemView);
            rankIv = itemView.findViewById(R.id.rank_iv);
            rank = itemView.findViewById(R.id.rank);
            name = itemView.findViewById(R.id.name);
            land = itemView.findViewById(R.id.land);
            flower = itemView.findViewById(R.id.flower);
            all = itemView.findViewById(R.id.all);
        }

    }
}
