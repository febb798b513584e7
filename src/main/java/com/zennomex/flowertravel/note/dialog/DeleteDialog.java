/*
 * Bottom-sheet menu for one travel note with three buttons: delete, toggle hidden/public, and
 * cancel. setData stores the note sid and its current secret flag and labels the toggle button to
 * match. The click handlers then send ApiNote requests with that sid. Results go back to the
 * caller through mListener: null after a delete, and the new flag string after a toggle. Each
 * request path calls disMiss once a response arrives.
 */
package com.zennomex.flowertravel.note.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.note.net.ApiNote;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.util.ToastUtils;

public class DeleteDialog extends AbsBaseDialog {

    Button delete;
    Button ys;
    Button cancel;
    String sid;
    /**
     * Secret flag as a string: "1" means the note is hidden, and any other value, null included,
     * is treated as public.
     */
    String isSecret;

    public DeleteDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.DialogBottom)
                .setContentView(R.layout.dialog_delete)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_BOTTOM)
                .windowAnimations(R.style.DialogBottom)
                .build();
    }

    /**
     * Must run after initView has assigned ys. An isSecret of "1" labels the button to make the
     * note public; any other value labels it to hide the note.
     */
    public void setData(String sid, String isSecret) {
        this.sid = sid;
        this.isSecret = isSecret;
        if("1".equals(isSecret)){
            ys.setText("公开此旅记");
        }else{
            ys.setText("隐藏此旅记");
        }
    }

    @Override
    protected void initView() {
        delete = (Button) mDialog.findViewById(R.id.delete);
        ys = (Button) mDialog.findViewById(R.id.scerit);
        cancel = (Button) mDialog.findViewById(R.id.cancel);

        Button cancel = (Button) mDialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On status 1 the listener gets null and a success toast is shown, but only when a
                // listener is set. On any other status the server msg is shown instead. The dialog
                // is dismissed in both cases.
                ApiNote.delete(sid)
                        .subscribe(new ISubscriber<NetData>() {
                            @Override
                            public void onNext(NetData netData) {
                                if (netData.status == 1) {
                                    if (mListener != null) {
                                        mListener.onCall(null);
                                        ToastUtils.toastShort("删除成功");
                                    }
                                } else {
                                    ToastUtils.toastShort(netData.msg);
                                }
                                disMiss();
                            }
                        });
            }
        });

        ys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the flipped flag: an isSecret of "1" sends "0", and anything else sends
                // "1". The listener later receives that same new value.
                ApiNote.editSecret(sid, "1".equals(isSecret) ? "0" : "1")
                        .subscribe(new ISubscriber<NetData>() {
                            @Override
                            public void onNext(NetData netData) {
                                if (netData.status == 1) {
                                    // Branches on the value isSecret had before the toggle.
                                    // Nothing here updates the field, so a later click flips from
                                    // the same old value unless setData is called again.
                                    if("1".equals(isSecret)){
                                        ToastUtils.toastShort("已公开");
                                        if (mListener != null) {
                                            mListener.onCall("0");
                                        }
                                    }else{
                                        ToastUtils.toastShort("已隐藏");
                                        if (mListener != null) {
                                            mListener.onCall("1");
                                        }
                                    }
                                } else {
                                    ToastUtils.toastShort(netData.msg);
                                }
                                disMiss();
                            }
                        });
                // Dismisses as soon as the request is started. onNext calls disMiss again when the
                // response arrives.
                disMiss();
            }
        });
    }
}
