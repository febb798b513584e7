/*
 * Exercises the shared event bus, which delivers events by type, and the two key-value stores
 * RxDataManager creates, shared preferences and file. Both plain values and whole beans are stored
 * and read back.
 */
package com.renlafen.frame.rx;

import android.app.Application;

import com.renlafen.frame.rx.storage.KvCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.*;

/** The event bus and the key-value storage behind RxDataManager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxBusAndStorageTest {

    /**
     * A bean with public fields, stored and read back as one value looked up by its class.
     */
    public static class Profile {
        public String name;
        public int age;
    }

    @Test
    public void busDeliversEachEventOnlyToObserversOfItsType() {
        List<String> strings = new ArrayList<>();
        List<Integer> ints = new ArrayList<>();
        Subscription a = RxDataManager.getBus().observeEvents(String.class).subscribe(strings::add);
        Subscription b = RxDataManager.getBus().observeEvents(Integer.class).subscribe(ints::add);
        // The checks below run without waiting, so post must deliver before it returns.
        assertTrue(RxDataManager.getBus().hasObservers());
        RxDataManager.getBus().post("hello");
        RxDataManager.getBus().post(7);
        a.unsubscribe();
        // a has unsubscribed, so strings never receives "after".
        RxDataManager.getBus().post("after");
        b.unsubscribe();
        assertEquals(java.util.Collections.singletonList("hello"), strings);
        assertEquals(java.util.Collections.singletonList(7), ints);
    }

    @Test
    public void spStorageKeepsValuesAndBeans() {
        // Storage is prepared with the application before any store is created.
        RxDataManager.getInstance().prepareStorageInMainProcess(RuntimeEnvironment.getApplication());
        KvCache.KvCacheEngine sp = RxDataManager.getInstance().createSPPersistent("test_sp");
        assertTrue(sp.putStringSync("city", "杭州"));
        assertTrue(sp.putIntSync("count", 3));
        assertEquals("杭州", sp.getStringSync("city"));
        assertEquals(3, sp.getIntSync("count"));
        // A missing key gives back the default passed in, here 5.
        assertEquals(5, sp.getIntSync("missing", 5));
        assertTrue(sp.deleteStringSync("city"));
        assertFalse(sp.containSync("city"));
        // After the delete, the async read emits the default "d".
        assertEquals("d", sp.getStringAsync("city", "d").toBlocking().single());

        Profile p = new Profile();
        p.name = "li";
        p.age = 30;
        // putSync takes only the bean and getSync only its class, so the bean is stored under its
        // type.
        assertTrue(sp.putSync(p));
        Profile back = sp.getSync(Profile.class);
        assertEquals("li", back.name);
        assertEquals(30, back.age);
    }

    @Test
    public void fileStorageKeepsValuesAndBeans() {
        RxDataManager.getInstance().prepareStorageInMainProcess(RuntimeEnvironment.getApplication());
        KvCache.KvCacheEngine file = RxDataManager.getInstance().createFilePersistent();
        // A value above the int range, so the long must be kept at full width.
        assertTrue(file.putLongSync("t", 123456789012L));
        assertEquals(123456789012L, file.getLongSync("t"));
        assertTrue(file.putBooleanAsync("b", true).toBlocking().single());
        assertTrue(file.getBooleanSync("b"));
        Profile p = new Profile();
        p.name = "wang";
        assertTrue(file.putSync(p));
        assertEquals("wang", file.getSync(Profile.class).name);
        // Deleting by class removes the bean, after which getSync returns null.
        assertTrue(file.deleteSync(Profile.class));
        assertNull(file.getSync(Profile.class));
    }
}
