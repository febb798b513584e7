/*
 * Shows one day's note timeline in a RecyclerView. The "id" argument is the key passed to
 * ApiNote.detail. The response is parsed off the main thread into MultiData items, each payload
 * decoded by its type, then wrapped as IBaseItemData for NoteDetailAdapter. A header shows the
 * lunar and Gregorian date of the server timestamp. When the key parses to a time that is today, a
 * PublishEvent with data type 0 reloads the list. Deletions come back through itemCallListener,
 * which drops the entry from dataList.
 */
package com.zennomex.flowertravel.note.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.rv.bean.IBaseItemData;
import com.zennomex.flowertravel.common.rx.event.PublishEvent;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.note.adapter.NoteDetailAdapter;
import com.zennomex.flowertravel.note.bean.NoteCollectionNetData;
import com.zennomex.flowertravel.note.bean.NoteDetailData;
import com.zennomex.flowertravel.note.bean.NoteDetailNetData;
import com.zennomex.flowertravel.note.bean.NoteLandFlowerNetData;
import com.zennomex.flowertravel.note.bean.NoteTripNetData;
import com.zennomex.flowertravel.note.data.MultiData;
import com.zennomex.flowertravel.note.data.NoteDetailDataCenter;
import com.zennomex.flowertravel.note.interfaces.NoteItemCallListener;
import com.zennomex.flowertravel.note.net.ApiNote;
import com.zennomex.flowertravel.square.bean.DetailData;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.rx.RxDataManager;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.util.FastJsonUtil;
import com.renlafen.frame.util.time.TimeUtil;
import com.renlafen.frame.util.time.lunar.Lunar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NoteDetailFragment extends IFragment {

    private LoadingView mLoadingView;
    private RecyclerView recyclerView;
    private NoteDetailAdapter mAdapter;
    private NoteDetailDataCenter mDataCenter;
    /**
     * Owned here and handed to the adapter. A reload refills it and a delete shrinks it.
     */
    private List<IBaseItemData> dataList = new ArrayList<>();
    private Subscription mSubscription;

    /**
     * Server timestamp, written in the background map step and read by setHeadView on the main
     * thread. It is passed to new Date, so it is taken as milliseconds.
     */
    private long currentTime;
    /**
     * The "id" argument. It is used both as the request key and, parsed as a long, for the today
     * check in initRxEvent.
     */
    private String detailTime;
    private TextView headView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initRxEvent, which parses detailTime.
        handleIntent();

        initRxEvent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_detail;
    }

    @Override
    public void onInit(View view) {
        initView(view);

        // Runs after initView because api uses mLoadingView and mAdapter.
        api();
    }

    private void handleIntent() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        detailTime = getArguments().getString("id");
    }

    private void initView(View view) {
        mLoadingView = new LoadingView(view);

        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mDataCenter = new NoteDetailDataCenter();
        mDataCenter.context = mContext;
        mDataCenter.adapter = mAdapter;
        mDataCenter.recyclerView = recyclerView;
        mDataCenter.itemCallListener = itemCallListener;

        // The adapter receives the data center filled in above.
        mAdapter = new NoteDetailAdapter(mDataCenter);

        recyclerView.setAdapter(mAdapter);
        // The header is added once here. setHeadView only updates its text on each load.
        mAdapter.addHeaderView(initTimeHeader());
    }

    private void api() {
        mLoadingView.statuesToInLoading();
        // The request and the parsing below run on a new thread, and results are observed on the
        // main thread.
        ApiNote.detail(detailTime)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<NetData<NoteDetailNetData>, List<MultiData>>() {
                    @Override
                    public List<MultiData> call(NetData<NoteDetailNetData> netData) {
                        // Only status 1 with a non-null body yields a list. A body with a null
                        // list gives an empty result, which still shows the normal state.
                        if (netData.status == 1 && netData.data != null) {
                            currentTime = netData.data.timestamp;
                            List<MultiData> result = new ArrayList<>();
                            if (netData.data.list != null) {
                                for (DetailData datum : netData.data.list) {
                                    MultiData data = new MultiData();
                                    data.type = datum.type;
                                    data.time = datum.time;
                                    // Types 0 and 1 decode as NoteDetailData, 2 as a trip, 3 as a
                                    // collection, and 4 and 5 as land-flower data. Any other type,
                                    // for example 7, is still added with data left null.
                                    if (data.type == 0 || data.type == 1) {
                                        data.data = FastJsonUtil.getObject(datum.data, NoteDetailData.class);
                                    } else if (data.type == 2) {
                                        data.data = FastJsonUtil.getObject(datum.data, NoteTripNetData.class);
                                    } else if (data.type == 3) {
                                        data.data = FastJsonUtil.getObject(datum.data, NoteCollectionNetData.class);
                                    } else if (data.type == 4) {
                                        data.data = FastJsonUtil.getObject(datum.data, NoteLandFlowerNetData.class);
                                    } else if (data.type == 5) {
                                        data.data = FastJsonUtil.getObject(datum.data, NoteLandFlowerNetData.class);
                                    }
                                    result.add(data);
                                }
                            }

                            return result;
                        }
                        // A null result tells onNext to show the error state.
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<List<MultiData>>() {
                    @Override
                    public void onNext(List<MultiData> result) {
                        if (result == null) {
                            mLoadingView.statuesToError("数据有误");
                            return;
                        }
                        mLoadingView.statuesToNormal();
                        // Clearing first makes a reload triggered by PublishEvent replace the list
                        // rather than append to it.
                        dataList.clear();
                        for (MultiData data : result) {
                            IBaseItemData itemData = new IBaseItemData();
                            itemData.itemData = data;
                            dataList.add(itemData);
                        }
                        mAdapter.setItems(dataList);
                        mAdapter.notifyDataSetChanged();
                        // Called after the list is set, because currentTime was filled in the map
                        // step.
                        setHeadView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mLoadingView.statuesToError("数据有误");
                    }
                });
    }

    private void initRxEvent() {
        try {
            // If the key is not today, this returns without subscribing. A non-numeric key, or a
            // null one (parseLong throws NumberFormatException for null), is caught and falls
            // through to subscribe.
            long time = Long.parseLong(detailTime);

            if (!TimeUtil.isToday(time)) {
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // mSubscription is only assigned on this path, which is why onDestroy checks for null.
        mSubscription = RxDataManager.getBus()
                .observeEvents(PublishEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<PublishEvent>() {
                    @Override
                    public void onNext(PublishEvent event) {
                        if (event == null || event.data == null) {
                            return;
                        }
                        // Only events whose data type is 0 trigger a reload.
                        if (event.data.type == 0) {
                            api();
                        }
                    }
                });
    }

    private View initTimeHeader() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_note_header, null);
        headView = view.findViewById(R.id.text);
        return view;
    }

    private void setHeadView() {
        // Builds the lunar month with "月" and the lunar day, followed by the date as yyyy/MM/dd
        // inside full-width parentheses.
        Lunar lunar = Lunar.fromDate(new Date(currentTime));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(lunar.getMonthInChinese()).append("月").append(lunar.getDayInChinese());
        stringBuilder.append("（").append(TimeUtil.getString(currentTime, "yyyy/MM/dd")).append("）");
        headView.setText(stringBuilder.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    ///item 删除callback
    private NoteItemCallListener itemCallListener = new NoteItemCallListener() {
        @Override
        public void onDelete(IBaseItemData itemData) {
            // Removes the entry via List.remove, then resets the adapter's items and redraws.
            dataList.remove(itemData);
            mAdapter.setItems(dataList);
            mAdapter.notifyDataSetChanged();
        }
    };
}
