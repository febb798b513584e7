/*
 * Shows one image and one text from a NoteGameDetailNetData passed in its arguments under the key
 * "data". onCreate reads the data, and onInit then finds the image and text views and fills them
 * from imgUrl and content.
 */
package com.zennomex.flowertravel.note.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.game.fragments.IGTFragment;
import com.zennomex.flowertravel.note.bean.NoteGameDetailNetData;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.ToastUtils;

public class NoteGTFragment2 extends IGTFragment {

    /**
     * Set in onCreate from the arguments, and read by both getLayoutId and handleData, so both
     * rely on handleIntent having run first.
     */
    private NoteGameDetailNetData data;

    private IImageView image;
    private TextView text;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    public int getLayoutId() {
        if ("6".equals(data.imgType)) {
            return R.layout.fragment_game_type_6;
        }
        return R.layout.fragment_game_type_6;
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
        // The cast matches what the parent fragment puts under "data". When that entry is absent,
        // data stays null and only a short toast is shown.
        data = (NoteGameDetailNetData) arguments.getSerializable("data");

        if (data == null) {
            ToastUtils.toastShort("数据有误");
        }


    }

    private void handleData() {
        image.setImageURL(data.imgUrl);
        text.setText(data.content);
    }

    private void initView(View view) {
        image = view.findViewById(R.id.image);
        text = view.findViewById(R.id.text);
    }
}
