/*
 * Robolectric tests of a user's main page, opened with a uid extra. Posts are seeded by calling
 * the publish API as the other user, and then the test switches back to the viewer. One test
 * reaches the page from a search, checks the profile and the newest-first post list, sends a
 * greeting, and confirms as the other user that both the greeting and the visit were recorded. The
 * other tests cover paging through the posts, the viewer's own page, an unknown uid and a missing
 * uid.
 */
package com.zennomex.flowertravel.friend;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlafen.frame.network.rx.RxRequest;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.app.App;
import com.zennomex.flowertravel.common.net.parser.NetData;
import com.zennomex.flowertravel.im.ImAreaTestBase;
import com.zennomex.flowertravel.im.activity.SearchFriendActivity;
import com.zennomex.flowertravel.im.api.ApiIm;
import com.zennomex.flowertravel.me.net.ApiMe;
import com.zennomex.flowertravel.publish.api.ApiPublish;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A friend's main page: profile, posts, the visit it records and saying hello from it. */
public class FriendMainTest extends ImAreaTestBase {

    /**
     * Posts as the given user and leaves the session on that user, so callers must call actAs
     * again afterwards; the posts are text posts whose content ends in 1 to n, in the order they
     * are published.
     */
    private static void publishPosts(String uid, int n) throws Exception {
        actAs(uid);
        for (int i = 1; i <= n; i++) {
            RxRequest<NetData> post = new RxRequest<>();
            post.addParam("type", "0");
            post.addParam("content", "帖子" + i);
            await(ApiPublish.publish(post));
        }
    }

    /**
     * This overload passes the uid as the extra the page reads, while the inherited open with no
     * intent leaves the extra out.
     */
    private static FriendMainActivity open(String uid) {
        return open(FriendMainActivity.class, new Intent(App.mApp, FriendMainActivity.class).putExtra("uid", uid));
    }

    @Test
    public void searchedUsersPageShowsTheirPostsAndTakesAGreeting() throws Exception {
        signedIn("u1");
        publishPosts("u2", 2);
        actAs("u1");
        SearchFriendActivity search = open(SearchFriendActivity.class);
        EditText key = search.findViewById(R.id.search_edit_text);
        key.setText("张远");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recycleView);
        // The search for the seeded user's name must find exactly one person before the row is
        // tapped.
        waitUntil(() -> found.getAdapter().getItemCount() == 1);
        row(found, 0).performClick();
        FriendMainActivity page = next(search, FriendMainActivity.class);

        waitUntil(() -> "张远".equals(text(page, R.id.name)));
        assertEquals("北京市", text(page, R.id.location));
        assertEquals(R.mipmap.ic_man, shadowOf(((ImageView) page.findViewById(R.id.sex)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_user_nor, shadowOf(((ImageView) page.findViewById(R.id.iv_user_vip)).getDrawable()).getCreatedFromResId());
        RecyclerView posts = page.findViewById(R.id.recycleView);
        // Two posts give 3 rows, the posts plus one more row, and the newest post comes first.
        waitUntil(() -> posts.getAdapter().getItemCount() == 3);
        assertEquals("帖子2", text(row(posts, 0), R.id.content));
        assertEquals("帖子1", text(row(posts, 1), R.id.content));

        page.findViewById(R.id.send).performClick();
        sayHello("你的帖子真好");

        actAs("u2");
        // Switching to the user whose page was viewed checks both sides: the greeting raises their
        // new-friend count to 1, and the visit put the viewer first in their visitor list.
        assertEquals("1", await(ApiIm.newFriendNum()).data);
        assertEquals("u1", await(ApiMe.taVisitor(0)).data.get(0).user.sid);
    }

    @Test
    public void postsPageOnScrollAndTheEndIsShown() throws Exception {
        signedIn("u1");
        // Seeds 21 posts; the first page shows 21 rows, which fits 20 posts plus the extra end
        // row, with the newest post at row 0.
        publishPosts("u2", 21);
        actAs("u1");
        FriendMainActivity page = open("u2");
        RecyclerView posts = page.findViewById(R.id.recycleView);
        waitUntil(() -> posts.getAdapter().getItemCount() == 21);
        assertEquals("帖子21", text(row(posts, 0), R.id.content));
        // Dragging to the end loads the next page, which has the last post left; that gives 22
        // rows, with the oldest post at row 20 and the footer at row 21.
        dragUp(posts);
        waitUntil(() -> posts.getAdapter().getItemCount() == 22);
        assertEquals("帖子1", text(row(posts, 20), R.id.content));
        View footer = row(posts, 21);
        // Once no posts are left, the footer hides its loading state and shows its end state.
        assertEquals(View.GONE, footer.findViewById(R.id.load_more_state_loading).getVisibility());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.load_more_state_end).getVisibility());
    }

    @Test
    public void ownPageUnknownUserAndMissingIdAreRefused() throws Exception {
        signedIn("u1");
        FriendMainActivity mine = open("u1");
        waitUntil(() -> "林小花".equals(text(mine, R.id.name)));
        assertEquals(R.mipmap.ic_woman, shadowOf(((ImageView) mine.findViewById(R.id.sex)).getDrawable()).getCreatedFromResId());
        // On the viewer's own page, the greet button only shows a toast that this is their own
        // page.
        mine.findViewById(R.id.send).performClick();
        assertEquals("这是你自己～", toast());

        // An unknown uid is refused by the backend, and the page shows that user-not-found
        // message.
        open("nobody");
        waitToast("用户不存在");

        // With no uid extra at all, the page shows an error toast and finishes itself.
        FriendMainActivity none = open(FriendMainActivity.class);
        assertEquals("数据有误！", toast());
        assertTrue(none.isFinishing());
    }
}
