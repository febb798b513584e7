/*
 * Drives the main screen's map under Robolectric and checks which markers each filter and zoom
 * level puts on it, what their info windows say, and which screen a tap on a window starts. Each
 * test first calls openMap, which signs u1 in, opens MainActivity and waits until the first
 * location fix has put the single scenic-spot marker on the map. The main and map fields it sets
 * are then used by every helper below. Marker titles and windows come from the base class's
 * markers and window helpers, and each change is awaited with waitUntil before the next click.
 * Kunming is faked through JVM-wide system properties, which backHome clears after each test.
 */
package com.zennomex.flowertravel.map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.location.LocationDetailActivity;
import com.zennomex.flowertravel.location.LocationSearchActivity;
import com.zennomex.flowertravel.location.net.ApiLocation;
import com.zennomex.flowertravel.main.MainActivity;
import com.zennomex.flowertravel.scenicspot.ScenicActivity;
import com.zennomex.flowertravel.square.ActionDetailActivity;
import com.zennomex.flowertravel.trip.WantGoActivity;
import com.zennomex.flowertravel.trip.net.ApiTrip;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The map tab: the markers of each filter, their windows and where a tap on a window leads. */
public class MapTabTest extends AreaTestBase {

    /**
     * Set only by openMap, so every test must call it before using a helper that reads main or
     * map.
     */
    private MainActivity main;
    private MapView map;

    /** the main screen of u1, once the first fix has put the city's scenic spots on the map */
    private void openMap() throws Exception {
        signedIn("u1");
        main = open(MainActivity.class);
        map = main.findViewById(R.id.fragment_map);
        // Returning only after the first marker set is shown keeps later clicks and zooms from
        // racing the initial load.
        showsMarkers("西湖风景名胜区");
    }

    /**
     * The wait needs an exact, ordered match, so an extra marker or a different order keeps it
     * polling until waitUntil gives up.
     */
    private void showsMarkers(String... titles) throws Exception {
        waitUntil(() -> markers(map).equals(Arrays.asList(titles)));
    }

    private View window(String title) throws Exception {
        return window(map, title);
    }

    /** a pinch to this zoom around the map's centre */
    private void zoomTo(float zoom) {
        // Keeps the current target and changes only the zoom; for example, zoomTo(6) in the scenic
        // test makes the map switch from spot markers to per-city markers.
        map.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(map.getMap().getMapStatus().target, zoom));
    }

    /** the device (and the map's reverse geocoding) in Kunming */
    private static void inKunming() {
        // The tests set these after openMap and before a zoom or filter click, so the markers
        // loaded after that change are resolved for Kunming.
        System.setProperty("baidu.location.province", "云南省");
        System.setProperty("baidu.location.city", "昆明市");
    }

    /**
     * System properties live for the whole JVM, so without this a Kunming test would move every
     * later test in the run to Kunming.
     */
    @After
    public void backHome() {
        System.clearProperty("baidu.location.province");
        System.clearProperty("baidu.location.city");
    }

    @Test
    public void flowerFilterShowsTheCitysPlacesWithTheirWorth() throws Exception {
        openMap();
        // Applying for land at p3 first gives its window a worth of 10 and the iv_pm mark; a place
        // without land shows 未开荒 instead.
        await(ApiLocation.applyLand("p3", "seed/land.png"));
        main.findViewById(R.id.ll_zh).performClick();
        showsMarkers("西湖", "灵隐寺");
        assertEquals("10", text(window("西湖"), R.id.sub_title));
        assertEquals(View.VISIBLE, window("西湖").findViewById(R.id.iv_pm).getVisibility());
        assertEquals("未开荒", text(window("灵隐寺"), R.id.sub_title));
        window("西湖").performClick();
        // A tap on a place window starts LocationDetailActivity with the place's id in the sid
        // extra.
        assertEquals("p3", started(main, LocationDetailActivity.class).getStringExtra("sid"));
    }

    @Test
    public void footprintsAndWantToGoFilters() throws Exception {
        openMap();
        // A check-in at p5 makes the footprint filter show it, and the want-to-go call makes p1
        // show under the second filter.
        clock("p5", "");
        await(ApiTrip.wantToGo("p1", 1));
        main.findViewById(R.id.ll_dk).performClick();
        showsMarkers("滇池");
        // Switching to the footprint filter is expected to set the zoom to exactly 14.
        assertEquals(14f, map.getMap().getMapStatus().zoom, 0);
        window("滇池").performClick();
        started(main, ActionDetailActivity.class);

        main.findViewById(R.id.ll_xq).performClick();
        showsMarkers("故宫博物院");
        window("故宫博物院").performClick();
        started(main, WantGoActivity.class);
    }

    /** a place found with the search bar; the map shows it alone, with a window after what it is to the user */
    private View searched(String name) throws Exception {
        main.findViewById(R.id.search_ll).performClick();
        Intent search = started(main, LocationSearchActivity.class);
        // The map screen asks the search screen to hand back the chosen place, which is why the
        // result is fed back below.
        assertTrue(search.getBooleanExtra("needSaveLocationCallBack", false));
        LocationSearchActivity s = open(LocationSearchActivity.class, search);
        TextView input = s.findViewById(R.id.input);
        input.setText(name);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> list(s).getAdapter().getItemCount() == 1);
        row(list(s), 0).performClick();
        // Robolectric does not deliver activity results by itself, so the search screen's result
        // intent is handed to main by hand.
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        // The expected marker title is read from the search bar, so the wait matches whatever name
        // the chosen row carries, not the typed query.
        String shown = text(main, R.id.tv_search);
        waitUntil(() -> markers(map).equals(Collections.singletonList(shown)));
        return window(shown);
    }

    @Test
    public void searchedPlacesOpenWhatTheyAre() throws Exception {
        openMap();
        // A scenic spot found by search opens ScenicActivity; a plain place opens
        // LocationDetailActivity, and a want-to-go place opens WantGoActivity.
        searched("灵隐").performClick();
        assertEquals("s2", started(main, ScenicActivity.class).getStringExtra("sid"));

        View dianchi = searched("滇池");
        assertEquals("滇池", text(dianchi, R.id.title));
        assertEquals("未开荒", text(dianchi, R.id.sub_title));
        dianchi.performClick();
        assertEquals("p5", started(main, LocationDetailActivity.class).getStringExtra("sid"));

        // Marking p1 as want-to-go must come before the search, because the window's target is
        // decided when the search result is shown.
        await(ApiTrip.wantToGo("p1", 1));
        searched("故宫").performClick();
        started(main, WantGoActivity.class);
    }

    @Test
    public void scenicMarkersCountACitysSpotsAndOpenASpot() throws Exception {
        openMap();
        // At zoom 6 each city becomes one marker whose window counts its scenic spots, e.g.
        // 本市有1个景区 for a city with one spot.
        zoomTo(6);
        showsMarkers("北京市", "杭州市");
        assertEquals("本市有1个景区", text(window("杭州市"), R.id.sub_title));
        window("杭州市").performClick();
        showsMarkers("西湖风景名胜区");
        window("西湖风景名胜区").performClick();
        assertEquals("s2", started(main, ScenicActivity.class).getStringExtra("sid"));
    }

    @Test
    public void flowerRanksGoFromProvincesToCitiesToPlaces() throws Exception {
        openMap();
        inKunming();
        // With the flower filter at zoom 5 the markers are provinces; a province tap zooms to 9
        // and shows its cities, and a city tap zooms to 15 and shows its places.
        zoomTo(5);
        main.findViewById(R.id.ll_zh).performClick();
        showsMarkers("北京市", "浙江省", "云南省");
        window("云南省").performClick();
        showsMarkers("昆明市");
        assertEquals(9f, map.getMap().getMapStatus().zoom, 0);
        window("昆明市").performClick();
        showsMarkers("滇池", "翠湖公园");
        assertEquals(15f, map.getMap().getMapStatus().zoom, 0);
    }

    @Test
    public void aCityWithoutScenicSpotsSaysSo() throws Exception {
        openMap();
        inKunming();
        // Zooming to 13 in a city with no scenic spots gives a toast and leaves the previous
        // marker in place rather than clearing the map.
        zoomTo(13);
        waitToast("昆明市暂时没有景区");
        assertEquals(Collections.singletonList("西湖风景名胜区"), markers(map));
    }
}
