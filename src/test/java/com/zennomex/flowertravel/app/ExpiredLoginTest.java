package com.zennomex.flowertravel.app;

import android.content.Intent;

import com.renlafen.frame.util.PublicPreferencesUtils;
import com.zennomex.flowertravel.login.LoginActivity;
import com.zennomex.flowertravel.main.MainActivity;
import com.zennomex.flowertravel.me.MeTestBase;
import com.zennomex.flowertravel.me.data.Me;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A login the backend no longer knows (status 401) logs the user out and opens the login screen. */
public class ExpiredLoginTest extends MeTestBase {

    @Test
    public void anExpiredLoginLeadsBackToTheLoginScreen() throws Exception {
        signedIn("gone");
        ReflectionHelpers.setStaticField(Me.class, "ins", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(main::isFinishing);
        Intent login = shadowOf(App.mApp).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowToast.showedToast("登录已过期，请重新登录"));
        assertEquals("", PublicPreferencesUtils.getUserUid());
        assertFalse(PublicPreferencesUtils.getLoginOnceFlag());
    }
}
