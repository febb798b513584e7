/*
 * Robolectric tests of the travel game as a signed-in user. A task goes through these steps: the
 * bag's task button, the game screen's task dialog, a publish screen that needs a photo picked
 * from the album and a description, a result screen, and a reward dialog, after which the bag
 * shows the shells earned. The flag saved in preferences for the game's first entry decides
 * whether the task button opens the web intro or the game. Other tests cover the game menu's links
 * and the once-a-day sign-in reward through the API.
 */
package com.zennomex.flowertravel.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renlafen.frame.util.PublicPreferencesUtils;
import com.zennomex.flowertravel.AppTestBase;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.common.net.parser.NetListData;
import com.zennomex.flowertravel.game.bean.GameSign;
import com.zennomex.flowertravel.game.net.ApiGame;
import com.zennomex.flowertravel.me.MeActivity;
import com.zennomex.flowertravel.me.PackageActivity;
import com.zennomex.flowertravel.me.net.ApiMe;
import com.zennomex.flowertravel.note.NoteGameDetailActivity;
import com.zennomex.flowertravel.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The game: entry, tasks done with a photo and paid in shells, its menu, and the sign-in. */
public class GameJobsTest extends AppTestBase {

    /** the bag's assets tab, whose task button opens the game with its task list */
    private static PackageActivity bag(String shells) throws Exception {
        // Opens the bag and waits until the shell balance reads the given text, so the same call
        // both checks the balance and returns the screen.
        PackageActivity bag = open(PackageActivity.class);
        waitUntil(() -> shells.equals(text(bag, R.id.value)));
        return bag;
    }

    private static RecyclerView taskList(int count) throws Exception {
        // The task list sits in whatever dialog is showing, and its rows load later, so the count
        // is awaited before any row is used.
        RecyclerView tasks = dialog().findViewById(R.id.recycleView);
        waitUntil(() -> tasks.getAdapter().getItemCount() == count);
        return tasks;
    }

    /** the task's camera button, album: the Do step asks for a picture */
    private static ShadowActivity.IntentForResult pickPhoto(PublishGameTaskActivity publish) {
        // The camera button opens a choice dialog, and its album button starts the picker for a
        // result once the main looper has run.
        publish.findViewById(R.id.camera).performClick();
        dialog().findViewById(R.id.photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Also takes the pick intent off the shadow's plain started-activity queue, so later reads
        // of that queue in the test see only what starts afterwards.
        assertSame(pick.intent, shadowOf(publish).getNextStartedActivity());
        return pick;
    }

    @Test
    public void aTaskDoneWithAPhotoPaysItsShells() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        // With the first-entry flag set, the task button goes straight to the game screen instead
        // of the web intro.
        PublicPreferencesUtils.saveGameOnceFlag(true);
        PackageActivity bag = bag("0");
        bag.findViewById(R.id.task).performClick();
        GameMainActivity game = next(bag, GameMainActivity.class);
        assertEquals("林小花", text(game, R.id.name));
        // Advances the main looper by 150 ms before the task dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        View first = row(taskList(3), 0);
        assertEquals("寻找春天", text(first, R.id.title));
        // The first task pays 10 shells, shown with a plus sign on its row and as a bare number on
        // the publish screen.
        assertEquals("+10", text(first, R.id.shell));
        assertEquals("去完成", text(first, R.id.status));
        first.performClick();

        PublishGameTaskActivity publish = next(game, PublishGameTaskActivity.class);
        assertEquals("拍一张身边的花。", text(publish, R.id.content));
        assertEquals("10", text(publish, R.id.bk_value));
        ShadowActivity.IntentForResult pick = pickPhoto(publish);
        File photo = png(new File(publish.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "spring.png"));
        // Hands back the album result as an OK result with a file URI to a PNG written under the
        // app's pictures folder.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        EditText input = publish.findViewById(R.id.input_text);
        // The description box comes filled with the task's default text, and the test replaces it
        // before going on.
        assertEquals("我找到了春天。", input.getText().toString());
        input.setText("路边的迎春花");
        publish.findViewById(R.id.next).performClick();

        PGTResultActivity result = next(publish, PGTResultActivity.class);
        assertEquals("路边的迎春花", text(result, R.id.text));
        assertEquals("@花花", text(result, R.id.name));
        result.findViewById(R.id.submit).performClick();
        // The reward dialog shows up only after the submit call returns, so the test waits until
        // some dialog has the reward value view.
        waitUntil(() -> dialog().findViewById(R.id.value) != null);
        Dialog paid = dialog();
        assertEquals("+10", text(paid.findViewById(R.id.value).getRootView(), R.id.value));
        paid.findViewById(R.id.submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(result.isFinishing());
        // Confirming the reward closes both the result screen and the publish screen, which leaves
        // the game screen on top.
        assertTrue(publish.isFinishing());

        // The bag now reads 10, the balance of 0 plus this task's reward of 10.
        bag("10");
        game.findViewById(R.id.task).performClick();
        RecyclerView again = taskList(3);
        // A finished task shows as done, and tapping it only shows a toast; no publish screen is
        // started.
        assertEquals("已完成", text(row(again, 0), R.id.status));
        row(again, 0).performClick();
        assertEquals("该任务已完成", toast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void firstEntryShowsTheIntroAndTheTaskStepsAskForWhatIsMissing() throws Exception {
        signedIn("u1");
        PackageActivity bag = bag("0");
        bag.findViewById(R.id.task).performClick();
        // Without the first-entry flag, the same button opens a web view at the game's intro page
        // instead.
        Intent intro = shadowOf(bag).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("http://travelgame.example/game/home.html", intro.getStringExtra("url"));

        meLoaded("u1");
        PublicPreferencesUtils.saveGameOnceFlag(true);
        bag.findViewById(R.id.task).performClick();
        GameMainActivity game = next(bag, GameMainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        row(taskList(3), 1).performClick();
        PublishGameTaskActivity publish = next(game, PublishGameTaskActivity.class);
        // A cancelled album pick leaves the task with no picture.
        shadowOf(publish).receiveResult(pickPhoto(publish).intent, Activity.RESULT_CANCELED, null);
        EditText input = publish.findViewById(R.id.input_text);
        assertEquals("这里有故事。", input.getText().toString());
        input.setText("");
        publish.findViewById(R.id.next).performClick();
        // The description is checked before the picture, so the missing-picture toast only appears
        // once some text has been entered.
        assertEquals("请输入描述", toast());
        input.setText("老城墙");
        publish.findViewById(R.id.next).performClick();
        assertEquals("图片不可为空", toast());
        assertNull(shadowOf(publish).getNextStartedActivity());
    }

    @Test
    public void gameMenuLeadsToTheBagTheNotesAndOut() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        PublicPreferencesUtils.saveGameOnceFlag(true);
        GameMainActivity game = open(GameMainActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // Opening the game directly shows no dialog, unlike entering it from the bag's task
        // button.
        assertNull(dialog());
        game.findViewById(R.id.thing).performClick();
        // The bag button and the notes button each ask for confirmation in a dialog before
        // starting their screen, while the head button opens the profile straight away.
        dialog().findViewById(R.id.submit).performClick();
        assertEquals(PackageActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.findViewById(R.id.node).performClick();
        dialog().findViewById(R.id.submit).performClick();
        assertEquals(NoteGameDetailActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.findViewById(R.id.head).performClick();
        assertEquals(MeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        game.findViewById(R.id.exit).performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void signInOnceADayForTheDaysReward() throws Exception {
        signedIn("u1");
        NetListData<GameSign> week = await(ApiGame.signCalendar());
        // The sign-in calendar always has 7 entries, one for each day of the week.
        assertEquals(7, week.data.size());
        // Turns Calendar's day of week (Sunday is 1) into an index that starts on Monday: Monday
        // gives (2 + 5) % 7 = 0, and Sunday gives (1 + 5) % 7 = 6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        GameSign sign = week.data.get(today);
        // Each entry's sort value is its index plus 1, so Monday's entry is "1".
        assertEquals(String.valueOf(today + 1), sign.sort);
        assertEquals(1, await(ApiGame.sign(sign)).status);
        // Signing today adds that day's reward to the shell balance, which starts at 0 for this
        // user.
        assertEquals(sign.reward, await(ApiMe.property()).data.shell);
        assertEquals("今天已签到", await(ApiGame.sign(sign)).msg);
        // A second sign-in the same day is refused, and so is signing the next day's entry, where
        // (today + 1) % 7 wraps Sunday's index 6 around to Monday's 0.
        assertEquals("只能签今天的到", await(ApiGame.sign(week.data.get((today + 1) % 7))).msg);
    }
}
