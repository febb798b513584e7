/*
 * Drives the post editors under Robolectric and checks what reaches the backend: a gallery post
 * with reordered photos, a text post with topic, weather, place and a reminded friend, the
 * editor's input limits, photos kept across recreation, and a check-in note at a place. Submitting
 * an editor starts PublishService instead of sending the post itself. runPublishService builds
 * that service from the started intent and runs one start command, after which myLatestPost reads
 * the user's newest post back from the backend. Gallery and camera results are handed back with
 * receiveResult, and the list dialogs are answered through choose.
 */
package com.zennomex.flowertravel.publish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.app.Dialog;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CalendarView;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.bean.Location;
import com.zennomex.flowertravel.main.MainActivity;
import com.zennomex.flowertravel.map.MapLocationSelectActivity;
import com.zennomex.flowertravel.main.fragment.MSquareFragment;
import com.zennomex.flowertravel.publish.bean.PublicImages;
import com.zennomex.flowertravel.publish.bean.PublishData;
import com.zennomex.flowertravel.square.MyPostListActivity;
import com.zennomex.flowertravel.square.SquareTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PublishJobsTest extends SquareTestBase {

    /** Runs the service the editor started, until the publish answer is shown. */
    private void runPublishService(Activity editor) throws Exception {
        // The editor must have started PublishService; one onStartCommand is run on it, and the
        // 已记录到今天的旅记中 toast marks the publish as done.
        Intent service = shadowOf(editor).getNextStartedService();
        assertEquals(PublishService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(PublishService.class, service).create().startCommand(0, 1);
        waitToast("已记录到今天的旅记中");
    }

    /** The newest of the user's posts, of the type it must be, as its detail. */
    private JSONObject myLatestPost(int type) throws Exception {
        // The first entry of myNode is taken as the newest post; its detail's data is a JSON
        // string, so it is parsed a second time.
        JSONObject latest = call("u1", "trip-node/node/node/myNode").getJSONObject("data").getJSONArray("data").getJSONObject(0);
        assertEquals(type, latest.getIntValue("type"));
        return JSONObject.parseObject(call("u1", "trip-node/node/node/detail", "sid", latest.getString("sid")).getJSONObject("data").getString("data"));
    }

    /** The user picks a photo in the gallery the editor opened. */
    private static void pickPhoto(Activity editor, String name) throws Exception {
        // The editor must have asked for a gallery pick; the answer points at a PNG written into
        // the app's external pictures folder.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = png(new File(editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name));
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The dialog's list, loaded, with the given row ticked, then submitted. */
    private static void choose(int row) throws Exception {
        Dialog d = dialog();
        RecyclerView rv = d.findViewById(R.id.recycleView);
        // The list loads asynchronously, so the wait makes sure the requested row exists before it
        // is tapped.
        waitUntil(() -> rv.getAdapter().getItemCount() > row);
        row(rv, row).performClick();
        d.findViewById(R.id.submit).performClick();
    }

    @Test
    public void publishAPostWithAPhotoFromTheGallery() throws Exception {
        signedIn("u1");
        MyPostListActivity mine = open(MyPostListActivity.class);
        RecyclerView posts = mine.findViewById(R.id.recycleView);
        // The user starts with two posts; a third must appear after publishing.
        waitUntil(() -> posts.getAdapter().getItemCount() == 2);
        mine.findViewById(R.id.publish).performClick();
        dialog().findViewById(R.id.photo).performClick();
        PublishActivity editor = next(mine, PublishActivity.class);

        pickPhoto(editor, "flower.png");
        RecyclerView images = editor.findViewById(R.id.publish_rv_image);
        // The image list holds the photos plus one extra row that opens the camera or gallery
        // dialog again.
        row(images, 1).performClick();
        dialog().findViewById(R.id.photo).performClick();
        pickPhoto(editor, "leaf.png");
        // Two photos plus the extra row give 3.
        assertEquals(3, images.getAdapter().getItemCount());
        // the user drags the second photo before the first
        ItemTouchHelper.Callback drag = ReflectionHelpers.getField(images.getItemDecorationAt(0), "mCallback");
        // Fetching row 1 ensures a holder exists for position 1 before onMove asks for it.
        row(images, 1);
        assertTrue(drag.onMove(images, images.findViewHolderForAdapterPosition(1), images.findViewHolderForAdapterPosition(0)));

        ((EditText) editor.findViewById(R.id.publish_input_text)).setText("西湖的花开了");
        // This switch sets the post secret, which the backend is expected to store as isSecret
        // "1".
        editor.findViewById(R.id.publish_is_sm).performClick();
        editor.findViewById(R.id.publish_submit).performClick();
        assertEquals("已发布", toast());
        assertTrue(editor.isFinishing());
        // Peeking leaves the service intent queued, so runPublishService can still take it.
        PublishData sent = shadowOf(editor).peekNextStartedService().getParcelableExtra("data");
        List<String> order = ((PublicImages) sent.publishItems.get("Image")).getShowImagePaths();
        // After the fake drag the second photo is sent first.
        assertTrue(order.get(0).endsWith("leaf.png") && order.get(1).endsWith("flower.png"));
        runPublishService(editor);

        waitUntil(() -> posts.getAdapter().getItemCount() == 3);
        JSONObject post = myLatestPost(0);
        assertEquals("西湖的花开了", post.getString("content"));
        assertEquals("1", post.getString("isSecret"));
        assertEquals(2, post.getJSONArray("imgs").size());
        // Both photos are uploaded, and the first image address must point at the backend's img
        // path.
        assertTrue(post.getJSONArray("imgs").getJSONObject(0).getString("imgUrl").startsWith(backend.baseUrl() + "img/"));
    }

    @Test
    public void publishTextWithTopicWeatherPlaceAndFriend() throws Exception {
        signedIn("u1");
        friends("u1", "u2");
        MainActivity main = open(MainActivity.class);
        // A long press opens a text-only editor: no camera or gallery dialog and no image list.
        longPress(fragment(main, MSquareFragment.class).getView().findViewById(R.id.publish));
        PublishActivity editor = next(main, PublishActivity.class);
        assertNull("the tap's camera/gallery dialog", dialog());
        assertEquals(View.GONE, editor.findViewById(R.id.publish_rv_image).getVisibility());

        editor.findViewById(R.id.publish_sel_topic).performClick();
        choose(0);
        // The chosen topic is shown with a trailing space but stored on the post without it.
        assertEquals("春日赏花 ", text(editor, R.id.publish_topic));
        editor.findViewById(R.id.publish_sel_weather).performClick();
        choose(1);
        assertEquals("多云", text(editor, R.id.publish_weather));
        editor.findViewById(R.id.publish_sel_at).performClick();
        choose(0);
        assertEquals("@张远 ", text(editor, R.id.publish_at));
        editor.findViewById(R.id.publish_sel_location).performClick();
        ShadowActivity.IntentForResult place = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MapLocationSelectActivity.class.getName(), place.intent.getComponent().getClassName());
        Location westLake = new Location();
        westLake.sid = "p3";
        westLake.name = "西湖";
        // The map picker answers with a Location in the result extra, and the editor shows its
        // name.
        shadowOf(editor).receiveResult(place.intent, Activity.RESULT_OK, new Intent().putExtra("result", westLake));
        assertTrue(text(editor, R.id.publish_location).contains("西湖"));

        ((EditText) editor.findViewById(R.id.publish_input_text)).setText("和@张远一起");
        editor.findViewById(R.id.publish_submit).performClick();
        runPublishService(editor);

        JSONObject post = myLatestPost(0);
        assertEquals("春日赏花", post.getJSONArray("topics").getJSONObject(0).getString("title"));
        assertEquals("多云", post.getString("weather"));
        assertEquals("西湖", post.getJSONObject("location").getString("name"));
        assertEquals("u2", post.getJSONArray("reminds").getJSONObject(0).getString("sid"));
        // Reminding u2 gives u2 an interaction message whose action is "1".
        assertEquals("1", call("u2", "trip-node/node/received/interactMsg").getJSONArray("data").getJSONObject(0).getString("action"));
    }

    @Test
    public void theEditorKeepsTooLittleOrTooMuchFromBeingPublished() throws Exception {
        signedIn("u1");
        MyPostListActivity mine = open(MyPostListActivity.class);
        mine.findViewById(R.id.publish).performClick();
        dialog().findViewById(R.id.camera).performClick();
        PublishActivity editor = next(mine, PublishActivity.class);
        ShadowActivity.IntentForResult shot = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera writes into a file the editor made in its pictures folder, so the test fills
        // the first file there and answers with no data.
        png(editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles()[0]);
        shadowOf(editor).receiveResult(shot.intent, Activity.RESULT_OK, null);
        RecyclerView images = editor.findViewById(R.id.publish_rv_image);
        assertEquals(2, images.getAdapter().getItemCount());
        // Deleting the only photo leaves just the extra row.
        row(images, 0).findViewById(R.id.delete).performClick();
        assertEquals(1, images.getAdapter().getItemCount());

        EditText input = editor.findViewById(R.id.publish_input_text);
        View submit = editor.findViewById(R.id.publish_submit);
        // Checks run in order: nothing at all, then more than 300 characters, then too many lines;
        // the 301-character text is made by replacing each null char of a 301-char array.
        submit.performClick();
        assertEquals("请选择图片或者输入文字～", toast());
        input.setText(new String(new char[301]).replace('\0', '花'));
        submit.performClick();
        assertEquals("文字太多啦，不要超过300字～", toast());
        input.setText("一\n二\n三\n四\n五\n六\n七");
        submit.performClick();
        assertEquals("行数太多啦～", toast());
        assertFalse(editor.isFinishing());
        // None of the refused submits may start PublishService.
        assertNull(shadowOf(editor).getNextStartedService());
    }

    @Test
    public void theEditorKeepsItsPhotosWhenRecreated() throws Exception {
        signedIn("u1");
        MyPostListActivity mine = open(MyPostListActivity.class);
        mine.findViewById(R.id.publish).performClick();
        dialog().findViewById(R.id.photo).performClick();
        // Building the editor with a controller from the started intent lets the test recreate it
        // as a screen turn would.
        ActivityController<PublishActivity> controller = Robolectric.buildActivity(PublishActivity.class, started(mine, PublishActivity.class)).setup();
        pickPhoto(controller.get(), "flower.png");
        assertEquals(PublishActivity.class.getName(), shadowOf(mine).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // the screen turns
        controller.recreate();
        PublishActivity editor = controller.get();
        // After recreation the editor must not open the gallery again and must still hold its one
        // photo plus the extra row.
        assertNull("the gallery opened again", shadowOf(editor).getNextStartedActivityForResult());
        RecyclerView images = editor.findViewById(R.id.publish_rv_image);
        assertEquals(2, images.getAdapter().getItemCount());
        editor.findViewById(R.id.publish_submit).performClick();
        PublishData sent = shadowOf(editor).peekNextStartedService().getParcelableExtra("data");
        assertTrue(((PublicImages) sent.publishItems.get("Image")).getShowImagePaths().get(0).endsWith("flower.png"));
    }

    @Test
    public void publishACheckInNoteAtAPlace() throws Exception {
        signedIn("u1");
        Activity host = open(Activity.class);
        Location westLake = new Location();
        westLake.sid = "p3";
        westLake.name = "西湖";
        // jump starts the check-in editor from any activity with the place it is about.
        PublishClockNoteActivity.jump(host, westLake);
        PublishClockNoteActivity editor = next(host, PublishClockNoteActivity.class);
        assertTrue(text(editor, R.id.publish_location).contains("西湖"));
        View submit = editor.findViewById(R.id.publish_submit);
        // Checks run in order: text, then a photo, then the check-in time.
        submit.performClick();
        assertEquals("请输入文字～", toast());
        ((EditText) editor.findViewById(R.id.publish_input_text)).setText("到此一游");
        submit.performClick();
        assertEquals("请选择图片～", toast());

        row(editor.findViewById(R.id.publish_rv_image), 0).performClick();
        dialog().findViewById(R.id.photo).performClick();
        pickPhoto(editor, "lake.png");
        submit.performClick();
        assertEquals("请选择打卡时间~", toast());

        editor.findViewById(R.id.publish_sel_time).performClick();
        CalendarView calendar = dialog().findViewById(R.id.calender);
        Calendar day = Calendar.getInstance();
        // Yesterday is picked, and the post's clockTime must equal it in yyyy-MM-dd form.
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDay(calendar, day);
        submit.performClick();
        assertEquals("正在发布...", toast());
        runPublishService(editor);

        JSONObject post = myLatestPost(1);
        assertEquals("到此一游", post.getString("content"));
        assertEquals("西湖", post.getJSONObject("location").getString("name"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), post.getString("clockTime"));
    }

    /** The user taps a day of the calendar (its listener, as the calendar calls it). */
    private static void pickDay(CalendarView calendar, Calendar day) throws Exception {
        // The calendar's date listener sits on a private delegate, so both fields are read by
        // reflection and the editor's listener is called as a tap would call it.
        Field f = CalendarView.class.getDeclaredField("mDelegate");
        f.setAccessible(true);
        Object delegate = f.get(calendar);
        Field l = delegate.getClass().getDeclaredField("mOnDateChangeListener");
        l.setAccessible(true);
        ((CalendarView.OnDateChangeListener) l.get(delegate)).onSelectedDayChange(calendar,
                day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }
}
