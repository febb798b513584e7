/*
 * Fetches the square's child entries and shows each one as a pre-built page in a swipeable pager,
 * with a dot indicator that follows the current page and a lunar date title. The request in
 * initData numbers the entries and copies them into mChildData. initChildFragment then turns that
 * list into fragments stored in mChildFragment, which the adapter hands out. The message button
 * opens the chat list only while the IM client reports a logged-in status. The publish button
 * offers two publish modes through a dialog, and a long press opens a third.
 */
package com.zennomex.flowertravel.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.common.view.PageIndexView;
import com.zennomex.flowertravel.im.IMClient;
import com.zennomex.flowertravel.im.activity.IMChatListActivity;
import com.zennomex.flowertravel.publish.PublishActivity;
import com.zennomex.flowertravel.publish.dialog.PhotoCameraDialog;
import com.zennomex.flowertravel.square.bean.SquareChild;
import com.zennomex.flowertravel.square.fragment.SquareChildFragment;
import com.zennomex.flowertravel.square.net.ApiSquare;
import com.netease.nimlib.sdk.StatusCode;
import com.renlafen.frame.imp.PageChangeListener;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.ui.IFragment;
import com.renlafen.frame.util.StateBarUtils;
import com.renlafen.frame.util.ToastUtils;
import com.renlafen.frame.util.time.lunar.Lunar;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MSquareFragment extends IFragment {

    private PageIndexView pageIndexView;
    private FragmentPageAdapter adapter;
    private LoadingView loadingView;

    /**
     * Fragments are created up front and kept here, and getItem returns these instances instead of
     * making new ones, so this list must be rebuilt whenever mChildData changes.
     */
    private List<SquareChildFragment> mChildFragment = new ArrayList<>();
    /**
     * Entries in display order, each carrying its 1-based position and the total count.
     */
    private List<SquareChild> mChildData = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_m_square;
    }

    @Override
    public void onInit(View view) {
        StateBarUtils.setStatusbarHeightPadding(view);
        initView(view);
        initTitle(view);
        // Runs after initView because its callbacks use loadingView and pageIndexView, and
        // initChildFragment needs the adapter.
        initData();
    }


    private void initView(View view) {
        ImageView publish = (ImageView) view.findViewById(R.id.publish);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        pageIndexView = (PageIndexView) view.findViewById(R.id.page_index);
        loadingView = new LoadingView(view);
        loadingView.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        view.findViewById(R.id.msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The status is checked on each click, so a session that drops after startup shows
                // a toast here instead of opening the chat list.
                if (IMClient.getIMUserHandle().getStatusCode() == StatusCode.LOGINED) {
                    Intent intent = new Intent(getContext(), IMChatListActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.toastShort("im登录失效，请重新登录");
                }
            }
        });

        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casts mContext to Activity, so the hosting context must be an Activity for the
                // dialog to open.
                PhotoCameraDialog cameraDialog = new PhotoCameraDialog((Activity) mContext);
                cameraDialog.setData(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cameraDialog.disMiss();
                        // The first dialog option passes 1 as the publish mode and the second
                        // passes 0; the long press below passes 2.
                        PublishActivity.jump(mContext,1);

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cameraDialog.disMiss();
                        PublishActivity.jump(mContext,0);

                    }
                });
                cameraDialog.show();

            }
        });
        publish.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                PublishActivity.jump(mContext,2);
                // Returning true consumes the long press, so the normal click and its dialog do
                // not follow it.
                return true;
            }
        });

        viewPager.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageIndexView.setSelectedPage(position);
            }
        });
        adapter = new FragmentPageAdapter(getChildFragmentManager());
        // Keeps up to three pages on each side alive, so with only a few entries most pages stay
        // attached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
    }


    private void initData() {
        loadingView.statuesToInLoading();
        ApiSquare.squareData().subscribe(new ISubscriber<NetListData<SquareChild>>() {
            @Override
            public void onNext(NetListData<SquareChild> squareChildren) {
                // Only a null response or a null list is an error; an empty list shows the normal
                // state with zero pages and no dots.
                if (squareChildren == null || squareChildren.data == null) {
                    loadingView.statuesToError("数据有误");
                    return;
                }
                loadingView.statuesToNormal();
                mChildData.clear();
                List<SquareChild> childList = squareChildren.data;
                // Positions are 1-based and every entry gets the same total. For three entries the
                // index values are 1, 2 and 3, and each sumIndex is 3. These values are written
                // into the received objects before they are copied into mChildData.
                for (int i=0;i<childList.size();i++){
                    childList.get(i).index = i+1;
                    childList.get(i).sumIndex = childList.size();
                    mChildData.add(childList.get(i));
                }
                pageIndexView.initIndicator(mChildData.size());
                // Follows the indicator setup, so dots and pages are both sized from mChildData.
                initChildFragment();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingView.statuesToError();
            }
        });
    }

    private void initTitle(View view) {
        TextView title = (TextView) view.findViewById(R.id.title);
        Lunar lunar = Lunar.fromDate(new Date());
        title.setText(lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi() + "日");
    }

    /**
     * The old fragments are dropped first so a retry never duplicates pages. Each entry then goes
     * to its own SquareChildFragment as the serializable "data" argument.
     */
    private void initChildFragment() {
        mChildFragment.clear();
        for (SquareChild mChildDatum : mChildData) {
            SquareChildFragment fragment = new SquareChildFragment();
            Bundle argument = new Bundle();
            argument.putSerializable("data", mChildDatum);
            fragment.setArguments(argument);
            mChildFragment.add(fragment);
        }
        adapter.notifyDataSetChanged();
    }


    class FragmentPageAdapter extends FragmentStatePagerAdapter {

        FragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance, so the pager index maps directly onto mChildFragment.
            return mChildFragment.get(position);
        }

        @Override
        public int getCount() {
            return mChildFragment.size();
        }
    }


}
