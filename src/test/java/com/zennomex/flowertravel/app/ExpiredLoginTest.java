package com.zennomex.flowertravel.app;

import android.content.Intent;
import android.os.Looper;

import com.renlafen.frame.util.PublicPreferencesUtils;
import com.zennomex.flowertravel.AppTestBase;
import com.zennomex.flowertravel.login.LoginActivity;
import com.zennomex.flowertravel.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A login the backend no longer knows (status 401) logs the user out and opens the login screen. */
public class ExpiredLoginTest extends AppTestBase {

    /** the main screen on a login the backend doesn't know: one log-out, to the login screen */
    private static Intent expired() throws Exception {
        // expired() runs twice in one test, so old toasts are cleared for showedToast to see only
        // this round's.
        ShadowToast.reset();
        MainActivity main = open(MainActivity.class);
        waitUntil(main::isFinishing);
        Intent login = shadowOf(App.mApp).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen is started from the application, not from an activity, so the intent
        // must carry FLAG_ACTIVITY_NEW_TASK.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
        assertEquals("", PublicPreferencesUtils.getUserUid());
        assertFalse(PublicPreferencesUtils.getLoginOnceFlag());
        // Lets any other 401 replies still in flight arrive; they must not log out or open the
        // login screen a second time.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull("logged out once", shadowOf(App.mApp).getNextStartedActivity());
        return login;
    }

    @Test
    public void anExpiredLoginLeadsBackToTheLoginScreenAfterEachSignIn() throws Exception {
        signedIn("gone");
        LoginActivity login = open(LoginActivity.class, expired());
        signInByCaptcha(login, "13800000001");
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // the backend forgets this login too
        actAs("gone");
        // The second round shows the single log-out still happens after a fresh sign-in.
        expired();
    }
}
