/*
 * Shows a finished game task entry. onCreate reads the serialized task under "data" and the
 * parcelable GameTaskResult under "result". The task's imgType then picks one of six layouts, and
 * onInit looks up the views and fills them with the result's first image, its text, the poster's
 * name and the task's shell value. Layouts differ in which views they carry, so the name and shell
 * views are optional while the text view must exist in every layout.
 */
package com.zennomex.flowertravel.game.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.game.bean.GameTask;
import com.zennomex.flowertravel.game.bean.GameTaskResult;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.ToastUtils;

public class PGRFragment extends IGTFragment {
    private TextView bkValue;
    private GameTask gameTask;
    private GameTaskResult result;
    private IImageView image;
    private TextView text;
    private TextView name;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    /**
     * Reads gameTask, so handleIntent must already have parsed the arguments in onCreate when the
     * layout is requested.
     */
    @Override
    public int getLayoutId() {
        // A missing task, or a null or unrecognised imgType, falls back to the type 1 layout.
        if (gameTask == null || "1".equals(gameTask.imgType)) {
            return R.layout.fragment_game_type_1;
        } else if ("2".equals(gameTask.imgType)) {
            return R.layout.fragment_game_type_2;
        } else if ("3".equals(gameTask.imgType)) {
            return R.layout.fragment_game_type_3;
        } else if ("4".equals(gameTask.imgType)) {
            return R.layout.fragment_game_type_4;
        } else if ("5".equals(gameTask.imgType)) {
            return R.layout.fragment_game_type_5;
        } else if ("6".equals(gameTask.imgType)) {
            return R.layout.fragment_game_type_6;
        } else {
            return R.layout.fragment_game_type_1;
        }
    }

    @Override
    public void onInit(View view) {
        initView(view);
        handleData();
    }

    private void handleIntent() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        gameTask = (GameTask) arguments.getSerializable("data");
        result = arguments.getParcelable("result");
        if (gameTask == null || result == null) {
            ToastUtils.toastShort("数据有误");
        }
    }

    private void handleData() {
        // With either argument missing the views keep their layout defaults; handleIntent has
        // already shown the toast.
        if (gameTask == null || result == null) {
            return;
        }
        if (result.images != null) {
            // Only the first shown path is displayed; a null images object or an empty list leaves
            // the image untouched.
            if (!ListUtil.isEmpty(result.images.getShowImagePaths())) {
                image.setImageURL(result.images.getShowImagePaths().get(0));
            }
        }
        text.setText(result.content);
        if (name != null) {
            name.setText("@" + gameTask.user.showName2());
        }
        if (bkValue != null) {
            bkValue.setText(gameTask.shell);
        }
    }

    private void initView(View view) {
        image = view.findViewById(R.id.image);
        text = view.findViewById(R.id.text);
        name = view.findViewById(R.id.name);
        bkValue = view.findViewById(R.id.bk_value);
    }
}
