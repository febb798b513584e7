/*
 * Robolectric tests that follow the app's start-up chain screen by screen: a consent dialog on the
 * permission launcher, a hand-off to InitActivity, then the login screen, and after a captcha
 * sign-in the main screen. Under Robolectric a started activity is only recorded, so each step
 * reads the shadow's next started intent, checks its target class, and then opens that class with
 * that intent by hand. The tests also check what sign-in leaves in shared preferences and in the
 * NIM client's status. One test refuses consent, and one enters a wrong captcha.
 */
package com.zennomex.flowertravel;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.renlafen.frame.util.PublicPreferencesUtils;
import com.zennomex.flowertravel.app.activity.InitPermissionActivity;
import com.zennomex.flowertravel.login.LoginActivity;
import com.zennomex.flowertravel.main.MainActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.LoginApi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start: consent, permissions, version check, sign-in with a captcha, then the main screen. */
public class StartFromLauncherTest extends AppTestBase {

    /**
     * Finds the consent dialog by its fragment tag and returns null until the launcher has added
     * it, so callers poll this until it appears.
     */
    private static DialogFragment consent(FragmentActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("InitPermissionDialogFragment");
    }

    @Test
    public void launcherLeadsThroughLoginToTheMainScreen() throws Exception {
        InitPermissionActivity launcher = open(InitPermissionActivity.class);
        // The dialog is added after the activity starts, so the test must wait for it before it
        // can press the dialog's button.
        waitUntil(() -> consent(launcher) != null);
        // Accepting consent should both start InitActivity and finish the launcher, and the next
        // two asserts check both.
        consent(launcher).getDialog().findViewById(R.id.submit).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(InitActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        InitActivity init = open(InitActivity.class, next);
        // InitActivity finishes itself once its start-up work is done, and only then has it
        // recorded the intent for the login screen.
        waitUntil(() -> init.isFinishing());
        Intent login = shadowOf(init).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity loginScreen = open(LoginActivity.class, login);
        // This runs the whole captcha exchange against the test backend; after it the login screen
        // should have asked for MainActivity.
        signInByCaptcha(loginScreen, "13800000001");
        assertEquals(MainActivity.class.getName(), shadowOf(loginScreen).getNextStartedActivity().getComponent().getClassName());
        // Sign-in is checked through what it stores: the uid, the flag set after the first login,
        // and a logged-in IM session.
        assertEquals("u1", PublicPreferencesUtils.getUserUid());
        assertTrue(PublicPreferencesUtils.getLoginOnceFlag());
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());

        // After the main screen has run once, a fresh launcher goes straight to InitActivity
        // without any click, so the earlier consent is remembered.
        Robolectric.buildActivity(MainActivity.class).setup();
        Activity again = open(InitPermissionActivity.class);
        assertEquals(InitActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingConsentClosesTheApp() throws Exception {
        InitPermissionActivity launcher = open(InitPermissionActivity.class);
        waitUntil(() -> consent(launcher) != null);
        // Cancelling consent finishes the launcher and starts nothing at all.
        consent(launcher).getDialog().findViewById(R.id.cancel).performClick();
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void wrongCaptchaKeepsTheUserOnTheLoginScreen() throws Exception {
        initApp();
        LoginActivity loginScreen = open(LoginActivity.class);
        ((EditText) loginScreen.findViewById(R.id.phone)).setText("13800000002");
        loginScreen.findViewById(R.id.yzm).performClick();
        waitUntil(() -> LoginApi.lastCaptcha("13800000002") != null);
        ((EditText) loginScreen.findViewById(R.id.yzm_input)).setText("000000".equals(LoginApi.lastCaptcha("13800000002")) ? "111111" : "000000");
        loginScreen.findViewById(R.id.submit).performClick();
        waitToast("验证码错误");
        assertFalse(loginScreen.isFinishing());
        // A failed sign-in leaves the stored uid empty and keeps the login screen open.
        assertEquals("", PublicPreferencesUtils.getUserUid());
    }
}
