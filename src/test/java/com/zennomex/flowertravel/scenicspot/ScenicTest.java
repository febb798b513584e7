/*
 * Checks a scenic spot's page as the signed-in user: the facts dialog, then the map screen with a
 * marker and a card per place. A place's info window leads to LocationDetailActivity, and the menu
 * adds every place to a trip's want-to-go list. The second test expects a deleted spot to show a
 * message in place of the page.
 */
package com.zennomex.flowertravel.scenicspot;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.location.LocationDetailActivity;
import com.zennomex.flowertravel.map.AreaTestBase;
import com.zennomex.flowertravel.trip.net.ApiTrip;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A scenic spot: its page, its facts and the map of its places. */
public class ScenicTest extends AreaTestBase {

    private static ScenicActivity scenic(String sid) {
        // The spot id reaches ScenicActivity as the "sid" intent extra.
        return open(ScenicActivity.class, new Intent().putExtra("sid", sid));
    }

    @Test
    public void spotShowsItsFactsAndItsPlacesOnAMapThatGoToWantToGo() throws Exception {
        signedIn("u1");
        ScenicActivity page = scenic("s2");
        waitUntil(() -> page.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        // jump_more gets a hand-built ACTION_UP touch event rather than performClick, and the
        // facts dialog is expected to open from that touch-up alone.
        page.findViewById(R.id.jump_more).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog facts = dialog();
        assertEquals("西湖风景名胜区", text(facts.getWindow().getDecorView(), R.id.name));
        RecyclerView config = facts.findViewById(R.id.rv_config);
        assertEquals(2, config.getAdapter().getItemCount());
        assertEquals("门票", text(row(config, 1), R.id.name));
        assertEquals("免费", text(row(config, 1), R.id.input));
        facts.findViewById(R.id.close).performClick();

        page.findViewById(R.id.jump_map).performClick();
        ScenicMapActivity map = next(page, ScenicMapActivity.class);
        // Running the main looper for 200 ms lets the map screen finish its posted work before its
        // title and markers are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("西湖风景名胜区", text(map, R.id.title));
        MapView mapView = map.findViewById(R.id.fragment_map);
        // The markers appear in the same order as the card rows, so card 1 is the second place.
        assertEquals(Arrays.asList("西湖", "灵隐寺"), markers(mapView));
        RecyclerView cards = map.findViewById(R.id.recycleView);
        assertEquals("灵隐寺", text(row(cards, 1), R.id.name));
        row(cards, 1).performClick();
        // After a card is clicked, its info window is taken to be the map view's last child.
        // Clicking that window opens the detail of place p4.
        View window = mapView.getChildAt(mapView.getChildCount() - 1);
        assertEquals("灵隐寺", text(window, R.id.title));
        window.performClick();
        assertEquals("p4", started(map, LocationDetailActivity.class).getStringExtra("sid"));

        map.findViewById(R.id.more).performClick();
        Dialog menu = dialog();
        menu.findViewById(R.id.all).performClick();
        // Select-all turns its own label into the cancel-all wording.
        assertEquals("取消全选", text(menu.getWindow().getDecorView(), R.id.all));
        menu.findViewById(R.id.add).performClick();
        // Add opens a dialog listing trips. Picking the second one adds both places, so wtList(0)
        // then returns two entries.
        RecyclerView trips = dialog().findViewById(R.id.recycleView);
        waitUntil(() -> trips.getAdapter().getItemCount() == 2);
        row(trips, 1).performClick();
        waitToast("已添加");
        assertEquals(2, await(ApiTrip.wtList(0)).data.size());
    }

    @Test
    public void aDeletedSpotSaysSo() throws Exception {
        signedIn("u1");
        ScenicActivity page = scenic("s9");
        // Spot s9 is expected to answer as deleted.
        waitUntil(() -> "景区已删除".equals(text(page, R.id.RequestLoadingErrorText)));
    }
}
