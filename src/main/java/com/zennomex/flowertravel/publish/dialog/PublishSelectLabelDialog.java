/*
 * Centered dialog for choosing labels to attach to a post. initView sets up the list and calls
 * initData. initData requests ApiPublish.labelList on an IO thread and, in a map step, marks as
 * selected any returned label contained in selectData. It then replaces dataList on the main
 * thread. Tapping a row flips that label's flag. Submit gathers the selected labels into a
 * PublicLabel for callBack and dismisses. The more button closes the dialog and opens
 * LabelEditActivity.
 */
package com.zennomex.flowertravel.publish.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Label;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.view.CommonDecoration;
import com.zennomex.flowertravel.note.LabelEditActivity;
import com.zennomex.flowertravel.publish.api.ApiPublish;
import com.zennomex.flowertravel.publish.bean.PublicLabel;
import com.zennomex.flowertravel.publish.interfaces.PublishCallBack;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @Desc: 发布时选择标签
 */
public class PublishSelectLabelDialog extends AbsBaseDialog {
    /**
     * Created in the constructor, so it is never null. It is the same list object that the adapter
     * and submit read, and onNext refills it in place.
     */
    private List<Label> dataList;
    /**
     * Labels to show as already checked. Null means nothing is pre-checked. It is read on the IO
     * thread inside the map step, so only a value set before the result arrives has any effect.
     */
    private List<Label> selectData; //已选的标签
    private IAdapter adapter;
    private PublishCallBack callBack;

    public PublishSelectLabelDialog(Activity mContext, PublishCallBack callBack) {
        super(mContext);
        dataList = new ArrayList<>();
        this.callBack = callBack;
    }

    @Override
    protected void createDialog() {
        // Unlike the bottom-sheet dialogs, this one uses the AppDialog style, is centered and sets
        // no window animation.
        mDialog = new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_sel_label)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_CENTER)
                .build();
    }

    @Override
    protected void initView() {
        ImageView close = mDialog.findViewById(R.id.close);
        ImageView more = mDialog.findViewById(R.id.more);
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

        // The list is fetched only from initView, so labels edited in LabelEditActivity do not
        // show up in this dialog instance.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
                mContext.startActivity(new Intent(mContext, LabelEditActivity.class));
            }
        });

        adapter = new IAdapter(mContext);
        recyclerView.setAdapter(adapter);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null callback, submit neither reports the labels nor dismisses.
                if (callBack != null) {
                    List<Label> list = new ArrayList<>();
                    for (Label f : dataList) {
                        if (f.selected) {
                            list.add(f);
                        }
                    }
                    PublicLabel result = new PublicLabel();
                    result.labels = list;
                    callBack.call(result);
                    disMiss();
                }
            }
        });

        initData();

    }


    private void initData() {
        ApiPublish.labelList()
                .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .map(new Func1<NetListData<Label>, List<Label>>() {
                    @Override
                    public List<Label> call(NetListData<Label> labelNetListData) {
                        // Labels are pre-checked only when status is 1. data is returned whatever
                        // the status, with an empty list in place of a null data.
                        if (labelNetListData.status == 1) {
                            // Matching relies on List.contains, which uses Label.equals. For
                            // example, with selectData [A] and a result of [A, B], A is set to
                            // selected and B keeps the value it was parsed with.
                            if (labelNetListData.data != null && selectData != null) {
                                for (Label label : labelNetListData.data) {
                                    if (selectData.contains(label)) {
                                        label.selected = true;
                                    }
                                }
                            }
                        }
                        return labelNetListData.data != null ? labelNetListData.data : new ArrayList<Label>();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) //指定 Subscriber 的回调发生在主线程
                .subscribe(new ISubscriber<List<Label>>() {
                    @Override
                    public void onNext(List<Label> o) {
                        // Clear and addAll keep the same list object, so the adapter and the
                        // submit handler still see it.
                        dataList.clear();
                        dataList.addAll(o);
                        adapter.notifyDataSetChanged();
                    }
                });
    }


    class IAdapter extends RecyclerView.Adapter<VH> {

        private Context context;

        IAdapter(Context context) {
            this.context = context;
        }

        @NotNull
        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_sel_label, parent, false));
        }

        @Override
        public void onBindViewHolder(VH holder, int position) {
            // position indexes straight into dataList.
            Label label = dataList.get(position);
            holder.textView.setText(label.name);
            holder.checkBox.setChecked(label.selected);
            // The flag is stored on the Label, and each bind sets the checkbox from it, so
            // selections survive scrolling. Submit reads the same flag.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // XOR with true flips the flag.
                    label.selected ^= true;
                    holder.checkBox.setChecked(label.selected);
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
     * Caches the title and checkbox views of one label row.
     */
    class VH extends RecyclerView.ViewHolder {

        TextView textView;
        CheckBox checkBox;

        VH(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.title);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    /**
     * Stores the caller's list reference, not a copy. Call this before the label request completes
     * for pre-checking to take effect.
     */
    public void setSelectData(List<Label> selectData) {
        this.selectData = selectData;
    }
}
