package com.zennomex.flowertravel.me;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zennomex.flowertravel.AppTestBase;

import java.util.List;

/** Helpers for the me area's tests: typing into a screen, the top window. */
public abstract class MeTestBase extends AppTestBase {

    /**
     * Sets the text directly, with no key events. Throws ClassCastException if the view is not an
     * EditText.
     */
    protected static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** the root view of the window shown last (a popup or a dialog) */
    protected static View topWindow() {
        // windows() lists the newest window last; on an empty list this throws.
        List<View> views = windows();
        return views.get(views.size() - 1);
    }
}
