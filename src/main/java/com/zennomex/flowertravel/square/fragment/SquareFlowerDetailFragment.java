/*
 * Shows one flower record that its host passes in under the "data" argument: the sharer's avatar,
 * the title, the content and the worth, plus buttons to water the flower or step on it. onCreate
 * reads the record, and onInit binds the views and calls initData, which fills them and wires the
 * two actions. Each action posts to the server, stores the returned worth on the record, and
 * reports the difference from the previous worth to the listener set by the host.
 */
package com.zennomex.flowertravel.square.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.friend.FriendMainActivity;
import com.zennomex.flowertravel.location.bean.LocLandImageItem;
import com.zennomex.flowertravel.location.dialog.StepOnDialog;
import com.zennomex.flowertravel.location.listener.OnWorthChangeListener;
import com.zennomex.flowertravel.location.net.ApiLocation;
import com.zennomex.flowertravel.square.bean.FlowerDetailNetData;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.util.ToastUtils;

/**
 * 详情花的子页面
 * 分享人、状态、描述信息
 */
public class SquareFlowerDetailFragment extends IFragment {
    /**
     * Set by the host before the fragment is added; when it is null, worth changes are not
     * reported.
     */
    private OnWorthChangeListener onWorthChangeListener;
    private IImageView headF;
    private TextView nameF;
    private TextView worthF;
    private TextView content;
    private TextView actionJs;
    private TextView actionCaiF;

    /**
     * The same object the host placed in the arguments, so worth updates made here write into it.
     */
    private FlowerDetailNetData detailNetData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_square_flower_detail;
    }

    @Override
    public void onInit(View view) {
        headF = view.findViewById(R.id.head_f);
        nameF = view.findViewById(R.id.name_f);
        worthF = view.findViewById(R.id.worth_f);
        content = view.findViewById(R.id.content);
        actionJs = view.findViewById(R.id.js);
        actionCaiF = view.findViewById(R.id.cai_f);


        headF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the detail is present; a tap does nothing when its user is absent.
                if (detailNetData.user == null) {
                    return;
                }
                FriendMainActivity.jump(mContext, detailNetData.user.sid);
            }
        });
        // initData reads detailNetData directly, so this fragment expects the "data" argument to
        // be present.
        initData();
    }

    public void setOnWorthChangeListener(OnWorthChangeListener onWorthChangeListener) {
        this.onWorthChangeListener = onWorthChangeListener;
    }

    private void initData() {
        if (detailNetData.user != null) {
            headF.setImageURL(detailNetData.user.headImg);
        }
        nameF.setText(detailNetData.title);
        content.setText(detailNetData.content);

        // Worth is a string and is shown exactly as received.
        worthF.setText(detailNetData.worth);
        actionCaiF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StepOnDialog stepOnDialog = new StepOnDialog(getActivity());
                stepOnDialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object o) {
                        // The step-on dialog passes its chosen reason back as a String, which
                        // becomes the request's reason.
                        apiFlowerCai((String) o);
                    }
                });
                stepOnDialog.show();

            }
        });

        actionJs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiFlowerJS();
            }
        });

    }

    /**
     * Sends a step-on with the record, owner and location sids plus the reason. A missing record,
     * user or location, or any empty sid, stops with an error toast before the request. On status
     * 1 with data, the delta is reported before the new worth overwrites the old one, since
     * updateWorth needs both values.
     */
    private void apiFlowerCai(String reason) {
        if (detailNetData == null || detailNetData.user == null || detailNetData.location == null) {
            ToastUtils.toastShort("数据有误！");
            return;
        }
        if (TextUtils.isEmpty(detailNetData.sid) || TextUtils.isEmpty(detailNetData.location.sid) || TextUtils.isEmpty(detailNetData.user.sid)) {
            ToastUtils.toastShort("数据有误！");
            return;
        }
        ApiLocation.stampFlower(detailNetData.sid, detailNetData.user.sid, detailNetData.location.sid, reason).subscribe(new ISubscriber<NetData<LocLandImageItem>>() {
            @Override
            public void onNext(NetData<LocLandImageItem> netData) {
                if (netData.status == 1) {
                    if (netData.data == null) {
                        return;
                    }
                    // Order matters: detailNetData.worth still holds the old worth at this point.
                    updateWorth(detailNetData.sid, netData.data.worth, detailNetData.worth);

                    detailNetData.worth = netData.data.worth;
                    worthF.setText(detailNetData.worth);
                    ToastUtils.toastShort("成功");
                    // A returned worth of "0" together with flower status "2" gets its own toast;
                    // any other result gets the success toast.
                    if ("0".equals(netData.data.worth) && "2".equals(netData.data.flowerStatus)) {
                        ToastUtils.toastShort("花已被踩死");
                    } else {
                        ToastUtils.toastShort("成功");
                    }
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }

        });
    }

    /**
     * Watering makes the same checks and the same worth update as apiFlowerCai, but sends no
     * reason.
     */
    private void apiFlowerJS() {
        if (detailNetData == null || detailNetData.user == null || detailNetData.location == null) {
            ToastUtils.toastShort("数据有误！");
            return;
        }
        if (TextUtils.isEmpty(detailNetData.sid) || TextUtils.isEmpty(detailNetData.location.sid) || TextUtils.isEmpty(detailNetData.user.sid)) {
            ToastUtils.toastShort("数据有误！");
            return;
        }
        ApiLocation.wateringFlower(detailNetData.sid, detailNetData.user.sid, detailNetData.location.sid).subscribe(new ISubscriber<NetData<LocLandImageItem>>() {
            @Override
            public void onNext(NetData<LocLandImageItem> netData) {
                if (netData.status == 1) {
                    if(netData.data==null){
                        return;
                    }
                    updateWorth(detailNetData.sid, netData.data.worth, detailNetData.worth);

                    detailNetData.worth = netData.data.worth;
                    worthF.setText(detailNetData.worth);
                    ToastUtils.toastShort("浇水成功");

                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }

        });
    }

    /**
     * Computes the new worth minus the old and passes it on with the sid, e.g. current "25" and
     * origin "20" give 5. If either string is not an integer, nothing is reported.
     */
    private void updateWorth(String sid, String currWorth, String originWorth) {
        try {
            int w = Integer.parseInt(currWorth);
            int wo = Integer.parseInt(originWorth);
            int jz = w - wo;
            if (onWorthChangeListener != null) {
                onWorthChangeListener.onWorthChange(sid, jz);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Leaves detailNetData null when no arguments were given.
     */
    private void handleIntent() {
        final Bundle args = getArguments();
        if (args == null) {
            return;
        }
        detailNetData = (FlowerDetailNetData) getArguments().getSerializable("data");
    }


}
