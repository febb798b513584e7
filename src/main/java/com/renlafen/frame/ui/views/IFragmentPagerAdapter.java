/*
 * Supplies a ViewPager with fragments built on demand. The page count follows the list given to
 * setData, and each page's fragment comes from the getter applied to the item at that position.
 */
package com.renlafen.frame.ui.views;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class IFragmentPagerAdapter<T> extends FragmentStatePagerAdapter
{
    private List<T> data;
    private FragmentGetter<T> getter;

    public IFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(List<T> data, FragmentGetter<T> f)
    {
        // The list is kept by reference, so the pager sees later changes to it only after
        // notifyDataSetChanged.
        this.data = data;
        getter = f;
    }

    @Override
    public Fragment getItem(int position) {
        if (getter == null)
            return null;

        return getter.getFragment(data.get(position));
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so before setData is called the pager shows nothing.
        return data == null ? 0 : data.size();
    }

    public interface FragmentGetter<T>
    {
        Fragment getFragment(T t);
    }
}
