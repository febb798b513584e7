/*
 * Shows one travel note as swipeable pages, one per time entry that ApiNote.noteTimeList returns
 * for the note sid passed in the intent. handleIntent must run first, because initView puts the
 * year extra into the title and api() needs noteSid. The time strings are kept in detailTimeList,
 * which the pager adapter reads for both its count and each page. Each page is a
 * NoteDetailFragment given its string as the id argument. The publish button opens PublishActivity
 * with 1 or 0 through a two-button dialog, or with 2 on a long press.
 */
package com.zennomex.flowertravel.note;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.common.view.LoadingView;
import com.zennomex.flowertravel.note.fragment.NoteDetailFragment;
import com.zennomex.flowertravel.note.net.ApiNote;
import com.zennomex.flowertravel.publish.PublishActivity;
import com.zennomex.flowertravel.publish.dialog.PhotoCameraDialog;
import com.renlafen.frame.network.rx.ISubscriber;
import com.renlafen.frame.util.ListUtil;
import com.renlafen.frame.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** 旅记详情页面 */
public class NoteDetailActivity extends AppCompatActivity {

    private ImageView back;
    private ImageView publish;
    private TextView title;
    private ViewPager viewPager;
    private LoadingView mLoadingView;

    private String noteSid;
    private String year;
    /**
     * Filled by api(); FragmentPageAdapter has no pages until then.
     */
    private List<String> detailTimeList = new ArrayList<>();
    private FragmentPageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_detail);
        handleIntent();
        initView();
        initData();
    }

    private void handleIntent() {
        if (getIntent() == null) return;
        noteSid = getIntent().getStringExtra("id");
        year = getIntent().getStringExtra("year");
        // A missing or empty id shows a toast and finishes the page; year is not checked, and a
        // null year leaves the title empty.
        if (TextUtils.isEmpty(noteSid)) {
            ToastUtils.toastShort("数据有误！");
            finish();
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        publish = (ImageView) findViewById(R.id.publish);
        title = (TextView) findViewById(R.id.title);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // Used by api() to show the empty-list and error messages.
        mLoadingView = new LoadingView(getWindow());

        title.setText(year);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PhotoCameraDialog cameraDialog = new PhotoCameraDialog(NoteDetailActivity.this);
                // The first listener passed to setData opens PublishActivity with 1 and the second
                // with 0; each closes the dialog before jumping.
                cameraDialog.setData(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraDialog.disMiss();
                        PublishActivity.jump(NoteDetailActivity.this, 1);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cameraDialog.disMiss();
                        PublishActivity.jump(NoteDetailActivity.this, 0);
                    }
                });
                cameraDialog.show();
            }
        });
        // Returning true consumes the long press, so the tap handler does not fire after it.
        publish.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PublishActivity.jump(NoteDetailActivity.this, 2);
                return true;
            }
        });

        adapter = new FragmentPageAdapter(getSupportFragmentManager());
        // Keeps one page on each side of the visible page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
    }

    private void initData() {
        api();
    }

    private void api() {
        ApiNote.noteTimeList(noteSid)
                .subscribe(new ISubscriber<NetListData<String>>() {
                    @Override
                    public void onNext(NetListData<String> netData) {
                        // A non-empty list replaces the pages. A null response or empty list
                        // leaves the pager unchanged and shows the empty-note message instead. The
                        // else-if condition is the exact opposite of the if, so exactly one branch
                        // runs.
                        if (netData != null && !ListUtil.isEmpty(netData.data)) {
                            detailTimeList.clear();
                            detailTimeList.addAll(netData.data);
                            adapter.notifyDataSetChanged();
                        } else if (netData == null || ListUtil.isEmpty(netData.data)) {
                            mLoadingView.statuesToError("暂未发布旅记，点击右上角发布一条记录吧");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows a generic error instead of the empty-note
                        // message.
                        mLoadingView.statuesToError("数据有误");
                    }
                });
    }

    /**
     * Builds pages from detailTimeList on demand; as a state pager adapter, it can drop page
     * fragments and rebuild them later through getItem.
     */
    class FragmentPageAdapter extends FragmentStatePagerAdapter {

        FragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return initFragment(detailTimeList.get(position));
        }

        @Override
        public int getCount() {
            return detailTimeList.size();
        }
    }

    private NoteDetailFragment initFragment(String s) {
        NoteDetailFragment fragment = new NoteDetailFragment();
        Bundle bundle = new Bundle();
        // s + "" turns a null entry into the text "null" instead of passing null.
        bundle.putString("id", s + "");
        fragment.setArguments(bundle);
        return fragment;
    }
}
