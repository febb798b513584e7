/*
 * Loads a list of note entries from the network and shows each one as a page of a swipeable pager,
 * with a page indicator that follows the current page and a title built from today's lunar month
 * and day. onInit wires the views first and then calls api, whose result replaces dataList and
 * refreshes the adapter. The adapter builds each page when the pager asks for it, passing the
 * entry to initFragment, which picks the page class from the entry's type string. The loading view
 * shows progress, error or content, and its retry button runs the same request again.
 */
package com.zennomex.flowertravel.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.common.view.PageIndexView;
import com.zennomex.flowertravel.note.NoteFlowerFragment;
import com.zennomex.flowertravel.note.NoteFragment;
import com.zennomex.flowertravel.note.NoteGameFragment;
import com.zennomex.flowertravel.note.bean.NoteNetData;
import com.zennomex.flowertravel.note.net.ApiNote;
import com.renlafen.frame.imp.PageChangeListener;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.time.lunar.Lunar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MNoteFragment extends IFragment {

    private TextView title;
    private LoadingView loadingView;
    private PageIndexView pageIndexView;
    private FragmentPageAdapter adapter;
    /**
     * The adapter reads this list; it is cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    private List<NoteNetData> dataList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_m_note;
    }

    @Override
    public void onInit(View view) {
        StateBarUtils.setStatusbarHeightPadding(view);
        initView(view);
        initTitle(view);
        // Must run after initView, since the request callbacks use loadingView, pageIndexView and
        // adapter, which initView creates.
        api();
    }

    private void initView(View view) {
        loadingView = new LoadingView(view);
        pageIndexView = (PageIndexView) view.findViewById(R.id.page_index);
        title = (TextView) view.findViewById(R.id.note_title);
        loadingView.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                api();
            }
        });

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageIndexView.setSelectedPage(position);
            }
        });
        adapter = new FragmentPageAdapter(getChildFragmentManager());
        // Keeps one page on each side of the current one alive; farther pages are destroyed and
        // rebuilt through getItem when the user swipes back to them.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
    }

    private void initTitle(View view) {
        TextView title = (TextView) view.findViewById(R.id.note_title);
        Lunar lunar = Lunar.fromDate(new Date());
        // Month and day are written in GanZhi form from the device clock at creation, so the title
        // is not refreshed if the fragment stays alive past midnight.
        title.setText(lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi() + "日");
    }


    /**
     * Types "0", "1" and "2" each get their own fragment with the entry passed as the serializable
     * "data" argument. A null entry or any other type, including a null type, yields an empty
     * plain Fragment, so the pager still has a page at that position.
     */
    private Fragment initFragment(NoteNetData data) {
        if (data == null){
            return new Fragment();
        }
        Fragment fragment;
        if ("0".equals(data.type)) {
            fragment = new NoteFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            fragment.setArguments(bundle);
        } else if ("1".equals(data.type)) {
            fragment = new NoteFlowerFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            fragment.setArguments(bundle);
        }else if ("2".equals(data.type)){
            fragment = new NoteGameFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", data);
            fragment.setArguments(bundle);
        }else{
            fragment = new Fragment();
        }
        return fragment;
    }


    class FragmentPageAdapter extends FragmentStatePagerAdapter {

        FragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment each time the pager asks, from whatever entry sits at that
            // index in dataList at that moment.
            return initFragment(dataList.get(position));
        }


        @Override
        public int getCount() {
            return dataList.size();
        }
    }


    private void api(){
        loadingView.statuesToInLoading();
        ApiNote.noteList().subscribe(new ISubscriber<NetListData<NoteNetData>>() {
            @Override
            public void onNext(NetListData<NoteNetData> netData) {
                // A null response, a null list and an empty list all count as no data, and the
                // previous pages stay as they were.
                if (netData == null || netData.data == null || netData.data.size() == 0){
                    loadingView.statuesToError("暂无数据");
                    return;
                }
                loadingView.statuesToNormal();
                dataList.clear();
                dataList.addAll(netData.data);
                // The indicator is sized before the adapter is notified, so the dot count matches
                // the page count: 4 entries give 4 dots and pages 0 to 3.
                pageIndexView.initIndicator(dataList.size());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failure shows the generic error state and leaves dataList unchanged.
                loadingView.statuesToError();
            }
        });
    }



}
