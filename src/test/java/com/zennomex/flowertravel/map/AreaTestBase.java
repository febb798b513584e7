package com.zennomex.flowertravel.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the map / place / scenic spot / trip / route tests. */
public abstract class AreaTestBase extends AppTestBase {

    /** waits for the next screen the activity starts, checks its class and opens it */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return open(type, started(from, type));
    }

    protected static Intent started(Activity from, Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** subscribes as the app does and waits on the main looper for the answer */
    @SuppressWarnings("unchecked")
    protected static <T> T await(Observable<T> o) throws Exception {
        Object[] out = new Object[1];
        o.subscribe(t -> out[0] = t);
        waitUntil(() -> out[0] != null);
        return (T) out[0];
    }

    protected static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycleView);
    }

    /** the data rows of a list, header and footer left out */
    protected static int rows(RecyclerView rv) {
        return ((IBaseAdapter) rv.getAdapter()).getDataCount();
    }

    /** the bound row of adapter position pos, after a layout tall enough for every row */
    protected static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** the view with this id outside the lists (a list row may reuse a title bar's id) */
    protected static View bar(Activity a, int id) {
        return outsideLists(a.getWindow().getDecorView(), id);
    }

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
        Field overlays = BaiduMap.class.getDeclaredField("overlays"), view = InfoWindow.class.getDeclaredField("view");
        overlays.setAccessible(true);
        view.setAccessible(true);
        List<String> titles = new ArrayList<>();
        for (Object m : (List<?>) overlays.get(v.getMap())) {
            InfoWindow w = ((Marker) m).getInfoWindow();
            titles.add(w == null ? ((Marker) m).getTitle() : text((View) view.get(w), R.id.title));
        }
        return titles;
    }

    /** taps the marker whose window has this title; returns the window it shows */
    protected static View window(MapView v, String title) throws Exception {
        v.getMap().performMarkerClick(markers(v).indexOf(title));
        return v.getChildAt(v.getChildCount() - 1);
    }

    /** a public check-in at a place (bindId: the trip or want-go row it clocks), as the editor sends it */
    protected static String clock(String locationId, String bindId) throws Exception {
        RxRequest<NetData> r = new RxRequest<>();
        r.addParam("type", "1");
        r.addParam("content", "到此一游，风景很好");
        r.addParam("isSecret", "0");
        r.addParam("locationId", locationId);
        r.addParam("bindId", bindId);
        r.addParam("imgs", "[\"" + Host.BaseUrl + "img/seed/clock.png\"]");
        NetData answer = await(ApiPublish.publish(r));
        assertEquals(1, answer.status);
        return (String) answer.data;
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** types into the latest dialog's EditText and clicks its button */
    protected static void fill(int input, String text, int button) {
        ((EditText) dialog().findViewById(input)).setText(text);
        dialog().findViewById(button).performClick();
    }

    /** clicks the i-th entry of the latest MoreDialog */
    protected static void moreItem(int i) {
        ((ViewGroup) dialog().findViewById(R.id.container)).getChildAt(i).performClick();
    }

    protected static void waitToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
