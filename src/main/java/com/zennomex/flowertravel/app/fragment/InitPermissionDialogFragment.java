/*
 * Full-screen dialog that cannot be dismissed by back or an outside tap. It shows the privacy
 * notice with two tappable links, plus cancel and agree buttons. The host passes both button
 * listeners through setCallback. onCreateDialog inflates the layout and builds the dialog, and
 * onActivityCreated finds the views, attaches the listeners and sets the styled text.
 * getContentText builds that text as a spanned string in which each link range carries both a
 * click handler that opens WebViewActivity and a highlight color.
 */
package com.zennomex.flowertravel.app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.web.WebViewActivity;

public class InitPermissionDialogFragment extends DialogFragment {
    /**
     * Saved in onAttach and used both to build the dialog and to open pages from the link spans.
     */
    private Context context;
    /**
     * Inflated in onCreateDialog and searched for views in onActivityCreated, so it exists by the
     * time the views are bound.
     */
    private View mRootView;

    private TextView content;
    private TextView cancel;
    private TextView ok;

    /**
     * cancelListener handles the cancel view and okListener the submit view. Both must be set before
     * onActivityCreated, since they are only attached there.
     */
    private View.OnClickListener cancelListener;
    private View.OnClickListener okListener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        mRootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_init_permission, null);
        Dialog dialog = new Dialog(context, R.style.DialogBottom);
        dialog.setContentView(mRootView);
        // With both flags off, the user has to answer through one of the two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setWindowAttributes(dialog.getWindow());
        return dialog;
    }

    private void setWindowAttributes(Window window)
    {
        // The same style resource serves as the dialog theme and as the window animations.
        window.setWindowAnimations(R.style.DialogBottom);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // MATCH_PARENT for both width and height makes the window fill the screen, with its
        // content centered.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        content = (TextView)mRootView.findViewById(R.id.content);
        cancel = (TextView)mRootView.findViewById(R.id.cancel);
        ok = (TextView)mRootView.findViewById(R.id.submit);

        cancel.setOnClickListener(cancelListener);
        ok.setOnClickListener(okListener);

        content.setText(getContentText());
        // LinkMovementMethod is what delivers taps to the ClickableSpan handlers. Without it, the
        // links are drawn but do nothing.
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private CharSequence getContentText()
    {
        ClickableSpan agreementSpan = new ClickableSpan(){
            @Override
            public void onClick(@NonNull View widget)
            {
                WebViewActivity.jump(context, "http://app-portal.example/game/function.html");
            }
        };

        ClickableSpan privacySpan = new ClickableSpan(){
            @Override
            public void onClick(@NonNull View widget)
            {
                WebViewActivity.jump(context, "http://app-portal.example/game/privacy.html");
            }
        };

        SpannableStringBuilder spb = new SpannableStringBuilder();
        spb.append("当您使用我们的产品或服务时，我们可能会收集和使用您的相关信息。在使用我们的产品或服务前，请您务必仔细阅读");
        // Every span uses EXCLUSIVE_EXCLUSIVE, so text appended later does not take on the
        // previous range's color or click handler.
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The start of each segment is recorded before it is appended, so its span covers exactly
        // the new characters. For example, if the lead text is n characters long, the
        // six-character agreement link spans n to n+6.
        int currentPosition = spb.length();
        spb.append("《用户协议》");
        spb.setSpan(agreementSpan, currentPosition, spb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#cea165")), currentPosition, spb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The joining character gets no span, so it keeps the TextView's default color.
        spb.append("和");
        currentPosition = spb.length();
        spb.append("《隐私协议》");
        spb.setSpan(privacySpan, currentPosition, spb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#cea165")), currentPosition, spb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        currentPosition = spb.length();
        spb.append("，并确认了解我们对您个人信息的处理规划，如果您同意，请点击同意，开始使用我们的产品和服务，我们将按照法律法规要求，采取严格的安全保护措施，尽全力保护您的个人信息安全。");
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), currentPosition, spb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spb;
    }

    /**
     * Both listeners are stored as given. A null listener leaves its button with no click handler.
     */
    public void setCallback(View.OnClickListener cancelListener, View.OnClickListener okListener)
    {
        this.cancelListener = cancelListener;
        this.okListener = okListener;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
