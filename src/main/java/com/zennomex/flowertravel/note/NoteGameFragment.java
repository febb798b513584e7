/*
 * Shows a note's cover image from the serializable "data" argument and opens
 * NoteGameDetailActivity when the image is tapped. onInit runs handleIntent first, because
 * initData reads the data field it sets.
 */
package com.zennomex.flowertravel.note;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.note.bean.NoteNetData;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.ui.IImageView;

public class NoteGameFragment extends IFragment {

    private IImageView noteBg;
    private NoteNetData data;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_game;
    }

    @Override
    public void onInit(View view) {
        handleIntent();
        initView(view);
        initData();
    }

    private void initData() {
        noteBg.setImageURL(data.imgUrl);
    }

    private void handleIntent() {
        Bundle bundle = getArguments();
        // Without arguments, data stays null.
        if (bundle == null) return;
        data = (NoteNetData) getArguments().getSerializable("data");
    }

    private void initView(View view) {

        noteBg = view.findViewById(R.id.note_iv);

        noteBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras; the detail screen fetches its own list.
                Intent intent = new Intent(getActivity(), NoteGameDetailActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
