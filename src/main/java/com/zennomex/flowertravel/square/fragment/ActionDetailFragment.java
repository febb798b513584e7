/*
 * Shows the detail page of one post. onCreate reads the post id from the arguments, and onInit
 * builds the views and then requests the post. A successful answer is kept in detailNetData and
 * handed to a child fragment: the image variant when the post has pictures, otherwise the text
 * variant. The click handlers read detailNetData and do nothing until it is loaded. Like and
 * collect flip their selected state only after the server confirms the change. The more menu
 * offers share and report to everyone, and hide/show and delete to the post's author; a successful
 * delete loads the page again.
 */
package com.zennomex.flowertravel.square.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennomex.flowertravel.R;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 *  详情页
 */
public class ActionDetailFragment extends IFragment {

    /**
     * handleContent leaves only one of these two containers visible, chosen by whether the post
     * has images.
     */
    private FrameLayout containerImage;
    private FrameLayout containerText;

    /**
     * Holds the post parsed by the last successful load and stays null until then. secretItem
     * changes its isSecret flag in place after the server accepts a change.
     */
    private DetailNetData detailNetData;
    /**
     * Read once from the "id" argument and stays null if the fragment was created without
     * arguments.
     */
    private String detailId;
    /**
     * Rebuilt from the post on each successful load and passed to MoreDialog for sharing.
     * onDestroy releases the one held at that time.
     */
    private NoteShareHandle shareHandle;

    private ImageView icMore;
    private ImageView icClose;

    private LinearLayout collect;
    private LinearLayout like;

    private LinearLayout common;
    private TextView commonTv;

    private LoadingView mLoadingView;

    /**
     * Reading the arguments here means detailId is set before onInit calls api().
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_action_detail;
    }

    @Override
    public void onInit(View view) {
        // The views must be found first, because the answer and error paths of api() use
        // mLoadingView and the two containers.
        initView(view);
        api();
    }

    private void handleIntent() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        detailId = getArguments().getString("id");
    }

    /**
     * Requests the post by detailId and, on a usable answer, stores it and rebuilds the page
     * through handleContent. deleteItem calls it again after a successful delete.
     */
    private void api() {
        // The map step runs on the main thread, where ApiSquare.detail hands its answer. It yields
        // null for any status other than 1, and for type values other than 0. onNext skips null,
        // so the page is left as it was.
        ApiSquare.detail(detailId + "", 0).subscribeOn(Schedulers.newThread())
                .map(new Func1<NetData<DetailData>, DetailNetData>() {
                    @Override
                    public DetailNetData call(NetData<DetailData> detailDataNetData) {
                        DetailNetData detailNetData = null;
                        if (detailDataNetData.status == 1) {
                            DetailData detailData = detailDataNetData.data;
                            if (detailData.type == 0) {
                                // The post body comes as a JSON string in DetailData.data and is
                                // parsed into DetailNetData here.
                                detailNetData = FastJsonUtil.getObject(detailData.data, DetailNetData.class);
                            }
                        } else if (detailDataNetData.status == 2) {
                            // Status 2 means the post was deleted: the loading view shows that
                            // message and null is returned, so onNext changes nothing.
                            mLoadingView.statuesToError("该帖子已被删除");
                        }

                        return detailNetData;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<DetailNetData>() {
                    @Override
                    public void onNext(DetailNetData detail) {
                        if (detail == null){
                            return;
                        }

                        // Stored before handleContent because handleContent reads the field, not
                        // the argument.
                        detailNetData = detail;
                        handleContent();
                    }


                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // Request failures and exceptions thrown in the map step, such as a JSON
                        // parse error, all end here and show one generic error.
                        mLoadingView.statuesToError("数据有误");
                    }
                });
    }

    /**
     * Example: imgs holding two pictures shows containerImage with an ImageDetailFragment, and
     * imgs null or empty shows containerText with a TextDetailFragment. Either child gets the
     * whole post as the serializable "data" argument.
     */
    private void handleContent() {
        if (detailNetData == null){
            return;
        }

        // 是否有图片
        if (detailNetData.imgs == null || detailNetData.imgs.size() == 0) {
            containerImage.setVisibility(View.GONE);
            containerText.setVisibility(View.VISIBLE);

            TextDetailFragment fragment = new TextDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", detailNetData);
            fragment.setArguments(bundle);
            // replace swaps out any child shown by an earlier load, so calling api() again after a
            // delete does not stack fragments. State loss is allowed, so an answer that comes
            // while the app is in the background still shows.
            getChildFragmentManager().beginTransaction().replace(containerText.getId(), fragment)
                    .commitAllowingStateLoss();
        } else {
            containerImage.setVisibility(View.VISIBLE);
            containerText.setVisibility(View.GONE);

            ImageDetailFragment fragment = new ImageDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", detailNetData);
            fragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(containerImage.getId(), fragment)
                    .commitAllowingStateLoss();
        }

        // Built from the newly loaded post, so sharing from the more menu uses the current data.
        shareHandle = new NoteShareHandle(getActivity(), detailNetData);

        // 是否点赞或收藏
        like.setSelected(detailNetData.isLike == 1);
        collect.setSelected(detailNetData.isCollection == 1);
    }

    private void initView(View view) {
        // LoadingView wraps the root view and is used to show the error states in api().
        mLoadingView = new LoadingView(view);
        containerImage = view.findViewById(R.id.container_image);
        containerText = view.findViewById(R.id.container_text);

        icMore = view.findViewById(R.id.ic_more);
        icClose = view.findViewById(R.id.ic_close);

        collect = view.findViewById(R.id.ll_collect);
        like =  view.findViewById(R.id.ll_like);
        common =  view.findViewById(R.id.ll_common);
        commonTv =  view.findViewById(R.id.tv_common);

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
                // detailNetData is null-checked here, like icMore. A tap before the load
                // finishes does nothing.
                if (detailNetData == null){
                    return;
                }
                // Opens the comment list for this post, keyed by its sid.
                NoteCommonDialog dialog = new NoteCommonDialog((Activity)mContext);
                dialog.initData(detailNetData.sid, 0);
                dialog.show();
            }
        });

        commonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailNetData == null){
                    return;
                }
                // Tapping the comment text opens the input dialog for writing a comment on this
                // post, not the list.
                InputCommonDialog dialog = new InputCommonDialog(getActivity());
                dialog.commentPost(detailNetData.sid, 0);
                dialog.show();
            }
        });

        icMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailNetData == null){
                    return;
                }

                MoreDialog moreDialog = new MoreDialog(getActivity());
                // Only the post's author gets the hide/show and delete items; other users get
                // share and report.
                if (isMeNote()){
                    moreDialog.config(shareHandle,juItem,secretItem,deleteItem);
                }else {
                    moreDialog.config(shareHandle,juItem);
                }

                // The label shows the action a tap would take: a hidden post (isSecret "1") offers
                // 公开, and a public one offers 隐藏. It is set each time the menu opens, so it
                // follows the local flag that secretItem flips.
                moreDialog.updateItemTv(secretItem,"1".equals(detailNetData.isSecret)?"公开":"隐藏");
                moreDialog.show();
            }
        });
    }

    /**
     * Report only shows a toast; no request is sent.
     */
    private MoreDialog.Item juItem = new MoreDialog.Item(MoreDialog.Config.Jb, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastUtils.toastShort("已举报此内容");
        }
    });

    /**
     * Sends the opposite of the current flag; for example, "1" sends "0". On status 1 the local
     * flag flips the same way, so the next menu label is correct. Otherwise the server's message
     * is shown.
     */
    private MoreDialog.Item secretItem = new MoreDialog.Item(MoreDialog.Config.Secret, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (detailNetData == null){
                return;
            }

            ApiNote.editSecret(detailNetData.sid,"1".equals(detailNetData.isSecret)?"0":"1")
                    .subscribe(new ISubscriber<NetData>() {
                        @Override
                        public void onNext(NetData data) {
                            if (data.status == 1){
                                detailNetData.isSecret = "1".equals(detailNetData.isSecret)?"0":"1";
                                ToastUtils.toastShort("1".equals(detailNetData.isSecret) ? "已隐藏" : "已公开");
                            }else {
                                ToastUtils.toastShort(data.msg);
                            }
                        }
                    });
        }
    });

    /**
     * On success, api() reloads the post. A status 2 answer to that reload puts the loading view
     * into its deleted state.
     */
    private MoreDialog.Item deleteItem = new MoreDialog.Item(MoreDialog.Config.Delete, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ApiNote.delete(detailNetData.sid).subscribe(new ISubscriber<NetData>() {
                @Override
                public void onNext(NetData data) {
                    if (data.status == 1){
                        ToastUtils.toastShort("删除成功");
                        api();
                    }else {
                        ToastUtils.toastShort(data.msg);
                    }
                }
            });
        }
    });

    /**
     * The button is disabled while the request runs, so a double tap cannot send two toggles. It
     * asks for "0" when it is shown as liked and "1" otherwise, flips only when status is 1, and
     * is enabled again on next, completion or error.
     */
    private void apiLike() {
        if (detailNetData == null){
            return;
        }
        like.setEnabled(false);
        // Captured before the request, so the callback flips from the state the request was based
        // on even if the view changes meanwhile.
        final boolean currentState = like.isSelected();
        ApiSquare.like(detailNetData.sid, (currentState? "0": "1")).subscribe(new ISubscriber<NetData>() {
            @Override
            public void onNext(NetData netData) {
                like.setEnabled(true);
                if (netData.status == 1){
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
     * Works like apiLike, but for the collect button and the collection request.
     */
    private void apiCollect() {
        if (detailNetData == null){
            return;
        }
        collect.setEnabled(false);
        final boolean currentState = collect.isSelected();
        ApiSquare.collection(detailNetData.sid, (currentState? "0": "1")).subscribe(new ISubscriber<NetData>() {
            @Override
            public void onNext(NetData netData) {
                collect.setEnabled(true);
                if (netData.status == 1){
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

    /**
     * Returns false until a post is loaded. Otherwise it asks Me whether the author's sid belongs
     * to the signed-in user.
     */
    private boolean isMeNote(){
        if (detailNetData == null){
            return false;
        }
        return Me.ins().isMe(detailNetData.user.sid);
    }

    /**
     * shareHandle exists only after a successful load, so the null check covers pages that never
     * loaded.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareHandle != null){
            shareHandle.release();
        }
    }
}
