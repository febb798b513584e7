/*
 * Shows one land post, passed in the fragment arguments under "data", and lets the user stamp on
 * it or loosen its soil. handleIntent runs in onCreate so that detailNetData is already set when
 * onInit binds the views and initData fills them and wires the two action buttons. Stamping first
 * opens a StepOnDialog to collect a reason; loosening calls the server directly. Both actions
 * check the post, user and location ids, call ApiLocation, and on status 1 with data compute the
 * worth change through updateWorth before storing and showing the new worth.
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

public class SquareLandDetailFragment extends IFragment {

    private IImageView head;
    private TextView name;
    private TextView worth;
    private IImageView image;
    private TextView actionSt;
    private TextView actionCai;
    /**
     * Read once from the arguments; only its worth field changes afterwards, so each later action
     * measures its change from the last confirmed worth.
     */
    private FlowerDetailNetData detailNetData;
    /**
     * Stays null unless setOnWorthChangeListener is called, in which case updateWorth computes the
     * change but reports it to nobody.
     */
    private OnWorthChangeListener onWorthChangeListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here means the click handlers and initData find detailNetData
        // already set.
        handleIntent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_square_land_detail;
    }

    @Override
    public void onInit(View rootView) {
        head = rootView.findViewById(R.id.head);
        name = rootView.findViewById(R.id.name);
        worth = rootView.findViewById(R.id.worth);
        image = rootView.findViewById(R.id.image);
        actionSt = rootView.findViewById(R.id.st);
        actionCai = rootView.findViewById(R.id.cai);

        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like initData, this checks user for null, so tapping the avatar of a post that
                // has no user does nothing.
                if (detailNetData.user == null) return;
                FriendMainActivity.jump(mContext, detailNetData.user.sid);
            }
        });

        initData();
    }

    /**
     * The listener is read when a server response arrives, so a listener set after the tap but
     * before the reply still receives that change.
     */
    public void setOnWorthChangeListener(OnWorthChangeListener onWorthChangeListener) {
        this.onWorthChangeListener = onWorthChangeListener;
    }

    private void initData() {
        if (detailNetData.user != null) {
            head.setImageURL(detailNetData.user.headImg);
        }
        name.setText(detailNetData.title);
        image.setImageURL(detailNetData.imgUrl);
        worth.setText(detailNetData.worth);
        actionCai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog hands its result through DialogListener.onCall, and the cast below
                // requires that result to be a String; it becomes the reason sent with the stamp
                // request.
                StepOnDialog stepOnDialog = new StepOnDialog(getActivity());
                stepOnDialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object obj) {
                        apiLandCai((String) obj);
                    }
                });
                stepOnDialog.show();
            }
        });
        actionSt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiLandST();
            }
        });

    }

    /**
     * 踩地
     */
    private void apiLandCai(String reason) {
        // Null checks come first so the isEmpty checks below can safely dereference location and
        // user; the request needs all three ids.
        if (detailNetData == null
                || detailNetData.location == null
                || detailNetData.user == null) {
            ToastUtils.toastShort("数据有误！");
            return;
        }
        if (TextUtils.isEmpty(detailNetData.sid) ||
                TextUtils.isEmpty(detailNetData.location.sid) ||
                TextUtils.isEmpty(detailNetData.user.sid)) {
            ToastUtils.toastShort("数据有误！");
            return;
        }

        // Arguments are ordered post sid, user sid, location sid, then the reason from the dialog.
        ApiLocation.stampLand(detailNetData.sid, detailNetData.user.sid, detailNetData.location.sid, reason)
                .subscribe(new ISubscriber<NetData<LocLandImageItem>>() {
                    @Override
                    public void onNext(NetData<LocLandImageItem> netData) {
                        if (netData.status == 1) {
                            // updateWorth must run before the field is overwritten, because it
                            // needs the old worth as the baseline. Like the loosening path, a
                            // success with no data changes nothing and shows no toast.
                            if (netData.data == null) return;
                            updateWorth(detailNetData.sid, netData.data.worth, detailNetData.worth);
                            detailNetData.worth = netData.data.worth;
                            worth.setText(detailNetData.worth);
                            // A worth of exactly "0" gets its own message; any other value gets
                            // the generic success toast.
                            if ("0".equals(netData.data.worth)) {
                                ToastUtils.toastShort("地已被踩死");
                            } else {
                                ToastUtils.toastShort("成功");
                            }
                        } else {
                            // Any status other than 1 shows the server's own message and leaves
                            // the stored worth unchanged.
                            ToastUtils.toastShort(netData.msg);
                        }
                    }
                });
    }

    /**
     * 松土
     */
    private void apiLandST() {
        if (detailNetData == null
                || detailNetData.location == null
                || detailNetData.user == null) {
            ToastUtils.toastShort("数据有误！");
            return;
        }
        if (TextUtils.isEmpty(detailNetData.sid) ||
                TextUtils.isEmpty(detailNetData.location.sid) ||
                TextUtils.isEmpty(detailNetData.user.sid)) {
            ToastUtils.toastShort("数据有误！");
            return;
        }

        // Same id order as the stamp request, without a reason.
        ApiLocation.scarificationLand(detailNetData.sid, detailNetData.user.sid, detailNetData.location.sid)
                .subscribe(new ISubscriber<NetData<LocLandImageItem>>() {
                    @Override
                    public void onNext(NetData<LocLandImageItem> netData) {
                        if (netData.status == 1) {
                            if (netData.data != null) {
                                updateWorth(detailNetData.sid, netData.data.worth, detailNetData.worth);
                                detailNetData.worth = netData.data.worth;
                                worth.setText(detailNetData.worth);
                                ToastUtils.toastShort("松土成功");
                            }
                        } else {
                            ToastUtils.toastShort(netData.msg);
                        }
                    }
                });
    }

    /**
     * Parses both worth strings and reports current minus original, so a change from "10" to "7"
     * reports -3 and a change from "5" to "8" reports 3. A null, non-numeric or out-of-int-range
     * string makes Integer.parseInt throw NumberFormatException; it is caught and nothing is
     * reported.
     */
    private void updateWorth(String sid, String currWorth, String originWorth) {
        try {
            int i1 = Integer.parseInt(currWorth);
            int i2 = Integer.parseInt(originWorth);
            int result = i1 - i2;
            if (onWorthChangeListener != null) {
                onWorthChangeListener.onWorthChange(sid, result);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void handleIntent() {
        if (getArguments() == null) {
            return;
        }
        // With no arguments detailNetData stays null. A "data" entry that is not a
        // FlowerDetailNetData fails this cast with ClassCastException.
        detailNetData = (FlowerDetailNetData) getArguments().getSerializable("data");
    }

}
