/*
 * Shows a flower note's cover image from the NoteNetData passed in the fragment arguments, and
 * opens NoteFlowerDetailActivity with that note's sid when the image is tapped. handleIntent runs
 * before initView and initData because both rely on data.
 */
package com.zennomex.flowertravel.note;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.note.bean.NoteNetData;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.ui.IImageView;

/** 花语旅记 */
public class NoteFlowerFragment extends IFragment {
    private IImageView noteBg;

    private NoteNetData data;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_flower_note;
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
        if (bundle == null) return;
        // The arguments must carry a NoteNetData under "data": without arguments, data stays null
        // and initData dereferences it.
        data = (NoteNetData) getArguments().getSerializable("data");
    }

    private void initView(View view) {
        noteBg = (IImageView) view.findViewById(R.id.note_iv);
        noteBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NoteFlowerDetailActivity.class);
                // The detail page reads this sid as its id extra and finishes itself if it is
                // empty.
                intent.putExtra("id", data.sid);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
