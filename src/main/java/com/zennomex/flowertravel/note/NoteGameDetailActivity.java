/*
 * Shows a swipeable pager with one page per DetailId fetched from ApiGame.bookDetail(). onCreate
 * sets up the translucent status bar and layout, then calls initView before initData, so the
 * adapter and the loading view already exist when the network callback arrives. The callback fills
 * the shared idList and then notifies the adapter, or switches the loading view to an error state.
 * The adapter reads idList directly, so the list must be changed before notifyDataSetChanged is
 * called.
 */
package com.zennomex.flowertravel.note;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.game.GameMainActivity;
import com.zennomex.flowertravel.game.net.ApiGame;
import com.zennomex.flowertravel.note.fragment.NoteGameDetailContanierFragment;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.zennomex.flowertravel.square.fragment.ActionDefaultFragment;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.StateBarUtils;

import java.util.ArrayList;
import java.util.List;

public class NoteGameDetailActivity extends AppCompatActivity {

    private FragmentPageAdapter adapter;
    /**
     * The network callback and FragmentPageAdapter share this list; while it is empty, getCount
     * returns 0 and no page is shown.
     */
    private List<DetailId> idList = new ArrayList<>();
    private LoadingView mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        setContentView(R.layout.activity_note_game_detail);

        initView();
        initData();
    }

    private void initView() {
        mLoadingView = new LoadingView(getWindow());
        ViewPager viewPager = findViewById(R.id.view_pager);
        adapter = new FragmentPageAdapter(getSupportFragmentManager());

        // Keeps one page on each side of the current page alive; FragmentStatePagerAdapter drops
        // fragments further away and rebuilds them later through getItem.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);

        // The loading view's action button opens the game main screen and does not retry the
        // request.
        mLoadingView.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameMainActivity.jump(NoteGameDetailActivity.this);
            }
        });
    }

    private void initData() {
        api();
    }

    private void api() {
        ApiGame.bookDetail().subscribe(new ISubscriber<NetListPageData<DetailId>>() {
            @Override
            public void onNext(NetListPageData<DetailId> netData) {
                // A null response or null data returns early, so the pager and loading view stay
                // as they were.
                if (netData == null || netData.data == null) return;

                // Clears and refills the list instead of replacing it, so the adapter keeps its
                // reference to the same list object.
                idList.clear();
                idList.addAll(netData.data);

                // An empty result shows an error with a button label and a message instead of an
                // empty pager.
                if (idList.size() == 0) {
                    mLoadingView.statuesToError("去游戏", "暂无任务内容，去游戏完成你的第一个任务吧");
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any request failure ends in the one-argument error state.
                mLoadingView.statuesToError("数据有误");
            }
        });
    }

    /**
     * Picks the page fragment for an entry by its type. A null entry gives a blank Fragment. Type
     * 0 gives NoteGameDetailContanierFragment with sid turned into a string under "id" (sid 42
     * becomes "42"). Type 1 and any other value give ActionDefaultFragment with no arguments.
     */
    private Fragment initFragment(DetailId id) {
        if (id == null) {
            return new Fragment();
        }

        Fragment fragment;
        switch (id.type) {
            case 0:
                fragment = new NoteGameDetailContanierFragment();
                Bundle bundle = new Bundle();
                bundle.putString("id", "" + id.sid);
                fragment.setArguments(bundle);
                break;

            case 1:
            default:
                fragment = new ActionDefaultFragment();
                break;
        }
        return fragment;
    }

    class FragmentPageAdapter extends FragmentStatePagerAdapter {

        FragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment each time the pager asks for one, so a page that was dropped
            // and rebuilt gets fresh arguments from idList.
            return initFragment(idList.get(position));
        }

        @Override
        public int getCount() {
            return idList.size();
        }
    }
}
