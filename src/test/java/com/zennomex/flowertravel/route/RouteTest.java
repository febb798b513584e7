/*
 * Checks the route screens against the local backend: reading, liking and collecting route r1, its
 * menu adding places to a trip, deletion by another user, the three-page publish flow from a
 * finished trip, and the config adapter keeping typed values while its rows are reused. route
 * opens a RouteActivity with the given Intent and waits until its list has rows, so tests act on a
 * loaded page. The private next overload taps next and then advances the looper's clock so the
 * following page is laid out before it is checked; shownInput squeezes the list to about one row
 * so scrolling makes rows be reused.
 */
package com.zennomex.flowertravel.route;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.map.AreaTestBase;
import com.zennomex.flowertravel.route.adapter.PublishConfigAdapter;
import com.zennomex.flowertravel.route.bean.ConfigItem;
import com.zennomex.flowertravel.route.bean.RemarkItem;
import com.zennomex.flowertravel.route.fragment.RoutePublishFragment;
import com.zennomex.flowertravel.trip.TripActivity;
import com.zennomex.flowertravel.trip.TripMapActivity;
import com.zennomex.flowertravel.trip.bean.TripLocation;
import com.zennomex.flowertravel.trip.net.ApiTrip;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Routes: reading one, liking and collecting it, the list of routes, and publishing a finished trip as one. */
public class RouteTest extends AreaTestBase {

    /**
     * rows comes from the base class; waiting for more than zero means the route's data has
     * arrived and been bound.
     */
    private static RouteActivity route(Intent intent) throws Exception {
        RouteActivity page = open(RouteActivity.class, intent);
        waitUntil(() -> rows(list(page)) > 0);
        return page;
    }

    /**
     * An empty Intent shows the recommended route; reopening by sid r1 shows the like and collect
     * state still selected, which proves the recommended route is r1 and that the state comes back
     * from the backend rather than staying in the first page's views.
     */
    @Test
    public void readLikeAndCollectTheRecommendedRouteThenListRoutes() throws Exception {
        signedIn("u1");
        RouteActivity page = route(new Intent());
        assertEquals("北京两日游", text(row(list(page), 0), R.id.title));
        assertEquals("天数", text(row(row(list(page), 0).findViewById(R.id.rv_config), 0), R.id.name));
        assertEquals(2, rows(list(page)));
        page.findViewById(R.id.ll_like).performClick();
        page.findViewById(R.id.ll_collect).performClick();
        waitUntil(() -> page.findViewById(R.id.ll_like).isSelected() && page.findViewById(R.id.ll_collect).isSelected());

        RouteActivity again = route(new Intent().putExtra("sid", "r1"));
        assertTrue(again.findViewById(R.id.ll_like).isSelected());
        assertTrue(again.findViewById(R.id.ll_collect).isSelected());
        again.findViewById(R.id.ll_like).performClick();
        waitUntil(() -> !again.findViewById(R.id.ll_like).isSelected());

        // Position 2 of r1's list is a place row, and tapping it opens that place's screen.
        row(list(again), 2).performClick();
        RouteLocationActivity place = next(again, RouteLocationActivity.class);
        waitUntil(() -> "昆明湖边走一圈。".equals(text(place, R.id.content)));

        again.findViewById(R.id.more_tv).performClick();
        RouteListActivity routes = next(again, RouteListActivity.class);
        waitUntil(() -> rows(list(routes)) == 1);
        row(list(routes), 0).performClick();
        // The only route in the list is r1, and tapping it starts RouteActivity with r1's sid as
        // the extra.
        assertEquals("r1", started(routes, RouteActivity.class).getStringExtra("sid"));
    }

    @Test
    public void routeMenuAddsCheckedPlacesAndShowsTheMap() throws Exception {
        signedIn("u1");
        RouteActivity page = route(new Intent().putExtra("sid", "r1"));
        page.findViewById(R.id.right_side).performClick();
        // Kept in a local because the trip picker opened by add then becomes the latest dialog.
        android.app.Dialog menu = dialog();
        menu.findViewById(R.id.add).performClick();
        assertEquals("勾选地点后才能添加", toast());
        // With nothing checked, add only shows a toast; checking row 1 lets add open the trip
        // picker.
        row(menu.findViewById(R.id.recycleView), 1).performClick();
        menu.findViewById(R.id.add).performClick();
        RecyclerView trips = dialog().findViewById(R.id.recycleView);
        waitUntil(() -> trips.getAdapter().getItemCount() == 2);
        row(trips, 1).performClick();
        waitToast("已添加");
        // The wanted list's first entry is p2, the place checked at row 1 of the menu.
        assertEquals("p2", await(ApiTrip.wtList(0)).data.get(0).location.sid);

        menu.findViewById(R.id.map).performClick();
        TripMapActivity map = next(page, TripMapActivity.class);
        assertEquals(2, list(map).getAdapter().getItemCount());
    }

    /**
     * Signed in as u2, the route is deleted from the more menu and the page finishes. The reopened
     * page is opened with open rather than route, since route waits for rows that a deleted route
     * never gets.
     */
    @Test
    public void aDeletedRouteSaysSo() throws Exception {
        signedIn("u2");
        RouteActivity page = route(new Intent().putExtra("sid", "r1"));
        page.findViewById(R.id.more).performClick();
        moreItem(0);
        dialog().findViewById(R.id.submit).performClick();
        waitToast("路线已删除");
        assertTrue(page.isFinishing());
        RouteActivity gone = open(RouteActivity.class, new Intent().putExtra("sid", "r1"));
        waitUntil(() -> "路线已删除".equals(text(gone, R.id.RequestLoadingErrorText)));
    }

    /** the next button, then the frame that lays out the page it shows */
    private static void next(RoutePublishActivity publish) {
        publish.findViewById(R.id.next).performClick();
        // idleFor moves the main looper's clock forward by 100 ms and runs tasks posted with a
        // delay up to then, which idle() alone leaves queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void publishAFinishedTripAsARoute() throws Exception {
        signedIn("u1");
        String sid = await(ApiTrip.addTrip("北京行")).data.sid;
        await(ApiTrip.addLocation(sid, Arrays.asList("p1", "p2")));
        // Every place of the new trip is clocked, so the trip counts as finished and its menu
        // offers publishing.
        for (TripLocation row : await(ApiTrip.detailTrip(sid)).data.locations) clock(row.location.sid, row.sid);
        TripActivity trip = open(TripActivity.class, new Intent().putExtra("sid", sid));
        waitUntil(() -> rows(list(trip)) == 2);
        row(list(trip), 1).findViewById(R.id.image).performClick();
        started(trip, com.zennomex.flowertravel.square.ActionDetailActivity.class);
        bar(trip, R.id.more).performClick();
        moreItem(1);
        RoutePublishActivity publish = next(trip, RoutePublishActivity.class);
        waitUntil(() -> "北京行".equals(text(publish, R.id.title)));

        List<RoutePublishFragment> pages = new ArrayList<>();
        for (Fragment f : publish.getSupportFragmentManager().getFragments()) if (f instanceof RoutePublishFragment) pages.add((RoutePublishFragment) f);
        // Three pages: the overview, then one for each of the trip's two places.
        assertEquals(3, pages.size());
        View overview = pages.get(0).getView();
        ((EditText) overview.findViewById(R.id.input_text)).setText("太短");
        publish.findViewById(R.id.next).performClick();
        // The short overview is refused with the 30-character minimum toast, and the page stays
        // put.
        waitToast("路线综述不能少于30字");
        ((EditText) overview.findViewById(R.id.input_text)).setText("两天走完北京的皇家园林，第一天故宫，第二天颐和园，适合第一次来北京的朋友。");
        assertEquals("天数", text(row(overview.findViewById(R.id.recycleView), 0), R.id.name));
        ((EditText) row(overview.findViewById(R.id.recycleView), 0).findViewById(R.id.input)).setText("2天");
        next(publish);
        // After the overview, the title shows the first place's full name, and page 1's first
        // config row is the ticket entry.
        assertEquals("北京市北京市故宫博物院", text(publish, R.id.title));
        assertEquals("门票", text(row(pages.get(1).getView().findViewById(R.id.rv_config), 0), R.id.name));
        next(publish);
        // On the last page the button reads publish, so the third tap sends the route and closes
        // the screen.
        assertEquals("发布", text(publish, R.id.next));
        next(publish);
        waitToast("发布成功");
        assertTrue(publish.isFinishing());

        // Once published, the trip shows iv_comp, whose tap starts the new route; that route
        // carries the trip's name and two rows.
        waitUntil(() -> trip.findViewById(R.id.iv_comp).getVisibility() == View.VISIBLE);
        trip.findViewById(R.id.iv_comp).performClick();
        RouteActivity route = route(started(trip, RouteActivity.class));
        assertEquals("北京行", text(row(list(route), 0), R.id.title));
        assertEquals(2, rows(list(route)));
    }

    /** the config list as tall as one row, scrolled to the given row */
    private static EditText shownInput(RecyclerView rv, int pos) {
        // With the list only 100 px tall, a layout pass binds about one row, so moving to another
        // position reuses and rebinds row views.
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.input);
    }

    @Test
    public void configRowsLongerThanTheirListKeepWhatWasTypedInEach() throws Exception {
        // A bare Activity only hosts the list; the adapter is tested on its own, with eight
        // RemarkItem configs.
        Activity host = open(Activity.class);
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        PublishConfigAdapter adapter = new PublishConfigAdapter(host);
        rv.setAdapter(adapter);
        List<ConfigItem> items = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            ConfigItem item = new ConfigItem();
            item.key = "项" + i;
            item.config = new RemarkItem();
            items.add(item);
        }
        adapter.setData(items);
        for (int i = 0; i < 8; i++) shownInput(rv, i).setText("值" + i);
        // Row 0 is rebound after seven other rows have passed through the small list and still
        // shows its own text, not a value left in a reused EditText.
        assertEquals("值0", shownInput(rv, 0).getText().toString());
        for (int i = 0; i < 8; i++) {
            assertTrue(items.get(i).check());
            // Each item's check passes and its config value holds its own text, so typing is
            // written into the item and not kept only in the view.
            assertEquals("值" + i, items.get(i).config.value);
        }
    }
}
