/*
 * Drives a loading overlay, found by the id loading_view inside a window or view, through four
 * states. Normal and success hide it, loading shows a spinner, and error shows a message with an
 * optional retry button. mStatus records the current state, and each transition returns early if
 * already in it, so repeated calls neither restart the spinner nor update text. The overlay starts
 * hidden, and the retry button appears only when a listener is given.
 */
package com.zennomex.flowertravel.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.renlafen.frame.util.NetUtils;

public class LoadingView extends ILoading {
    private Context mContext;
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_IN_LOADING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_SUCCESS = 3;
    /**
     * Starts as normal, which matches the overlay being hidden in initUI.
     */
    private int mStatus = STATUS_NORMAL;
    View mLoadingView, mLoadingRelativeLayout;
    private LoadingAnim mLoadingAnim;
    private View mRequestError;
    private Button mRequestLoadingButton;
    private ImageView mRequestErrorImage;
    private TextView mRequestLoadingErrorText;
    /**
     * Fixed Chinese texts for loading, failure, no network, retry and success, assigned in initUI.
     */
    private String REQUESTLOADING_LOADING, REQUESTLOADING_FAIL, REQUESTLOADING_NO_NETWORK, REQUESTLOADING_RETRY, REQUESTLOADING_SUCCESS;
    public static class LoadingNoDataError extends Exception {

    }

    public static class LoadingNoConnectionError extends Exception {

    }

    /**
     * A free-form label for callers; it is not an Android view tag.
     */
    private String mTag;

    @Override
    public String getTag() {
        return mTag;
    }

    @Override
    public void setTag(String tag) {
        mTag = tag;
    }

    public LoadingView(Window window) {
        this(window, null);
    }

    public LoadingView(Window window, View.OnClickListener againListener) {
        this(window, againListener, null);
    }

    /**
     * The window must contain a loading_view. If it does not, initUI returns before assigning any
     * field.
     */
    public LoadingView(Window window, View.OnClickListener againListener, View.OnClickListener cancelListener) {
        mLoadingView = window.findViewById(R.id.loading_view);
        initUI(window.getContext(), mLoadingView, againListener, cancelListener);
    }

    public LoadingView(View view) {
        this(view, null);
    }

    public LoadingView(View view, View.OnClickListener againListener) {
        this(view, againListener, null);
    }

    public LoadingView(View view, View.OnClickListener againListener, View.OnClickListener cancelListener) {
        mLoadingView = view.findViewById(R.id.loading_view);
        initUI(view.getContext(), mLoadingView, againListener, cancelListener);
    }

    private void initUI(Context context, View loadingView, View.OnClickListener againListener, View.OnClickListener cancelListener) {
        // With a null context or a missing overlay, every view field stays null.
        if (context == null || loadingView == null) return;
        mContext = context;
        REQUESTLOADING_LOADING = "加载中...";
        REQUESTLOADING_FAIL = "加载失败";
        REQUESTLOADING_NO_NETWORK = "没有网络接入";
        REQUESTLOADING_RETRY = "重试";
        REQUESTLOADING_SUCCESS = "加载成功";
        mLoadingRelativeLayout = loadingView;
        mLoadingAnim = loadingView.findViewById(R.id.loading);
        mRequestError = loadingView.findViewById(R.id.RequestError);
        mRequestLoadingErrorText = loadingView.findViewById(R.id.RequestLoadingErrorText);
        mRequestErrorImage = loadingView.findViewById(R.id.loadingError_image);
        mRequestLoadingButton = loadingView.findViewById(R.id.RequestLoadingButton);
        if (againListener != null) {
            mRequestLoadingButton.setVisibility(View.VISIBLE);
            mRequestLoadingButton.setOnClickListener(againListener);
        } else {
            mRequestLoadingButton.setVisibility(View.GONE);
        }
        // Hidden at first, consistent with STATUS_NORMAL.
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * Can be changed after construction. Null hides the retry button.
     */
    public void setAgainListener(View.OnClickListener againListener) {
        if (againListener != null) {
            mRequestLoadingButton.setVisibility(View.VISIBLE);
            mRequestLoadingButton.setOnClickListener(againListener);
        } else {
            mRequestLoadingButton.setVisibility(View.GONE);
        }
    }

    public void setLoadBg(int color) {
        // mLoadingRelativeLayout is the loading_view root, assigned in initUI.
        mLoadingRelativeLayout.setBackgroundColor(color);
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Records the status only; no view changes. For example, setting STATUS_ERROR makes the next
     * statuesToError call return without showing anything.
     */
    public void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * Hides the overlay and cancels the spinner. The error panel's visibility is left as it was.
     */
    public void statuesToNormal() {
        if (mStatus == STATUS_NORMAL) return;

        mLoadingView.setVisibility(View.GONE);
        mLoadingAnim.stopAnim();

        mStatus = STATUS_NORMAL;
    }

    public void statuesToInLoading() {
        statuesToInLoading(REQUESTLOADING_LOADING);
    }

    public void statuesToInLoading(String loadingInfo) {
        statuesToInLoading(loadingInfo, true);
    }

    /**
     * Shows the overlay with the spinner and hides the error panel. It returns early if already
     * loading, so the spinner is not restarted.
     */
    public void statuesToInLoading(String loadingInfo, boolean setBackgroundTransparent) {
        if (mStatus == STATUS_IN_LOADING) return;
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingAnim.setVisibility(View.VISIBLE);
        mLoadingAnim.startAnim();
        mRequestError.setVisibility(View.GONE);
        mStatus = STATUS_IN_LOADING;
    }

    /**
     * Picks the message from connectivity at the time of the call: no network, or load failed.
     */
    public void statuesToError() {
        if (!NetUtils.isNetworkAvailable(mContext)) {
            statuesToError(REQUESTLOADING_NO_NETWORK);
        } else {
            statuesToError(REQUESTLOADING_FAIL);
        }
    }

    public void setErrorText(String text) {
        mRequestLoadingErrorText.setText(text);
    }

    /**
     * Swaps the spinner for the error panel. If the view is already in error, a second call with a
     * new message does not change the text; use setErrorText for that.
     */
    public void statuesToError(String errorInfo) {
        if (mStatus == STATUS_ERROR) return;
        mLoadingView.setVisibility(View.VISIBLE);
        mRequestError.setVisibility(View.VISIBLE);
        mLoadingAnim.setVisibility(View.GONE);
        mLoadingAnim.stopAnim();
        setErrorText(errorInfo);
        mStatus = STATUS_ERROR;
    }

    /**
     * Like the one-argument form, but it also relabels the retry button, and that label stays for
     * later errors.
     */
    public void statuesToError(String errorBtn, String errorInfo) {
        if (mStatus == STATUS_ERROR) return;
        mLoadingView.setVisibility(View.VISIBLE);
        mRequestError.setVisibility(View.VISIBLE);
        mLoadingAnim.setVisibility(View.GONE);
        mLoadingAnim.stopAnim();
        setErrorText(errorInfo);
        mRequestLoadingButton.setText(errorBtn);
        mStatus = STATUS_ERROR;
    }

    public void statuesToSuccess() {
        statuesToSuccess(REQUESTLOADING_SUCCESS);
    }

    public void statuesToSuccess(String successInfo) {
        statuesToSuccess(successInfo, REQUESTLOADING_SUCCESS);
    }

    public void statuesToSuccess(String successInfo, String successBtn) {
        statuesToSuccess(successInfo, successBtn, "取　消");
    }

    /**
     * Hides the whole overlay, the same as normal, but records SUCCESS. The opaque black
     * background set here stays when the overlay is next shown, unless setLoadBg changes it. The
     * success text goes into the error text view.
     */
    public void statuesToSuccess(String successInfo, String successBtn, String successCancel) {
        if (mStatus == STATUS_SUCCESS) return;
        mLoadingView.setBackgroundColor(Color.parseColor("#ff000000"));
        mLoadingView.setVisibility(View.GONE);
        mLoadingAnim.setVisibility(View.GONE);
        mLoadingAnim.stopAnim();
        mRequestError.setVisibility(View.GONE);
        mRequestLoadingErrorText.setText(successInfo);
        mStatus = STATUS_SUCCESS;
    }

    /**
     * True only if the overlay and all of its ancestors are visible and attached to a window.
     */
    public boolean isLoadingShow() {
        return mLoadingView.isShown();
    }
}
