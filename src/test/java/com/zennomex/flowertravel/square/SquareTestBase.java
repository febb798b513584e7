package com.zennomex.flowertravel.square;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennomex.flowertravel.AppTestBase;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.api.Host;

import java.io.IOException;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the square / note / publish job tests: what other users do, tabs and frames. */
public abstract class SquareTestBase extends AppTestBase {

    /** One request to the backend as the given user, the way the app's Api classes send it. */
    protected JSONObject call(String uid, String path, String... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments are name/value pairs. An odd count throws on the last name.
        for (int i = 0; i < kv.length; i += 2) form.add(kv[i], kv[i + 1]);
        // The uid header picks the user the backend acts for. The call blocks the test thread
        // until the answer is in.
        Request req = new Request.Builder().url(Host.BaseUrl + path).header("uid", uid).post(form.build()).build();
        try (Response r = new OkHttpClient().newCall(req).execute()) {
            return JSON.parseObject(r.body().string());
        }
    }

    /** A post published by the user; its sid. */
    protected String post(String uid, String content, String... kv) throws IOException {
        // content and type 0 go first and the extra pairs follow them. The answer's data is the
        // new post's sid.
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
        // Takes b's first hello, so this holds only while a's hello is the first one in b's list.
        String hello = call(b, "trip-base/base/user/sayHelloList").getJSONObject("data").getJSONArray("data").getJSONObject(0).getString("sid");
        call(b, "trip-base/base/user/agree", "sid", hello);
    }

    /** The user scrolls the list to its end and lets go. */
    protected static void scrollToEnd(RecyclerView rv) {
        // The scroll is smooth, so the looper runs 3 s for it to reach the end and fire the next
        // page's load. An empty list would ask for position -1.
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The screen's fragment of that class (a tab of the main screen). */
    protected static Fragment fragment(FragmentActivity a, Class<?> cls) {
        // null when the screen holds no such fragment.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f;
        return null;
    }

    /** Lets the screen draw a frame (pagers lay out their pages). */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static String loadingText(View root) {
        return text(root, R.id.RequestLoadingErrorText);
    }
}
