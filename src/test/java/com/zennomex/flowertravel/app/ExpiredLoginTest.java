package com.zennomex.flowertravel.app;

import android.content.Intent;

import com.renlafen.frame.util.PublicPreferencesUtils;
import com.zennomex.flowertravel.AppTestBase;
import com.zennomex.flowertravel.login.LoginActivity;
import com.zennomex.flowertravel.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A login the backend no longer knows (status 401) logs the user out and opens the login screen. */
public class ExpiredLoginTest extends AppTestBase {

    @Test
    public void anExpiredLoginLeadsBackToTheLoginScreen() throws Exception {
        signedIn("gone");
        MainActivity main = open(MainActivity.class);
        waitUntil(main::isFinishing);
        Intent login = shadowOf(App.mApp).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
        assertEquals("", PublicPreferencesUtils.getUserUid());
        assertFalse(PublicPreferencesUtils.getLoginOnceFlag());
    }
}
