/*
 * Shows one clock-in post, fetched by the id passed in the "id" argument, with a bar of like,
 * collect, comment and more buttons. api fetches the post, turns the reply into a DetailNetData
 * and stores it in detailNetData. Every button handler reads that field and does nothing while it
 * is null. When the post has pictures, handleContent gives the whole object to a child
 * TripClockDetailFragment inside containerImage. The more button opens a MoreDialog; the post's
 * own author gets extra hide and delete items. Each load builds a new shareHandle for that dialog,
 * and onDestroy releases it.
 */
package com.zennomex.flowertravel.trip.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Image;
import com.zennomex.flowertravel.common.dialog.InputCommonDialog;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.me.data.Me;
import com.zennomex.flowertravel.note.net.ApiNote;
import com.zennomex.flowertravel.publish.dialog.MoreDialog;
import com.zennomex.flowertravel.square.bean.DetailData;
import com.zennomex.flowertravel.square.bean.DetailNetData;
import com.zennomex.flowertravel.square.dialog.NoteCommonDialog;
import com.zennomex.flowertravel.square.net.ApiSquare;
import com.zennomex.flowertravel.wxapi.handle.NoteShareHandle;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.util.FastJsonUtil;
import com.renlafen.frame.util.ToastUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TripClockDetailContainerFragment extends IFragment {
    /**
     * Post id, set from the arguments in onCreate and sent to ApiSquare.detail as a string.
     */
    private String detailId;

    private LoadingView mLoadingView;
    /**
     * Null until a load succeeds; it can turn null again when a later reload maps to no data. It
     * is shared by every click handler and by the secret and delete items, and the secret item
     * changes its isSecret flag in place.
     */
    private DetailNetData detailNetData;

    /**
     * Hosts the child picture fragment; handleContent uses its view id as the container id.
     */
    private FrameLayout containerImage;

    private ImageView icMore;
    private ImageView icClose;

    private LinearLayout collect;
    private LinearLayout like;
    private LinearLayout common;
    private TextView commonTv;

    /**
     * Built from the loaded post in handleContent and passed to MoreDialog as its share entry; it
     * stays null if no load succeeded.
     */
    private NoteShareHandle shareHandle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so detailId is already set when onInit starts the request.
        handleIntent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trip_clock_detail_container;
    }

    @Override
    public void onInit(View view) {
        // initView must run before api so that mLoadingView and the buttons exist when the answer
        // or an error arrives.
        initView(view);
        api();
    }

    private void handleIntent(){
        Bundle bundle = getArguments();
        if(bundle==null){
            return;
        }
        // getString gives null when the key is absent, so detailId can still be null here.
        detailId = getArguments().getString("id");
    }

    private void api(){
        // The map step runs on the main thread, where ApiSquare.detail hands its answer, and turns
        // the envelope into a DetailNetData. A null result means there is nothing to show.
        ApiSquare.detail(""+detailId, 1)
                .subscribeOn(Schedulers.newThread())
                .map(new Func1<NetData<DetailData>, DetailNetData>() {
                    @Override
                    public DetailNetData call(NetData<DetailData> data) {
                        // Only status 1 with type 1 yields a post, parsed from the JSON text in
                        // detailData.data. Status 1 with another type, or any status other than 1
                        // or 2, gives null with no message. For example, a reply with status 2
                        // shows the deleted-post message, onNext gets null and handleContent
                        // returns at once.
                        DetailNetData netData = null;
                        if(data.status==1){
                            DetailData detailData = data.data;
                            if(detailData.type==1){
                                netData = FastJsonUtil.getObject(detailData.data, DetailNetData.class);
                            }
                        }else if(data.status==2){
                            mLoadingView.statuesToError("该帖子已被删除");
                        }
                        return netData;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<DetailNetData>() {
                    @Override
                    public void onNext(DetailNetData data) {
                        // Also stores null, which clears the previous post so that later taps are
                        // ignored.
                        TripClockDetailContainerFragment.this.detailNetData = data;
                        handleContent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network and parsing failures both end here with the generic error text;
                        // detailNetData keeps its old value.
                        mLoadingView.statuesToError("数据有误");
                    }
                });
    }

    /**
     * This does nothing until the detail has loaded. The button click handlers apply the same
     * guard, so a tap before the load, or after a reload of a deleted post, does nothing.
     */
    private void handleContent(){
        if(detailNetData==null){
            return;
        }

        //内容有图片且不为0时显示
        List<Image> imgs = detailNetData.imgs;
        // Pictures exist only when the list is non-null and non-empty; otherwise the container is
        // left as the layout set it.
        if(imgs != null && detailNetData.imgs.size()!=0){
            containerImage.setVisibility(View.VISIBLE);
            TripClockDetailFragment detailFragment = new TripClockDetailFragment();
            Bundle bundle = new Bundle();
            // The child gets the whole post, not just the pictures, and reads it back with
            // getSerializable under the same "data" key.
            bundle.putSerializable("data",detailNetData);
            detailFragment.setArguments(bundle);
            // replace() swaps in a fresh child on each call, so a reload after delete does not
            // stack fragments. State loss is allowed, so an answer that comes while the app is in
            // the background still shows.
            getChildFragmentManager().beginTransaction().replace(containerImage.getId(),detailFragment).commitAllowingStateLoss();
        }

        // Built again on each successful load, so the share entry always uses the newest post
        // data.
        shareHandle = new NoteShareHandle(getActivity(),detailNetData);

        // A flag of 1 means selected. From here on, the views' selected state, not these fields,
        // drives the like and collect toggles.
        like.setSelected(detailNetData.isLike==1);
        collect.setSelected(detailNetData.isCollection==1);
    }

    /**
     * Report item, shown to every user; it only shows a toast and sends no request.
     */
    private MoreDialog.Item juItem = new MoreDialog.Item(MoreDialog.Config.Jb, new View
            .OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastUtils.toastShort("已举报此内容");
        }
    });

    private MoreDialog.Item secretItem = new MoreDialog.Item(MoreDialog.Config.Secret,new View
            .OnClickListener() {
        @Override
        public void onClick(View v) {

            if(detailNetData == null){
                return;
            }
            // Sends the opposite of the current flag: "1" sends "0", and any other value, null
            // included, sends "1".
            ApiNote.editSecret(detailNetData.sid,"1".equals(detailNetData.isSecret)?"0":"1")
                    .subscribe(new ISubscriber<NetData>() {
                        @Override
                        public void onNext(NetData data) {
                            if(data.status==1){
                                // The local flag flips only after status 1, so the label that the
                                // more button sets next time matches the server. After the flip,
                                // "1" means hidden.
                                detailNetData.isSecret = "1".equals(detailNetData.isSecret) ? "0" :
                                        "1";
                                ToastUtils.toastShort("1".equals(detailNetData.isSecret) ? "已隐藏"
                                        : "已公开");
                            }else{
                                ToastUtils.toastShort(data.msg);
                            }
                        }
                    });
        }
    });

    private MoreDialog.Item deleteItem =  new MoreDialog.Item(MoreDialog.Config.Delete,new View
            .OnClickListener() {
        @Override
        public void onClick(View v) {
            // On success it reloads through api instead of closing, so the loading view shows the
            // server's answer for the removed post.
            ApiNote.delete(detailNetData.sid)
                    .subscribe(new ISubscriber<NetData>() {
                        @Override
                        public void onNext(NetData data) {
                            if(data.status==1){
                                ToastUtils.toastShort("删除成功");
                                api();
                            }else {
                                ToastUtils.toastShort(data.msg);
                            }
                        }
                    });
        }
    });

    private void initView(View view){
        mLoadingView = new LoadingView(view);

        containerImage = view.findViewById(R.id.container_image);

        icMore = view.findViewById(R.id.ic_more);
        icClose = view.findViewById(R.id.ic_close);

        collect = view.findViewById(R.id.ll_collect);
        like = view.findViewById(R.id.ll_like);
        common = view.findViewById(R.id.ll_common);
        commonTv = view.findViewById(R.id.tv_common);

        icClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiCollect();
            }
        });

        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apiLike();
            }
        });

        common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(detailNetData == null){
                    return;
                }
                // The cast needs the fragment's context to be an Activity.
                NoteCommonDialog noteCommonDialog = new NoteCommonDialog((Activity) mContext);
                noteCommonDialog.initData(detailNetData.sid,1);
                noteCommonDialog.show();
            }
        });

        commonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(detailNetData == null){
                    return;
                }
                InputCommonDialog commonDialog = new InputCommonDialog(getActivity());
                commonDialog.commentPost(detailNetData.sid, 1);
                commonDialog.show();
            }
        });

        icMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(detailNetData ==null){
                    return;
                }

                MoreDialog moreDialog = new MoreDialog(getActivity());
                // The author's own post gets share, report, hide and delete; anyone else's gets
                // only share and report.
                if(isMeNote()){
                    moreDialog.config(shareHandle,juItem,secretItem,deleteItem);
                }else{
                    moreDialog.config(shareHandle,juItem);
                }
                // The label offers the opposite action: a post whose isSecret is "1" shows the
                // make-public text, any other value shows the hide text.
                moreDialog.updateItemTv(secretItem,"1".equals(detailNetData.isSecret) ? "公开" :
                        "隐藏");
                moreDialog.show();
            }
        });
    }

    /**
     * Flips the like state. The button is disabled while the request runs so repeated taps cannot
     * send overlapping toggles. The old selected state picks the value sent: when selected it
     * sends "0", otherwise "1". The selection flips only on status 1. onNext, onCompleted and
     * onError all enable the button again, so every way the request can end restores it.
     */
    private void apiLike(){
        if(detailNetData == null){
            return;
        }
        like.setEnabled(false);
        final boolean currentState = like.isSelected();
        ApiSquare.like(detailNetData.sid,currentState?"0":"1")
                .subscribe(new ISubscriber<NetData>() {
                    @Override
                    public void onNext(NetData data) {

                        like.setEnabled(true);

                        if(data.status==1){
                            like.setSelected(!currentState);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        like.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        like.setEnabled(true);
                    }
                });
    }

    /**
     * Same toggle as apiLike, for collection: selected sends "0", unselected sends "1". The button
     * is disabled until the request ends in any way, and the state flips only on status 1.
     */
    private void apiCollect(){
        if(detailNetData == null){
            return;
        }
        collect.setEnabled(false);
        final boolean currentState = collect.isSelected();
        ApiSquare.collection(detailNetData.sid,currentState?"0":"1")
                .subscribe(new ISubscriber<NetData>() {
                    @Override
                    public void onNext(NetData data) {

                        collect.setEnabled(true);

                        if(data.status==1){
                            collect.setSelected(!currentState);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        collect.setEnabled(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        collect.setEnabled(true);
                    }
                });
    }

    private boolean isMeNote(){
        if(detailNetData==null){
            return  false;
        }
        // The post counts as the user's own when its author's sid matches the logged-in user, as
        // Me decides; with no loaded post the answer is false.
        return Me.ins().isMe(detailNetData.user.sid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no load succeeded, so there is nothing to release.
        if(shareHandle!=null){
            shareHandle.release();
        }
    }
}
