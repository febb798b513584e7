package com.zennomex.flowertravel;

import android.Manifest;
import android.os.Looper;

import com.renlafen.frame.util.PublicPreferencesUtils;
import com.zennomex.flowertravel.app.App;
import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.net.header.CommonHeader;
import com.zennomex.flowertravel.common.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app as its Application starts it, with the backend stand-in on this machine. */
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

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** What LoginActivity keeps for a signed-in user, then the start that follows consent. */
    protected void signedIn(String uid) {
        PublicPreferencesUtils.saveUserUid(uid);
        PublicPreferencesUtils.saveIMUid("acc_" + uid);
        PublicPreferencesUtils.saveIMToken("token");
        PublicPreferencesUtils.saveLoginOnceFlag(true);
        initApp();
        CommonHeader.ins().update();
        Constants.update();
    }

    /** What InitPermissionActivity does once the user has agreed and granted the permissions. */
    protected static void initApp() {
        App.mApp.init();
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
}
