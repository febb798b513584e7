/*
 * Shows a game detail by nesting a NoteGTFragment2 in R.id.container, under a title bar that taps
 * slide in and out; the child gets the same data under "data". onCreate reads the data from the
 * arguments, and onInit sets up the views and adds the child; with no data, no child is added. The
 * bar is hidden 100 ms after setup, and each later tap on the root alternates between showing and
 * hiding it. Back finishes the activity.
 */
package com.zennomex.flowertravel.note.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.note.bean.NoteGameDetailNetData;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.util.ToastUtils;

public class NoteGameDetailFragment2 extends IFragment {

    private RelativeLayout rlTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_game_detail_2;
    }

    @Override
    public void onInit(View view) {
        initView(view);

        handleFragment();
    }

    private void handleIntent() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        detailData = (NoteGameDetailNetData) arguments.getSerializable("data");

        if (detailData == null) {
            ToastUtils.toastShort("数据有误");
        }


    }

    private void initView(View view) {
        ImageView back = view.findViewById(R.id.back);
        rlTitle = view.findViewById(R.id.rl_title);
        ConstraintLayout root = view.findViewById(R.id.root);

        root.setOnClickListener(onClickListener);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // getHeight() returns 0 before the bar is laid out. The 100 ms delay lets hideTitle slide
        // the bar by its real height.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTitle();
            }
        }, 100);


    }

    private NoteGameDetailNetData detailData;

    private void handleFragment() {
        if (detailData == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", detailData);


        NoteGTFragment2 fragment = new NoteGTFragment2();
        fragment.setArguments(bundle);
        replaceFragment(fragment);

    }

    private void replaceFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Odd index values show the bar and even ones hide it. Starting at 1 makes the first tap show
     * the bar that the delayed hideTitle left hidden.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        int index = 1;

        @Override
        public void onClick(View v) {
            if (index % 2 == 0) {
                hideTitle();
            } else {
                // Runs from -height to 0, so the bar slides down from above into its place.
                TranslateAnimation animation = new TranslateAnimation(0, 0,-rlTitle.getHeight(), 0);
                animation.setFillAfter(true);
                animation.setDuration(200);
                rlTitle.startAnimation(animation);
            }
            index++;
        }
    };

    private void hideTitle() {
        // Fill-after keeps the bar drawn above its place after the 200 ms slide up.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -rlTitle.getHeight());
        animation.setFillAfter(true);
        animation.setDuration(200);
        rlTitle.startAnimation(animation);
    }
}
