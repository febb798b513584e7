/*
 * Shows the time and task title of a game detail and passes the same data to a nested
 * NoteGTFragment in R.id.container, under a title bar that taps slide in and out. onCreate reads
 * the data from the arguments, and onInit finds the views, fills the texts and adds the child. The
 * bar is hidden 100 ms after setup. After that, each tap on the root alternates between showing
 * and hiding it, and back finishes the activity.
 */
package com.zennomex.flowertravel.note.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.note.bean.NoteGameDetailNetData;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.util.ToastUtils;

public class NoteGameDetailFragment1 extends IFragment {

    private RelativeLayout rlTitle;
    private TextView time;
    private TextView title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_game_detail_1;
    }

    @Override
    public void onInit(View view) {
        initView(view);

        handleData();

        // handleData and handleFragment both skip their work when the arguments carried no data.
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

        time = view.findViewById(R.id.time);
        title = view.findViewById(R.id.title);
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
        // Before layout, rlTitle.getHeight() returns 0, so hiding at once would slide the bar by 0
        // pixels. The 100 ms delay leaves time for layout to run.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTitle();
            }
        }, 100);


    }

    private NoteGameDetailNetData detailData;

    private void handleData() {
        if (detailData == null) {
            return;
        }
        time.setText(detailData.time);
        title.setText(detailData.taskTitle);
    }

    private void handleFragment() {
        if (detailData == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", detailData);


        NoteGTFragment fragment = new NoteGTFragment();
        fragment.setArguments(bundle);
        replaceFragment(fragment);

    }

    private void replaceFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * index starts at 1, so the first tap (odd) slides the bar down from -height to 0 and sets
     * index to 2. The second tap hides it again, which matches the hidden start left by the
     * delayed hideTitle.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        int index = 1;

        @Override
        public void onClick(View v) {
            if (index % 2 == 0) {
                hideTitle();
            } else {
                TranslateAnimation animation = new TranslateAnimation(0, 0,-rlTitle.getHeight(), 0);
                // Fill-after keeps the bar drawn at its end offset after the 200 ms animation;
                // without it, the bar would jump back.
                animation.setFillAfter(true);
                animation.setDuration(200);
                rlTitle.startAnimation(animation);
            }
            index++;
        }
    };

    private void hideTitle() {
        // Slides the bar up by its own height, so it ends drawn just above its laid-out spot.
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -rlTitle.getHeight());
        animation.setFillAfter(true);
        animation.setDuration(200);
        rlTitle.startAnimation(animation);
    }
}
