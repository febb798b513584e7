package com.zennomex.flowertravel.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.AppTestBase;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.User;
import com.zennomex.flowertravel.me.data.Me;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the me area's tests: a fresh Me for the signed-in user, texts, lists and windows. */
public abstract class MeTestBase extends AppTestBase {

    /** signs in and waits for Me to hold the user (Me is kept across tests in one process) */
    protected void signIn(String uid) throws Exception {
        signedIn(uid);
        ReflectionHelpers.setStaticField(Me.class, "ins", null);
        waitUntil(() -> !Me.ins().isNull());
    }

    /** asks the backend for the user again and waits for Me to hold the answer */
    protected static User reloadMe() throws Exception {
        User old = Me.ins().user();
        Me.ins().update();
        waitUntil(() -> Me.ins().user() != old);
        return Me.ins().user();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitToast(String s) throws Exception {
        waitUntil(() -> s.equals(toast()));
    }

    protected static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    protected static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    /** the row view at position, after a layout pass */
    protected static View row(RecyclerView rv, int position) {
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** the root view of the window shown last (a popup or a dialog) */
    protected static View topWindow() {
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return views.get(views.size() - 1);
    }
}
