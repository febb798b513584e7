/*
 * Shows the user's package as two tabs backed by a ViewPager: position 0 holds ThingFragment,
 * titled 道具, and position 1 holds PropertyFragment, titled 资产. The adapter indexes the fragments
 * and titles arrays by position, so the two arrays must stay the same length and in the same
 * order.
 */
package com.zennomex.flowertravel.me;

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
import com.zennomex.flowertravel.me.fragments.PropertyFragment;
import com.zennomex.flowertravel.me.fragments.ThingFragment;
import com.renlafen.frame.util.StateBarUtils;

public class PackageActivity extends AppCompatActivity {

    private ImageView back;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private Fragment[] fragments = new Fragment[2];
    private String[] titles = {"道具", "资产"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        initView();
        // Called after the adapter is set. This still works because getItem reads the fragments
        // array when pages are created, not when the adapter is attached.
        initFragment();
        initClick();
    }

    private void initView() {
        back = findViewById(R.id.back);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager());
        // With two pages, a limit of 1 keeps both pages alive whichever tab is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void initFragment() {
        fragments[0] = new ThingFragment();
        fragments[1] = new PropertyFragment();
    }

    private void initClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * getCount comes from the fragments array. A tab added only to titles is never shown, and a
     * fragment added without a title makes getPageTitle go out of bounds.
     */
    class FragmentPageAdapter extends FragmentStatePagerAdapter {

        FragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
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
