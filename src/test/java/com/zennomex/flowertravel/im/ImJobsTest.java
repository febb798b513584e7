/*
 * Robolectric tests that drive the IM screens as signed-in users: the chat list and chat, friend
 * search and greetings, accepting and refusing requests, the user card reached from a QR scan,
 * error toasts and paging of requests. Each test seeds server state as one user, switches to
 * another with actAs and then checks what that user's screens show. The steps depend on that
 * order, because every read sees only what earlier steps wrote. textFromU2 makes a message arrive
 * by logging into the NIM services as each side in turn.
 */
package com.zennomex.flowertravel.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.renlafen.frame.rx.RxDataManager;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.app.App;
import com.zennomex.flowertravel.friend.FriendMainActivity;
import com.zennomex.flowertravel.im.activity.FriendListActivity;
import com.zennomex.flowertravel.im.activity.IMChatListActivity;
import com.zennomex.flowertravel.im.activity.NewFriendListActivity;
import com.zennomex.flowertravel.im.activity.SearchFriendActivity;
import com.zennomex.flowertravel.im.activity.UserCardActivity;
import com.zennomex.flowertravel.im.api.ApiIm;
import com.zennomex.flowertravel.im.bean.MsgRedPointEvent;
import com.zennomex.flowertravel.me.MeActivity;
import com.zennomex.flowertravel.square.FriendActionMsgActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The IM jobs: chat list and chat, friends, friend requests, search and the user card. */
public class ImJobsTest extends ImAreaTestBase {

    /** u2's phone sends u1 a text, which then reaches u1's phone */
    static void textFromU2(String text) {
        AuthService auth = NIMClient.getService(AuthService.class);
        MsgService service = NIMClient.getService(MsgService.class);
        // The message is addressed to acc_u1 in a P2P session, so it lands in u1's recent contacts
        // under acc_u2.
        IMMessage message = MessageBuilder.createTextMessage("acc_u1", SessionTypeEnum.P2P, text);
        // Logging in as acc_u2 first makes the first send go out from the sender's side.
        auth.login(new LoginInfo("acc_u2", "token"));
        service.sendMessage(message, false);
        // Logging back in as acc_u1 before the second send leaves u1 as the signed-in account,
        // which the chat list assertions in the caller depend on.
        auth.login(new LoginInfo("acc_u1", "token"));
        service.sendMessage(message, true);
    }

    @Test
    public void chatListShowsUnreadMessagesAndOpensTheChat() throws Exception {
        signedIn("u1");
        List<Integer> dots = new ArrayList<>();
        // The subscription starts before the message arrives so that every MsgRedPointEvent is
        // captured; assertions read only the last count, and the subscription is dropped before
        // the navigation checks.
        Subscription s = RxDataManager.getBus().observeEvents(MsgRedPointEvent.class).subscribe(e -> dots.add(e.msgUnreadCount));
        textFromU2("晚上见");

        // setup() runs create, start and resume, so the recent list is already filled when the
        // rows are read.
        ActivityController<IMChatListActivity> c = Robolectric.buildActivity(IMChatListActivity.class).setup();
        IMChatListActivity list = c.get();
        // The recent-contacts list is the first child of the container view, not a view with its
        // own id.
        RecyclerView recents = (RecyclerView) ((ViewGroup) list.findViewById(R.id.container)).getChildAt(0);
        View recent = row(recents, 0);
        assertEquals("acc_u2", text(recent, R.id.nim_recent_name));
        assertEquals("晚上见", text(recent, R.id.nim_recent_content));
        // One unread message shows the badge "1" and makes the latest red-point count 1.
        assertEquals("1", text(recent, R.id.nim_recent_unread));
        assertEquals(1, (int) dots.get(dots.size() - 1));

        recent.performClick();
        // performClick only records the intent, so the chat is built from the intent the list
        // started.
        ActivityController<IMChatActivity> chat = Robolectric.buildActivity(IMChatActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        RecyclerView messages = chat.get().findViewById(R.id.recycleView);
        assertEquals(1, messages.getAdapter().getItemCount());
        // Incoming text is shown with the sender's account as a prefix, "acc_u2: " followed by the
        // message.
        assertEquals("acc_u2: 晚上见", text(row(messages, 0), R.id.nim_message_text));
        chat.pause().stop().destroy();

        // Pausing and resuming the list makes it reload; the chat has read the message, so the
        // badge hides and the latest red-point count drops to 0.
        c.pause().resume();
        assertEquals(View.GONE, row(recents, 0).findViewById(R.id.nim_recent_unread).getVisibility());
        assertEquals(0, (int) dots.get(dots.size() - 1));
        // a closed chat no longer reads what arrives
        textFromU2("到了吗");
        // The second message came in after the chat was destroyed, so it counts as unread again:
        // badge "1" and count 1.
        c.pause().resume();
        assertEquals("1", text(row(recents, 0), R.id.nim_recent_unread));
        assertEquals(1, (int) dots.get(dots.size() - 1));
        s.unsubscribe();

        list.findViewById(R.id.friend).performClick();
        // getNextStartedActivity takes started intents one at a time in order, so each check reads
        // the intent of the click just before it.
        assertEquals(FriendListActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.add).performClick();
        assertEquals(SearchFriendActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        list.findViewById(R.id.cl_msg).performClick();
        assertEquals(FriendActionMsgActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchSayHelloAndTheOtherAgrees() throws Exception {
        // Accept path: u1 finds u2 by name and greets them, u2 accepts, and both sides then see
        // the friendship.
        signedIn("u1");
        IMChatListActivity list = open(IMChatListActivity.class);
        list.findViewById(R.id.add).performClick();
        SearchFriendActivity search = next(list, SearchFriendActivity.class);
        EditText key = search.findViewById(R.id.search_edit_text);
        key.setText("张远");
        // Search starts from the keyboard's search action, not from a button, so onEditorAction is
        // called directly.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recycleView);
        // Results come back asynchronously, so the test polls until exactly one row is present.
        waitUntil(() -> found.getAdapter().getItemCount() == 1);
        assertEquals("张远", text(row(found, 0), R.id.name));
        assertEquals("北京市", text(row(found, 0), R.id.location));
        row(found, 0).findViewById(R.id.hello).performClick();
        // The hello button opens the greeting dialog, and sayHello fills in the remark and sends
        // it.
        sayHello("我是小花");
        row(found, 0).performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals(FriendMainActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping the row itself opens the profile page with the found user's id, u2, as the "uid"
        // extra.
        assertEquals("u2", profile.getStringExtra("uid"));

        actAs("u2");
        FriendListActivity friends = open(FriendListActivity.class);
        RecyclerView rows = friends.findViewById(R.id.recycleView);
        // For u2, row 0 of the friend list is the new-requests entry, and its count reads "1" once
        // the greeting is loaded.
        waitUntil(() -> rows.getAdapter().getItemCount() == 1 && "1".equals(text(row(rows, 0), R.id.num)));
        row(rows, 0).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(friends).getNextStartedActivityForResult();
        // The requests page is started for a result with request code 101, and it reports result
        // 102 after an accept.
        assertEquals(101, asked.requestCode);
        NewFriendListActivity requests = open(NewFriendListActivity.class, asked.intent);
        RecyclerView hellos = requests.findViewById(R.id.recycleView);
        waitUntil(() -> hellos.getAdapter().getItemCount() == 1);
        assertEquals("林小花", text(row(hellos, 0), R.id.name));
        assertEquals("我是小花", text(row(hellos, 0), R.id.remark));
        row(hellos, 0).findViewById(R.id.apply).performClick();
        waitUntil(() -> "已通过".equals(text(row(hellos, 0), R.id.status)));
        // Accepting replaces the apply button with a status text, so the button is gone once the
        // status shows.
        assertEquals(View.GONE, row(hellos, 0).findViewById(R.id.apply).getVisibility());
        assertEquals(102, shadowOf(requests).getResultCode());

        // Robolectric does not route results between activities, so the requests page's result 102
        // is fed back by hand; this is what makes the list hide its count.
        shadowOf(friends).receiveResult(asked.intent, 102, null);
        waitUntil(() -> row(rows, 0).findViewById(R.id.num).getVisibility() == View.GONE);

        FriendListActivity again = open(FriendListActivity.class);
        RecyclerView rows2 = again.findViewById(R.id.recycleView);
        // After the accept, a fresh list holds two rows: the requests entry at 0 and the new
        // friend at 1.
        waitUntil(() -> rows2.getAdapter().getItemCount() == 2);
        assertEquals("林小花", text(row(rows2, 1), R.id.name));
        row(rows2, 1).performClick();
        Intent chat = shadowOf(again).getNextStartedActivity();
        assertEquals(IMChatActivity.class.getName(), chat.getComponent().getClassName());
        // Opening the chat from a friend row passes that friend's IM account, here acc_u1, as
        // "accid".
        assertEquals("acc_u1", chat.getStringExtra("accid"));
    }

    @Test
    public void userCardSayHelloAndTheOtherRefuses() throws Exception {
        // Refuse path: u3 reaches u2's card by scanning a QR code, greets, and u2 refuses.
        // meLoaded fills the profile that the page needs.
        signedIn("u3");
        meLoaded("u3");
        // my page, scan u2's card code
        MeActivity me = open(MeActivity.class);
        me.findViewById(R.id.qr).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(me).getNextStartedActivityForResult();
        // The scanner result is delivered as RESULT_OK with an app link whose JSON params carry
        // sid u2; MeActivity reacts by opening the user card.
        shadowOf(me).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("got_qr_scan_result", "flowertravel://app/usercard?params={\"sid\":\"u2\"}"));
        UserCardActivity card = next(me, UserCardActivity.class);
        // The card loads asynchronously, so the test waits for the name before reading the other
        // fields.
        waitUntil(() -> "张远".equals(text(card, R.id.name)));
        assertEquals("北京市", text(card, R.id.location));
        card.findViewById(R.id.add_friend).performClick();
        sayHello("一起去昆明");

        actAs("u2");
        NewFriendListActivity requests = open(NewFriendListActivity.class);
        RecyclerView hellos = requests.findViewById(R.id.recycleView);
        waitUntil(() -> hellos.getAdapter().getItemCount() == 1);
        assertEquals("李游", text(row(hellos, 0), R.id.name));
        row(hellos, 0).findViewById(R.id.refuse).performClick();
        waitUntil(() -> "已拒绝".equals(text(row(hellos, 0), R.id.status)));
        // After a refusal, the server reports no pending requests and u2's friend list stays
        // empty; the size is compared as a string.
        assertEquals("0", await(ApiIm.newFriendNum()).data);
        assertEquals("0", await(ApiIm.friendList()).data.size() + "");
    }

    @Test
    public void searchAndGreetingRulesShowWhatWentWrong() throws Exception {
        signedIn("u1");
        SearchFriendActivity search = open(SearchFriendActivity.class);
        EditText key = search.findViewById(R.id.search_edit_text);
        // An empty key is rejected before any request is sent, so the toast can be read at once
        // without waiting.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入正确的名字", toast());

        key.setText("没有这个人");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A name with no matches shows the no-data view and hides the list itself.
        waitUntil(() -> search.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.findViewById(R.id.recycleView).getVisibility());

        // u2 and u1 are friends already: greeting again shows the server's reason
        actAs("u2");
        await(ApiIm.requestFriend("u1", "hi"));
        actAs("u1");
        // u2 requests and u1 agrees through the API, using the sid of the first entry on page 0 of
        // u1's greeting list, so the two are friends before the UI greeting.
        await(ApiIm.agree(await(ApiIm.sayHelloList(0)).data.get(0).sid, "acc_u2"));
        key.setText("张远");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = search.findViewById(R.id.recycleView);
        waitUntil(() -> found.getAdapter().getItemCount() == 1 && found.getVisibility() == View.VISIBLE);
        row(found, 0).findViewById(R.id.hello).performClick();
        // The dialog is sent with no remark; the server refuses because the two are already
        // friends, and its message is shown as the toast.
        dialog().findViewById(R.id.send).performClick();
        waitToast("你们已经是好友了");

        actAs("u3");
        NewFriendListActivity none = open(NewFriendListActivity.class);
        // u3 has no requests at all, so the loading view stays visible and shows its empty-list
        // text in place of rows.
        waitUntil(() -> none.findViewById(R.id.loading_view).getVisibility() == View.VISIBLE && "暂无好友".equals(text(none, R.id.RequestLoadingErrorText)));

        // A card for an unknown sid is built straight from an intent with App.mApp as the context;
        // the page shows the server's user-not-found toast.
        Intent unknown = new Intent(App.mApp, UserCardActivity.class).putExtra("sid", "nobody");
        Robolectric.buildActivity(UserCardActivity.class, unknown).setup();
        waitToast("用户不存在");
    }

    @Test
    public void newFriendsPageOnScrollUpToTheLastRequest() throws Exception {
        signedIn("u1");
        for (int i = 0; i < 21; i++) {
            actAs("u2");
            await(ApiIm.requestFriend("u1", "第" + i + "次"));
            actAs("u1");
            if (i < 20) await(ApiIm.refuse(await(ApiIm.sayHelloList(0)).data.get(0).sid));
        }
        NewFriendListActivity requests = open(NewFriendListActivity.class);
        RecyclerView hellos = requests.findViewById(R.id.recycleView);
        // The first page holds 20 rows, newest first: row 0 is the pending 21st greeting with its
        // apply button, and row 1 is already refused.
        waitUntil(() -> hellos.getAdapter().getItemCount() == 20);
        assertEquals("第20次", text(row(hellos, 0), R.id.remark));
        assertEquals(View.VISIBLE, row(hellos, 0).findViewById(R.id.apply).getVisibility());
        assertEquals("已拒绝", text(row(hellos, 1), R.id.status));
        dragUp(hellos);
        // Dragging up loads the next page, which brings the 21st row, the oldest greeting, at
        // index 20.
        waitUntil(() -> hellos.getAdapter().getItemCount() == 21);
        assertEquals("第0次", text(row(hellos, 20), R.id.remark));
    }

}
