/*
 * Tests place search on its own and through the map place picker. pickFound drives the picker as
 * the post editor does: it searches from the picker, has the single hit put right after the fixed
 * first entry, submits, and returns the Location the picker sends back under "result". The tests
 * check the returned sid, that a place found on the map is saved when picked, and the toasts for
 * blank and hitless searches.
 */
package com.zennomex.flowertravel.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.map.AreaTestBase;
import com.zennomex.flowertravel.map.MapLocationSelectActivity;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Finding a place by name, and picking one on the map as the post editor does. */
public class LocationSearchTest extends AreaTestBase {

    private static void search(LocationSearchActivity s, String name) {
        EditText input = s.findViewById(R.id.input);
        input.setText(name);
        // Search starts from the keyboard's search action, as typing and pressing enter would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** the post editor's place picker: a search for text, its one hit put first and chosen; what the picker returns */
    private static Location pickFound(String text, String name) throws Exception {
        Activity editor = open(Activity.class);
        MapLocationSelectActivity.jump(editor, 7);
        MapLocationSelectActivity picker = next(editor, MapLocationSelectActivity.class);
        // Row 0 is always the fixed no-location entry, so more than one row means nearby places
        // have loaded.
        waitUntil(() -> list(picker).getAdapter().getItemCount() > 1);
        assertEquals("不显示位置", text(row(list(picker), 0), R.id.location_address));
        assertEquals("西湖", text(row(list(picker), 1), R.id.location_address));

        picker.findViewById(R.id.rl_search).performClick();
        Intent searchIntent = started(picker, LocationSearchActivity.class);
        LocationSearchActivity s = open(LocationSearchActivity.class, searchIntent);
        search(s, text);
        waitUntil(() -> list(s).getAdapter().getItemCount() == 1);
        row(list(s), 0).performClick();
        assertTrue(s.isFinishing());
        // Robolectric does not route results between activities, so the search page's result code
        // and intent are passed to the picker by hand.
        shadowOf(picker).receiveResult(searchIntent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());

        // The chosen hit is placed at row 1, right after the fixed entry, and is marked with the
        // selected icon.
        waitUntil(() -> name.equals(text(row(list(picker), 1), R.id.location_address)));
        assertEquals(View.VISIBLE, row(list(picker), 1).findViewById(R.id.location_sel_ic).getVisibility());
        picker.findViewById(R.id.map_submit).performClick();
        waitUntil(picker::isFinishing);
        return (Location) shadowOf(picker).getResultIntent().getSerializableExtra("result");
    }

    @Test
    public void pickerSearchPutsTheHitFirstAndReturnsIt() throws Exception {
        signedIn("u1");
        assertEquals("p5", pickFound("滇", "滇池").sid);
    }

    @Test
    public void aPlaceOfTheMapIsKeptWhenPickedThenFoundAsKept() throws Exception {
        signedIn("u1");
        Location kept = pickFound("石林", "石林");
        // A place picked from the map comes back with a sid, which shows it was saved when picked.
        assertNotNull(kept.sid);
        LocationSearchActivity s = open(LocationSearchActivity.class, new Intent().putExtra("needSaveLocationCallBack", true));
        search(s, "石林");
        waitUntil(() -> list(s).getAdapter().getItemCount() == 1);
        row(list(s), 0).performClick();
        assertTrue(s.isFinishing());
        // Searching again with needSaveLocationCallBack returns that same saved sid directly from
        // the search page.
        assertEquals(kept.sid, ((Location) shadowOf(s).getResultIntent().getSerializableExtra("result")).sid);
    }

    @Test
    public void searchWithoutTextOrHitsSaysSo() throws Exception {
        signedIn("u1");
        LocationSearchActivity s = open(LocationSearchActivity.class);
        // A search of only a space counts as empty and is refused at once, before any request.
        search(s, " ");
        assertEquals("请输入地点名称", toast());
        search(s, "不存在的地方");
        waitToast("没有找到相关地点");
        assertEquals(0, list(s).getAdapter().getItemCount());
    }
}
