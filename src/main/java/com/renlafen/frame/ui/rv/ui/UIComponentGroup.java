/*
 * A component that owns child components keyed by a string tag and forwards its lifecycle to them.
 * Process, start, restart and resume run on the group first and then on each child. Pause, stop
 * and destroy run on the children first and on the group last. Removing or replacing a child
 * destroys that child. Children live in a ConcurrentHashMap, so iteration order is not the order
 * in which they were added.
 */
package com.renlafen.frame.ui.rv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renlafen.frame.ui.rv.core.util.Util;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class UIComponentGroup<T> extends UIComponent<T> {

    private ConcurrentHashMap<String, UIComponent> mChildren;

    public UIComponentGroup(UIContext uiContext) {
        super(uiContext);
        // super has already run init and onObservable, which may have called addChild. The field
        // has no initializer, so this null check keeps any children added there.
        if (mChildren == null) {
            mChildren = new ConcurrentHashMap<>();
        }
    }

    /**
     * 添加一个
     */
    public void addChild(String tag, UIComponent component) {
        // Creating the map lazily lets addChild work when it is called from init during the super
        // constructor.
        if (mChildren == null) {
            mChildren = new ConcurrentHashMap<>();
        }
        if (mChildren.containsKey(tag)) {
            // A duplicate tag is reported through Util.checkArgument. If that call returns, the
            // put below replaces the existing child without destroying it.
            Util.checkArgument(false, "The " + tag + " UIComponent already exists");
        }

        // ConcurrentHashMap rejects a null tag or a null component with NullPointerException.
        mChildren.put(tag, component);
    }

    /**
     * Returns the {@link UIComponent} with the given tag
     */
    public UIComponent getChild(String tag) {
        // Scans every entry with TextUtils.equals, so a null tag returns null instead of hitting
        // the map's NullPointerException.
        Iterator<Map.Entry<String, UIComponent>> iterator = mChildren.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, UIComponent> map = iterator.next();
            if (TextUtils.equals(tag, map.getKey())) {
                return map.getValue();
            }
        }
        return null;
    }

    public UIComponent replaceChild(String tag, UIComponent component) {
        UIComponent oldComponent = mChildren.get(tag);
        if (oldComponent != null) {
            // The old child is destroyed before the swap, and the value returned is that destroyed
            // instance, or null. The new component gets no catch-up lifecycle calls.
            oldComponent.onDestroy();
        }

        return mChildren.put(tag, component);
    }


    /**
     * Removes the {@link UIComponent} with the given tag from this {@link UIComponentGroup}
     */
    public UIComponent removeChild(String tag) {
        UIComponent oldComponent = mChildren.get(tag);
        if (oldComponent != null) {
            oldComponent.onDestroy();
        }

        return mChildren.remove(tag);
    }


    /**
     * Removes the given {@link UIComponent} from this {@link UIComponentGroup}
     */

    public UIComponent removeChild(UIComponent component) {
        if (component == null) {
            return null;
        }

        // The component is destroyed even when it is not a child of this group. Lookup is by
        // identity, and only the first matching entry is removed and returned.
        component.onDestroy();
        Iterator<Map.Entry<String, UIComponent>> map1it = mChildren.entrySet().iterator();
        while (map1it.hasNext()) {
            Map.Entry<String, UIComponent> e = map1it.next();
            if (e.getValue() == component) {
                return mChildren.remove(e.getKey());
            }
        }
        return null;
    }

    @Override
    public void onProcess() {
        super.onProcess();
        for (UIComponent value : mChildren.values()) {
            value.onProcess();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (UIComponent value : mChildren.values()) {
            value.onStart();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        for (UIComponent value : mChildren.values()) {
            value.onRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        for (UIComponent value : mChildren.values()) {
            value.onResume();
        }
    }

    @Override
    public void onPause() {
        // Children pause before the group itself, the reverse of the order used in onResume.
        for (UIComponent value : mChildren.values()) {
            value.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        for (UIComponent value : mChildren.values()) {
            value.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        for (UIComponent value : mChildren.values()) {
            value.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only children are notified; the group's inherited body is not called.
        for (UIComponent value : mChildren.values()) {
            value.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        for (UIComponent value : mChildren.values()) {
            value.onSaveInstanceState(outState);
        }
    }

    @Override
    public boolean onBackPress() {
        // Asking stops at the first child that returns true. Children are asked in map iteration
        // order, and the group's own inherited answer is never consulted.
        for (UIComponent value : mChildren.values()) {
            if (value.onBackPress()) {
                return true;
            }
        }
        return false;
    }
}
