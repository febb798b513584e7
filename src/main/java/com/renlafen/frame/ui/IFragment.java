/*
 * Subclasses supply a layout id and set up their views in onInit; the attached Context is kept for
 * them in mContext.
 */
package com.renlafen.frame.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Fragment 基类：onCreateView 加载 getLayoutId() 的布局后交给 onInit 初始化
 */
public abstract class IFragment extends Fragment {

    protected Context mContext;

    public abstract int getLayoutId();

    public abstract void onInit(View view);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set on attach, so mContext is null before onAttach.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false inflates with the container's layout params but leaves attaching the view
        // to the fragment manager.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Runs before onCreateView returns, so getView() is still null inside onInit; use the view
        // argument instead.
        onInit(view);
        return view;
    }

    /**
     * 关闭所在的 Activity
     */
    public void finishActivity() {
        // Valid only while attached, since getActivity() is null otherwise.
        getActivity().finish();
    }
}
