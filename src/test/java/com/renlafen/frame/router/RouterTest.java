/*
 * Runs the router against the app's route table and checks the Intent it starts for a flowertravel
 * Uri, or that it starts none.
 */
package com.renlafen.frame.router;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.renlafen.frame.common.AppEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The router reads assets/jump.properties and turns a Uri into an Intent with its params as extras. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouterTest {

    @Before
    public void setUp() {
        // Each test starts with AppEnv holding the application, then Router.init loads the routes.
        AppEnv.initialize(RuntimeEnvironment.getApplication());
        Router.init();
    }

    @Test
    public void mappedPathStartsItsScreenWithParamsAsExtras() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The params query value is a URL-encoded JSON object. Its sid becomes an extra of its
        // own, the whole JSON is kept as the "params" extra, and finish "true" finishes the
        // starting screen.
        Router.jump(from, Uri.parse("flowertravel://app/route?params=" + Uri.encode("{\"sid\":\"r9\",\"finish\":\"true\"}")));
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals("com.zennomex.flowertravel.route.RouteActivity", started.getComponent().getClassName());
        assertEquals("r9", started.getStringExtra("sid"));
        assertTrue(started.getStringExtra("params").contains("r9"));
        assertTrue(from.isFinishing());
    }

    @Test
    public void unmappedPathStartsNothing() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // An unknown path starts nothing and, with no finish flag in its empty params, leaves the
        // screen open.
        Router.jump(from, Uri.parse("flowertravel://app/nowhere?params={}"));
        assertNull(shadowOf(from).getNextStartedActivity());
        assertFalse(from.isFinishing());
    }
}
