package com.zennomex.flowertravel.map;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.renlafen.frame.network.rx.RxRequest;
import com.zennomex.flowertravel.AppTestBase;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.common.rv.IBaseAdapter;
import com.zennomex.flowertravel.publish.api.ApiPublish;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Helpers of the map / place / scenic spot / trip / route tests. */
public abstract class AreaTestBase extends AppTestBase {

    /** the data rows of a list, header and footer left out */
    protected static int rows(RecyclerView rv) {
        // Fails with a ClassCastException if the list's adapter is not an IBaseAdapter.
        return ((IBaseAdapter) rv.getAdapter()).getDataCount();
    }

    /** the view with this id outside the lists (a list row may reuse a title bar's id) */
    protected static View bar(Activity a, int id) {
        return outsideLists(a.getWindow().getDecorView(), id);
    }

    /**
     * Depth-first search that returns the first match in tree order, or null. It never enters a
     * RecyclerView, so row views that reuse an id are skipped.
     */
    private static View outsideLists(View v, int id) {
        if (v.getId() == id) return v;
        if (!(v instanceof ViewGroup) || v instanceof RecyclerView) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = outsideLists(((ViewGroup) v).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** the titles of the markers (of their info windows), in the order they were added */
    protected static List<String> markers(MapView v) throws Exception {
        // Private fields read by reflection; the names must match the map library's own fields.
        Field overlays = BaiduMap.class.getDeclaredField("overlays"), view = InfoWindow.class.getDeclaredField("view");
        overlays.setAccessible(true);
        view.setAccessible(true);
        List<String> titles = new ArrayList<>();
        // Every overlay is cast to Marker, so any other overlay type fails here.
        for (Object m : (List<?>) overlays.get(v.getMap())) {
            InfoWindow w = ((Marker) m).getInfoWindow();
            // A marker without an info window is listed by its own title.
            titles.add(w == null ? ((Marker) m).getTitle() : text((View) view.get(w), R.id.title));
        }
        return titles;
    }

    /** taps the marker whose window has this title; returns the window it shows */
    protected static View window(MapView v, String title) throws Exception {
        // The index follows the same overlay order that markers() reads. The window shown is taken
        // to be the map view's last child.
        v.getMap().performMarkerClick(markers(v).indexOf(title));
        return v.getChildAt(v.getChildCount() - 1);
    }

    /** a public check-in at a place (bindId: the trip or want-go row it clocks), as the editor sends it */
    protected static String clock(String locationId, String bindId) throws Exception {
        return clock(locationId, bindId, 1);
    }

    protected static String clock(String locationId, String bindId, int photos) throws Exception {
        RxRequest<NetData> r = new RxRequest<>();
        // isSecret 0 makes the check-in public, as the helper's description says.
        r.addParam("type", "1");
        r.addParam("content", "到此一游，风景很好");
        r.addParam("isSecret", "0");
        r.addParam("locationId", locationId);
        r.addParam("bindId", bindId);
        List<String> imgs = new ArrayList<>();
        // List.toString joins the quoted URLs into a JSON-style array, e.g. 2 photos give
        // ["<BaseUrl>img/seed/clock0.png", "<BaseUrl>img/seed/clock1.png"].
        for (int i = 0; i < photos; i++) imgs.add("\"" + Host.BaseUrl + "img/seed/clock" + i + ".png\"");
        r.addParam("imgs", imgs.toString());
        NetData answer = await(ApiPublish.publish(r));
        // Status 1 is required; the answer's data is returned as a String.
        assertEquals(1, answer.status);
        return (String) answer.data;
    }

    /** clicks the i-th entry of the latest MoreDialog */
    protected static void moreItem(int i) {
        ((ViewGroup) dialog().findViewById(R.id.container)).getChildAt(i).performClick();
    }
}
