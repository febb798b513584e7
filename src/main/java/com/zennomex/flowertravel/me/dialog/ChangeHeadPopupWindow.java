/*
 * Popup for picking a new avatar. After construction, create() must run first, because it inflates
 * rootLayout and builds mAdapter; setUI, setData and showPopWindow all use these. setData loads
 * the avatars offered for the user's sex into mHeads. Tapping an avatar records it in mSelected,
 * redraws the row with that avatar highlighted, and reports it to the listener for a preview.
 * Submit sends the choice as headImg, refreshes Me on success and dismisses the popup. That
 * dismissal reaches the listener through the dismiss callback set in create().
 */
package com.zennomex.flowertravel.me.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.me.data.Me;
import com.zennomex.flowertravel.me.net.ApiMe;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.DpPxUtil;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 换头像：按性别列出可选头像，点选预览（onSelect），保存后刷新 Me
 */
public class ChangeHeadPopupWindow extends PopupWindow {

    private final Activity mActivity;
    /**
     * Optional; every callback checks it for null before use.
     */
    private OnPopWindowListener mListener;

    private LinearLayout rootLayout;
    private final List<String> mHeads = new ArrayList<>();
    private HeadAdapter mAdapter;
    /**
     * Null until an avatar is tapped, and save refuses to submit while it is null.
     */
    private String mSelected;

    public ChangeHeadPopupWindow(Activity activity) {
        mActivity = activity;
    }

    public ChangeHeadPopupWindow create() {
        // Inflated with no parent, so size comes from the popup's own width and height setters
        // below rather than from the layout's root params.
        rootLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.pop_change_head, null);
        RecyclerView recyclerView = rootLayout.findViewById(R.id.recycleView);
        TextView submit = rootLayout.findViewById(R.id.submit);
        // Avatars scroll horizontally in a single row.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new HeadAdapter();
        recyclerView.setAdapter(mAdapter);

        setContentView(rootLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Fires on every dismissal, after a successful save as well as on any other close, so the
        // host's onDismiss covers both.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        return this;
    }

    /**
     * Works only after create(), because rootLayout is null before it.
     */
    public void setUI(int drawableRes) {
        rootLayout.setBackgroundResource(drawableRes);
    }

    public void setData(User user) {
        // The user's sex selects which set of avatars the server returns; user must not be null.
        ApiMe.headImgList(user.sex).subscribe(new ISubscriber<NetListData<String>>() {
            @Override
            public void onNext(NetListData<String> netListData) {
                // A failed response keeps whatever list is already shown.
                if (netListData.status != 1 || netListData.data == null) {
                    return;
                }
                // The list is replaced, not appended, so calling setData again does not duplicate
                // avatars.
                mHeads.clear();
                mHeads.addAll(netListData.data);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void save() {
        if (mSelected == null) {
            ToastUtils.toastShort("请选择头像");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("headImg", mSelected);
        ApiMe.update(params).subscribe(new ISubscriber<NetData<String>>() {
            @Override
            public void onNext(NetData<String> netData) {
                if (netData.status == 1) {
                    ToastUtils.toastShort("修改成功");
                    // This re-fetches the user asynchronously; the UserEvent for the new avatar is
                    // posted only when that response arrives, not here.
                    Me.ins().update();
                    dismiss();
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }
        });
    }

    public void showPopWindow(View anchor) {
        // Places the popup directly below the anchor view, then tells the listener it is visible.
        showAsDropDown(anchor);
        if (mListener != null) {
            mListener.onShow();
        }
    }

    public void setListener(OnPopWindowListener listener) {
        mListener = listener;
    }

    public interface OnPopWindowListener {
        void onShow();

        void onSelect(String url);

        void onDismiss();
    }

    class HeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            IImageView imageView = new IImageView(mActivity);
            imageView.setIsCircle(true);
            // Each cell is a 56dp circle with 6dp margins on every side, so it takes 68dp along
            // the row.
            int size = DpPxUtil.dip2px(mActivity, 56);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
            int margin = DpPxUtil.dip2px(mActivity, 6);
            lp.setMargins(margin, margin, margin, margin);
            imageView.setLayoutParams(lp);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String url = mHeads.get(position);
            IImageView imageView = (IImageView) holder.itemView;
            imageView.setImageURL(url);
            // The selected avatar is drawn at full opacity and the others at half. For example,
            // after a tap on the second URL, only that cell shows at 1f.
            imageView.setAlpha(url.equals(mSelected) ? 1f : 0.5f);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelected = url;
                    // A full refresh is needed so the previously selected cell goes back to 0.5
                    // alpha.
                    notifyDataSetChanged();
                    if (mListener != null) {
                        mListener.onSelect(url);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mHeads.size();
        }
    }
}
