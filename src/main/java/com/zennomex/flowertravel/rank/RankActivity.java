/*
 * Hosts a two-page ranking screen: a TabLayout bound to a ViewPager, with a back button. onCreate
 * sets the layout and a translucent status bar with dark icons. It then attaches the pager
 * adapter, creates both page fragments and wires the back click. The adapter serves pages and tab
 * titles from the two parallel arrays, fragments and titles, by the same index.
 */
package com.zennomex.flowertravel.rank;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.rank.fragments.RankLocFragment;
import com.zennomex.flowertravel.rank.fragments.RankUserFragment;
import com.renlafen.frame.util.StateBarUtils;

public class RankActivity extends AppCompatActivity {


    private ImageView back;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Both arrays have length 2, and index i in one matches index i in the other. getCount reads
     * fragments.length, so the page count is 2 even before the entries are filled.
     */
    private Fragment[] fragments=new Fragment[2];
    private String[] titles=new String[]{"玩家榜","景区榜"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        // The adapter is attached in initView, and initFragment fills the array afterwards within
        // this same onCreate.
        initView();
        initFragment();
        initClick();
    }

    private void initView() {
        back =findViewById(R.id.back);
        tabLayout=findViewById(R.id.tab_layout);
        viewPager=findViewById(R.id.view_pager);
        FragmentPageAdapter adapter=new  FragmentPageAdapter(getSupportFragmentManager());
        // A limit of 1 keeps the neighbouring page alive; with two pages, both stay.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        // The tabs take their labels from getPageTitle, so titles sets the tab text.
        tabLayout.setupWithViewPager(viewPager);
    }


    private void  initFragment()
    {
        fragments[0]=new RankUserFragment();
        fragments[1]=new RankLocFragment();
    }

    private  void  initClick()
    {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button acts like the system back key.
                onBackPressed();
            }
        });
    }

    class   FragmentPageAdapter extends  FragmentStatePagerAdapter
    {
        FragmentPageAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // This returns the instance made in initFragment rather than creating a new fragment
            // for each call.
            return fragments[i];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
