/*
 * Tests MainActivity's four tab pages, which are fragments in R.id.container that are shown or
 * hidden, and its middle game button. shown() idles the main looper so pending fragment
 * transactions commit, then returns the class of the single visible page and fails if two are
 * visible. The second test checks that recreating the activity keeps exactly four pages, with the
 * map page visible.
 */
package com.zennomex.flowertravel.main;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.renlafen.frame.util.PublicPreferencesUtils;
import com.zennomex.flowertravel.AppTestBase;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.developer.TestActivity;
import com.zennomex.flowertravel.game.GameMainActivity;
import com.zennomex.flowertravel.main.fragment.MMapFragment;
import com.zennomex.flowertravel.main.fragment.MNoteFragment;
import com.zennomex.flowertravel.main.fragment.MSquareFragment;
import com.zennomex.flowertravel.main.fragment.MTripFragment;
import com.zennomex.flowertravel.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: four tabs of pages and the game in the middle. */
public class MainTabsTest extends AppTestBase {

    /** the one page of the four that is not hidden */
    private static Class<?> shown(MainActivity main) {
        // Fragment transactions commit on the main looper, so idling first makes the hidden flags
        // current.
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container && !f.isHidden()) {
                assertNull("one page only", shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void tabsShowTheirPagesAndTheMiddleOneOpensTheGame() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        MainActivity main = open(MainActivity.class);
        // The map page is the one shown on start.
        assertEquals(MMapFragment.class, shown(main));
        int[] tabs = {R.id.m_tv_gc, R.id.m_ic_xc, R.id.m_tv_lj, R.id.m_ic_dt};
        int[] icons = {R.id.m_ic_gc, R.id.m_ic_xc, R.id.m_ic_lj, R.id.m_ic_dt};
        Class<?>[] pages = {MSquareFragment.class, MTripFragment.class, MNoteFragment.class, MMapFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(pages[i], shown(main));
            assertTrue(main.findViewById(icons[i]).isSelected());
            // (i + 1) % 4 checks the next tab's icon and wraps from the last tab to the first, so
            // for i = 3 it checks icons[0].
            assertFalse(main.findViewById(icons[(i + 1) % 4]).isSelected());
        }

        main.findViewById(R.id.m_tv_yx).performClick();
        assertEquals(MMapFragment.class, shown(main));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Before the game-once flag is saved, the game tab keeps the map page and opens the web
        // game URL.
        assertEquals("http://travelgame.example/game/home.html", web.getStringExtra("url"));
        PublicPreferencesUtils.saveGameOnceFlag(true);
        // With the flag saved, tapping the game icon starts the native game activity.
        main.findViewById(R.id.m_ic_yx).performClick();
        started(main, GameMainActivity.class);
        longPress(main.findViewById(R.id.m_ic_yx));
        started(main, TestActivity.class);
        // The long press starts only the developer page; no game activity is queued after it.
        assertNull("the tap's game after the long press", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aRecreatedMainScreenKeepsItsFourPages() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        MainActivity main = controller.get();
        assertEquals(MMapFragment.class, shown(main));
        int pages = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.container) pages++;
        }
        // Recreation must not add pages: exactly four fragments sit in the container, and the map
        // page is still the visible one.
        assertEquals(4, pages);
        main.findViewById(R.id.m_tv_gc).performClick();
        assertEquals(MSquareFragment.class, shown(main));
    }
}
