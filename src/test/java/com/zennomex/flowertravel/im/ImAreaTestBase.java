package com.zennomex.flowertravel.im;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlafen.frame.util.PublicPreferencesUtils;
import com.zennomex.flowertravel.AppTestBase;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.app.App;
import com.zennomex.flowertravel.common.net.header.CommonHeader;
import com.zennomex.flowertravel.me.data.Me;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the im / friend / game / rank tests. */
public abstract class ImAreaTestBase extends AppTestBase {

    /** signed in, then the next start of the app: IM set up and logged in with the stored account */
    protected void signedInWithIm(String uid) {
        signedIn(uid);
        IMInitialize.config(App.mApp);
        IMInitialize.initialize(App.mApp);
    }

    /** Me holds the signed-in user (MainActivity loads it at the start) */
    protected static void meLoaded(String uid) throws Exception {
        Me.ins().update();
        waitUntil(() -> !Me.ins().isNull() && uid.equals(Me.ins().user().sid));
    }

    /** the requests that follow carry this user's uid (another phone) */
    protected static void as(String uid) {
        PublicPreferencesUtils.saveUserUid(uid);
        CommonHeader.ins().update();
    }

    /** the activity the given one started last, opened with that Intent */
    protected static <T extends Activity> T opened(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    protected static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T> T await(Observable<T> call) throws Exception {
        AtomicReference<T> got = new AtomicReference<>();
        call.subscribe(got::set);
        waitUntil(() -> got.get() != null);
        return got.get();
    }

    /** the say-hello dialog just shown: type a greeting and send it */
    protected static void sayHello(String greeting) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(greeting);
        dialog.findViewById(R.id.send).performClick();
        waitUntil(() -> "已发送".equals(toast()));
    }

    /** the user drags the list up and lets go: the scroll settles back to idle */
    protected static void dragUp(RecyclerView rv) {
        row(rv, 0);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 3000, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, 1000, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 500, 1000, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 2001, MotionEvent.ACTION_UP, 500, 1000, 0));
    }
}
