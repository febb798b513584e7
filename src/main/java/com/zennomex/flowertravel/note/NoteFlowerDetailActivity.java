/*
 * Shows the entries of one flower note as swipeable pages, fetched by ApiNote.noteFlowerList for
 * the sid passed as the id extra. The returned DetailId items are stored in idList, which the
 * pager adapter reads for its count and for each page. initFragment chooses each page's fragment
 * from the item's type and passes its sid as the id argument.
 */
package com.zennomex.flowertravel.note;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetListPageData;
import com.zennomex.flowertravel.note.fragment.NoteFlowerDetailFragment;
import com.zennomex.flowertravel.note.fragment.NoteLandDetailFragment;
import com.zennomex.flowertravel.note.net.ApiNote;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.zennomex.flowertravel.square.fragment.ActionDefaultFragment;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** 花语旅记详情页面 */
public class NoteFlowerDetailActivity extends AppCompatActivity {

    /**
     * Stays empty, and the pager shows no pages, until a response arrives with a non-null data
     * list.
     */
    private List<DetailId> idList = new ArrayList<>();
    private String noteSid;
    private FragmentPageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_flower_detail);
        handleIntent();
        initView();
        initData();
    }

    private void handleIntent() {
        if (getIntent() == null) return;
        noteSid = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(noteSid)) {
            ToastUtils.toastShort("数据有误！");
            finish();
        }
    }

    private void initView() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        adapter = new FragmentPageAdapter(getSupportFragmentManager());
        // Keeps one page on each side of the visible page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
    }

    private void initData() {
        api();
    }

    private void api() {
        ApiNote.noteFlowerList(noteSid)
                .subscribe(new ISubscriber<NetListPageData<DetailId>>() {
                    @Override
                    public void onNext(NetListPageData<DetailId> data) {
                        // A null response or null data is ignored and the current pages stay; an
                        // empty list clears them.
                        if (data != null && data.data != null) {
                            idList.clear();
                            idList.addAll(data.data);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    class FragmentPageAdapter extends FragmentStatePagerAdapter {

        FragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return initFragment(idList.get(position));
        }

        @Override
        public int getCount() {
            return idList.size();
        }
    }

    /** 按类型创建对应的详情页面 */
    private Fragment initFragment(DetailId detailId) {
        // A null entry becomes an empty plain Fragment, so the pager still gets a page for that
        // position.
        if (detailId == null) return new Fragment();
        Fragment fragment;
        // Type 0 maps to NoteLandDetailFragment and type 1 to NoteFlowerDetailFragment, each given
        // the sid as its id argument; any other type gets an ActionDefaultFragment with no
        // arguments. For example, an item with type 1 and sid 42 yields a NoteFlowerDetailFragment
        // whose id argument is "42".
        if (detailId.type == 0) {
            fragment = new NoteLandDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", detailId.sid + "");
            fragment.setArguments(bundle);
        } else if (detailId.type == 1) {
            fragment = new NoteFlowerDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("id", detailId.sid + "");
            fragment.setArguments(bundle);
        } else {
            fragment = new ActionDefaultFragment();
        }
        return fragment;
    }
}
