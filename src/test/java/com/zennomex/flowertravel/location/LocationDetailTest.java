/*
 * Robolectric tests of a place's detail page. They cover opening land with a photo, renting and
 * growing, the actions that raise or lower land and flower worth, deleting, comments, the
 * want-to-go toggle, full places and check-ins. ApiLocation calls seed server state as one user
 * before actAs switches to another. Each test reads row 0 of the page's list as the header, with
 * the land count and total worth, and the rows after it as lands. The worth assertions trace each
 * action: the total is the sum of the land and flower worths shown.
 */
package com.zennomex.flowertravel.location;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.location.bean.LocLandDataItem;
import com.zennomex.flowertravel.location.net.ApiLocation;
import com.zennomex.flowertravel.map.AreaTestBase;
import com.zennomex.flowertravel.publish.PublishClockNoteActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A place's page: its lands and flowers, what users do to them and the worth that follows. */
public class LocationDetailTest extends AreaTestBase {

    /**
     * Opens the page for a place sid and waits until the header's land count and worth are no
     * longer empty, so callers can read the header straight away.
     */
    private static LocationDetailActivity detail(String sid) throws Exception {
        LocationDetailActivity a = open(LocationDetailActivity.class, new Intent().putExtra("sid", sid));
        waitUntil(() -> !text(head(a), R.id.land_num).isEmpty() && !text(head(a), R.id.iv_jz).isEmpty());
        return a;
    }

    private static View head(Activity a) {
        return row(list(a), 0);
    }

    /** picks a photo in the gallery and waits for its upload */
    private static void photo(OpenLandActivity open) throws Exception {
        // Tapping the image starts the gallery, and a real PNG file's URI is returned as its
        // RESULT_OK data.
        open.findViewById(R.id.image).performClick();
        File photo = png(new File(open.getCacheDir(), "land.png"));
        shadowOf(open).receiveResult(shadowOf(open).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload shows a progress dialog, and its closing marks the end of the upload.
        waitUntil(() -> !dialog().isShowing());
    }

    /**
     * Builds a 60-character text of one repeated character from an all-'\0' array. It is long
     * enough to pass the growing dialog's minimum length, which a two-character text fails.
     */
    private static final String TEXT = new String(new char[60]).replace('\0', '花');

    @Test
    public void openLandWithAPhoto() throws Exception {
        signedIn("u1");
        LocationDetailActivity page = detail("p3");
        assertEquals("西湖", text(head(page), R.id.name));
        // p3 starts with all 12 of its lands free.
        assertEquals("12/12", text(head(page), R.id.land_num));
        head(page).findViewById(R.id.btn_kh).performClick();
        OpenLandActivity open = next(page, OpenLandActivity.class);
        assertEquals("西湖", text(open, R.id.name));
        open.findViewById(R.id.submit).performClick();
        // Submitting without a photo is refused with a toast, and the page stays open.
        waitToast("请先上传土地图片");
        photo(open);
        open.findViewById(R.id.submit).performClick();
        waitToast("已申请开垦，请等待审核");
        assertTrue(open.isFinishing());

        LocationDetailActivity again = detail("p3");
        // One opened land leaves 11 of 12 free; the new land is worth 10, so the total is 10 and
        // the land shows as row 1 under its owner.
        assertEquals("11/12", text(head(again), R.id.land_num));
        assertEquals("总价值：10", text(head(again), R.id.iv_jz));
        assertEquals("林小花", text(row(list(again), 1), R.id.name));
        assertEquals("10", text(row(list(again), 1), R.id.worth));
    }

    @Test
    public void rentGrowWaterStepOnAndLoosenChangeTheWorth() throws Exception {
        signedIn("u1");
        await(ApiLocation.applyLand("p4", "seed/land.png"));
        actAs("u2");
        LocationDetailActivity page = detail("p4");
        // u2 taps grow on u1's land; since the land is not theirs, a rent confirmation comes first
        // and the text input only opens after its OK.
        row(list(page), 1).findViewById(R.id.zh).performClick();
        dialog().findViewById(R.id.ok).performClick();
        fill(R.id.input, "太短", R.id.ok);
        waitToast("种花文案最少输入50字");
        // A text that is too short is refused, and the input dialog stays open for another try.
        assertTrue(dialog().isShowing());
        fill(R.id.input, TEXT, R.id.ok);
        waitToast("已申请种花，请等待审核");

        LocationDetailActivity again = detail("p4");
        // Renting and growing bring the total to 25: land 15 plus flower 10.
        assertEquals("总价值：25", text(head(again), R.id.iv_jz));
        View item = row(list(again), 1);
        assertEquals("15", text(item, R.id.worth));
        assertEquals("10", text(item, R.id.worth_f));
        assertEquals(TEXT, text(item, R.id.content));

        item.findViewById(R.id.js).performClick();
        // The js action adds one to the flower, 10 to 11, and the total follows to 26.
        waitUntil(() -> "11".equals(text(item, R.id.worth_f)));
        assertEquals("总价值：26", text(head(again), R.id.iv_jz));
        item.findViewById(R.id.cai_f).performClick();
        dialog().findViewById(R.id.ok).performClick();
        // cai_f asks for a reason, and OK with none chosen is refused; picking a radio option then
        // lowers the flower back to 10.
        waitToast("请选择或填写理由");
        ((RadioGroup) dialog().findViewById(R.id.reasons)).getChildAt(2).performClick();
        dialog().findViewById(R.id.ok).performClick();
        waitUntil(() -> "10".equals(text(item, R.id.worth_f)));
        item.findViewById(R.id.st).performClick();
        // st adds one to the land, 15 to 16; cai with a typed reason takes it back to 15, so the
        // total returns to 25 (15 + 10).
        waitUntil(() -> "16".equals(text(item, R.id.worth)));
        item.findViewById(R.id.cai).performClick();
        fill(R.id.input, "图不对", R.id.ok);
        waitUntil(() -> "15".equals(text(item, R.id.worth)));
        assertEquals("总价值：25", text(head(again), R.id.iv_jz));
    }

    @Test
    public void ownerGrowsWithoutRentAndDeletesTheFlowerThenTheLand() throws Exception {
        signedIn("u1");
        await(ApiLocation.applyLand("p3", "seed/land.png"));
        await(ApiLocation.applyLand("p3", "seed/land.png"));
        LocationDetailActivity page = detail("p3");
        // The owner's grow skips the rent confirmation and goes straight to the text input.
        row(list(page), 1).findViewById(R.id.zh).performClick();
        fill(R.id.input, TEXT, R.id.ok);
        waitToast("已申请种花，请等待审核");

        // three actions in the marquee; each delete reloads the page with fewer, and it keeps turning
        LocationDetailActivity grown = detail("p3");
        // Two lands of 10 each plus a flower of 10 give a total of 30.
        assertEquals("总价值：30", text(head(grown), R.id.iv_jz));
        row(list(grown), 1).findViewById(R.id.more_f).performClick();
        moreItem(0);
        waitToast("文案已删除");
        // Deleting the flower's text from the more_f menu takes its 10 off the total, 30 to 20.
        waitUntil(() -> "总价值：20".equals(text(head(grown), R.id.iv_jz)));
        // Advancing the main looper by seven seconds lets the header's marquee run between
        // deletions without stalling the next clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        row(list(grown), 1).findViewById(R.id.more).performClick();
        moreItem(0);
        waitToast("图片已删除");
        // Deleting the land's image removes that land: one data row remains, the free count goes
        // from 10/12 back to 11/12, and the total falls to 10.
        waitUntil(() -> rows(list(grown)) == 1 && "11/12".equals(text(head(grown), R.id.land_num)));
        assertEquals("总价值：10", text(head(grown), R.id.iv_jz));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }

    @Test
    public void aCommentRaisesThePagesCount() throws Exception {
        signedIn("u1");
        await(ApiLocation.commentLocation("p3", "第一条"));
        LocationDetailActivity page = detail("p3");
        // A comment seeded through the API shows as a count of 1 in the header once loaded.
        waitUntil(() -> "1".equals(text(head(page), R.id.tv_pl)));
        head(page).findViewById(R.id.pl_ll).performClick();
        RecyclerView comments = dialog().findViewById(R.id.recycleView);
        waitUntil(() -> comments.getAdapter().getItemCount() == 1);
        dialog().findViewById(R.id.ll_common).performClick();
        // Posting from the comment dialog raises the header count to 2 without reopening the page.
        fill(R.id.input, "花开得正好", R.id.send);
        waitUntil(() -> "2".equals(text(head(page), R.id.tv_pl)));
    }

    @Test
    public void growingNeedsAFreeLandWithWorthAndAFlowerStepsToDeath() throws Exception {
        signedIn("u1");
        await(ApiLocation.applyLand("p4", "seed/land.png"));
        await(ApiLocation.applyLand("p4", "seed/land.png"));
        List<LocLandDataItem> lands = await(ApiLocation.landData("p4")).data.data;
        String poor = lands.get(0).landId, rented = lands.get(1).landId;
        // Six steps on the first land lower its worth below what growing needs.
        for (int i = 0; i < 6; i++) await(ApiLocation.stampLand(poor, "u1", "p4", "踩"));
        actAs("u2");
        await(ApiLocation.rentLand(rented));
        actAs("u3");
        LocationDetailActivity page = detail("p4");
        row(list(page), 1).findViewById(R.id.zh).performClick();
        // The grow button on a land of too little worth is refused locally, so the toast is there
        // at once.
        assertEquals("当前土地价值不够，邀请好友来松土吧", toast());
        row(list(page), 2).findViewById(R.id.zh).performClick();
        dialog().findViewById(R.id.ok).performClick();
        fill(R.id.input, TEXT, R.id.ok);
        // The second land is already rented by u2, so u3's grow attempt passes the dialogs and
        // then gets the server's toast.
        waitToast("这块地已被别人租下");

        actAs("u2");
        await(ApiLocation.growFlower(rented, "p4", TEXT));
        String flower = await(ApiLocation.landData("p4")).data.data.get(1).flower.sid;
        // Starting from a flower worth of 10, nine steps at one each leave it at 1.
        for (int i = 0; i < 9; i++) await(ApiLocation.stampFlower(flower, "u2", "p4", "踩"));
        actAs("u3");
        LocationDetailActivity again = detail("p4");
        assertEquals("1", text(row(list(again), 2), R.id.worth_f));
        row(list(again), 2).findViewById(R.id.cai_f).performClick();
        fill(R.id.input, "踩", R.id.ok);
        // One more step kills the flower: a toast shows, and the flower's content block is hidden
        // on that row.
        waitToast("花已被踩死");
        assertEquals(View.GONE, row(list(again), 2).findViewById(R.id.flower_content_container).getVisibility());
    }

    @Test
    public void wantToGoTogglesAndAFullPlaceRefusesNewLand() throws Exception {
        signedIn("u1");
        for (int i = 0; i < 4; i++) await(ApiLocation.applyLand("p6", "seed/land.png"));
        LocationDetailActivity page = detail("p6");
        // p6 has 5 lands; after 4 are opened, 1/5 remain.
        assertEquals("1/5", text(head(page), R.id.land_num));
        View wantGo = head(page).findViewById(R.id.want_go);
        wantGo.performClick();
        waitToast("该地点已加入-想去的地方");
        // want_go toggles: each tap shows a toast and flips the button's selected state.
        assertTrue(wantGo.isSelected());
        wantGo.performClick();
        waitToast("想去的地方已删除该地点");
        assertFalse(wantGo.isSelected());

        head(page).findViewById(R.id.btn_kh).performClick();
        OpenLandActivity open = next(page, OpenLandActivity.class);
        // The last land is taken through the API while the open-land page is already showing, so
        // only the server can refuse the submit.
        await(ApiLocation.applyLand("p6", "seed/land.png"));
        photo(open);
        open.findViewById(R.id.submit).performClick();
        waitToast("这个地方已经没有土地啦，去别的地点看看吧");
        // After the server's refusal the page does not finish, unlike the successful submit in
        // openLandWithAPhoto.
        assertFalse(open.isFinishing());

        LocationDetailActivity full = detail("p6");
        assertEquals("0/5", text(head(full), R.id.land_num));
        // Clearing the toasts keeps the next check from passing on the identical toast shown just
        // before.
        ShadowToast.reset();
        head(full).findViewById(R.id.btn_kh).performClick();
        assertEquals("这个地方已经没有土地啦，去别的地点看看吧", toast());
        // With 0/5 free, the open-land button refuses locally and starts no activity.
        assertNull(shadowOf(full).getNextStartedActivity());
    }

    @Test
    public void clockTabShowsCheckInsAndOpensTheEditor() throws Exception {
        signedIn("u2");
        // Posts one public check-in at p3 with no bound trip or want-go row.
        clock("p3", "");
        LocationDetailActivity page = detail("p3");
        head(page).findViewById(R.id.tab_dk).performClick();
        // Switching to the check-in tab replaces the data rows, and the test waits until there are
        // two.
        waitUntil(() -> rows(list(page)) == 2);
        ViewGroup images = row(list(page), 1).findViewById(R.id.container);
        assertEquals(2, images.getChildCount());
        assertEquals("到此一游，风景很好", text(row(list(page), 2), R.id.content));
        images.getChildAt(0).performClick();
        // Tapping the first image of the check-in opens the publish editor.
        started(page, PublishClockNoteActivity.class);
    }

}
