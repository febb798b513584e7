package com.zennomex.flowertravel;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.renlafen.frame.util.PublicPreferencesUtils;
import com.zennomex.flowertravel.app.App;
import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.header.CommonHeader;
import com.zennomex.flowertravel.common.util.Constants;
import com.zennomex.flowertravel.im.IMInitialize;
import com.zennomex.flowertravel.login.LoginActivity;
import com.zennomex.flowertravel.me.data.Me;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import backend.BackendServer;
import backend.LoginApi;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as its Application starts it, with the backend stand-in on this machine, and the helpers of all tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer backend;

    @Before
    public void startApp() throws Exception {
        backend = BackendServer.start(0);
        Host.BaseUrl = backend.baseUrl();
        shadowOf(App.mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The backend stops and every window the test left open closes, as when the app goes away: a late
     * answer or a screen's timer then draws nothing in the next test's start, before it has an app.
     */
    @After
    public void stopBackendAndCloseWindows() {
        backend.stop();
        for (View open : new ArrayList<>(windows())) {
            WindowManagerGlobal.getInstance().removeView(open, true);
        }
    }

    /** the root views of the open windows, the one shown last at the end */
    protected static List<View> windows() {
        return ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
    }

    /**
     * What LoginActivity keeps for a signed-in user, then a start with that login stored: App.onCreate's
     * IM config, the init that follows consent (IM logged in). Me, kept across tests, is cleared for the user.
     */
    protected void signedIn(String uid) {
        PublicPreferencesUtils.saveUserUid(uid);
        PublicPreferencesUtils.saveIMUid("acc_" + uid);
        PublicPreferencesUtils.saveIMToken("token");
        PublicPreferencesUtils.saveLoginOnceFlag(true);
        IMInitialize.config(App.mApp);
        initApp();
        CommonHeader.ins().update();
        Constants.update();
        ReflectionHelpers.setStaticField(Me.class, "ins", null);
    }

    /** What InitPermissionActivity does once the user has agreed and granted the permissions. */
    protected static void initApp() {
        App.mApp.init();
    }

    /** Me holds the signed-in user (MainActivity loads it at the start) */
    protected static void meLoaded(String uid) throws Exception {
        waitUntil(() -> !Me.ins().isNull() && uid.equals(Me.ins().user().sid));
    }

    /** the requests that follow carry this user's uid (another phone) */
    protected static void actAs(String uid) {
        PublicPreferencesUtils.saveUserUid(uid);
        CommonHeader.ins().update();
        Constants.update();
    }

    /** Runs the main looper until the condition holds: answers arrive from the network threads. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.call());
    }

    /** subscribes as the app does and waits on the main looper for the answer */
    @SuppressWarnings("unchecked")
    protected static <T> T await(Observable<T> call) throws Exception {
        Object[] out = new Object[1];
        call.subscribe(t -> out[0] = t);
        waitUntil(() -> out[0] != null);
        return (T) out[0];
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, null);
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** waits for the next screen the activity starts and checks its class */
    protected static Intent started(Activity from, Class<?> cls) throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** the next screen the activity starts, opened with the Intent the app built */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) throws Exception {
        return open(cls, started(from, cls));
    }

    /**
     * The screen's pager swiped one page on builds a new page of that class, which asks for its detail; the user
     * then switches to another app before the answer (the screen pauses, saves its state and stops, with no answer
     * let in between). Waits until the page has shown its detail in a child fragment.
     */
    protected static void pageAnsweredInTheBackground(FragmentActivity a, Class<? extends Fragment> page) throws Exception {
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1);
        Fragment asked = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (page.isInstance(f)) asked = f;
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnSaveInstanceState(a, new Bundle());
        in.callActivityOnStop(a);
        Fragment last = asked;
        waitUntil(() -> last.getChildFragmentManager().getFragments().size() == 1);
    }

    /** a long press as a finger makes it: down, held past the long-press time, up */
    protected static void longPress(View v) {
        long down = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** on the login screen: the phone typed, a captcha asked for and the one the backend printed typed, then sign-in */
    protected static void signInByCaptcha(LoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        login.findViewById(R.id.yzm).performClick();
        waitUntil(() -> LoginApi.lastCaptcha(phone) != null);
        ((EditText) login.findViewById(R.id.yzm_input)).setText(LoginApi.lastCaptcha(phone));
        login.findViewById(R.id.submit).performClick();
        waitUntil(login::isFinishing);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(String text) throws Exception {
        waitUntil(() -> text.equals(toast()));
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** types into the latest dialog's input and taps its button */
    protected static void fill(int input, String text, int button) {
        ((EditText) dialog().findViewById(input)).setText(text);
        dialog().findViewById(button).performClick();
    }

    protected static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycleView);
    }

    /** a layout pass tall enough for every row */
    protected static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
    }

    /** the bound row of adapter position pos, after a layout pass */
    protected static View row(RecyclerView rv, int pos) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** A small PNG file, as the camera or the gallery leaves it. */
    protected static File png(File f) throws IOException {
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }
}
