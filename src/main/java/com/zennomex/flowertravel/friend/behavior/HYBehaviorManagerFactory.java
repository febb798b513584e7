/*
 * Hands out one HYBehaviorManager per page from a lazily created singleton, so all behaviors of a
 * page share one layout model. get creates and stores a manager on the first request for a page.
 * onDestroy resets that manager and drops it from the map, so a later get builds a new one.
 */
package com.zennomex.flowertravel.friend.behavior;

import android.app.Activity;

import com.renlafen.frame.ui.rv.IPage;

import java.util.HashMap;
import java.util.Map;

public class HYBehaviorManagerFactory {
    private HYBehaviorManagerFactory() {
    }

    private static HYBehaviorManagerFactory ins;

    /**
     * Creates the instance on the first call, checking again under the class lock.
     */
    public static HYBehaviorManagerFactory ins() {
        if (ins == null) {
            synchronized (HYBehaviorManagerFactory.class) {
                if (ins == null) {
                    ins = new HYBehaviorManagerFactory();
                }
            }
        }
        return ins;
    }

    /**
     * Static and keyed by page, so entries stay until onDestroy removes them.
     */
    private static Map<IPage, HYBehaviorManager> managerMap = new HashMap<>();

    public HYBehaviorManager get(IPage<Activity> page) {
        if (managerMap.containsKey(page)) {
            return managerMap.get(page);
        } else {
            HYBehaviorManager manager = new HYBehaviorManager(page);
            managerMap.put(page, manager);
            return manager;
        }
    }

    public void onDestroy(IPage<Activity> page) {
        if (managerMap.containsKey(page)) {
            if (managerMap.get(page) != null) {
                managerMap.get(page).onDestroy();
                managerMap.remove(page);
            }
        }
    }
}
