/*
 * Exercises the me area's screens under Robolectric against the test backend: the profile page and
 * the screens it opens, the head-image popup, the one-time name change, password and phone changes
 * that need SMS codes, settings and log-out, the about screen, QR scanning, visitors and the
 * package. Each test signs a user in and, where a screen needs the profile, calls meLoaded first,
 * because MeActivity finishes at once without it. SMS codes are read back with
 * LoginApi.lastCaptcha, which gives null once a code is used. Started screens are checked through
 * Robolectric's started-activity queue, and results are handed back by hand with receiveResult.
 */
package com.zennomex.flowertravel.me;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renlafen.frame.util.PublicPreferencesUtils;
import com.renlafen.frame.util.qr.QrCodeActivity;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.app.App;
import com.zennomex.flowertravel.common.developer.DeveloperActivity;
import com.zennomex.flowertravel.friend.FriendMainActivity;
import com.zennomex.flowertravel.game.GameMainActivity;
import com.zennomex.flowertravel.game.net.ApiGame;
import com.zennomex.flowertravel.login.LoginActivity;
import com.zennomex.flowertravel.login.api.ApiLogin;
import com.zennomex.flowertravel.me.data.Me;
import com.zennomex.flowertravel.me.net.ApiMe;
import com.zennomex.flowertravel.web.WebViewActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import backend.LoginApi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** My page: profile, head image, name, password, phone, settings, about, QR codes, log out. */
public class MeTest extends MeTestBase {

    @Test
    public void myPageShowsTheProfileAndLeadsToItsScreens() throws Exception {
        signedIn("u1");
        // Without meLoaded the profile is missing, so the screen must finish on create and show
        // the 数据有误 toast.
        assertTrue("closes while the user is not loaded yet", open(MeActivity.class).isFinishing());
        assertEquals("数据有误", toast());
        signedIn("u1");
        meLoaded("u1");
        MeActivity me = open(MeActivity.class);
        assertEquals("林小花", text(me, R.id.name));
        assertEquals("杭州市", text(me, R.id.location));
        // The ids and screens arrays are paired by index, so both must keep the same length and
        // order.
        int[] ids = {R.id.setting, R.id.my_fk, R.id.my_bb, R.id.my_fx};
        Class<?>[] screens = {SettingActivity.class, VisitorActivity.class, PackageActivity.class, ShareAppActivity.class};
        for (int i = 0; i < ids.length; i++) {
            me.findViewById(ids[i]).performClick();
            started(me, screens[i]);
        }
        me.findViewById(R.id.my_qr).performClick();
        // Opening the card with the intent the click produced gives it the same extras the real
        // start would.
        Intent qr = shadowOf(me).getNextStartedActivity();
        MeQrCodeActivity card = open(MeQrCodeActivity.class, qr);
        assertEquals("林小花", text(card, R.id.name));
        assertEquals("杭州市", text(card, R.id.location));
    }

    @Test
    public void aNewUserChangesTheHeadImageToAChosenOne() throws Exception {
        // Asking for a code and logging in with the one the backend recorded registers a fresh
        // user, whose uid is used for the rest of the test.
        await(ApiLogin.capcha("13900000001"));
        String uid = await(ApiLogin.login("13900000001", LoginApi.lastCaptcha("13900000001"))).data.uid;
        signedIn(uid);
        meLoaded(uid);
        MeActivity me = open(MeActivity.class);
        me.findViewById(R.id.change_head).performClick();
        // The change entry stays hidden while the popup is open and must be visible again once the
        // change succeeds.
        assertEquals(View.GONE, me.findViewById(R.id.change_head).getVisibility());
        View pop = topWindow();
        RecyclerView heads = pop.findViewById(R.id.recycleView);
        // The head list loads asynchronously with two choices; submitting before picking one gives
        // the 请选择头像 toast.
        waitUntil(() -> heads.getAdapter().getItemCount() == 2);
        pop.findViewById(R.id.submit).performClick();
        assertEquals("请选择头像", toast());

        row(heads, 1).performClick();
        pop.findViewById(R.id.submit).performClick();
        waitToast("修改成功");
        // The stored user is updated after the server answers, so the test polls until headImg
        // ends with the second choice's file.
        waitUntil(() -> Me.ins().user().headImg.endsWith("head_f2.png"));
        assertEquals(View.VISIBLE, me.findViewById(R.id.change_head).getVisibility());
    }

    @Test
    public void changingTheNameIsAllowedOnce() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        SafeActivity safe = open(SafeActivity.class);
        // The account line is the city followed by the name.
        assertEquals("杭州市林小花", text(safe, R.id.tv_account));
        safe.findViewById(R.id.account).performClick();
        Intent open = shadowOf(safe).getNextStartedActivity();
        ChangeNameActivity edit = open(ChangeNameActivity.class, open);
        assertEquals("花花", text(edit, R.id.alias_name));

        // Submitting an unchanged form is refused first; an empty surname is then refused for
        // breaking the 1 to 2 Chinese character rule.
        edit.findViewById(R.id.submit).performClick();
        assertEquals("信息未修改", toast());
        type(edit, R.id.last_name, "");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("尊姓请输入1～2个汉字", toast());

        type(edit, R.id.alias_name, "");
        edit.findViewById(R.id.random).performClick();
        // The random alias arrives asynchronously, so the test polls until the field is filled
        // before reading it.
        waitUntil(() -> !text(edit, R.id.alias_name).isEmpty());
        String alias = text(edit, R.id.alias_name);
        type(edit, R.id.last_name, "王");
        // One tap toggles the sex to 男, which the saved user is expected to hold as "1".
        edit.findViewById(R.id.sex).performClick();
        assertEquals("男", text(edit, R.id.sex));
        edit.findViewById(R.id.location).performClick();
        View city = topWindow();
        RecyclerView provinces = city.findViewById(R.id.rv1), cities = city.findViewById(R.id.rv2);
        // The city popup shows provinces in rv1 and loads the chosen province's cities into rv2;
        // here the third province has one city.
        waitUntil(() -> provinces.getAdapter().getItemCount() == 3);
        assertEquals("云南省", text(row(provinces, 2), R.id.name));
        row(provinces, 2).performClick();
        waitUntil(() -> cities.getAdapter().getItemCount() == 1);
        row(cities, 0).performClick();
        assertEquals("昆明市", text(edit, R.id.location));

        edit.findViewById(R.id.submit).performClick();
        // A successful save finishes the editor and updates the shared user, and the still-open
        // SafeActivity must show the new city and name.
        waitUntil(edit::isFinishing);
        waitUntil(() -> "王小花".equals(Me.ins().user().name));
        assertEquals("昆明市", Me.ins().user().city);
        assertEquals("1", Me.ins().user().sex);
        assertEquals(alias, Me.ins().user().alias);
        assertEquals("昆明市王小花", text(safe, R.id.tv_account));

        // Once the name has been changed, the surname field is disabled, submit refuses with
        // 信息只可修改一次 and the sex tap refuses without toggling.
        ChangeNameActivity again = open(ChangeNameActivity.class);
        assertFalse(again.findViewById(R.id.last_name).isEnabled());
        again.findViewById(R.id.submit).performClick();
        assertEquals("信息只可修改一次", toast());
        again.findViewById(R.id.sex).performClick();
        assertEquals("信息已修改过", toast());
        assertEquals("男", text(again, R.id.sex));
    }

    @Test
    public void changingThePasswordNeedsTheCodeSentToThePhone() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        ChangePwdActivity pwd = open(ChangePwdActivity.class);
        assertEquals("当前绑定手机号:13800000001", text(pwd, R.id.phone));
        pwd.findViewById(R.id.yzm).performClick();
        waitToast("验证码已发送");
        // After a code is sent, the send button stays disabled, which keeps repeated taps from
        // sending more codes.
        assertFalse(pwd.findViewById(R.id.yzm).isEnabled());
        // Local checks run before the code is checked: mismatched passwords are refused first,
        // then a 5-character password fails the 6 to 20 length rule.
        type(pwd, R.id.yzm_input, "1");
        type(pwd, R.id.pwd_1, "abc123");
        type(pwd, R.id.pwd_2, "abc124");
        pwd.findViewById(R.id.submit).performClick();
        assertEquals("两次输入的密码不一致", toast());
        type(pwd, R.id.pwd_1, "abc12");
        type(pwd, R.id.pwd_2, "abc12");
        pwd.findViewById(R.id.submit).performClick();
        assertEquals("密码请设置（6-20位字母数字下划线组合）", toast());

        String code = LoginApi.lastCaptcha("13800000001");
        type(pwd, R.id.pwd_1, "spring_2024");
        type(pwd, R.id.pwd_2, "spring_2024");
        // Picks a code sure to be wrong: if the real code is 000000 it types 111111, otherwise
        // 000000.
        type(pwd, R.id.yzm_input, "000000".equals(code) ? "111111" : "000000");
        pwd.findViewById(R.id.submit).performClick();
        waitToast("验证码错误");
        // A wrong code leaves the screen open so the user can retry.
        assertFalse(pwd.isFinishing());

        type(pwd, R.id.yzm_input, code);
        pwd.findViewById(R.id.submit).performClick();
        waitToast("修改成功");
        assertTrue(pwd.isFinishing());
        // After a successful change the backend no longer holds a code for the number, so the same
        // code cannot be used twice.
        assertNull("the code is used up", LoginApi.lastCaptcha("13800000001"));
    }

    @Test
    public void changingThePhoneChecksTheNumberAndTheCode() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        ChangePhoneActivity phone = open(ChangePhoneActivity.class);
        // A 7-digit number is refused locally before any code is sent.
        type(phone, R.id.phone, "1380000");
        phone.findViewById(R.id.yzm).performClick();
        assertEquals("请输入正确的手机号", toast());

        type(phone, R.id.phone, "13800000002");
        phone.findViewById(R.id.yzm).performClick();
        waitToast("验证码已发送");
        // A number another account already uses is refused by the server even with a valid code.
        type(phone, R.id.yzm_input, LoginApi.lastCaptcha("13800000002"));
        phone.findViewById(R.id.submit).performClick();
        waitToast("该手机号已被使用");

        type(phone, R.id.phone, "13900000009");
        // With the code field empty, submit is refused locally with 请输入验证码.
        type(phone, R.id.yzm_input, "");
        phone.findViewById(R.id.submit).performClick();
        assertEquals("请输入验证码", toast());
        phone.findViewById(R.id.yzm).performClick();
        // Sending is asynchronous, so the test polls until the backend holds a code for the new
        // number.
        waitUntil(() -> LoginApi.lastCaptcha("13900000009") != null);
        type(phone, R.id.yzm_input, LoginApi.lastCaptcha("13900000009"));
        phone.findViewById(R.id.submit).performClick();
        waitToast("修改成功");
        assertTrue(phone.isFinishing());
        waitUntil(() -> "13900000009".equals(Me.ins().user().phone));
        // A newly opened password screen reads the bound number from the updated user.
        assertEquals("当前绑定手机号:13900000009", text(open(ChangePwdActivity.class), R.id.phone));
    }

    @Test
    public void settingsLeadOnAndLogOut() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        MeActivity me = open(MeActivity.class);
        // MeActivity is opened first so the test can see that log-out finishes it as well as the
        // settings screen.
        SettingActivity setting = open(SettingActivity.class);
        int[] ids = {R.id.safe, R.id.phone, R.id.about};
        Class<?>[] screens = {SafeActivity.class, ChangePhoneActivity.class, AboutActivity.class};
        for (int i = 0; i < ids.length; i++) {
            setting.findViewById(ids[i]).performClick();
            started(setting, screens[i]);
        }
        setting.findViewById(R.id.logout).performClick();
        // The login screen is started through the application context, so it is taken from
        // App.mApp's queue, not the settings screen's.
        Intent login = shadowOf(App.mApp).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(me.isFinishing());
        assertTrue(setting.isFinishing());
        // Log-out clears the stored uid to an empty string and resets the login-once flag.
        assertEquals("", PublicPreferencesUtils.getUserUid());
        assertFalse(PublicPreferencesUtils.getLoginOnceFlag());
    }

    @Test
    public void aboutShowsThePoliciesChecksTheVersionAndHidesTheDeveloperScreen() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        AboutActivity about = open(AboutActivity.class);
        about.findViewById(R.id.ys).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        // The two policy entries open WebViewActivity with the page address in the url extra.
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/game/privacy.html", web.getStringExtra("url"));
        about.findViewById(R.id.yhxy).performClick();
        assertEquals("http://app.example/game/function.html", shadowOf(about).getNextStartedActivity().getStringExtra("url"));

        about.findViewById(R.id.bb).performClick();
        // The version check answers asynchronously with 当前已是最新版本 when no newer version exists.
        waitToast("当前已是最新版本");

        // Five taps on the version name start nothing; the sixth starts DeveloperActivity, so the
        // tap count carries across these clicks.
        for (int i = 0; i < 5; i++) about.findViewById(R.id.version_name).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());
        about.findViewById(R.id.version_name).performClick();
        started(about, DeveloperActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanningAQrCodeOpensWhatItNames() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        MeActivity me = open(MeActivity.class);
        me.findViewById(R.id.qr).performClick();
        Intent toScan = shadowOf(me).getNextStartedActivity();
        assertEquals(QrCodeActivity.class.getName(), toScan.getComponent().getClassName());

        // The QR text is an app-scheme address whose params value is URI-encoded JSON naming uid
        // u2.
        String link = "flowertravel://app/user?params=" + Uri.encode("{\"uid\":\"u2\"}");
        Activity scan = open(QrCodeActivity.class, toScan);
        scan.findViewById(com.renlafen.frame.R.id.qr_pick).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        // The scanner's gallery pick is answered with a generated QR image; a decode must finish
        // the scanner with RESULT_OK.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qrPng(link))));
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());

        // The scanner's result goes back to MeActivity, which opens the named user's friend page
        // with uid u2.
        shadowOf(me).receiveResult(toScan, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        Intent friend = shadowOf(me).getNextStartedActivity();
        assertEquals(FriendMainActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals("u2", friend.getStringExtra("uid"));

        Activity blank = open(QrCodeActivity.class);
        File white = File.createTempFile("white", ".png");
        // A plain 64×64 image with no code must give the 未识别到二维码 toast and a RESULT_CANCELED
        // result.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", white);
        blank.findViewById(com.renlafen.frame.R.id.qr_pick).performClick();
        shadowOf(blank).receiveResult(shadowOf(blank).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(white)));
        assertEquals("未识别到二维码", toast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(blank).getResultCode());
    }

    /**
     * Encodes the text into a 300×300 QR matrix and paints it pixel by pixel, set modules black
     * (0) and others white (0xffffff), into a temporary PNG whose file is returned.
     */
    private static File qrPng(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage im = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) for (int y = 0; y < 300; y++) im.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        File f = File.createTempFile("qrcode", ".png");
        ImageIO.write(im, "png", f);
        return f;
    }

    /** the list of the visitor tab at index */
    private static RecyclerView visitorList(VisitorActivity a, int index) throws Exception {
        // Waits for both tab fragments; index 0 lists who came to the user and index 1 whom the
        // user visited.
        waitUntil(() -> a.getSupportFragmentManager().getFragments().size() >= 2);
        return a.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.recycleView);
    }

    @Test
    public void visitorsShowWhoCameAndMyVisitsCanBeDeleted() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        // u1 visits u2 through the API before the screen opens, so the visited list must hold two
        // rows with u2 in the first.
        await(ApiMe.visitPeople("u2"));
        VisitorActivity mine = open(VisitorActivity.class);
        RecyclerView visited = visitorList(mine, 1);
        waitUntil(() -> visited.getAdapter().getItemCount() == 2);
        View row = row(visited, 0);
        assertEquals("远行", text(row, R.id.name));
        assertTrue(text(row, R.id.sub_title).endsWith("你访问了Ta"));
        RecyclerView cameToMe = visitorList(mine, 0);
        // An empty list shows 暂无访客 in the loading view, found from the list's root view.
        waitUntil(() -> "暂无访客".equals(text(cameToMe.getRootView(), R.id.RequestLoadingErrorText)));

        // Signing in as u2 shows u1 among the visitors, and tapping that row opens u1's friend
        // page.
        signedIn("u2");
        meLoaded("u2");
        VisitorActivity his = open(VisitorActivity.class);
        RecyclerView came = visitorList(his, 0);
        waitUntil(() -> came.getAdapter().getItemCount() == 2);
        assertEquals("花花", text(row(came, 0), R.id.name));
        assertTrue(text(row(came, 0), R.id.sub_title).endsWith("来看过你"));
        row(came, 0).performClick();
        Intent friend = shadowOf(his).getNextStartedActivity();
        assertEquals(FriendMainActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals("u1", friend.getStringExtra("uid"));

        // Back as u1, the row view kept from the first screen is used to open its menu and delete
        // the visit, which drops the visited count from 2 to 1.
        signedIn("u1");
        meLoaded("u1");
        row.findViewById(R.id.more).performClick();
        ((ViewGroup) dialog().findViewById(R.id.container)).getChildAt(0).performClick();
        waitToast("删除成功");
        assertEquals(1, visited.getAdapter().getItemCount());
    }

    @Test
    public void packageShowsThingsAndMyShells() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        // Doing task t3 is expected to give 5 shells, and setting the game-once flag lets the task
        // button start the game screen directly.
        await(ApiGame.doTask("t3", "今天很好。", ""));
        PublicPreferencesUtils.saveGameOnceFlag(true);
        PackageActivity pack = open(PackageActivity.class);
        waitUntil(() -> pack.getSupportFragmentManager().getFragments().size() >= 2);
        View things = pack.getSupportFragmentManager().getFragments().get(0).getView();
        // The things tab is expected to list 30 entries.
        assertEquals(30, ((RecyclerView) things.findViewById(R.id.recycleView)).getAdapter().getItemCount());
        View worth = pack.getSupportFragmentManager().getFragments().get(1).getView();
        waitUntil(() -> "5".equals(text(worth, R.id.value)));
        worth.findViewById(R.id.task).performClick();
        Intent game = shadowOf(pack).getNextStartedActivity();
        assertEquals(GameMainActivity.class.getName(), game.getComponent().getClassName());
        // The task button opens GameMainActivity with openTask set.
        assertTrue(game.getBooleanExtra("openTask", false));
    }

    @Test
    public void visitorListPagesOnToTheLastPage() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        // Registers 21 users, numbered 13700000000 to 13700000020 by the %04d pattern, and u1
        // visits each, giving 21 visited rows.
        for (int k = 0; k < 21; k++) {
            String phone = String.format("1370000%04d", k);
            await(ApiLogin.capcha(phone));
            await(ApiMe.visitPeople(await(ApiLogin.login(phone, LoginApi.lastCaptcha(phone))).data.uid));
        }
        VisitorActivity mine = open(VisitorActivity.class);
        RecyclerView visited = visitorList(mine, 1);
        waitUntil(() -> visited.getAdapter().getItemCount() == 21);
        // Layout is run before and after the scroll so the RecyclerView has attached rows to
        // scroll over.
        layout(visited);
        visited.scrollToPosition(20);
        layout(visited);
        // setScrollState is not public, so reflection fakes a drag followed by idle, the state
        // change that makes the list load the next page.
        ReflectionHelpers.callInstanceMethod(visited, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_DRAGGING));
        ReflectionHelpers.callInstanceMethod(visited, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        // The next page is empty, so the one row added is the footer, and its end view must be
        // visible.
        waitUntil(() -> visited.getAdapter().getItemCount() == 22);
        visited.scrollToPosition(21);
        assertEquals("the end is shown", View.VISIBLE, row(visited, 21).findViewById(R.id.load_more_state_end).getVisibility());
    }
}
