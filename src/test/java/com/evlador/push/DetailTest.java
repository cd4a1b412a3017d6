/*
 * Robolectric tests of the detail and comment screens against the stub server. Each test starts
 * with two pushes, and the newer one carries 25 comments, of which only the first is by this
 * device. Helpers reach the list inside UltimateRecyclerView, open the detail screen from the main
 * list or by id, and pump the main looper until a condition holds. The tests cover comment paging
 * by 20, likes and hates, posting a comment through failure and success, opening without a loaded
 * push, and leaving the comment screen.
 */
package com.evlador.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlador.push.activitys.CommentActivity;
import com.evlador.push.activitys.DetailActivity;
import com.evlador.push.activitys.MainActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import pushusister.PushUSisterServer;

public class DetailTest extends AppTestCase {
    /**
     * Newer push: first in the main list and holder of the 25 comments.
     */
    private long id;
    /**
     * Older push with one comment, used for the hate case.
     */
    private long older;

    @Before
    public void seed() {
        older = server.publish("被噗的那条", "小红", "", "someone");
        server.comment(older, "路人", "噗", "other");
        id = server.publish("今天好开心", "小明", "", "someone");
        for (int i = 1; i <= 25; i++) {
            // Only comment 1 is posted with this device's id, so only its row should show the
            // is_me mark.
            server.comment(id, "路人" + i, "评论" + i, i == 1 ? IMEI : "other");
        }
    }

    static RecyclerView list(Activity detail) {
        // mRecyclerView is the library's inner list; its child 0 is the push header, and comment
        // rows follow it.
        return ((UltimateRecyclerView) detail.findViewById(R.id.ultimate_recycler_view)).mRecyclerView;
    }

    static View header(Activity detail) {
        return list(detail).getChildAt(0);
    }

    static int comments(Activity detail) {
        // Counts comments held by the adapter rather than rows on screen, so paging can be checked
        // before views are laid out.
        return ((UltimateViewAdapter) list(detail).getAdapter()).getAdapterItemCount();
    }

    static View headerView(DetailActivity detail) {
        try {
            // Reads the activity's private headerView field by reflection, for checks after a like
            // or hate.
            Field field = DetailActivity.class.getDeclaredField("headerView");
            field.setAccessible(true);
            return (View) field.get(detail);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper a task at a time until the condition holds: idle() would also play the +1 animation out. */
    static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // While a request is still out the looper is idle, so the loop sleeps instead of
            // spinning.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    static int icon(View header, int id) {
        // Index 0 is the start (left) drawable; the shadow returns the resource id it was loaded
        // from.
        return shadowOf(((TextView) header.findViewById(id)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    static DetailActivity open(Intent intent) throws InterruptedException {
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Both loads must land: the first comment page and the header text.
        waitFor(() -> comments(detail) > 0 && !text(header(detail), R.id.content).isEmpty());
        return detail;
    }

    /** The detail screen as a tap on the first row of the main list opens it. */
    static DetailActivity openFromList() throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> !MainScreenTest.rows(main).isEmpty());
        ((UltimateRecyclerView) main.findViewById(R.id.recycler_view)).mRecyclerView.getChildAt(0).performClick();
        // The first row is the newest push, id, and tapping it started DetailActivity with that
        // push as JSON; the captured intent is replayed here.
        return open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void showsThePushAndItsCommentsPageByPage() throws Exception {
        DetailActivity detail = openFromList();
        View header = header(detail);
        PushUSisterServer.Push push = server.find(id);
        assertEquals("今天好开心", text(header, R.id.content));
        assertEquals("小明", text(header, R.id.name));
        // The date reads month.day, a newline, then the year.
        assertEquals(push.month + "." + push.day + "\n" + push.year, text(header, R.id.date));
        assertEquals("0", text(header, R.id.like_button));
        assertEquals(R.drawable.head1, icon(header, R.id.like_button));
        assertEquals(R.drawable.head2, icon(header, R.id.hate_button));
        View mine = list(detail).getChildAt(1);
        // comm_num reads 1 for the first comment, and the name carries a trailing space.
        assertEquals("1", text(mine, R.id.comm_num));
        assertEquals("路人1 ", text(mine, R.id.name));
        assertEquals("评论1", text(mine, R.id.content));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.is_me).getVisibility());
        assertEquals(View.GONE, list(detail).getChildAt(2).findViewById(R.id.is_me).getVisibility());
        // Only the first page of 20 loads at first; scrolling near its end fetches the remaining
        // 5.
        assertEquals(20, comments(detail));
        list(detail).scrollToPosition(21);
        waitFor(() -> comments(detail) == 25);

        // Opening with only push_id must load the same push from the server.
        DetailActivity byId = open(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("push_id", id));
        assertEquals("今天好开心", text(header(byId), R.id.content));
    }

    @Test
    public void aLikeOrAHateCountsTurnsRedAndShowsPlusOne() throws Exception {
        DetailActivity detail = openFromList();
        header(detail).findViewById(R.id.like_button).performClick();
        // stepUntil is used rather than waitFor, so the +1 animation is still visible when
        // checked.
        stepUntil(() -> text(headerView(detail), R.id.like_button).equals("1"));
        assertEquals(View.VISIBLE, headerView(detail).findViewById(R.id.animation_like).getVisibility());
        assertEquals(R.drawable.redhead1, icon(headerView(detail), R.id.like_button));
        // The like must reach the server, not just the screen.
        assertEquals(1, server.find(id).like_num);

        DetailActivity other = open(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("push_id", older));
        header(other).findViewById(R.id.hate_button).performClick();
        stepUntil(() -> text(headerView(other), R.id.hate_button).equals("1"));
        assertEquals(R.drawable.redhead2, icon(headerView(other), R.id.hate_button));
        assertEquals(View.VISIBLE, headerView(other).findViewById(R.id.animation_hate).getVisibility());
        assertEquals(1, server.find(older).hate_num);
    }

    @Test
    public void aCommentIsPostedAndTheDetailReloadsWithIt() throws Exception {
        DetailActivity detail = openFromList();
        detail.findViewById(R.id.floating_message).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The comment screen gets the push id as a long under push_extra, not the JSON the list
        // sends.
        assertEquals(id, intent.getLongExtra("push_extra", -1));
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        EditText nick = comment.findViewById(R.id.nick_name);
        // Waits for the default nickname to arrive before posting.
        waitFor(() -> nick.getText().toString().startsWith("噗友"));

        comment.findViewById(R.id.right_button).performClick();
        waitFor(() -> snackbar(comment) != null);
        assertEquals("内容不能为空啊", snackbar(comment));
        // An empty comment shows a snackbar and nothing reaches the server, which still holds 25.
        assertEquals(25, server.find(id).allComments.size());

        ((EditText) comment.findViewById(R.id.comment_text)).setText("说得好");
        // With the network down the post fails, the snackbar shows, and the screen stays open.
        networkDown();
        comment.findViewById(R.id.right_button).performClick();
        waitFor(() -> "网络不给力，请稍后再试".equals(snackbar(comment)));
        assertFalse(comment.isFinishing());
        networkUp();
        comment.findViewById(R.id.right_button).performClick();
        waitFor(comment::isFinishing);
        // Index 25 is the new, 26th comment; it carries the nickname shown and this device's id.
        PushUSisterServer.Comment posted = server.find(id).allComments.get(25);
        assertEquals(nick.getText().toString(), posted.name);
        assertEquals(IMEI, posted.user);
        // Back on the detail screen a success snackbar shows, and the second page now holds 26
        // comments.
        waitFor(() -> detail.getString(R.string.commit_succ).equals(snackbar(detail)));
        list(detail).scrollToPosition(21);
        waitFor(() -> comments(detail) == 26);
    }

    @Test
    public void withoutALoadedPushItNeitherCrashesNorLosesTheId() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // a request's crash then fails the test
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("push_id", id);
        // Only create() runs, and the answer waits on the paused looper. The button is therefore
        // pressed before any push is loaded, and the id from the intent must still be passed on.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, byId).create().get();
        detail.findViewById(R.id.floating_message).performClick();
        assertEquals(id, shadowOf(detail).getNextStartedActivity().getLongExtra("push_extra", -1));

        Intent unreadable = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("push_extra", "不是推送");
        // A push_extra that is not a push's JSON makes the activity finish.
        assertTrue(Robolectric.buildActivity(DetailActivity.class, unreadable).setup().get().isFinishing());
    }

    @Test
    public void commentBackAsksFirstWhenThereIsTextAndNoIdCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("push_extra", id);
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((EditText) comment.findViewById(R.id.comment_text)).setText("写了一半");
        // With text typed, Back asks for confirmation instead of leaving.
        comment.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("真不噗啦？", text(dialog.getWindow().getDecorView(), R.id.dialog_message));
        // Cancel closes the dialog and keeps the screen open.
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(comment.isFinishing());
        comment.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A second Back followed by OK closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertTrue(comment.isFinishing());

        // Started with no push id, the comment screen shows a toast and finishes.
        CommentActivity none = Robolectric.buildActivity(CommentActivity.class).create().get();
        assertEquals("找不到指定推送信息！", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }
}
