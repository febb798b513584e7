package com.zennomex.flowertravel.me;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.me.fragments.VisitorAFragment;
import com.zennomex.flowertravel.me.fragments.VisitorBFragment;
import com.renlafen.frame.util.StateBarUtils;

/**
 * 访客：谁看过我 / 我看过谁
 */
public class VisitorActivity extends AppCompatActivity {

    /**
     * The fragment instances are created with the activity and reused for every getItem call.
     */
    private Fragment[] fragments = {new VisitorAFragment(), new VisitorBFragment()};
    /**
     * The order must match fragments: getCount uses fragments.length, and getPageTitle indexes
     * into this array with the same position.
     */
    private String[] titles = {"谁看过我", "我看过谁"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor);
        StateBarUtils.enableTranslucentStatusbar(this);
        StateBarUtils.setStatusBarIconDark(this);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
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
        });
        // Creates one tab per page, labelled with getPageTitle, and keeps tab selection and
        // swiping in sync.
        tabLayout.setupWithViewPager(viewPager);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
