/*
 * Tests the publish screen through Robolectric against the in-memory push server that the test
 * base class provides. The first test opens the screen from the main list's floating view. It then
 * has the screen refuse an empty content and an empty nickname, fail a send while the network is
 * down while keeping the draft, and finally send. That last send closes the screen, puts the new
 * row in the list and leaves a stored push on the server whose fields are checked. The second test
 * drives the back key through the back helper: with text in the content field a confirm dialog
 * decides, and with none the screen closes at once.
 */
package com.evlador.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.evlador.push.activitys.MainActivity;
import com.evlador.push.activitys.PublishActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import pushusister.PushUSisterServer;

public class PublishTest extends AppTestCase {
    /**
     * Sends a back key-down straight to the activity's onKeyDown rather than through the window's
     * dispatch, so only the activity's own handling of the key runs.
     */
    static void back(PublishActivity publish) {
        publish.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void publishRefusesEmptyFieldsThenPostsAndTheListShowsIt() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        UltimateRecyclerView list = main.findViewById(R.id.recycler_view);
        // The floating view is clicked only once the list's swipe-refresh spinner is off, that is
        // after its first load.
        waitFor(() -> !list.mSwipeRefreshLayout.isRefreshing());
        list.getCustomFloatingActionView().performClick();
        // Opening the publish screen must have asked for slide_in_right as the enter animation.
        assertEquals(R.anim.slide_in_right, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        // Robolectric does not launch started activities by itself, so the intent MainActivity
        // started is taken from its shadow and built into a real PublishActivity here.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText nick = publish.findViewById(R.id.nick_name);
        EditText content = publish.findViewById(R.id.comment_text);
        View send = publish.findViewById(R.id.right_button);
        // The nickname field is expected to be prefilled with a name beginning with 噗友, the prefix
        // the stub server uses when it hands out names.
        waitFor(() -> nick.getText().toString().startsWith("噗友"));

        // The first send has empty content. The second has content but a cleared nickname, so each
        // click meets a different refusal.
        send.performClick();
        waitFor(() -> "内容不能为空啊".equals(snackbar(publish)));
        content.setText("新鲜事");
        nick.setText("");
        send.performClick();
        waitFor(() -> "署名不能为空啊".equals(snackbar(publish)));
        // Neither refused send reached the server: the main list still has no rows.
        assertTrue(MainScreenTest.rows(main).isEmpty());

        nick.setText("我");
        ((EditText) publish.findViewById(R.id.contact)).setText("qq 123");
        // With the network down, the send must fail with the network message, leave the screen
        // open and keep the typed content.
        networkDown();
        send.performClick();
        waitFor(() -> "网络不给力，请稍后再试".equals(snackbar(publish)));
        assertFalse(publish.isFinishing());
        assertEquals("新鲜事", content.getText().toString());
        networkUp();
        send.performClick();
        waitFor(publish::isFinishing);
        // After the successful send the list must hold exactly one row, the new content.
        waitFor(() -> MainScreenTest.rows(main).equals(Arrays.asList("新鲜事")));
        // The store was empty, and the stub server gives id 1 to the first push, so this is the
        // one just sent; the contact and the poster are checked as stored.
        PushUSisterServer.Push push = server.find(1);
        assertEquals("我", push.user);
        assertEquals("qq 123", push.contact);
        assertEquals(IMEI, push.poster);
    }

    @Test
    public void backAsksFirstOnlyWhenThereIsText() {
        // A fresh screen with a draft typed into the content field.
        PublishActivity publish = Robolectric.setupActivity(PublishActivity.class);
        ((EditText) publish.findViewById(R.id.comment_text)).setText("草稿");
        back(publish);
        // The first back shows a dialog asking 真不噗啦？. Cancel keeps the screen; a second back
        // followed by ok finishes it.
        assertEquals("真不噗啦？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_message));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertFalse(publish.isFinishing());
        back(publish);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(publish.isFinishing());

        // A second, untouched screen has no text, so a single back finishes it with no dialog.
        PublishActivity empty = Robolectric.setupActivity(PublishActivity.class);
        back(empty);
        assertTrue(empty.isFinishing());
    }
}
