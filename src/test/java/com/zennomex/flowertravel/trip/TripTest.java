/*
 * Drives the trip screens end to end under Robolectric. Each test signs a user in, opens
 * activities, taps views and waits on lists and toasts, then checks both the screen and what
 * ApiTrip or ApiNote answer. newTrip is the shared entry: it creates a trip from the trip tab,
 * keeps that tab's list in the trips field and returns the opened trip, which addPlace then fills
 * one picked place at a time. Trip lists are indexed with the header at row 0 and places from row
 * 1, while rows counts only the places.
 */
package com.zennomex.flowertravel.trip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.location.LocationDetailActivity;
import com.zennomex.flowertravel.main.MainActivity;
import com.zennomex.flowertravel.main.fragment.MTripFragment;
import com.zennomex.flowertravel.map.AreaTestBase;
import com.zennomex.flowertravel.map.MapLocationSelectActivity;
import com.zennomex.flowertravel.note.net.ApiNote;
import com.zennomex.flowertravel.publish.PublishClockNoteActivity;
import com.zennomex.flowertravel.square.ActionDetailActivity;
import com.zennomex.flowertravel.square.bean.DetailBean;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.zennomex.flowertravel.trip.bean.Trip;
import com.zennomex.flowertravel.trip.fragments.TripClockDetailContainerFragment;
import com.zennomex.flowertravel.trip.net.ApiTrip;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Trips: the trip tab, a trip's places and tips, adding a place to a trip, the want-to-go list, the trip map and a check-in's page. */
public class TripTest extends AreaTestBase {

    /** the trip tab's list of the last newTrip */
    private RecyclerView trips;

    /** a new trip of u1, made on the trip tab and opened as the tab opens it */
    private TripActivity newTrip(String name) throws Exception {
        signedIn("u1");
        MainActivity main = open(MainActivity.class);
        View tab = null;
        // The tab's view comes from the MTripFragment among the fragment manager's fragments; if
        // none is there, tab stays null and the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MTripFragment) tab = f.getView();
        // Assigned to a local so the lambdas below can capture it, and to the field so
        // aCheckInShowsOnItsTripUntilItsPostIsDeleted can read the tab's rows afterwards.
        RecyclerView trips = this.trips = tab.findViewById(R.id.recycleView);
        // Before any trip exists the tab shows one row, the want-to-go row read as row 0 later, so
        // this wait means the tab has loaded.
        waitUntil(() -> rows(trips) == 1);
        tab.findViewById(R.id.add).performClick();
        fill(R.id.edit_text, name, R.id.submit);
        TripActivity trip = next(main, TripActivity.class);
        // Waits both for the tab to grow to two rows and for the trip's header to show the name,
        // so callers get a loaded trip.
        waitUntil(() -> rows(trips) == 2 && name.equals(text(row(list(trip), 0), R.id.title)));
        return trip;
    }

    /** adds the pos-th place near the device with the picker the add button opens */
    private void addPlace(TripActivity trip, int pos) throws Exception {
        int before = rows(list(trip));
        // With before places the add button sits just below the last place in row before+1, for
        // example row 1 on an empty trip.
        row(list(trip), before + 1).findViewById(R.id.add_location).performClick();
        Intent pick = started(trip, MapLocationSelectActivity.class);
        MapLocationSelectActivity picker = open(MapLocationSelectActivity.class, pick);
        // pos is zero-based, so more than pos rows must be there before row pos can be tapped.
        waitUntil(() -> rows(list(picker)) > pos);
        row(list(picker), pos).performClick();
        picker.findViewById(R.id.map_submit).performClick();
        // Robolectric only records the picker's launch and does not return its result, so the
        // result code and intent are handed to the trip here; without this the trip never gets the
        // place.
        shadowOf(trip).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitUntil(() -> rows(list(trip)) == before + 1);
    }

    @Test
    public void addPlacesEditTipsAndDeleteOne() throws Exception {
        TripActivity trip = newTrip("西湖");
        // On an empty trip row 1 holds the blank hint instead of a place.
        assertEquals(View.VISIBLE, row(list(trip), 1).findViewById(R.id.blank_hint_tv).getVisibility());
        addPlace(trip, 0);
        addPlace(trip, 1);
        // Picks 0 and 1 land as rows 1 and 2, in the order they were added.
        assertEquals("西湖", text(row(list(trip), 1), R.id.title));
        assertEquals("灵隐寺", text(row(list(trip), 2), R.id.title));
        row(list(trip), 1).findViewById(R.id.image).performClick();
        started(trip, PublishClockNoteActivity.class);
        row(list(trip), 1).findViewById(R.id.tips).performClick();
        // Finding this tip after reopening the trip below shows it was kept, not only drawn.
        fill(R.id.input, "早上去人少", R.id.ok);
        row(list(trip), 2).findViewById(R.id.more).performClick();
        // Item 0 of a place's more menu deletes it, leaving only 西湖.
        moreItem(0);
        waitToast("已删除");
        assertEquals(1, rows(list(trip)));

        TripActivity again = open(TripActivity.class, trip.getIntent());
        waitUntil(() -> rows(list(again)) == 1);
        assertEquals("早上去人少", text(row(list(again), 1), R.id.tips));
    }

    /** a counter as it reads: the texts of its row side by side */
    private static String counter(View index) {
        // Joins the texts of the index's row, so the texts "0", "/" and "0" give "0/0"; every
        // child must be a TextView or the cast throws.
        ViewGroup g = (ViewGroup) index.getParent();
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < g.getChildCount(); i++) s.append(((TextView) g.getChildAt(i)).getText());
        return s.toString();
    }

    @Test
    public void aCheckInShowsOnItsTripUntilItsPostIsDeleted() throws Exception {
        TripActivity trip = newTrip("打卡");
        View wantGoRow = row(trips, 0), tripRow = row(trips, 1);
        // A trip with no places reads 0 done of 0.
        assertEquals("0/0", counter(tripRow.findViewById(R.id.index)));
        // no cover yet: the white titles stand on the placeholder, not on white
        assertNotNull(wantGoRow.findViewById(R.id.bg).getBackground());
        assertNotNull(tripRow.findViewById(R.id.bg).getBackground());
        addPlace(trip, 0);
        String sid = trip.getIntent().getStringExtra("sid");
        // The first place's sid comes from the trip's detail, and clock returns the post id
        // deleted below.
        String post = clock("p3", await(ApiTrip.detailTrip(sid)).data.locations.get(0).sid);
        TripActivity clocked = open(TripActivity.class, trip.getIntent());
        waitUntil(() -> rows(list(clocked)) == 1);
        // Once the place has a check-in its blank image is hidden.
        assertEquals(View.GONE, row(list(clocked), 1).findViewById(R.id.image_blank).getVisibility());
        // The entry at index 1 is read as this trip's; completedNum is a string.
        assertEquals("1", await(ApiTrip.tripList()).data.get(1).completedNum);

        await(ApiNote.delete(post));
        // Deleting the post takes the count back to 0, and the image then starts a new check-in
        // again.
        assertEquals("0", await(ApiTrip.tripList()).data.get(1).completedNum);
        TripActivity after = open(TripActivity.class, trip.getIntent());
        waitUntil(() -> rows(list(after)) == 1);
        row(list(after), 1).findViewById(R.id.image).performClick();
        started(after, PublishClockNoteActivity.class);
    }

    @Test
    public void renameThenDeleteTheTrip() throws Exception {
        TripActivity trip = newTrip("旧名字");
        trip.findViewById(R.id.edit_name).performClick();
        fill(R.id.edit_text, "新名字", R.id.submit);
        // Checked on a freshly opened page, so the new name must have been stored, not only shown.
        TripActivity again = open(TripActivity.class, trip.getIntent());
        waitUntil(() -> "新名字".equals(text(row(list(again), 0), R.id.title)));

        bar(again, R.id.more).performClick();
        moreItem(0);
        waitToast("行程已删除");
        assertTrue(again.isFinishing());
        // After deletion detailTrip still answers for the sid, with status 2.
        assertEquals(2, await(ApiTrip.detailTrip(trip.getIntent().getStringExtra("sid"))).status);
    }

    @Test
    public void publishNeedsTwoClockedPlaces() throws Exception {
        TripActivity trip = newTrip("未完成");
        addPlace(trip, 0);
        bar(trip, R.id.more).performClick();
        // Item 1 is publish: with one place it refuses for too few places, with two unclocked
        // places because the route is not done.
        moreItem(1);
        waitToast("请至少添加两个景点，才可以发布");
        addPlace(trip, 1);
        bar(trip, R.id.more).performClick();
        moreItem(1);
        waitToast("该路线未完成，暂不能发布");
        // Neither refusal may launch an activity.
        assertNull(shadowOf(trip).getNextStartedActivity());
    }

    @Test
    public void tripMapMarksThePlacesAndCardsMoveTheMap() throws Exception {
        TripActivity trip = newTrip("地图");
        addPlace(trip, 0);
        addPlace(trip, 1);
        bar(trip, R.id.map).performClick();
        TripMapActivity map = next(trip, TripMapActivity.class);
        // Runs the main looper for 200 ms so the map has its markers before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        MapView mapView = map.findViewById(R.id.fragment_map);
        // Markers follow the trip's order of places.
        assertEquals(Arrays.asList("西湖", "灵隐寺"), markers(mapView));
        assertEquals("地图", text(map, R.id.title));
        View card = row(list(map), 1);
        // A card reads 未打卡 while its place has no check-in, and tapping it moves the map's centre
        // to its place.
        assertEquals("未打卡", text(card, R.id.time));
        card.performClick();
        assertEquals(30.2408, mapView.getMap().getMapStatus().target.latitude, 1e-6);
    }

    @Test
    public void wantToGoListShowsEditsAndDeletesPlaces() throws Exception {
        signedIn("u1");
        await(ApiTrip.wantToGo("p3", 1));
        // Places are marked through the API, so the list opens with two rows.
        await(ApiTrip.wantToGo("p5", 1));
        WantGoActivity wantGo = open(WantGoActivity.class);
        waitUntil(() -> rows(list(wantGo)) == 2);
        View first = row(list(wantGo), 0);
        // Row 0 is 滇池, the place added last, since p3 is 西湖 as the check on the 周末 trip shows.
        assertEquals("滇池", text(first, R.id.title));
        assertEquals(View.GONE, first.findViewById(R.id.image).getVisibility());
        // A row with no tip offers tips_hint to add one.
        first.findViewById(R.id.tips_hint).performClick();
        fill(R.id.input, "带伞", R.id.ok);
        row(list(wantGo), 1).findViewById(R.id.more).performClick();
        moreItem(0);
        waitToast("已删除");
        assertEquals(1, rows(list(wantGo)));

        WantGoActivity again = open(WantGoActivity.class);
        waitUntil(() -> rows(list(again)) == 1);
        assertEquals("带伞", text(row(list(again), 0), R.id.tips));
    }

    @Test
    public void addAPlaceToATripToWantToGoOrToANewTrip() throws Exception {
        signedIn("u1");
        // A trip made through the API gives the sheet its third row before the loop.
        String weekend = await(ApiTrip.addTrip("周末")).data.sid;
        LocationDetailActivity place = open(LocationDetailActivity.class, new Intent().putExtra("sid", "p3"));
        // A name in the header means the place's detail has loaded.
        waitUntil(() -> !text(row(list(place), 0), R.id.name).isEmpty());
        // the sheet's rows: 新建行程, 想去的地方, then the trips
        for (int at = 2; at >= 0; at--) {
            bar(place, R.id.more).performClick();
            moreItem(0);
            Dialog sheet = dialog();
            RecyclerView trips = sheet.findViewById(R.id.recycleView);
            // Two fixed rows plus 周末; the new trip is made only in the last pass, at 0, so the
            // count stays three in every pass.
            waitUntil(() -> trips.getAdapter().getItemCount() == 3);
            row(trips, at).performClick();
            // Only the 新建行程 row asks for a name.
            if (at == 0) fill(R.id.edit_text, "新行程", R.id.submit);
            waitToast("已添加");
            assertFalse(sheet.isShowing());
            // Clears recorded toasts so the next pass waits for its own 已添加.
            ShadowToast.reset();
        }
        // One check per pass: 周末 got 西湖, want-to-go got p3, and the new trip sits at index 1 with
        // one place.
        assertEquals("西湖", await(ApiTrip.detailTrip(weekend)).data.locations.get(0).location.name);
        assertEquals("p3", await(ApiTrip.wtList(0)).data.get(0).location.sid);
        List<Trip> all = await(ApiTrip.tripList()).data;
        assertEquals("新行程", all.get(1).title);
        assertEquals("1", all.get(1).allLocationNum);
    }

    /** the text once the view is there, else "" */
    private static String shown(Activity a, int id) {
        TextView v = a.findViewById(id);
        // Returning "" lets waitUntil poll before the page has the view, without a null.
        return v == null ? "" : v.getText().toString();
    }

    @Test
    public void checkInPageTakesLikeCollectAndWantToGo() throws Exception {
        signedIn("u2");
        // u2's check-in on p3 gives u1 someone else's post to open.
        clock("p3", "", 2);
        signedIn("u1");
        LocationDetailActivity place = open(LocationDetailActivity.class, new Intent().putExtra("sid", "p3"));
        RecyclerView list = list(place);
        // tab_dk switches the place's list to check-ins, which then holds two rows.
        row(list, 0).findViewById(R.id.tab_dk).performClick();
        waitUntil(() -> rows(list) == 2);
        ((ViewGroup) row(list, 1).findViewById(R.id.container)).getChildAt(1).performClick();
        ActionDetailActivity page = next(place, ActionDetailActivity.class);
        waitUntil(() -> "到此一游，风景很好".equals(shown(page, R.id.content_text)));
        assertEquals("西湖", shown(page, R.id.location));
        // The opened page's index reads 1 of 2.
        assertEquals("1/2", counter(page.findViewById(R.id.index)));

        page.findViewById(R.id.ll_like).performClick();
        page.findViewById(R.id.ll_collect).performClick();
        // Both taps answer asynchronously, so the wait is on the selected state, not the click.
        waitUntil(() -> page.findViewById(R.id.ll_like).isSelected() && page.findViewById(R.id.ll_collect).isSelected());
        page.findViewById(R.id.want_go).performClick();
        waitToast("该地点已加入-想去的地方");
        // Want-to-go from the page puts p3 at the head of u1's list.
        assertEquals("p3", await(ApiTrip.wtList(0)).data.get(0).location.sid);
    }

    @Test
    public void myCheckInPageShowsWhenAnsweredInTheBackgroundAndTakesNoTapsOnceDeleted() throws Exception {
        signedIn("u1");
        String post = clock("p3", "", 2);
        Activity host = open(Activity.class);
        // Four copies of one post id fill a paged list.
        ActionDetailActivity.jump(host, DetailBean.build(new ArrayList<>(Collections.nCopies(4, DetailId.build(1, post)))));
        ActionDetailActivity pages = next(host, ActionDetailActivity.class);
        waitUntil(() -> "到此一游，风景很好".equals(shown(pages, R.id.content_text)));
        pageAnsweredInTheBackground(pages, TripClockDetailContainerFragment.class);

        // A single id opens a page for just that post.
        ActionDetailActivity.jump(host, DetailId.build(1, post));
        ActionDetailActivity page = next(host, ActionDetailActivity.class);
        waitUntil(() -> "到此一游，风景很好".equals(shown(page, R.id.content_text)));
        page.findViewById(R.id.ic_more).performClick();
        // On one's own check-in, item 2 of the menu deletes it and the page then shows the deleted
        // text.
        moreItem(2);
        waitUntil(() -> "该帖子已被删除".equals(shown(page, R.id.RequestLoadingErrorText)));
        // No assertion follows: once the post is gone these taps only have to not throw.
        for (int id : new int[]{R.id.ll_like, R.id.ll_collect, R.id.ll_common, R.id.tv_common}) page.findViewById(id).performClick();
    }
}
