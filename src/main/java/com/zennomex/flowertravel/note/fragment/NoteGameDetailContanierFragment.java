/*
 * Fetches a game detail by the id in its arguments, then shows one of two detail fragments inside
 * its own container. onCreate reads the id and starts the request. On a status of 1, the response
 * is kept in detailData and handleFragment picks a child by imgType, passing the same data on
 * under "data". Any other status shows the server message as a toast.
 */
package com.zennomex.flowertravel.note.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.game.net.ApiGame;
import com.zennomex.flowertravel.note.bean.NoteGameDetailNetData;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.util.ToastUtils;

public class NoteGameDetailContanierFragment extends IFragment {

    private String detailId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
        // handleIntent must run before api, since the request is built from detailId.
        api();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note_game_detail_contanier;
    }

    @Override
    public void onInit(View view) {
        initView(view);
    }

    private void handleIntent() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }

        // Stays null when there are no arguments, and api passes it to the request as it is.
        detailId = getArguments().getString("id");
    }

    private void initView(View view) {

    }

    private void api() {

        ApiGame.detail(detailId).subscribe(new ISubscriber<NetData<NoteGameDetailNetData>>() {
            @Override
            public void onNext(NetData<NoteGameDetailNetData> netData) {
                // Only status 1 counts as success. netData.data is stored before handleFragment
                // reads the field.
                if (netData.status == 1) {
                    detailData = netData.data;
                    handleFragment();
                } else {
                    ToastUtils.toastShort(netData.msg);
                }
            }
        });
    }

    private void handleFragment() {
        if (detailData == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("data", detailData);

        // Types "1" to "5" share NoteGameDetailFragment1 and "6" uses NoteGameDetailFragment2; for
        // example, imgType "3" shows fragment 1. Any other value adds no child and leaves the
        // container empty.
        switch (detailData.imgType) {
            case "1":
            case "2":
            case "3":
            case "4":
            case "5":
                NoteGameDetailFragment1 fragment1 = new NoteGameDetailFragment1();
                fragment1.setArguments(bundle);
                replaceFragment(fragment1);
                break;
            case "6":
                NoteGameDetailFragment2 fragment2 = new NoteGameDetailFragment2();
                fragment2.setArguments(bundle);
                replaceFragment(fragment2);
                break;
            default:break;
        }
    }

    /**
     * Uses the child fragment manager so the detail fragment lives inside this fragment's
     * container. State loss is allowed, so an answer that comes while the app is in the
     * background still shows its page.
     */
    private void replaceFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    /**
     * Written by the request callback and read by handleFragment. It is null until a successful
     * response arrives.
     */
    private NoteGameDetailNetData detailData;

}
