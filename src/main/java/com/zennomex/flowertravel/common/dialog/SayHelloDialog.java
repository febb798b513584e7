/*
 * Shows a bottom input sheet that sends a friend request with a message to the user set by toSay.
 * The send button closes the sheet and posts sid and the typed text through ApiIm.requestFriend.
 * It then shows either a sent toast or the server's msg. show raises the keyboard 100 ms after the
 * sheet appears.
 */
package com.zennomex.flowertravel.common.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.im.api.ApiIm;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.util.ToastUtils;
import com.renlafen.frame.util.Utils;

public class SayHelloDialog extends AbsBaseDialog {

    private String sid;
    private EditText editText;

    public SayHelloDialog(Activity mContext) {
        super(mContext);
    }


    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.DialogBottom)
                .setContentView(R.layout.dialog_add_friend)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_BOTTOM)
                .windowAnimations(R.style.DialogBottom)
                .build();
    }

    public void toSay(String mSid) {
        // Must be called before send is tapped, because the click handler reads sid at that
        // moment.
        sid = mSid;
    }

    @Override
    protected void initView() {
        editText = mDialog.findViewById(R.id.input);
        ImageView send = mDialog.findViewById(R.id.send);

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before sending. Unlike the comment input, an empty message is
                // not stopped here and is still sent.
                disMiss();
                if (editText.getText() == null) {
                    return;
                }
                ApiIm.requestFriend(sid, editText.getText().toString())
                        .subscribe(new ISubscriber<NetData>() {
                            @Override
                            public void onNext(NetData netData) {
                                if (netData.status == 1){
                                    ToastUtils.toastShort("已发送");
                                }else {
                                    ToastUtils.toastShort(netData.msg);
                                }
                                // Dismisses again after the response arrives, whatever the status.
                                disMiss();
                            }
                        });
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Like the comment sheet, the keyboard request is delayed 100 ms on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showKey(editText);
            }
        }, 100);
    }
}
