/*
 * Tests sharing a rendered row as a picture, either from a long press in the main list or from the
 * detail screen's share button, through the bottom sheet's items. Items 0 and 1 go to WeChat and
 * item 2 to Weibo. WeChat is replaced by a shadow of WXAPIFactory whose proxy records the last
 * request in a static field; wechatShared reads that request back and decodes its image so its
 * height can be compared with the shared view's. Weibo is checked through the intent the activity
 * starts, first with no Weibo package installed and then with one. chooseInSheet clicks a sheet
 * item by position, and the RelativeLayout's child count before and after shows whether the sheet
 * has closed again.
 */
package com.evlador.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evlador.push.activitys.DetailActivity;
import com.evlador.push.activitys.MainActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Proxy;

/**
 * Native graphics mode makes Robolectric draw and decode real pixels, so the decoded picture
 * heights are real sizes.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShareTest.ShadowWXApi.class)
public class ShareTest extends AppTestCase {
    /** WeChat is not on this machine: the SDK's API keeps the request it was given. */
    @Implements(WXAPIFactory.class)
    public static class ShadowWXApi {
        /**
         * The last request passed to sendReq. It is static, so each WeChat share overwrites the
         * one before it.
         */
        static SendMessageToWX.Req sent;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
            // Every call on the returned API goes through this handler: sendReq records its
            // request, methods returning boolean answer true, and all others answer null.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> {
                if (method.getName().equals("sendReq")) {
                    sent = (SendMessageToWX.Req) args[0];
                }
                return method.getReturnType() == boolean.class ? true : null;
            });
        }
    }

    /**
     * The sheet is taken as the RelativeLayout's last child, and its first child as the container
     * of items; item is the position of the chosen entry in that container.
     */
    static void chooseInSheet(RelativeLayout rl, int item) {
        ViewGroup sheet = (ViewGroup) rl.getChildAt(rl.getChildCount() - 1);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(item).performClick();
    }

    /** The height of the picture in the WeChat request, with the request's scene. */
    static String wechatShared() {
        // Besides the image, the request must carry a non-empty thumbnail. The result reads as
        // scene, colon and height, for example "1:180" for scene 1 and a picture 180 pixels high.
        byte[] image = ((WXImageObject) ShadowWXApi.sent.message.mediaObject).imageData;
        assertTrue(ShadowWXApi.sent.message.thumbData.length > 0);
        return ShadowWXApi.sent.scene + ":" + BitmapFactory.decodeByteArray(image, 0, image.length).getHeight();
    }

    @Test
    public void aLongPressSharesThePressedRowToWechatOrWeibo() throws Exception {
        // Twenty pushes, of which push 5 has four lines and so a taller row. The stub server lists
        // newest first, so push 5 is the 16th it sends, at index 15 counting from 0 (20 − 5).
        for (int i = 1; i <= 20; i++) {
            server.publish(i == 5 ? "高\n高\n高\n高" : "push " + i, "u", "", "u");
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        UltimateRecyclerView list = main.findViewById(R.id.recycler_view);
        RelativeLayout rl = main.findViewById(R.id.rl);
        waitFor(() -> MainScreenTest.items(list) == 20);
        // Scrolling only queues the layout; idling the main looper runs it, so position 15 has a
        // laid-out view to press.
        list.mRecyclerView.scrollToPosition(15);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.mRecyclerView.getLayoutManager().findViewByPosition(15);
        // The child count before any sheet opens, to check that each choice closes the sheet
        // again.
        int children = rl.getChildCount();

        row.performLongClick();
        chooseInSheet(rl, 0);
        // Item 0 must send a picture with scene 0 that is exactly as high as the pressed row, and
        // the sheet must be gone afterwards.
        assertEquals("0:" + row.getHeight(), wechatShared());
        assertEquals(children, rl.getChildCount());
        row.performLongClick();
        chooseInSheet(rl, 1);
        assertEquals("1:" + row.getHeight(), wechatShared());

        row.performLongClick();
        chooseInSheet(rl, 2);
        // With no Weibo package installed, the choice must show a toast and start no activity.
        assertEquals("请先安装微博客户端", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        // Registers a package under Weibo's name with the shadow package manager, so the same
        // choice now starts a send intent to it.
        shadowOf(main.getPackageManager()).installPackage(weibo);
        row.performLongClick();
        chooseInSheet(rl, 2);
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.sina.weibo", send.getPackage());
        assertEquals("image/jpeg", send.getType());
        // The JPEG the intent points at is read back through the content resolver and must decode
        // to the row's height.
        try (InputStream sent = main.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            byte[] image = sent.readAllBytes();
            assertEquals(row.getHeight(), BitmapFactory.decodeByteArray(image, 0, image.length).getHeight());
        }

        // Back while the sheet is open must close the sheet and leave the activity running.
        row.performLongClick();
        main.onBackPressed();
        assertEquals(children, rl.getChildCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theDetailShareButtonSharesTheHeader() throws Exception {
        // One push with one comment, the push's id from publish feeding the comment call, so the
        // detail screen has a header and a comment to show.
        server.comment(server.publish("分享我", "小明", "", "u"), "路人", "好", "u");
        DetailActivity detail = DetailTest.openFromList();
        RelativeLayout rl = detail.findViewById(R.id.rl);
        int children = rl.getChildCount();
        detail.findViewById(R.id.floating_share).performClick();
        chooseInSheet(rl, 1);
        assertEquals(children, rl.getChildCount());
        // Item 1 from the detail screen must send scene 1 with a picture as high as the detail
        // header.
        assertEquals("1:" + DetailTest.header(detail).getHeight(), wechatShared());
    }
}
