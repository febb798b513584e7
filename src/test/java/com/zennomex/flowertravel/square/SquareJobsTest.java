/*
 * Exercises the square against the local backend: each test signs in u1, seeds posts, comments,
 * collections, lands and flowers, mostly as other users, through call and post, then acts through
 * the screens and their dialogs and reads the result back from both the views and the backend.
 * detail and postOf read a post as a given user, so the per-viewer flags isLike and isCollection
 * are checked from that user's side. feed and detailFrom wait until content_text exists, so no
 * test acts on an unfilled screen, and clickMoreItem picks a menu entry in the latest dialog by
 * its label.
 */
package com.zennomex.flowertravel.square;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONObject;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.main.MainActivity;
import com.zennomex.flowertravel.main.fragment.MSquareFragment;
import com.zennomex.flowertravel.route.RouteActivity;
import com.zennomex.flowertravel.square.bean.DetailBean;
import com.zennomex.flowertravel.square.bean.DetailId;
import com.zennomex.flowertravel.square.fragment.ActionDetailFragment;
import com.zennomex.flowertravel.square.bean.SquareChild;
import com.zennomex.flowertravel.wxapi.WxApi;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The square: its tiles, the feed, a post's detail with its likes, collections, comments and menu, my lists, friends and messages. */
public class SquareJobsTest extends SquareTestBase {

    private JSONObject detail(String uid, String sid) throws Exception {
        // Returns the whole answer, so tests can read both its status and its data.
        return call(uid, "trip-node/node/node/detail", "sid", sid, "type", "0");
    }

    /** The post as the user's detail shows it. */
    private JSONObject postOf(String uid, String sid) throws Exception {
        // The answer's data.data is a JSON string and is parsed a second time into the post's
        // fields.
        return JSONObject.parseObject(detail(uid, sid).getJSONObject("data").getString("data"));
    }

    /** The square's feed, its first post shown. */
    private static SquareActionActivity feed() throws Exception {
        SquareActionActivity feed = open(SquareActionActivity.class);
        // content_text exists only once the first post has been bound.
        waitUntil(() -> feed.findViewById(R.id.content_text) != null);
        return feed;
    }

    /** The post's detail screen the list opened. */
    private static ActionDetailActivity detailFrom(Activity list) throws Exception {
        // next opens the detail with the Intent the list started, then the wait lets the post
        // load.
        ActionDetailActivity a = next(list, ActionDetailActivity.class);
        waitUntil(() -> a.findViewById(R.id.content_text) != null);
        return a;
    }

    /**
     * Scans the latest dialog's container for the first child whose tv text equals the label and
     * taps it; if no child matches, the test fails with the label, so a missing menu entry shows
     * as such.
     */
    private static void clickMoreItem(String label) {
        ViewGroup items = dialog().findViewById(R.id.container);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (label.equals(text(items.getChildAt(i), R.id.tv))) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        fail("no item " + label);
    }

    /**
     * The square's pager holds seven tiles, mapped by name to the screen each opens, or to null
     * for a tile that opens none. Each tile is tapped once while its fragment has a view, and the
     * map must be empty at the end.
     */
    @Test
    public void squareTilesOpenTheirScreens() throws Exception {
        signedIn("u1");
        MainActivity main = open(MainActivity.class);
        Fragment square = fragment(main, MSquareFragment.class);
        androidx.viewpager.widget.ViewPager pager = square.getView().findViewById(R.id.view_pager);
        waitUntil(() -> pager.getAdapter().getCount() == 7);
        main.findViewById(R.id.m_tv_gc).performClick();
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("动态", SquareActionActivity.class);
        screens.put("好友", FriendActionActivity.class);
        screens.put("我的", MyPostListActivity.class);
        screens.put("收藏", MyCollectActivity.class);
        screens.put("路线", RouteActivity.class);
        screens.put("种花", FlowerActionActivity.class);
        screens.put("话题", null);
        for (int page = 0; page < 7; page++) {
            pager.setCurrentItem(page);
            frame();
            for (Fragment f : square.getChildFragmentManager().getFragments()) {
                // Fragments from earlier pages stay in the manager, so a tile already removed from
                // the map is skipped rather than tapped twice.
                SquareChild tile = (SquareChild) f.getArguments().getSerializable("data");
                if (!screens.containsKey(tile.name) || f.getView() == null) continue;
                f.getView().findViewById(R.id.container).performClick();
                Intent opened = shadowOf(main).getNextStartedActivity();
                Class<?> expected = screens.remove(tile.name);
                // A null expected class stands for a tile that starts nothing, so both sides then
                // compare as null.
                assertEquals(expected == null ? null : expected.getName(), opened == null ? null : opened.getComponent().getClassName());
            }
        }
        assertTrue(screens.isEmpty());
    }

    /**
     * Of three posts, u3's secret one stays out of the feed, so the pager has 2 pages; the first
     * one shown is u3's later public post, under u3's name.
     */
    @Test
    public void feedPagesThroughEveryPublicPost() throws Exception {
        signedIn("u1");
        post("u2", "故宫的雪");
        post("u3", "只给自己看", "isSecret", "1");
        post("u3", "滇池的海鸥");
        SquareActionActivity feed = open(SquareActionActivity.class);
        PagerAdapter pager = ((androidx.viewpager.widget.ViewPager) feed.findViewById(R.id.view_pager)).getAdapter();
        waitUntil(() -> pager.getCount() == 2);
        waitUntil(() -> feed.findViewById(R.id.content_text) != null);
        assertEquals("滇池的海鸥", text(feed, R.id.content_text));
        assertEquals("李游", text(feed, R.id.name));
    }

    @Test
    public void likeCollectAndReportAPost() throws Exception {
        signedIn("u1");
        String sid = post("u2", "颐和园的荷花");
        SquareActionActivity feed = feed();
        View like = feed.findViewById(R.id.ll_like), collect = feed.findViewById(R.id.ll_collect);
        // Each tap is followed by a wait, since the selected state changes only after the backend
        // answers.
        like.performClick();
        waitUntil(like::isSelected);
        collect.performClick();
        waitUntil(collect::isSelected);
        JSONObject d = postOf("u1", sid);
        assertEquals(1, d.getIntValue("isLike"));
        assertEquals(1, d.getIntValue("isCollection"));

        like.performClick();
        waitUntil(() -> !like.isSelected());
        // A second tap on like undoes it, and u1's view of the post shows it on the backend too.
        assertEquals(0, postOf("u1", sid).getIntValue("isLike"));

        feed.findViewById(R.id.ic_more).performClick();
        // On another user's post, the more menu has a single entry, the report one; its toast
        // appears without a wait.
        assertEquals(1, ((ViewGroup) dialog().findViewById(R.id.container)).getChildCount());
        clickMoreItem("举报");
        assertEquals("已举报此内容", toast());
    }

    @Test
    public void commentOnAPostReplyAndLikeAComment() throws Exception {
        signedIn("u1");
        String sid = post("u2", "西湖边的柳树");
        call("u2", "trip-node/node/comment/save", "contentType", "0", "content", "欢迎来玩", "type", "0", "bindId", sid);
        SquareActionActivity feed = feed();

        feed.findViewById(R.id.ll_common).performClick();
        Dialog comments = dialog();
        RecyclerView rv = comments.findViewById(R.id.recycleView);
        // One seeded comment gives two items here; after u1's comment there are 3, and after the
        // reply 4.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertTrue(text(row(rv, 0), R.id.content).startsWith("欢迎来玩"));

        comments.findViewById(R.id.ll_common).performClick();
        fill(R.id.input, "真美", R.id.send);
        waitToast("评论成功");
        assertEquals(3, rv.getAdapter().getItemCount());

        // Tapping row 0's avatar starts a reply to that comment's author, so the new row's text
        // opens with the reply prefix and u2's name.
        row(rv, 0).findViewById(R.id.head).performClick();
        fill(R.id.input, "一定去", R.id.send);
        waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        assertTrue(text(row(rv, 2), R.id.content).startsWith("回复 张远 一定去"));

        View likeComment = row(rv, 0).findViewById(R.id.like);
        likeComment.performClick();
        waitUntil(likeComment::isSelected);
        assertEquals("1", text(row(rv, 0), R.id.like_count));

        // The backend's comment list, read as the author u2, shows the like u1 gave to the first
        // comment.
        JSONObject page = call("u2", "trip-node/node/comment/list", "sid", sid, "type", "0").getJSONObject("data");
        assertEquals(1, page.getJSONArray("data").getJSONObject(0).getIntValue("likeNum"));
    }

    @Test
    public void sharingAPostHandsItsPhotoToWeChat() throws Exception {
        signedIn("u1");
        post("u2", "分享这张", "imgs", "[\"" + backend.baseUrl() + "img/seed/a.png\"]");
        SquareActionActivity feed = feed();
        // Clearing the cached instance makes the share build a new one, so the non-null check
        // afterwards shows the share reached the SDK.
        ReflectionHelpers.setStaticField(WxApi.class, "wxApi", null);
        feed.findViewById(R.id.ic_more).performClick();
        dialog().findViewById(R.id.share_wx).performClick();
        // The latest dialog after the share tap is the loading one; its closing marks the end of
        // the photo step.
        Dialog loading = dialog();
        waitUntil(() -> !loading.isShowing());
        // the request went through the SDK, which answers as on a phone without WeChat
        assertNotNull(ReflectionHelpers.getStaticField(WxApi.class, "wxApi"));
        assertFalse(WxApi.get().isWXAppInstalled());
    }

    @Test
    public void hideAndDeleteMyOwnPostFromItsMenu() throws Exception {
        signedIn("u1");
        String sid = post("u1", "我的第一条");
        MyPostListActivity mine = open(MyPostListActivity.class);
        // One post of u1 gives three items, and it sits at row 1.
        waitUntil(() -> list(mine).getAdapter().getItemCount() == 3);
        row(list(mine), 1).performClick();
        ActionDetailActivity a = detailFrom(mine);
        a.findViewById(R.id.ic_more).performClick();
        clickMoreItem("隐藏");
        waitToast("已隐藏");
        assertEquals("1", postOf("u1", sid).getString("isSecret"));
        // Hidden by u1, the post reads back as status 2 for u2, the same status u1 gets once it is
        // deleted.
        assertEquals(2, detail("u2", sid).getIntValue("status"));

        a.findViewById(R.id.ic_more).performClick();
        clickMoreItem("删除");
        waitUntil(() -> "该帖子已被删除".equals(loadingText(a.getWindow().getDecorView())));
        assertEquals(2, detail("u1", sid).getIntValue("status"));
    }

    @Test
    public void aPostAnsweredWhileTheAppIsInTheBackgroundShowsOnReturn() throws Exception {
        signedIn("u1");
        List<DetailId> ids = new ArrayList<>();
        for (int i = 1; i <= 4; i++) ids.add(DetailId.build(0, post("u2", "第" + i + "条")));
        // A bare Activity is the starting screen; detailFrom takes the Intent that jump started
        // from it.
        Activity host = open(Activity.class);
        // Four posts give the detail's pager later pages, so pageAnsweredInTheBackground can swipe
        // to page 1.
        ActionDetailActivity.jump(host, DetailBean.build(ids));
        ActionDetailActivity a = detailFrom(host);
        pageAnsweredInTheBackground(a, ActionDetailFragment.class);
    }

    @Test
    public void myPostsLoadPageByPageAndOpen() throws Exception {
        signedIn("u1");
        // Post 2 is u2's, so u1 has 22. With two non-post rows (the final count is 24), the first
        // load's 22 items hold 20 posts, and scrolling to the end fetches the last 2.
        for (int i = 1; i <= 23; i++) post(i == 2 ? "u2" : "u1", "第" + i + "条");
        MyPostListActivity mine = open(MyPostListActivity.class);
        RecyclerView rv = list(mine);
        waitUntil(() -> rv.getAdapter().getItemCount() == 22);
        scrollToEnd(rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 24);
        // Newest first: row 1 is post 23 and row 22 post 1, u1's oldest.
        assertEquals("第23条", text(row(rv, 1), R.id.content));
        assertEquals("第1条", text(row(rv, 22), R.id.content));
        row(rv, 22).performClick();
        assertEquals("第1条", text(detailFrom(mine), R.id.content_text));
    }

    @Test
    public void myCollectionListsOpensAndRemoves() throws Exception {
        signedIn("u1");
        String a = post("u2", "收藏一"), b = post("u3", "收藏二");
        call("u1", "trip-node/node/node/collection", "sid", a, "type", "1");
        call("u1", "trip-node/node/node/collection", "sid", b, "type", "1");
        MyCollectActivity screen = open(MyCollectActivity.class);
        RecyclerView rv = list(screen);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        // Row 0 holds b, the later collection, and row 1 holds a, so the newest collection comes
        // first.
        assertEquals("收藏一", text(row(rv, 1), R.id.content));
        row(rv, 0).findViewById(R.id.container).performClick();
        assertEquals("收藏二", text(detailFrom(screen), R.id.content_text));

        // Removing row 0 drops b from the list and clears u1's isCollection flag for it on the
        // backend.
        row(rv, 0).findViewById(R.id.delete).performClick();
        waitToast("已删除");
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(0, postOf("u1", b).getIntValue("isCollection"));
    }

    @Test
    public void friendsFeedShowsFriendsAndMinePostsAndTakesALikeAndAComment() throws Exception {
        signedIn("u1");
        friends("u1", "u2");
        String a = post("u2", "朋友的");
        for (int i = 1; i <= 12; i++) call("u3", "trip-node/node/comment/save", "contentType", "0", "content", "评论" + i, "type", "0", "bindId", a);
        post("u3", "陌生人的");
        post("u1", "我自己的");
        FriendActionActivity screen = open(FriendActionActivity.class);
        RecyclerView rv = list(screen);
        // Three items: u1's own post at row 0, the friend u2's at row 1, and no row for the
        // stranger u3's post.
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("我自己的", text(row(rv, 0), R.id.content));
        View friendRow = row(rv, 1);
        assertEquals("朋友的", text(friendRow, R.id.content));
        RecyclerView comments = friendRow.findViewById(R.id.common_rv);
        // The friend's row shows 10 of its 12 comments at first; more loads the other 2 and then
        // hides itself.
        assertEquals(10, comments.getAdapter().getItemCount());
        friendRow.findViewById(R.id.common_more).performClick();
        waitUntil(() -> comments.getAdapter().getItemCount() == 12);
        assertEquals(View.GONE, friendRow.findViewById(R.id.common_more).getVisibility());
        friendRow.findViewById(R.id.like).performClick();
        waitUntil(() -> friendRow.findViewById(R.id.like).isSelected());
        friendRow.findViewById(R.id.common).performClick();
        fill(R.id.input, "羡慕", R.id.send);
        waitToast("评论成功");
        assertEquals(13, comments.getAdapter().getItemCount());
        JSONObject d = postOf("u2", a);
        // isLike is read as u2, the author, who did not like the post, so u1's like leaves it at
        // 0; the comment count of 13 holds for every reader.
        assertEquals(0, d.getIntValue("isLike"));
        assertEquals(13, call("u2", "trip-node/node/comment/list", "sid", a, "type", "0").getJSONObject("data").getIntValue("rowCount"));
    }

    @Test
    public void interactionMessagesListAndOpenWhatWasActedOn() throws Exception {
        signedIn("u1");
        String sid = post("u1", "求点赞");
        call("u2", "trip-node/node/node/support", "sid", sid, "type", "1");
        call("u3", "trip-node/node/comment/save", "contentType", "0", "content", "赞", "type", "0", "bindId", sid);
        String land = call("u1", "trip-node/map/land/apply", "locationId", "p1", "imgUrl", "").getString("data");
        call("u2", "trip-node/map/land/scarification", "sid", land, "locationId", "p1", "uid", "u1");
        FriendActionMsgActivity screen = open(FriendActionMsgActivity.class);
        RecyclerView rv = list(screen);
        // Three messages, newest first: u2's loosening of u1's land, u3's comment and u2's like;
        // row 2 carries u2's name.
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("为你的地松土，价值+1", text(row(rv, 0), R.id.content));
        assertEquals("评论了你的瞬间～", text(row(rv, 1), R.id.content));
        assertEquals("赞", text(row(rv, 1), R.id.text));
        assertEquals("赞了你的瞬间", text(row(rv, 2), R.id.content));
        assertEquals("远行", text(row(rv, 2), R.id.name));

        row(rv, 2).performClick();
        assertEquals("求点赞", text(detailFrom(screen), R.id.content_text));

        row(rv, 0).performClick();
        FlowerActionActivity lands = next(screen, FlowerActionActivity.class);
        waitUntil(() -> lands.findViewById(R.id.worth) != null);
        // The land message opens the land's screen, where the worth is 11 after one loosening.
        assertEquals("11", text(lands, R.id.worth));
    }

    @Test
    public void flowerFeedLoosenAndStepOnALand() throws Exception {
        signedIn("u1");
        FlowerActionActivity empty = open(FlowerActionActivity.class);
        // With no lands on the backend, the flower feed shows its empty state.
        waitUntil(() -> "暂无种花～".equals(loadingText(empty.getWindow().getDecorView())));

        call("u2", "trip-node/map/land/apply", "locationId", "p3", "imgUrl", "");
        FlowerActionActivity screen = open(FlowerActionActivity.class);
        View root = screen.getWindow().getDecorView();
        waitUntil(() -> screen.findViewById(R.id.st) != null);
        assertEquals("西湖", text(root, R.id.location));
        assertEquals("总价值：10", text(root, R.id.iv_jz));
        screen.findViewById(R.id.st).performClick();
        waitToast("松土成功");
        // Loosening adds 1, so the land's worth and the total both go from 10 to 11.
        assertEquals("11", text(root, R.id.worth));
        assertEquals("总价值：11", text(root, R.id.iv_jz));

        screen.findViewById(R.id.cai).performClick();
        fill(R.id.input, "挡路了", R.id.ok);
        // Stepping takes 1 away again, so the worth and the total return to 10.
        waitUntil(() -> "10".equals(text(root, R.id.worth)));
        assertEquals("总价值：10", text(root, R.id.iv_jz));
    }

    @Test
    public void postWithPhotosShowsThemItsPlaceAndTakesAWantToGo() throws Exception {
        signedIn("u1");
        String img = backend.baseUrl() + "img/seed/";
        post("u2", "两张照片", "imgs", "[\"" + img + "a.png\",\"" + img + "b.png\"]", "locationId", "p3", "weather", "1", "topics", "[\"1\"]");
        SquareActionActivity feed = open(SquareActionActivity.class);
        View root = feed.getWindow().getDecorView();
        waitUntil(() -> feed.findViewById(R.id.index_all) != null);
        // With two photos, the index reads 1 and the total /2.
        assertEquals("1", text(root, R.id.index));
        assertEquals("/2", text(root, R.id.index_all));
        assertEquals("西湖", text(root, R.id.location));
        assertEquals("晴", text(root, R.id.weather));

        feed.findViewById(R.id.want_go).performClick();
        waitToast("该地点已加入-想去的地方");
        assertTrue(feed.findViewById(R.id.want_go).isSelected());
        // The want-to-go tap is stored on the backend as p3's wantGo flag for u1.
        assertEquals("1", call("u1", "trip-node/node/location/detail", "sid", "p3").getJSONObject("data").getString("wantGo"));

        feed.findViewById(R.id.content_text).performClick();
        assertEquals("两张照片", text(dialog().findViewById(R.id.root), R.id.content_text));
        // The post's topic id 1 shows in the dialog as that topic's name after a hash sign, with a
        // trailing space.
        assertEquals("#春日赏花 ", text(dialog().findViewById(R.id.root), R.id.topic));
        feed.findViewById(R.id.head).performClick();
        assertEquals(com.zennomex.flowertravel.friend.FriendMainActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentSheetEmptyStateEmptyInputAndPaging() throws Exception {
        signedIn("u1");
        String sid = post("u2", "评论很多");
        SquareActionActivity feed = feed();
        feed.findViewById(R.id.ll_common).performClick();
        Dialog sheet = dialog();
        // With no comments the sheet shows its empty state, and an empty input is refused with a
        // toast.
        waitUntil(() -> "暂无评论".equals(loadingText(sheet.getWindow().getDecorView())));
        sheet.findViewById(R.id.ll_common).performClick();
        fill(R.id.input, "", R.id.send);
        assertEquals("评论不可为空", toast());
        sheet.dismiss();

        for (int i = 1; i <= 25; i++) call("u3", "trip-node/node/comment/save", "contentType", "0", "content", "评论" + i, "type", "0", "bindId", sid);
        feed.findViewById(R.id.ll_common).performClick();
        RecyclerView rv = dialog().findViewById(R.id.recycleView);
        // Twenty-five comments and one extra row: the first page has 21 items, 20 comments;
        // scrolling to the end loads 5 more, to 26, and the last comment sits at position 24.
        waitUntil(() -> rv.getAdapter().getItemCount() == 21);
        scrollToEnd(rv);
        waitUntil(() -> rv.getAdapter().getItemCount() == 26);
        assertTrue(text(row(rv, 24), R.id.content).startsWith("评论25"));

        // with no answer the first page shows the error, not a spinner that never ends
        dialog().dismiss();
        // The backend stops here, so the next request to open the sheet fails.
        backend.stop();
        feed.findViewById(R.id.ll_common).performClick();
        Dialog failed = dialog();
        waitUntil(() -> "加载失败".equals(loadingText(failed.getWindow().getDecorView())));
    }

    @Test
    public void waterAndStepOnAFlower() throws Exception {
        signedIn("u1");
        String land = call("u2", "trip-node/map/land/apply", "locationId", "p1", "imgUrl", "").getString("data");
        String flower = call("u2", "trip-node/map/flower/growFlower", "landId", land, "content", "牡丹").getString("data");
        Activity host = open(Activity.class);
        // The flower's screen is started straight from a bare host, with the flower's sid wrapped
        // by DetailId.build.
        FlowerActionActivity.jump(host, DetailId.build(1, flower));
        FlowerActionActivity screen = next(host, FlowerActionActivity.class);
        View root = screen.getWindow().getDecorView();
        waitUntil(() -> screen.findViewById(R.id.js) != null);
        assertEquals("牡丹", text(root, R.id.content));
        screen.findViewById(R.id.js).performClick();
        waitToast("浇水成功");
        assertEquals("11", text(root, R.id.worth_f));
        // The total follows the flower's worth: 21 after watering takes it to 11, and 20 after
        // stepping takes it to 10.
        assertEquals("总价值：21", text(root, R.id.iv_jz));
        screen.findViewById(R.id.cai_f).performClick();
        fill(R.id.input, "不好看", R.id.ok);
        waitUntil(() -> "10".equals(text(root, R.id.worth_f)));
        assertEquals("总价值：20", text(root, R.id.iv_jz));
    }
}
