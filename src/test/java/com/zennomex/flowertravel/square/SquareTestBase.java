package com.zennomex.flowertravel.square;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennomex.flowertravel.AppTestBase;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.api.Host;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the square / note / publish job tests: what other users do, the screens the app opens next. */
public abstract class SquareTestBase extends AppTestBase {

    /** One request to the backend as the given user, the way the app's Api classes send it. */
    protected JSONObject call(String uid, String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        Request req = new Request.Builder().url(Host.BaseUrl + path).header("uid", uid).post(form.build()).build();
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            return JSON.parseObject(r.body().string());
        }
    }

    /** A post published by the user; its sid. */
    protected String post(String uid, String content, String... kv) throws IOException {
        String[] all = new String[kv.length + 4];
        all[0] = "content";
        all[1] = content;
        all[2] = "type";
        all[3] = "0";
        System.arraycopy(kv, 0, all, 4, kv.length);
        return call(uid, "trip-node/node/node/publish", all).getString("data");
    }

    /** a and b become friends: a says hello, b agrees. */
    protected void friends(String a, String b) throws IOException {
        call(a, "trip-base/base/user/sayHello", "sid", b, "remark", "");
        String hello = call(b, "trip-base/base/user/sayHelloList").getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("sid");
        call(b, "trip-base/base/user/agree", "sid", hello);
    }

    /** The user scrolls the list to its end and lets go. */
    protected static void scrollToEnd(RecyclerView rv) {
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** The screen's fragment of that class (a tab of the main screen). */
    protected static Fragment fragment(FragmentActivity a, Class<?> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f;
        return null;
    }

    /** The screen the activity started, opened with the Intent the app built. */
    protected static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Lets the screen draw a frame (pagers lay out their pages). */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The user types into the latest dialog's input and taps the button. */
    protected static void type(String words, int button) {
        ((EditText) dialog().findViewById(R.id.input)).setText(words);
        dialog().findViewById(button).performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String loadingText(View root) {
        return text(root, R.id.RequestLoadingErrorText);
    }

    protected static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A small PNG file, as the camera or the gallery leaves it. */
    protected static File png(File f) throws IOException {
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }
}
