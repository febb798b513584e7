/*
 * Centered dialog that lists game tasks fetched from ApiGame.taskList when the view is set up. The
 * inner adapter reads dataList directly. A successful response replaces the whole list, and a
 * failed one shows the server message. Tapping a row dismisses the dialog and hands that GameTask
 * to mListener.
 */
package com.zennomex.flowertravel.game.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.game.bean.GameTask;
import com.zennomex.flowertravel.game.net.ApiGame;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表；点一条任务经 mListener 回传该 GameTask 并关闭
 */
public class TaskDialog extends AbsBaseDialog {

    /**
     * The dialog and the adapter share this list. It starts empty, so getItemCount returns 0 until
     * the request returns.
     */
    private List<GameTask> dataList = new ArrayList<>();
    private IAdapter adapter;

    public TaskDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_game_task)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_CENTER)
                .build();
    }

    @Override
    protected void initView() {
        TextView title = mDialog.findViewById(R.id.title);
        title.setTypeface(Constants.mTypeface);
        mDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
        RecyclerView recyclerView = mDialog.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is set before api(), so the response always has an adapter to notify.
        recyclerView.setAdapter(adapter = new IAdapter());
        api();
    }

    private void api() {
        ApiGame.taskList().subscribe(new ISubscriber<NetListData<GameTask>>() {
            @Override
            public void onNext(NetListData<GameTask> netListData) {
                // Success means status 1 with non-null data. Status 0 or null data leaves the old
                // list in place and toasts msg.
                if (netListData.status == 1 && netListData.data != null) {
                    // Cleared before adding, so a repeated response replaces the list rather than
                    // appending to it.
                    dataList.clear();
                    dataList.addAll(netListData.data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.toastShort(netListData.msg);
                }
            }
        });
    }

    class IAdapter extends RecyclerView.Adapter<VH> {

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VH(LayoutInflater.from(mContext).inflate(R.layout.item_game_task, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            GameTask task = dataList.get(position);
            holder.title.setText(task.title);
            holder.shell.setText("+" + task.shell);
            // Only the string "1" counts as done; null or any other value shows the to-do label.
            holder.status.setText("1".equals(task.complete) ? "已完成" : "去完成");
            // A new listener is attached on each bind and captures this row's task. A recycled
            // holder therefore reports its current task, not an earlier one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    disMiss();
                    if (mListener != null) {
                        // The callback receives the tapped GameTask object.
                        mListener.onCall(task);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }

    /**
     * Holds the three row views, looked up once when the holder is created.
     */
    class VH extends RecyclerView.ViewHolder {
        TextView title;
        TextView shell;
        TextView status;

        VH(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            shell = itemView.findViewById(R.id.shell);
            status = itemView.findViewById(R.id.status);
        }
    }
}
