/*
 * Shows the user's labels in a list that ends with one extra add row, loaded from
 * ApiPublish.labelList into dataList. Tapping a row's delete button calls apiDel with that label's
 * sid. Tapping the add row opens an InputDialog whose text goes to apiAddLabel. Both calls reload
 * the whole list through api() when the response status is 1, so dataList is only changed by
 * api(). Each request shows the LoadingDialog before it starts and hides it in onFinish, and
 * onDetachedFromWindow hides it as well.
 */
package com.zennomex.flowertravel.note;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Label;
import com.zennomex.flowertravel.common.dialog.LoadingDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.note.dialog.InputDialog;
import com.zennomex.flowertravel.publish.api.ApiPublish;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.ui.views.SwipeItemLayout;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/** 标签编辑页面 */
public class LabelEditActivity extends AppCompatActivity {

    /**
     * Backing list shared with IAdapter; api() clears and refills it in place, so the adapter
     * keeps reading the same reference.
     */
    private List<Label> dataList = new ArrayList<>();
    private IAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_edit);
        // initView must run before initData, because api() calls notifyDataSetChanged on the
        // adapter that initView creates.
        initView();
        initData();
    }

    private void initView() {
        ImageView back = (ImageView) findViewById(R.id.back);
        TextView submit = (TextView) findViewById(R.id.submit);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        adapter = new IAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passes the list's item touch events to SwipeItemLayout's touch listener as well.
        recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        api();
    }

    private void api() {
        // Shown here and hidden in onFinish; each request in this class uses the same pairing.
        LoadingDialog.showLoading(this);
        ApiPublish.labelList()
                .subscribeOn(Schedulers.io())
                .map(new Func1<NetListData<Label>, List<Label>>() {
                    @Override
                    public List<Label> call(NetListData<Label> labelNetListData) {
                        // Unwraps the response, so the subscriber receives only the label list.
                        return labelNetListData.data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<List<Label>>() {
                    @Override
                    public void onNext(List<Label> data) {
                        // Replaces the contents rather than appending, so a reload after an add or
                        // delete never duplicates rows.
                        dataList.clear();
                        dataList.addAll(data);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {
                        LoadingDialog.disMiss(LabelEditActivity.this);
                    }
                });
    }

    private void apiDel(String sid) {
        LoadingDialog.showLoading(this);
        ApiPublish.delLabel(sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<NetData>() {
                    @Override
                    public void onNext(NetData sidNetData) {
                        // Only status 1 counts as success; any other status shows the server's msg
                        // and leaves the list as it is.
                        if (sidNetData.status == 1) {
                            ToastUtils.toastShort("删除成功");
                            // Reloads from the server instead of removing the row locally, so the
                            // list shows what the server now holds.
                            api();
                        } else {
                            ToastUtils.toastShort(sidNetData.msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        LoadingDialog.disMiss(LabelEditActivity.this);
                    }
                });
    }

    private void apiAddLabel(String text) {
        LoadingDialog.showLoading(this);
        ApiPublish.saveLabel(text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<NetData>() {
                    @Override
                    public void onNext(NetData sidNetData) {
                        if (sidNetData.status == 1) {
                            ToastUtils.toastShort("添加成功");
                            // As with deletion, the new label appears only after the full reload.
                            api();
                        } else {
                            ToastUtils.toastShort(sidNetData.msg);
                        }
                    }

                    @Override
                    public void onFinish() {
                        LoadingDialog.disMiss(LabelEditActivity.this);
                    }
                });
    }


    /**
     * Adapter over dataList with one more position than there are labels; that extra last position
     * is the add row.
     */
    class IAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private Context context;

        IAdapter(Context context) {
            this.context = context;
        }

        @NotNull
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1 is a label row held by VH; any other type inflates the add row into a
            // plain BaseViewHolder, which has no fields to bind.
            if (viewType == 1) {
                return new VH(LayoutInflater.from(context).inflate(R.layout.item_edit_label, parent, false));
            } else {
                return new BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_add_label, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
            if (holder.getItemViewType() == 1) {
                // label is final, so the delete listener captures the label bound at this position
                // and sends its sid when clicked.
                final Label label = dataList.get(position);
                VH vh = (VH) holder;
                vh.textView.setText(label.name);
                vh.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        apiDel(label.sid);
                    }
                });
            } else if (holder.getItemViewType() == 2) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new InputDialog is built on every tap; its listener passes the entered
                        // object's toString() to apiAddLabel.
                        final InputDialog dialog = new InputDialog(LabelEditActivity.this);
                        dialog.setListener(new DialogListener() {
                            @Override
                            public void onCall(Object obj) {
                                apiAddLabel(obj.toString());
                            }
                        });
                        dialog.show();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            if (dataList != null) {
                // Example: 3 labels give a count of 4, with positions 0 to 2 as labels and
                // position 3 as the add row; with no labels, only the add row is shown.
                return dataList.size() + 1;
            } else {
                return 1;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Positions before the end of dataList are labels (type 1); the single position equal
            // to dataList.size() is the add row (type 2).
            if (position < dataList.size()) {
                return 1;
            }
            return 2;
        }
    }

    /**
     * Holder for a label row: title shows the label name, and delete is the button bound to
     * apiDel.
     */
    class VH extends BaseViewHolder {
        TextView textView;
        Button delete;

        VH(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.title);
            delete = (Button) itemView.findViewById(R.id.delete);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hides the loading dialog if the window goes away while a request is still running.
        LoadingDialog.disMiss(this);
    }
}
