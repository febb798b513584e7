/*
 * Shows one travel note card built from the NoteNetData in the fragment arguments: cover image,
 * headImg image, note name and year. Tapping the cover opens NoteDetailActivity with the note's
 * sid and year. The settings icon opens a NoteSettingDialog prefilled with the current name, and a
 * non-empty entry is saved through ApiNote.save. On success, both the shown name and data.name are
 * updated, so the dialog opens with the new name next time.
 */
package com.zennomex.flowertravel.note;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.note.bean.NoteNetData;
import com.zennomex.flowertravel.note.dialog.NoteSettingDialog;
import com.zennomex.flowertravel.note.net.ApiNote;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.ui.dialog.base.DialogListener;
import com.renlafen.frame.util.ToastUtils;

/** 旅记 */
public class NoteFragment extends IFragment {
    private IImageView noteBg;
    private IImageView userIcon;
    private TextView noteName, noteYear;
    private ImageView noteSetting;

    /**
     * Read from the arguments in handleIntent and used by every handler below; the rename flow
     * writes name back into it.
     */
    private NoteNetData data;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note;
    }

    @Override
    public void onInit(View view) {
        handleIntent();
        initView(view);
        initData();
    }

    private void initData() {
        noteBg.setImageURL(data.imgUrl);
        userIcon.setImageURL(data.headImg);
        noteName.setText(data.name);
        noteYear.setText(data.year);
    }

    private void handleIntent() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        // As in NoteFlowerFragment, data stays null without arguments and initData uses it
        // unguarded, so the arguments must carry "data".
        data = (NoteNetData) getArguments().getSerializable("data");
    }

    private void initView(View view) {
        noteBg = (IImageView) view.findViewById(R.id.note_iv);
        userIcon = (IImageView) view.findViewById(R.id.note_iv_user_icon);
        noteName = (TextView) view.findViewById(R.id.note_tv_lj_name);
        noteYear = (TextView) view.findViewById(R.id.note_tv_lj_year);
        noteSetting = (ImageView) view.findViewById(R.id.note_iv_lj_setting);
        noteBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NoteDetailActivity.class);
                intent.putExtra("id", data.sid);
                // The year goes along so the detail page can show it as its title.
                intent.putExtra("year", data.year);
                startActivity(intent);
            }
        });
        noteSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final NoteSettingDialog dialog = new NoteSettingDialog(getActivity());
                dialog.setData(data.name);
                dialog.setListener(new DialogListener() {
                    @Override
                    public void onCall(final Object o) {
                        // An empty entry only shows a prompt and leaves the dialog open for
                        // another try.
                        if (TextUtils.isEmpty(o.toString())) {
                            ToastUtils.toastShort("请输入旅记名称");
                        } else {
                            // o is final so this subscriber can still read the entered name when
                            // the response arrives.
                            ApiNote.save(data.sid, o.toString())
                                    .subscribe(new ISubscriber<NetData>() {
                                        @Override
                                        public void onNext(NetData netData) {
                                            // Only status 1 updates the label and data.name;
                                            // otherwise the server's msg is shown. The dialog is
                                            // closed in both cases.
                                            if (netData.status == 1) {
                                                noteName.setText(o.toString());
                                                data.name = o.toString();
                                                ToastUtils.toastShort("保存成功");
                                            } else {
                                                ToastUtils.toastShort(netData.msg);
                                            }
                                            dialog.disMiss();
                                        }
                                    });
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
