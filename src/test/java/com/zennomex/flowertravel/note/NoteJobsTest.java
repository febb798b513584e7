/*
 * Drives the note tab against the local backend: each test signs in u1, seeds data by calling
 * backend endpoints directly, opens screens through the taps a user makes, and then checks both
 * the views and what the backend stored. book walks the tab's three-page pager until it finds a
 * resumed fragment of the wanted class, today goes from the diary book's cover to its day list,
 * and myNote reads one entry back from the backend. The main field is written by book and then
 * used as the activity that next screens start from, so book has to run before any next(main,
 * ...).
 */
package com.zennomex.flowertravel.note;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.main.MainActivity;
import com.zennomex.flowertravel.common.ui.PictureActivity;
import com.zennomex.flowertravel.main.fragment.MNoteFragment;
import com.zennomex.flowertravel.note.fragment.NoteGameDetailContanierFragment;
import com.zennomex.flowertravel.square.SquareTestBase;
import com.zennomex.flowertravel.web.WebViewActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The note tab: the three books, the diary by day with its entries, labels, the flower and game books. */
public class NoteJobsTest extends SquareTestBase {

    /**
     * Reassigned on every book call, so it always refers to the MainActivity opened by the most
     * recent call; today and the tests pass it to next as the screen that started the detail
     * activity.
     */
    private MainActivity main;

    /** The note tab's book of the given class, as the user sees it on the tab. */
    private <T extends Fragment> T book(Class<T> cls) throws Exception {
        // A new MainActivity is opened on each call and the note tab's button tapped; the tab
        // fragment is then looked up through the base class's fragment helper.
        main = open(MainActivity.class);
        main.findViewById(R.id.m_tv_lj).performClick();
        Fragment tab = fragment(main, MNoteFragment.class);
        ViewPager pager = tab.getView().findViewById(R.id.view_pager);
        // The pager's adapter fills only after the tab's data arrives, so paging waits until all
        // three books are present.
        waitUntil(() -> pager.getAdapter().getCount() == 3);
        // Each page is made current and a frame run so its fragment attaches and resumes; a
        // matching fragment that is not resumed is passed over and the next page is tried.
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            frame();
            for (Fragment f : tab.getChildFragmentManager().getFragments()) if (cls.isInstance(f) && f.isResumed()) return cls.cast(f);
        }
        // None of the three pages held a resumed fragment of the class, so the test fails here
        // instead of returning null.
        throw new AssertionError("no " + cls);
    }

    /** The diary's first day, opened from the diary book's cover. */
    private RecyclerView today() throws Exception {
        // The cover tap starts NoteDetailActivity from main, and next opens it with the Intent the
        // app built.
        book(NoteFragment.class).getView().findViewById(R.id.note_iv).performClick();
        NoteDetailActivity days = next(main, NoteDetailActivity.class);
        // The list view is absent until the screen has inflated its content, so the lookup waits
        // for it before reading it.
        waitUntil(() -> days.findViewById(R.id.recycleView) != null);
        RecyclerView rv = days.findViewById(R.id.recycleView);
        // More than one item means the day header at position 0 plus at least one entry; an empty
        // diary never gets past this wait, which is why anEmptyDiaryAsksForAFirstPost opens the
        // screen itself.
        waitUntil(() -> rv.getAdapter().getItemCount() > 1);
        return rv;
    }

    /**
     * Reads u1's book detail with the current time as timestamp, scans its list for the entry with
     * this sid and parses its data field, which holds JSON as a string; null means the entry is
     * gone, which the delete check relies on.
     */
    private JSONObject myNote(String sid) throws Exception {
        JSONArray l = call("u1", "trip-node/node/book/detail", "timestamp", "" + System.currentTimeMillis()).getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < l.size(); i++) {
            if (sid.equals(l.getJSONObject(i).getString("sid"))) return JSONObject.parseObject(l.getJSONObject(i).getString("data"));
        }
        return null;
    }

    /**
     * The default name and the current year show on the book; the rename dialog then refuses an
     * empty name and a thirteen-character one, and accepts a short name, which appears on the book
     * and as the first book's name on the backend.
     */
    @Test
    public void renameTheDiaryBook() throws Exception {
        signedIn("u1");
        NoteFragment diary = book(NoteFragment.class);
        View v = diary.getView();
        assertEquals("我的旅记", text(v, R.id.note_tv_lj_name));
        assertEquals(new SimpleDateFormat("yyyy").format(new Date()), text(v, R.id.note_tv_lj_year));

        v.findViewById(R.id.note_iv_lj_setting).performClick();
        EditText name = dialog().findViewById(R.id.et_name_edit);
        // Submitting with the field still empty gives the empty-name toast and leaves the dialog
        // open, so the same EditText is reused for the next tries.
        dialog().findViewById(R.id.submit).performClick();
        assertEquals("起个名字吧～", toast());
        name.setText("一二三四五六七八九十一二三");
        dialog().findViewById(R.id.submit).performClick();
        assertEquals("名字太长啦～", toast());
        name.setText("杭州之旅");
        dialog().findViewById(R.id.submit).performClick();
        waitToast("保存成功");
        assertEquals("杭州之旅", text(v, R.id.note_tv_lj_name));
        assertEquals("杭州之旅", call("u1", "trip-node/node/book/list").getJSONArray("data").getJSONObject(0).getString("name"));
    }

    /**
     * Four things are seeded for today: u1's own post with weather 1, a collected post of u2, a
     * land applied at p3 with an image, and a flower grown on that land; with the header this
     * makes five items.
     */
    @Test
    public void diaryShowsTodaysPostsCollectionsLandsAndFlowers() throws Exception {
        signedIn("u1");
        post("u1", "上午去了西湖", "weather", "1");
        call("u1", "trip-node/node/node/collection", "sid", post("u2", "故宫的雪"), "type", "1");
        String land = call("u1", "trip-node/map/land/apply", "locationId", "p3", "imgUrl", backend.baseUrl() + "img/seed/l.png").getString("data");
        call("u1", "trip-node/map/flower/growFlower", "landId", land, "content", "一株月季");
        RecyclerView rv = today();
        assertEquals(5, rv.getAdapter().getItemCount());
        assertTrue(text(row(rv, 0), R.id.text).endsWith("（" + new SimpleDateFormat("yyyy/MM/dd").format(new Date()) + "）"));
        Map<String, View> rows = new HashMap<>();
        // Rows are keyed by their text because their order is not asserted; some row layouts have
        // content_text and others content, so the lookup takes whichever the row has.
        for (int i = 1; i < 5; i++) {
            View r = row(rv, i);
            rows.put(text(r, r.findViewById(R.id.content_text) != null ? R.id.content_text : R.id.content), r);
        }
        assertEquals("晴", text(rows.get("上午去了西湖"), R.id.weather));
        assertTrue(rows.containsKey("故宫的雪"));
        assertTrue(rows.containsKey("一株月季"));
        // The land row is found by the sentence the app builds from location p3's province, city
        // and place.
        View landRow = rows.get("在浙江省杭州市西湖种地");
        landRow.findViewById(R.id.image).performClick();
        // The list's context is the day screen, so the picture screen is looked for among the
        // activities that screen started.
        assertEquals(PictureActivity.class.getName(), shadowOf((Activity) rv.getContext()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyDiaryAsksForAFirstPost() throws Exception {
        signedIn("u1");
        book(NoteFragment.class).getView().findViewById(R.id.note_iv).performClick();
        NoteDetailActivity days = next(main, NoteDetailActivity.class);
        waitUntil(() -> "暂未发布旅记，点击右上角发布一条记录吧".equals(loadingText(days.getWindow().getDecorView())));
    }

    /**
     * The entry is hidden, labelled and deleted in turn, each step checked on the backend through
     * myNote; after the delete only the header row is left, so the count drops to 1.
     */
    @Test
    public void hideLabelAndDeleteADiaryEntry() throws Exception {
        signedIn("u1");
        String sid = post("u1", "日记一则");
        RecyclerView rv = today();
        row(rv, 1).findViewById(R.id.more).performClick();
        dialog().findViewById(R.id.scerit).performClick();
        waitToast("已隐藏");
        assertEquals("1", myNote(sid).getString("isSecret"));

        row(rv, 1).findViewById(R.id.iv_label).performClick();
        RecyclerView labels = dialog().findViewById(R.id.recycleView);
        waitUntil(() -> labels.getAdapter().getItemCount() == 3);
        row(labels, 1).performClick();
        dialog().findViewById(R.id.submit).performClick();
        // The label save is asynchronous, so each poll calls the backend again until exactly one
        // label is stored.
        waitUntil(() -> myNote(sid).getJSONArray("labels").size() == 1);
        assertEquals("风景", myNote(sid).getJSONArray("labels").getJSONObject(0).getString("name"));

        row(rv, 1).findViewById(R.id.more).performClick();
        dialog().findViewById(R.id.delete).performClick();
        waitToast("删除成功");
        assertEquals(1, rv.getAdapter().getItemCount());
        assertNull(myNote(sid));
    }

    /**
     * The editor starts with 4 rows: three labels and an add row at position 3. Adding moves the
     * add row to 4 with the new label at 3, and a second add of an existing name is refused.
     * Deleting row 0 is refused as not the user's own; deleting row 3 leaves 4 rows and 3 labels
     * on the backend.
     */
    @Test
    public void addAndDeleteMyLabels() throws Exception {
        signedIn("u1");
        post("u1", "日记");
        RecyclerView rv = today();
        row(rv, 1).findViewById(R.id.iv_label).performClick();
        dialog().findViewById(R.id.more).performClick();
        LabelEditActivity edit = next((Activity) rv.getContext(), LabelEditActivity.class);
        RecyclerView labels = edit.findViewById(R.id.recycleView);
        waitUntil(() -> labels.getAdapter().getItemCount() == 4);

        row(labels, 3).performClick();
        fill(R.id.input, "露营", R.id.send);
        waitUntil(() -> labels.getAdapter().getItemCount() == 5);
        assertEquals("添加成功", toast());
        assertEquals("露营", text(row(labels, 3), R.id.title));

        row(labels, 4).performClick();
        fill(R.id.input, "美食", R.id.send);
        waitToast("标签已存在");

        row(labels, 0).findViewById(R.id.delete).performClick();
        waitToast("只能删除自己的标签");
        row(labels, 3).findViewById(R.id.delete).performClick();
        waitUntil(() -> labels.getAdapter().getItemCount() == 4);
        assertEquals("删除成功", toast());
        assertEquals(3, call("u1", "trip-node/node/label/list").getJSONArray("data").size());
    }

    @Test
    public void flowerBookShowsMyLandsAndFlowers() throws Exception {
        signedIn("u1");
        String land = call("u1", "trip-node/map/land/apply", "locationId", "p3", "imgUrl", "").getString("data");
        call("u1", "trip-node/map/flower/growFlower", "landId", land, "content", "一株月季");
        book(NoteFlowerFragment.class).getView().findViewById(R.id.note_iv).performClick();
        NoteFlowerDetailActivity screen = next(main, NoteFlowerDetailActivity.class);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The adapter is set only once the screen's data arrives, so it is checked for null before
        // its count is read.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        View root = screen.getWindow().getDecorView();
        waitUntil(() -> "一株月季".equals(text(root, R.id.content)));
        assertEquals("西湖", text(root, R.id.location));
        assertEquals("杭州市", text(root, R.id.city));
        assertEquals("10", text(root, R.id.worth_dq));
    }

    /**
     * The empty game book's button opens the intro page. After two tasks are completed, a freshly
     * opened screen has two pages: page 0 shows t3, the one completed last, and page 1 shows t1
     * with its title and a value of 10.
     */
    @Test
    public void gameBookShowsMyCompletedTasks() throws Exception {
        signedIn("u1");
        book(NoteGameFragment.class).getView().findViewById(R.id.note_iv).performClick();
        NoteGameDetailActivity empty = next(main, NoteGameDetailActivity.class);
        waitUntil(() -> "暂无任务内容，去游戏完成你的第一个任务吧".equals(loadingText(empty.getWindow().getDecorView())));
        empty.findViewById(R.id.RequestLoadingButton).performClick();
        // a first visit to the game opens its intro page
        assertEquals(WebViewActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        call("u1", "trip-game/game/task/complete", "taskId", "t1", "content", "路边的迎春花", "imgUrl", "");
        call("u1", "trip-game/game/task/complete", "taskId", "t3", "content", "今天很好", "imgUrl", "");
        NoteGameDetailActivity screen = open(NoteGameDetailActivity.class);
        ViewPager pager = screen.findViewById(R.id.view_pager);
        waitUntil(() -> screen.findViewById(R.id.text) != null);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("今天很好", text(screen, R.id.text));
        pager.setCurrentItem(1);
        frame();
        // After the swipe, the manager's second fragment is the page showing t1.
        View page = screen.getSupportFragmentManager().getFragments().get(1).getView();
        assertEquals("寻找春天", text(page, R.id.title));
        assertEquals("路边的迎春花", text(page, R.id.text));
        assertEquals("10", text(page, R.id.bk_value));
    }

    @Test
    public void aGamePageAnsweredWhileTheAppIsInTheBackgroundShowsOnReturn() throws Exception {
        signedIn("u1");
        // Three completed tasks give the pager a second page to swipe to, which
        // pageAnsweredInTheBackground needs.
        for (String task : new String[]{"t1", "t2", "t3"}) call("u1", "trip-game/game/task/complete", "taskId", task, "content", task, "imgUrl", "");
        NoteGameDetailActivity screen = open(NoteGameDetailActivity.class);
        waitUntil(() -> screen.findViewById(R.id.text) != null);
        pageAnsweredInTheBackground(screen, NoteGameDetailContanierFragment.class);
    }
}
