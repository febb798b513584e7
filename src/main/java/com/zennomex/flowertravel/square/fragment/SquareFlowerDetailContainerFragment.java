/*
 * Loads one detail record using the id passed in the "did" argument. It hosts a child fragment for
 * that record inside the container view, next to shared controls for comments, location, total
 * worth, rank and the want-to-go toggle. onCreate reads the id, onInit binds the views and starts
 * the request, and on success handleContent picks the child by the record's type and fills the
 * shared views. The fetched record in detailNetData is shared state that click handlers and dialog
 * callbacks read and change. Child fragments report worth changes back through
 * onWorthChangeListener, which keeps the total shown here in step.
 */
package com.zennomex.flowertravel.square.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.dialog.InputCommonDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.location.LocationDetailActivity;
import com.zennomex.flowertravel.location.dialog.LocCommonDialog;
import com.zennomex.flowertravel.location.listener.OnWorthChangeListener;
import com.zennomex.flowertravel.publish.dialog.MoreDialog;
import com.zennomex.flowertravel.rank.RankActivity;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.zennomex.flowertravel.square.bean.FlowerDetailNetData;
import com.zennomex.flowertravel.square.net.ApiSquare;
import com.zennomex.flowertravel.trip.net.ApiTrip;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.util.ToastUtils;

/**
 * 详情地点的容器
 * 描述信息
 */
public class SquareFlowerDetailContainerFragment extends IFragment {
    /**
     * Host view whose id is the target of the child-fragment replace in handleContent.
     */
    private FrameLayout container;

    /**
     * Request key read from the arguments; it stays null when no arguments were given, and is then
     * passed to the request as it is.
     */
    private DetailId detailId;
    private TextView commonTv;
    /**
     * Null until the detail request succeeds, so handlers check it before use. Later writes
     * (comment count, want-go flag, total worth) go to this same object, which is also handed to
     * the child fragment in its arguments.
     */
    private FlowerDetailNetData detailNetData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onInit, so detailId is already set when api() runs.
        handleIntent();


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_flower_action_detail;
    }

    @Override
    public void onInit(View view) {
        initView(view);
        // Views are bound first because the response handler writes into them.
        api();
    }

    private void handleIntent() {
        final Bundle args = getArguments();
        if (args == null) {
            return;
        }
        detailId = (DetailId) getArguments().getSerializable("did");
    }

    private void api() {
        // Only status 1 counts as success; any other status shows the server message and leaves
        // the screen unfilled.
        ApiSquare.detailFlower(detailId)
                .subscribe(new ISubscriber<NetData<FlowerDetailNetData>>() {
                    @Override
                    public void onNext(NetData<FlowerDetailNetData> netData) {
                        if (netData.status == 1) {
                            detailNetData = netData.data;
                            handleContent();
                        } else {
                            ToastUtils.toastShort(netData.msg);
                        }
                    }
                });
    }

    /**
     * Picks the child fragment by type: "0" shows the land layout, "1" the flower layout, and any
     * other type adds no child, though the shared views below are still filled. Each child gets
     * the record under the "data" key and the same worth listener. commitAllowingStateLoss lets
     * the replace go through even if the response arrives after the host's state was saved.
     */
    private void handleContent() {
        if (detailNetData == null) {
            return;
        }
        if ("0".equals(detailNetData.type)) {
            SquareLandDetailFragment squareLandDetailFragment = new SquareLandDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", detailNetData);
            squareLandDetailFragment.setArguments(bundle);
            squareLandDetailFragment.setOnWorthChangeListener(onWorthChangeListener);

            getChildFragmentManager()
                    .beginTransaction()
                    .replace(container.getId(), squareLandDetailFragment)
                    .commitAllowingStateLoss();
        } else if ("1".equals(detailNetData.type)) {
            SquareFlowerDetailFragment squareLandDetailFragment = new SquareFlowerDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", detailNetData);
            squareLandDetailFragment.setArguments(bundle);
            squareLandDetailFragment.setOnWorthChangeListener(onWorthChangeListener);
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(container.getId(), squareLandDetailFragment)
                    .commitAllowingStateLoss();

        }
        // Shared views are filled for every type; the location name keeps its current text when
        // the record has no location.
        commonTv.setText("" + detailNetData.commentNum);
        if (detailNetData.location != null) {
            locationName.setText(detailNetData.location.name);
        }
        allWorthTv.setText("总价值：" + detailNetData.allWorth);
        // The selected state mirrors the flag: "1" means selected, any other value means not
        // selected.
        wantGo.setSelected("1".equals(detailNetData.wantGo));
    }

    private TextView locationName;
    private TextView allWorthTv;
    private TextView rankTv;
    private LinearLayout wantGo;
    /**
     * Binds views and wires the clicks. Close, rank and more work without data. The location,
     * comment list, comment input and want-go controls need the loaded record and its location,
     * and taps before then return early.
     */
    private void initView(View view) {

        container = view.findViewById(R.id.container);

        ImageView close = view.findViewById(R.id.ic_close);
        LinearLayout common = view.findViewById(R.id.ll_common);
        commonTv = view.findViewById(R.id.tv_common);
        TextView input = view.findViewById(R.id.common_input);
        locationName =  view.findViewById(R.id.location);
        allWorthTv =  view.findViewById(R.id.iv_jz);
        rankTv =  view.findViewById(R.id.tv_rank);
        wantGo =  view.findViewById(R.id.want_go);
        ImageView more = view.findViewById(R.id.ic_more);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        //想去的地方
        wantGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiWantToGo();
            }
        });

        //榜单
        rankTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(mContext, RankActivity.class));
            }
        });

        locationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailNetData == null || detailNetData.location == null) {
                    return;
                }
                // Opens the location page for the record's location sid.
                LocationDetailActivity.jump(mContext, detailNetData.location.sid);
            }
        });

        common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailNetData == null || detailNetData.location == null) {
                    return;
                }
                LocCommonDialog commonDialog = new LocCommonDialog(getActivity());
                commonDialog.initData(detailNetData.location.sid);
                commonDialog.show();
                commonDialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object o) {
                        // The dialog reports a count. Only an Integer larger than the shown count
                        // replaces it, so a smaller value, e.g. 3 when 5 is shown, leaves 5 in
                        // place.
                        if (!(o instanceof Integer)) {
                            return;
                        }
                        if (detailNetData != null && ((int) o) > detailNetData.commentNum) {
                            detailNetData.commentNum = (int) o;
                            commonTv.setText("" + detailNetData.commentNum);
                        }

                    }
                });
            }
        });
        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailNetData == null || detailNetData.location == null) {
                    return;
                }
                InputCommonDialog commonDialog = new InputCommonDialog(getActivity());
                commonDialog.commentLocation(detailNetData.location.sid);
                commonDialog.show();
                commonDialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(Object o) {
                        // Each callback from the input dialog counts as one new comment, so the
                        // count rises by one per call, e.g. from 5 to 6.
                        detailNetData.commentNum++;
                        commonTv.setText("" + detailNetData.commentNum);
                    }
                });
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MoreDialog sharJbDialog = new MoreDialog(getActivity());
                // The more menu holds a single report item; tapping it only shows a toast and
                // sends no request.
                sharJbDialog.config(new MoreDialog.Item(MoreDialog.Config.Jb, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.toastShort("已举报此内容");
                    }
                }));
                sharJbDialog.show();

            }
        });
    }

    /**
     * Toggles the want-to-go flag for the record's location and needs a non-empty location sid. It
     * sends 0 when the flag is currently "1" and 1 otherwise; e.g. flag "0" sends 1 and becomes
     * "1" on success, with the added-to-list toast. The local flag flips only on status 1, and the
     * selected state is reset from the flag after every response so the view matches the stored
     * value.
     */
    private  void apiWantToGo(){
        if (detailNetData == null || detailNetData.location == null || TextUtils.isEmpty(detailNetData.location.sid)) {
            return;
        }
        ApiTrip.wantToGo(detailNetData.location.sid ,"1".equals(detailNetData.wantGo)?0:1)
                .subscribe(new ISubscriber<NetData>() {
                    @Override
                    public void onNext(NetData netData) {
                        if (netData.status == 1) {
                            detailNetData.wantGo = "1".equals(detailNetData.wantGo)? "0":"1";
                            if ("1".equals(detailNetData.wantGo)){
                                ToastUtils.toastShort("该地点已加入-想去的地方");
                            }else{
                                ToastUtils.toastShort("想去的地方已删除该地点");
                            }
                        }
                        wantGo.setSelected("1".equals(detailNetData.wantGo));
                    }
                });
    }


    /**
     * Receives worth deltas from the child fragment and applies them only when the sid matches the
     * record's sid. The delta is added to the parsed total, e.g. total "120" with delta -5 gives
     * "115". A total that does not parse as an int leaves the text unchanged.
     */
    private OnWorthChangeListener onWorthChangeListener= new OnWorthChangeListener() {
        @Override
        public void onWorthChange(String sid, int worth) {
            if (detailNetData.sid.equals(sid)) {
                try {
                    int allWorth = Integer.parseInt(detailNetData.allWorth);
                    detailNetData.allWorth = "" + (allWorth+worth);
                    allWorthTv.setText("总价值："+detailNetData.allWorth);
                } catch (Exception e) {

                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
