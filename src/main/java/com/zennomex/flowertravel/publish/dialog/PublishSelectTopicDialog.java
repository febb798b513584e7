/*
 * Shows a bottom sheet of topics that the user can tick in any number, then hands the ticked ones
 * back through the callback. initView wires the close and submit buttons and attaches the adapter,
 * then starts the topic request. The request runs on the io scheduler and its reply is delivered
 * on the main thread, where it refills dataList and refreshes the list. dataList is shared by the
 * adapter and the submit handler, and each Topic's selected flag is the only record of what is
 * ticked.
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
import com.zennomex.flowertravel.common.bean.Topic;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.view.CommonDecoration;
import com.zennomex.flowertravel.publish.api.ApiPublish;
import com.zennomex.flowertravel.publish.bean.PublicTopic;
import com.zennomex.flowertravel.publish.interfaces.PublishCallBack;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PublishSelectTopicDialog  extends AbsBaseDialog {

    private IAdapter adapter;
    /**
     * The adapter and the submit handler both read this list. It is refilled in place rather than
     * reassigned, so both keep seeing the same contents.
     */
    private List<Topic> dataList=new ArrayList<>();
    private  PublishCallBack callBack;

    public PublishSelectTopicDialog(Activity mContext,PublishCallBack callBack) {
        super(mContext);
        this.callBack=callBack;
    }

    @Override
    protected void createDialog() {
        mDialog=new BaseDialog.Builder(mContext,R.style.DialogBottom)
                .setContentView(R.layout.dialog_sel_topic)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_BOTTOM)
                .windowAnimations(R.style.DialogBottom)
                .build();
    }

    @Override
    protected void initView() {
        ImageView close=mDialog.findViewById(R.id.close);
        TextView submit=mDialog.findViewById(R.id.submit);
        RecyclerView recyclerView=mDialog.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        CommonDecoration decoration=new CommonDecoration(mContext);
        decoration.setHeight(10);
        recyclerView.addItemDecoration(decoration);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
        adapter=new IAdapter(mContext);
        recyclerView.setAdapter(adapter);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // With no callback, submit does nothing and the dialog stays open.
             if(callBack!=null)
             {
                 // Submitting with nothing ticked still calls back, with an empty topics list, and
                 // still dismisses.
                 List<Topic> list=new ArrayList<>();
                 for (Topic label:dataList)
                 {
                     if(label.selected)
                         list.add(label);
                 }
                 PublicTopic topic=new PublicTopic();
                 topic.topics=list;
                 callBack.call(topic);
                 disMiss();
             }
            }
        });
        // This must come after the adapter is assigned, because the reply handler calls
        // adapter.notifyDataSetChanged().
        initData();
    }

    private  void  initData()
    {
        ApiPublish.topicList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<NetListData<Topic>>() {
                    @Override
                    public void onNext(NetListData<Topic> topicNetListData) {
                        // Clearing first makes a later reply replace the list instead of appending
                        // to it; the ticks on the dropped entries go with them.
                        dataList.clear();
                        dataList.addAll(topicNetListData.data);
                        adapter.notifyDataSetChanged();
                    }
                });
    }


   class VH extends  RecyclerView.ViewHolder{
        TextView textView;
        CheckBox checkBox;
        VH(View itemview)
        {
            super(itemview);
            textView=itemview.findViewById(R.id.title);
            checkBox=itemview.findViewById(R.id.checkbox);
        }
    }

    class  IAdapter extends  RecyclerView.Adapter<VH>{

        private Context context;
        IAdapter(Context context)
        {
            this.context=context;
        }

        @NotNull
        @Override
        public VH onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
            return new VH(LayoutInflater.from(context).inflate(R.layout.item_sel_topic,viewGroup,false));

        }

        @Override
        public void onBindViewHolder(@NotNull VH viewHolder, int i) {
            // The checkbox state is taken from the Topic each time a row is bound, so a recycled
            // row view never keeps another topic's tick.
            Topic topic=dataList.get(i);
              viewHolder.textView.setText(topic.title);
              viewHolder.checkBox.setChecked(topic.selected);
              viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The model flag is flipped first and the checkbox is set from it, so the
                        // flag stays the state that submit reads.
                        topic.selected=!topic.selected;
                        viewHolder.checkBox.setChecked(topic.selected);
                    }
                });
        }

        @Override
        public int getItemCount() {
            if(dataList!=null)
                return dataList.size();
            return 0;
        }
    }
}
