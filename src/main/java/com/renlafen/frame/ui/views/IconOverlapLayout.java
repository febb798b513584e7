/*
 * Shows a row of at most three remote icons, each drawn partly over the one before it through a
 * negative left margin. buildIconsLayout replaces the whole row. addZanIcon pushes an icon onto
 * the front and drops the last one when the row grows past three. removeIcon takes out one icon by
 * its URL and may append a spare. Each icon's tag holds its URL, which is how removeIcon finds it,
 * and every change recomputes all margins so that only the first icon has no overlap.
 */
package com.renlafen.frame.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.renlafen.frame.ui.IImageView;
import com.renlafen.frame.util.DpPxUtil;

import java.util.List;

public class IconOverlapLayout extends LinearLayout
{
    private static int IMAGE_COUNT = 3;
    private Context mContext;
    private LayoutInflater mInflater;
    private static int SUB_IMAGE_SIZE;
    private static int OVERLAP_SIZE;

    public IconOverlapLayout(Context context)
    {
        super(context);
        init(context);
    }

    public IconOverlapLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public IconOverlapLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // The icon size is stored in a static field, so each new instance's init overwrites the
        // value shared by all instances.
        SUB_IMAGE_SIZE = DpPxUtil.dip2px(mContext, 33);
        OVERLAP_SIZE = SUB_IMAGE_SIZE / 4;
    }

    public void buildIconsLayout(List<String> iconPics)
    {
        removeAllViews();

        // The old icons are already gone, so a null list leaves the row empty.
        if (iconPics == null)
            return;

        int sourceCount = iconPics.size();
        // With five URLs, three icons are shown; with two URLs, two are shown.
        int resultCount = Math.min(sourceCount, IMAGE_COUNT);

        IImageView iconIV;
        for (int i = 0; i < resultCount; i++)
        {
            iconIV = new IImageView(mContext);
            iconIV.setImageURL(iconPics.get(i));
            LayoutParams params = new LayoutParams(SUB_IMAGE_SIZE, SUB_IMAGE_SIZE);
            params.gravity = Gravity.CENTER;
            // The first icon starts flush, and each later one is shifted left by the result of
            // dip2px for -5, so it covers part of its neighbour.
            params.leftMargin = (i == 0) ? 0 : DpPxUtil.dip2px(mContext, -5);
            iconIV.setLayoutParams(params);
            // The tag is the same URL string that removeIcon later compares against.
            iconIV.setTag(iconPics.get(i));
            addView(iconIV);
        }
    }

    public void addZanIcon(String icon)
    {
        // A null or empty URL leaves the row untouched.
        if (TextUtils.isEmpty(icon))
            return;

        IImageView iconIV = new IImageView(mContext);
        iconIV.setImageURL(icon);
        LayoutParams params = new LayoutParams(SUB_IMAGE_SIZE, SUB_IMAGE_SIZE);
        params.gravity = Gravity.CENTER;
        iconIV.setLayoutParams(params);
        iconIV.setTag(icon);
        // Index 0 makes the new icon the leftmost.
        addView(iconIV, 0);

        int count = getChildCount();
        if (count <= 0)
            return;
        // With three icons shown, the new one makes four, so the icon at the right end is removed.
        if (count > IMAGE_COUNT)
            removeViewAt(count - 1);

        count = getChildCount();
        if (count <= 0)
            return;

        // The icon that used to be first now sits at index 1 and needs the negative margin, while
        // the new first icon needs none.
        for(int i = 0; i < count; i++)
        {
            params = (LayoutParams)getChildAt(i).getLayoutParams();
            params.leftMargin = (i == 0) ? 0 : DpPxUtil.dip2px(mContext, -5);
        }

        // The margins were changed on the existing params objects, so a layout pass is requested
        // to apply them.
        requestLayout();
    }

    public void removeIcon(String icon, String spare)
    {
        if (TextUtils.isEmpty(icon))
            return;

        int count = getChildCount();
        if (count <= 0)
            return;

        for (int i = 0; i < count; i++)
        {
            if (getChildAt(i) instanceof IImageView)
            {
                IImageView drawerView = (IImageView) getChildAt(i);
                // Only the first icon whose tag equals the URL is removed, because the loop breaks
                // after one match.
                if (icon.equals(drawerView.getTag()))
                {
                    removeViewAt(i);
                    break;
                }
            }
        }

        count = getChildCount();
        if (count <= 0)
            return;
        // The spare check uses the count after removal, not whether a match was found, so three
        // icons minus one becomes two, and then the spare brings the row back to three.
        IImageView iconIV;
        LayoutParams params;
        // Fill the freed slot with the spare icon
        if (count == (IMAGE_COUNT-1) && !TextUtils.isEmpty(spare))
        {
            iconIV = new IImageView(mContext);
            iconIV.setImageURL(spare);
            params = new LayoutParams(SUB_IMAGE_SIZE, SUB_IMAGE_SIZE);
            params.gravity = Gravity.CENTER;
            iconIV.setLayoutParams(params);
            iconIV.setTag(spare);
            addView(iconIV);
        }

        count = getChildCount();
        // If the first icon was removed, the next one moves to index 0 and must lose its negative
        // margin.
        for(int i = 0; i < count; i++)
        {
            params = (LayoutParams)getChildAt(i).getLayoutParams();
            params.leftMargin = (i == 0) ? 0 : DpPxUtil.dip2px(mContext, -5);
        }

        requestLayout();
    }
}
