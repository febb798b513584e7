/*
 * Shows a centered confirm dialog with a message, a submit button, and two ways to cancel. Callers
 * set the text and callbacks through build. Each button dismisses the dialog first and then runs
 * its callback if one is set. Cancel and the close icon share the same cancelClick.
 */
package com.zennomex.flowertravel.common.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;

public class HintDialog extends AbsBaseDialog {

    private TextView content;
    private View.OnClickListener okClick;
    private View.OnClickListener cancelClick;

    public HintDialog(Activity mContext) {
        super(mContext);
    }

    @Override
    protected void createDialog() {
        mDialog = new BaseDialog.Builder(mContext, R.style.AppDialog)
                .setContentView(R.layout.dialog_hint)
                .isFullWidth(true)
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .type(BaseDialog.TYPE_CENTER)
                .build();
    }

    /**
     * okListener runs on submit; cancelListener runs on cancel and on the close icon. Either may
     * be null.
     */
    public void build(String text, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // content is bound in initView, so build must be called after the views are set up.
        content.setText(text);
        okClick = okListener;
        cancelClick = cancelListener;
    }

    public void build(String text, View.OnClickListener okListener) {
        // The short form passes null, so cancel and close only dismiss.
        build(text, okListener, null);
    }

    @Override
    protected void initView() {
        content = mDialog.findViewById(R.id.content);

        TextView submit = mDialog.findViewById(R.id.submit);
        TextView cancel = mDialog.findViewById(R.id.cancel);
        ImageView close = mDialog.findViewById(R.id.close);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss request comes before okClick. A null okClick just closes the dialog.
                disMiss();
                if (okClick != null) {
                    okClick.onClick(v);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
                if (cancelClick != null) {
                    cancelClick.onClick(v);
                }
            }
        });
        // The close icon behaves the same as the cancel button, including firing cancelClick.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
                if (cancelClick != null) {
                    cancelClick.onClick(v);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

}
