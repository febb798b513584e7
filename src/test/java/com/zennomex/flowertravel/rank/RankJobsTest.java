/*
 * Checks the rank screen end to end: each test first builds data through ApiLocation calls made as
 * one user or another, then opens RankActivity and reads the views it shows. page finds a
 * top-level rank fragment by class. shown looks one level deeper, at the child fragment that
 * RankUserFragment holds in R.id.container. Clicking a sub-tab swaps that child, so any view taken
 * from shown is stale after a click and must be fetched again. Each assertion that depends on
 * loaded data comes after a waitUntil on a visible value or a row count.
 */
package com.zennomex.flowertravel.rank;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennomex.flowertravel.AppTestBase;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.location.net.ApiLocation;
import com.zennomex.flowertravel.rank.fragments.RankLocFragment;
import com.zennomex.flowertravel.rank.fragments.RankUserFragment;

import org.junit.Test;

import static org.junit.Assert.*;

/** The ranks: players by wealth, land and flowers, and places by province, city and spot. */
public class RankJobsTest extends AppTestBase {

    /** the user opens a land at each place; returns the last land's id */
    private static String lands(String uid, String... places) throws Exception {
        actAs(uid);
        // Only the id from the last applyLand call is kept; with no places the loop never runs and
        // null is returned.
        String land = null;
        for (String p : places) land = (String) await(ApiLocation.applyLand(p, "")).data;
        return land;
    }

    private static View page(RankActivity rank, Class<? extends Fragment> cls) {
        // Returns the first fragment of the class. The AssertionError names the missing class so a
        // failing test says which page was absent.
        for (Fragment f : rank.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls.getName());
    }

    /** the sub-tab of the players page now shown */
    private static View shown(RankActivity rank) {
        for (Fragment f : rank.getSupportFragmentManager().getFragments()) {
            // The child fragment in R.id.container is the sub-tab currently shown, which is why
            // the first test can compare the view from before a click with the view after it.
            if (f instanceof RankUserFragment) return f.getChildFragmentManager().findFragmentById(R.id.container).getView();
        }
        throw new AssertionError();
    }

    @Test
    public void playerRanksShowThePodiumThenTheRestWithMyRowsMarked() throws Exception {
        signedIn("u1");
        // Lands applied: u2 at p1, p2, p4 and p6 (four); u1 at p3 and p5 (two). That is six lands,
        // interleaved between the two users.
        lands("u2", "p1", "p2");
        String mine = lands("u1", "p3");
        lands("u2", "p4");
        lands("u1", "p5");
        lands("u2", "p6");
        actAs("u1");
        // The flower goes on u1's land at p3, so it must be grown as u1. The actAs just above
        // switches back after the last land was applied as u2.
        await(ApiLocation.growFlower(mine, "p3", "第一朵花"));
        RankActivity rank = open(RankActivity.class);
        // The wealth sub-tab is shown first; its first podium name appearing is the sign that the
        // ranks have loaded.
        waitUntil(() -> "张远".equals(text(shown(rank), R.id.name_1)));
        View wealth = shown(rank);
        // Expected wealth is 40 for u2 (four lands) and 30 for u1 (two lands plus one flower),
        // which fits 10 per land and 10 per flower.
        assertEquals("40", text(wealth, R.id.value_1));
        assertEquals("林小花", text(wealth, R.id.name_2));
        assertEquals("30", text(wealth, R.id.value_2));
        assertEquals("0", text(wealth, R.id.value_3));
        assertEquals(View.VISIBLE, wealth.findViewById(R.id.ll_blank).getVisibility());

        page(rank, RankUserFragment.class).findViewById(R.id.tv_dw).performClick();
        // Waits for two things: a different child view, meaning the tab really switched, and three
        // list rows.
        waitUntil(() -> shown(rank) != wealth && ((RecyclerView) shown(rank).findViewById(R.id.recycleView)).getAdapter().getItemCount() == 3);
        // Six lands exist and the podium takes three, so the list holds the other three and starts
        // at rank 4.
        RecyclerView rest = shown(rank).findViewById(R.id.recycleView);
        assertEquals(View.VISIBLE, rest.getVisibility());
        assertTrue(page(rank, RankUserFragment.class).findViewById(R.id.tv_dw).isSelected());
        View fourth = row(rest, 0), fifth = row(rest, 1);
        assertEquals("4", text(fourth, R.id.rank));
        assertEquals("张远", text(fourth, R.id.name));
        assertEquals("灵隐寺", text(fourth, R.id.location));
        // Rank 4 is u2's row and uses the plain colour; rank 5 is u1's, the signed-in user, and is
        // checked for the marked colour.
        assertEquals(Color.parseColor("#333333"), ((TextView) fourth.findViewById(R.id.name)).getCurrentTextColor());
        assertEquals("林小花", text(fifth, R.id.name));
        assertEquals(Color.parseColor("#cea165"), ((TextView) fifth.findViewById(R.id.name)).getCurrentTextColor());

        page(rank, RankUserFragment.class).findViewById(R.id.tv_hk).performClick();
        // The flower tab ranks the single flower grown, worth 10. With no second entry, name_2 is
        // hidden rather than left blank.
        waitUntil(() -> "10".equals(text(shown(rank), R.id.value_1)));
        assertEquals("林小花", text(shown(rank), R.id.name_1));
        assertEquals(View.GONE, shown(rank).findViewById(R.id.name_2).getVisibility());
    }

    @Test
    public void emptyPlayerRanksSayThereIsNone() throws Exception {
        signedIn("u1");
        RankActivity rank = open(RankActivity.class);
        // No flower was grown in this test, so the flower tab has nothing to rank and shows the
        // loading view's message instead.
        page(rank, RankUserFragment.class).findViewById(R.id.tv_hk).performClick();
        waitUntil(() -> shown(rank).findViewById(R.id.loading_view).getVisibility() == View.VISIBLE);
        assertEquals("暂无排行", text(shown(rank), R.id.RequestLoadingErrorText));
    }

    @Test
    public void placeRanksGoDownToTheSpotsAndBackUp() throws Exception {
        signedIn("u1");
        // p3 is applied twice and p4 once: three lands in total.
        lands("u1", "p3", "p3", "p4");
        RankActivity rank = open(RankActivity.class);
        View places = page(rank, RankLocFragment.class);
        RecyclerView rv = places.findViewById(R.id.recycleView);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("浙江省", text(row(rv, 0), R.id.name));
        // The first province row is expected to total 30, which is the three lands at 10 each.
        assertEquals("30", text(row(rv, 0), R.id.all));
        assertEquals(View.GONE, places.findViewById(R.id.back).getVisibility());

        // Clicking a province row drills down to its cities, and clicking a city drills down to
        // its spots. The header shows the chosen province (tv_prov) and then the chosen city
        // (tv_city).
        row(rv, 0).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("浙江省", text(places, R.id.tv_prov));
        assertEquals("杭州市", text(row(rv, 0), R.id.name));
        row(rv, 0).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("杭州市", text(places, R.id.tv_city));
        assertEquals("西湖", text(row(rv, 0), R.id.name));
        // The spot at p3 carries two of the lands, hence 20.
        assertEquals("20", text(row(rv, 0), R.id.land));
        assertEquals("灵隐寺", text(row(rv, 1), R.id.name));

        // Each back click climbs one level: spots (2 rows) to cities (1), then cities to provinces
        // (3). These counts are asserted with no wait, so the earlier lists are expected to return
        // at once. back is hidden again at the top level.
        places.findViewById(R.id.back).performClick();
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, places.findViewById(R.id.tv_prov).getVisibility());
        places.findViewById(R.id.back).performClick();
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, places.findViewById(R.id.back).getVisibility());
    }
}
