/*
 * Shows a bottom input sheet that posts a comment to one of four endpoints. A caller first picks
 * the target with one of the comment setters, which records a type code from 0 to 3 and the ids
 * that endpoint needs. The send button then branches on that code. On success it hands the
 * returned Comment to mListener and shows a toast. Fields set by one setter stay set after later
 * calls, so uid and commonSid from a reply remain after switching to a type that ignores them.
 */
package com.zennomex.flowertravel.common.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Comment;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.location.net.ApiLocation;
import com.zennomex.flowertravel.square.net.ApiSquare;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.util.ToastUtils;
import com.renlafen.frame.util.Utils;

/**
 * 输入评论
 */
public class InputCommonDialog extends AbsBaseDialog {


    /**
     * Chooses the endpoint in the send handler: 0 and 1 go to ApiSquare, 2 and 3 go to
     * ApiLocation. As an int field it starts at 0 if no setter is called.
     */
    private int type;//类型

    /**
     * The target for every type. Replies send it together with commonSid and uid.
     */
    private String sid;
    private EditText editText;

    //动态用
    private int noteType;

    //评论用
    private String uid;
    private String commonSid;


    public InputCommonDialog(Activity mContext) {
        super(mContext);
    }


    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.DialogBottom)
                .setContentView(R.layout.dialog_input_comment)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_BOTTOM)
                .windowAnimations(R.style.DialogBottom)
                .build();
    }

    //动态评论
    public void commentPost(String mSid, int noteType) {
        // Type 0 sends sid and noteType. uid and commonSid are not used.
        type = 0;
        sid = mSid;
        this.noteType = noteType;
    }

    //评论的评论
    public void commentCommon(String mSid, String mCommentSid, String atUid) {
        // Type 1 passes sid, commonSid, and uid, in that order, to ApiSquare.commentCommon, with
        // the text last.
        type = 1;
        sid = mSid;
        uid = atUid;
        commonSid = mCommentSid;
    }

    //足迹评论
    public void commentLocation(String mSid) {
        // Type 2 needs only sid; noteType, uid and commonSid are left as they were.
        type = 2;
        sid = mSid;
    }

    //足迹评论的评论
    public void commentCommonLoc(String mSid, String mCommentSid, String atUid) {
        // Takes the same arguments as commentCommon, but the send branch routes type 3 to
        // ApiLocation.commentCommon.
        type = 3;
        sid = mSid;
        uid = atUid;
        commonSid = mCommentSid;
    }

    @Override
    protected void initView() {

        editText = mDialog.findViewById(R.id.input);
        ImageView send = mDialog.findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the input is checked, so an empty entry closes it and
                // then shows the toast.
                disMiss();
                if (editText.getText() == null) {
                    return;
                }
                // Only a length of 0 is rejected here; text made only of spaces is still sent.
                if (editText.getText().length() <= 0) {
                    ToastUtils.toastShort("评论不可为空");
                    return;
                }

                // All four branches handle the response the same way. Status 1 passes netData.data
                // to mListener and then shows a success toast; any other status shows the server's
                // msg. A type outside 0 to 3 sends nothing.
                if (type == 0) {
                    ApiSquare.commentPost(sid, editText.getText().toString(), noteType)
                            .subscribe(new ISubscriber<NetData<Comment>>() {
                                @Override
                                public void onNext(NetData<Comment> netData) {
                                    if (netData.status == 1) {
                                        if (mListener != null) {
                                            mListener.onCall(netData.data);
                                        }
                                        ToastUtils.toastShort("评论成功");
                                    } else {
                                        ToastUtils.toastShort(netData.msg);
                                    }
                                }
                            });
                } else if (type == 1) {
                    ApiSquare.commentCommon(sid, commonSid, uid, editText.getText().toString())
                            .subscribe(new ISubscriber<NetData<Comment>>() {
                                @Override
                                public void onNext(NetData<Comment> netData) {
                                    if (netData.status == 1) {
                                        if (mListener != null) {
                                            mListener.onCall(netData.data);
                                        }
                                        ToastUtils.toastShort("评论成功");
                                    } else {
                                        ToastUtils.toastShort(netData.msg);
                                    }
                                }
                            });
                } else if (type == 2) {
                    ApiLocation.commentLocation(sid, editText.getText().toString())
                            .subscribe(new ISubscriber<NetData<Comment>>() {
                                @Override
                                public void onNext(NetData<Comment> netData) {
                                    if (netData.status == 1) {
                                        if (mListener != null) {
                                            mListener.onCall(netData.data);
                                        }
                                        ToastUtils.toastShort("评论成功");
                                    } else {
                                        ToastUtils.toastShort(netData.msg);
                                    }
                                }
                            });
                } else if (type == 3) {
                    ApiLocation.commentCommon(sid, commonSid, uid, editText.getText().toString())
                            .subscribe(new ISubscriber<NetData<Comment>>() {
                                @Override
                                public void onNext(NetData<Comment> netData) {
                                    if (netData.status == 1) {
                                        if (mListener != null) {
                                            mListener.onCall(netData.data);
                                        }
                                        ToastUtils.toastShort("评论成功");
                                    } else {
                                        ToastUtils.toastShort(netData.msg);
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The keyboard request is posted to the main looper 100 ms after show rather than made
        // right away.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKey(editText);
            }
        }, 100);
    }
}
