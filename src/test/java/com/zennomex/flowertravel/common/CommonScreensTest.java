/*
 * Robolectric tests of screens shared across the app, run as a signed-in user with the profile
 * loaded. The developer screen switches the API base URL in Host and shows it. The web view's
 * WebViewClient, chrome client and "native" JavaScript bridge are driven by hand through the
 * shadow WebView. A post's image grid opens the picture viewer at the tapped picture. The upload
 * dialog sends a real JPEG and hands an ImageState to its listener.
 */
package com.zennomex.flowertravel.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennomex.flowertravel.AppTestBase;
import com.zennomex.flowertravel.R;
import com.zennomex.flowertravel.app.App;
import com.zennomex.flowertravel.common.bean.Image;
import com.zennomex.flowertravel.common.developer.DeveloperActivity;
import com.zennomex.flowertravel.common.developer.TestActivity;
import com.zennomex.flowertravel.common.dialog.UploadDialog;
import com.zennomex.flowertravel.common.net.api.Host;
import com.zennomex.flowertravel.common.ui.PictureActivity;
import com.zennomex.flowertravel.common.view.ListImageContainer;
import com.zennomex.flowertravel.friend.FriendMainActivity;
import com.zennomex.flowertravel.publish.bean.ImageState;
import com.zennomex.flowertravel.web.WebViewActivity;
import com.zennomex.flowertravel.web.interfaces.NativeJsInterface;
import com.renlafen.frame.ui.views.IViewPager;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The developer screen, the web view and the picture viewer and upload dialog used across the app. */
public class CommonScreensTest extends AppTestBase {

    @Test
    public void developerScreenSwitchesTheApiEnvironment() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        DeveloperActivity dev = open(DeveloperActivity.class);
        // The label starts with the base URL that the test backend is serving, and the two buttons
        // below replace it in the static Host.BaseUrl.
        assertEquals("当前环境：" + backend.baseUrl(), text(dev, R.id.current));
        dev.findViewById(R.id.test_api).performClick();
        assertEquals("http://203.0.113.20/", Host.BaseUrl);
        assertEquals("当前环境：http://203.0.113.20/", text(dev, R.id.current));
        // The production button changes the label's prefix as well as the URL, and it also shows a
        // toast naming the new API.
        dev.findViewById(R.id.net_api).performClick();
        assertEquals("http://203.0.113.10/", Host.BaseUrl);
        assertEquals("正式环境：http://203.0.113.10/", text(dev, R.id.current));
        assertEquals("当前Api：http://203.0.113.10/", toast());
    }

    @Test
    public void webViewLoadsThePageAndAnswersItsScript() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        Intent open = new Intent(App.mApp, WebViewActivity.class).putExtra("url", "http://app.example/game/privacy.html");
        WebViewActivity page = open(WebViewActivity.class, open);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("http://app.example/game/privacy.html", shadowOf(web).getLastLoadedUrl());
        // The page title comes from the chrome client's onReceivedTitle callback, which the test
        // calls itself because no real page loads.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "隐私政策");
        assertEquals("隐私政策", text(page, R.id.title));

        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, "http://app.example/game/privacy.html", null);
        // The error arrives between started and finished, and the error view must stay visible
        // after onPageFinished, so finishing a load does not hide a failure.
        client.onReceivedError(web, -2, "offline", "http://app.example/game/privacy.html");
        client.onPageFinished(web, "http://app.example/game/privacy.html");
        assertEquals("the failure stays shown", View.VISIBLE, page.findViewById(R.id.RequestError).getVisibility());
        // A second load with no error in between ends with the loading view hidden.
        client.onPageStarted(web, "http://app.example/game/privacy.html", null);
        client.onPageFinished(web, "http://app.example/game/privacy.html");
        assertEquals(View.GONE, page.findViewById(R.id.loading_view).getVisibility());

        // Gets the object the activity registered under the JavaScript name "native", so its
        // methods can be called as a page script would call them.
        NativeJsInterface bridge = (NativeJsInterface) shadowOf(web).getJavascriptInterface("native");
        // The jump link carries JSON in a URL-encoded params query value, and the uid inside it
        // becomes the friend page's uid extra.
        bridge.jump("flowertravel://app/user?params=" + Uri.encode("{\"uid\":\"u2\"}"));
        // The condition is true at once, so this call only gives any work posted by jump a turn
        // before the started activity is read.
        waitUntil(() -> true);
        Intent friend = shadowOf(page).getNextStartedActivity();
        assertEquals(FriendMainActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals("u2", friend.getStringExtra("uid"));
        // An empty action and a share action with an empty JSON object must leave the page open;
        // only "close" finishes it.
        bridge.action("", null);
        bridge.action("share", "{}");
        assertFalse(page.isFinishing());
        bridge.action("close", null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void tappingAPictureOfAPostOpensTheViewerAtIt() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        Activity post = open(TestActivity.class);
        // With three images the container shows a list, and tapping row 2 should open the viewer
        // with all 3 pages, positioned at index 2.
        ListImageContainer images = new ListImageContainer(post);
        images.setData(Arrays.asList(new Image(backend.baseUrl() + "img/seed/a.png"), new Image(backend.baseUrl() + "img/seed/b.png"),
                new Image(backend.baseUrl() + "img/seed/c.png")));
        row(images.findViewById(R.id.recycleView), 2).performClick();
        PictureActivity viewer = open(PictureActivity.class, shadowOf(post).getNextStartedActivity());
        IViewPager pager = viewer.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        ListImageContainer one = new ListImageContainer(post);
        one.setData(Arrays.asList(new Image(backend.baseUrl() + "img/seed/a.png")));
        // A single image is shown in one image view rather than in the list, and tapping it opens
        // a viewer with just that 1 page.
        one.findViewById(R.id.image).performClick();
        viewer = open(PictureActivity.class, shadowOf(post).getNextStartedActivity());
        assertEquals(1, ((IViewPager) viewer.findViewById(R.id.view_pager)).getAdapter().getCount());
        // A viewer opened with no intent data finishes at once.
        assertTrue(open(PictureActivity.class).isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadDialogUploadsThePicture() throws Exception {
        signedIn("u1");
        meLoaded("u1");
        Activity activity = open(TestActivity.class);
        File photo = File.createTempFile("photo", ".jpg");
        // Writes a real 200 by 150 JPEG, so the dialog has a picture it can decode; the native
        // graphics mode on this test lets bitmaps actually decode.
        ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ImageState[] got = {null};
        UploadDialog upload = new UploadDialog(activity);
        // The listener gets a plain Object, so the test casts it and keeps it in a one-slot array
        // the lambda can write to.
        upload.setListener(o -> got[0] = (ImageState) o);
        upload.show();
        upload.uploadImage(photo.getPath());
        waitUntil(() -> got[0] != null);
        assertTrue(got[0].isUpload);
        // The uploaded picture's URL must point into the test backend's image path, and the dialog
        // closes once the upload has succeeded.
        assertTrue(got[0].url, got[0].url.startsWith(backend.baseUrl() + "img/t2_"));
        assertFalse(upload.isShowing());

        UploadDialog missing = new UploadDialog(activity);
        missing.show();
        // A path that does not exist gives the missing-picture toast and dismisses the dialog
        // without uploading.
        missing.uploadImage(photo.getPath() + ".gone");
        assertEquals("图片不存在！", toast());
        assertFalse(missing.isShowing());
    }
}
