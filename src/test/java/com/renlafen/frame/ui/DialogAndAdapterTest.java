/*
 * Covers the dialog base and the component adapter. HelloDialog builds a bottom dialog from a
 * stock one-line layout, fills its text in initView and records the dismiss callback. The adapter
 * test puts a header before three items and picks one of two TextComponents by each item's big
 * flag. It lays the list out so rows get bound, then checks that view types, bound text and click
 * positions all skip the header. The click listener is registered on the data center the adapter
 * is built on.
 */
package com.renlafen.frame.ui;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlafen.frame.ui.dialog.base.AbsBaseDialog;
import com.renlafen.frame.ui.dialog.base.BaseDialog;
import com.renlafen.frame.ui.rv.core.AbsComponentAdapter;
import com.renlafen.frame.ui.rv.core.AdapterComponent;
import com.renlafen.frame.ui.rv.core.base.BaseViewHolder;
import com.renlafen.frame.ui.rv.core.data.AbsListItemData;
import com.renlafen.frame.ui.rv.core.data.DefaultListDataCenter;
import com.renlafen.frame.ui.rv.core.listener.RecycleViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** The dialog base and the RecyclerView component adapter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogAndAdapterTest {

    static class HelloDialog extends AbsBaseDialog {
        /**
         * Set by onDismissCallBack; the test reads it after idling the main looper.
         */
        boolean dismissed;

        HelloDialog(Activity context) {
            super(context);
        }

        @Override
        protected void createDialog() {
            // This content view is what initView's findViewById searches; TYPE_BOTTOM picks the
            // bottom style.
            mDialog = new BaseDialog.Builder(mContext, android.R.style.Theme_Dialog)
                    .setContentView(android.R.layout.simple_list_item_1).type(BaseDialog.TYPE_BOTTOM).build();
        }

        @Override
        protected void initView() {
            ((TextView) findViewById(android.R.id.text1)).setText("hello");
        }

        @Override
        public void onDismissCallBack() {
            dismissed = true;
        }
    }

    @Test
    public void dialogShowsItsLayoutAndReportsDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HelloDialog dialog = new HelloDialog(activity);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("hello", ((TextView) dialog.findViewById(android.R.id.text1)).getText().toString());
        dialog.disMiss();
        // Dismiss work may be posted to the main looper; idling runs it before isShowing and the
        // callback flag are checked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(dialog.dismissed);
    }

    static class Item extends AbsListItemData<String> {
        /**
         * Decides the component: each TextComponent accepts only items carrying its own flag.
         */
        final boolean big;

        Item(String s, boolean big) {
            itemData = s;
            this.big = big;
        }
    }

    static class TextComponent extends AdapterComponent<Item, DefaultListDataCenter<Item>> {
        final boolean big;

        TextComponent(boolean big) {
            this.big = big;
        }

        @Override
        protected BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, DefaultListDataCenter<Item> dc) {
            TextView tv = new TextView(parent.getContext());
            // Rows are 40 or 80 pixels high, so the header and three rows fit in the 800-pixel
            // list and all get bound.
            tv.setLayoutParams(new RecyclerView.LayoutParams(100, big ? 80 : 40));
            return new BaseViewHolder(tv);
        }

        @Override
        protected boolean isForViewType(Item data, int position) {
            // The two components hold opposite flags, so each item matches exactly one of them.
            return data.big == big;
        }

        @Override
        protected void onBindViewHolder(Item data, DefaultListDataCenter<Item> dc, int position, BaseViewHolder holder) {
            ((TextView) holder.itemView).setText((big ? "B:" : "s:") + data.itemData);
        }
    }

    static class Adapter extends AbsComponentAdapter<Item, DefaultListDataCenter<Item>> {
        Adapter(DefaultListDataCenter<Item> dc) {
            super(dc);
            // One component per flag value; the checks below show each gets its own view type.
            componentsManager.addComponent(new TextComponent(false)).addComponent(new TextComponent(true));
        }
    }

    @Test
    public void adapterPicksComponentPerItemAndReportsClicksAsDataPositions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultListDataCenter<Item> dc = new DefaultListDataCenter<>();
        final List<String> clicked = new ArrayList<>();
        // The listener receives the data position: the click on adapter position 3 below arrives
        // as 2.
        dc.registerRecycleViewListener(new RecycleViewListener<Item>() {
            @Override
            public void onItemClick(Item itemData, int position, BaseViewHolder holder) {
                clicked.add(position + "=" + itemData.itemData);
            }
        });
        Adapter adapter = new Adapter(dc);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        root.addView(rv, new FrameLayout.LayoutParams(400, 800));
        activity.setContentView(root);

        TextView header = new TextView(activity);
        header.setText("header");
        adapter.addHeaderView(header);
        // Passes a modifiable copy rather than the fixed-size Arrays.asList view.
        adapter.setItems(new ArrayList<>(Arrays.asList(new Item("a", false), new Item("b", true), new Item("c", false))));
        // An exact 400 by 800 measure plus a layout pass makes the RecyclerView create and bind
        // rows, which findViewHolderForAdapterPosition needs.
        rv.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 400, 800);

        // One header plus three items.
        assertEquals(4, adapter.getItemCount());
        // Position 1 is small "a", 2 is big "b" and 3 is small "c". The header shifts each item by
        // one, and the two small items share a view type.
        assertNotEquals(adapter.getItemViewType(1), adapter.getItemViewType(2));
        assertEquals(adapter.getItemViewType(1), adapter.getItemViewType(3));
        assertEquals("B:b", ((TextView) rv.findViewHolderForAdapterPosition(2).itemView).getText().toString());
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Adapter position 3 minus the one header gives data position 2, item "c".
        assertEquals(Arrays.asList("2=c"), clicked);
        assertEquals("c", adapter.getDataFromAdapterPosition(3).itemData);
        // Position 0 is the header, which has no data.
        assertNull(adapter.getDataFromAdapterPosition(0));
    }
}
