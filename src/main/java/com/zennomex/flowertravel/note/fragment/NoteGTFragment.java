/*
 * Displays one game record passed as the Serializable argument "data". One of five layouts is
 * chosen by its imgType, then the image, content, user name and shell value are filled in.
 * onCreate stores the record, getLayoutId reads its imgType, and onInit binds the views and then
 * fills them.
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

public class NoteGTFragment extends IGTFragment {

    private NoteGameDetailNetData data;

    private IImageView image;
    private TextView name;
    private TextView text;
    private TextView bkValue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleIntent();
    }

    @Override
    public int getLayoutId() {
        // imgType "1" to "5" picks the matching layout. Any other value, or null, falls back to
        // type 1, so "7" gets fragment_game_type_1. This dereferences data, so it relies on
        // handleIntent having run in onCreate.
        if ("1".equals(data.imgType)) {
            return R.layout.fragment_game_type_1;
        } else if ("2".equals(data.imgType)) {
            return R.layout.fragment_game_type_2;
        } else if ("3".equals(data.imgType)) {
            return R.layout.fragment_game_type_3;
        } else if ("4".equals(data.imgType)) {
            return R.layout.fragment_game_type_4;
        } else if ("5".equals(data.imgType)) {
            return R.layout.fragment_game_type_5;
        }
        return R.layout.fragment_game_type_1;
    }

    @Override
    public void onInit(View view) {
        // Views are bound first because handleData writes into them.
        initView(view);

        handleData();
    }

    private void handleIntent() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

         data = (NoteGameDetailNetData) getArguments().getSerializable("data");

        // A null record is reported with a toast only.
        if (data == null) {
            ToastUtils.toastShort("数据有误");
        }
    }

    private void handleData() {
        image.setImageURL(data.imgUrl);
        text.setText(data.content);
        // Prefixes the display name with "@", so "abc" shows as "@abc".
        name.setText("@" + data.user.showName2());
        bkValue.setText(data.shell);
    }

    private void initView(View view) {
        image = view.findViewById(R.id.image);
        text = view.findViewById(R.id.text);
        name = view.findViewById(R.id.name);
        bkValue = view.findViewById(R.id.bk_value);
    }
}
