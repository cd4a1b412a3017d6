/*
 * Robolectric tests of the main push list against the stub server. They cover the empty state,
 * newest-first order, cached rows with the server gone, paging by 20, pull to reload, and a
 * toolbar double tap that scrolls up. They also cover the failure snackbar for unreadable, refused
 * and missing answers. Helpers read row texts, count adapter items and perform a pull without a
 * swipe.
 */
package com.evlador.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlador.push.activitys.MainActivity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainScreenTest extends AppTestCase {

    /** The content of each push row on screen, top to bottom. */
    public static List<String> rows(Activity activity) {
        RecyclerView rv = ((UltimateRecyclerView) activity.findViewById(R.id.recycler_view)).mRecyclerView;
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView content = rv.getChildAt(i).findViewById(R.id.content);
            // Children without a content view are skipped.
            if (content != null) {
                rows.add(content.getText().toString());
            }
        }
        return rows;
    }

    static int items(UltimateRecyclerView list) {
        return ((UltimateViewAdapter) list.mRecyclerView.getAdapter()).getAdapterItemCount();
    }

    /** What a pull on the list does: the spinner turns and the list's refresh listener is called. */
    static void pull(UltimateRecyclerView list) throws Exception {
        // The listener is private, so it is read by reflection. Setting refreshing first mirrors a
        // real pull and lets the test see the spinner stop.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        list.mSwipeRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.mSwipeRefreshLayout)).onRefresh();
    }

    @Test
    public void listsPushesNewestFirstAndShowsThemFromCacheOnTheNextStart() throws Exception {
        MainActivity empty = Robolectric.setupActivity(MainActivity.class);
        TextView emptyText = empty.findViewById(R.id.empty_text);
        // An empty server still ends the refresh, and the empty text then shows with its default
        // wording.
        waitFor(() -> !((UltimateRecyclerView) empty.findViewById(R.id.recycler_view)).mSwipeRefreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, emptyText.getVisibility());
        assertEquals(empty.getString(R.string.default_empty_text), emptyText.getText().toString());

        server.publish("早上好", "甲", "", "u1");
        server.publish("晚上好", "乙", "", "u2");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> rows(main).size() == 2);
        // The later push is listed first.
        assertEquals(Arrays.asList("晚上好", "早上好"), rows(main));
        assertEquals("乙", text(main.findViewById(R.id.recycler_view), R.id.name));
        assertEquals(View.GONE, main.findViewById(R.id.empty_text).getVisibility());

        // With the server stopped, the next start shows the same two rows right after idle, from
        // the cache.
        server.stop();
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("晚上好", "早上好"), rows(next));
    }

    @Test
    public void pullReloadsTheEndLoadsTheNextPageAndADoubleTapScrollsToTop() throws Exception {
        for (int i = 1; i <= 25; i++) {
            server.publish("push " + i, "u", "", "u");
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        UltimateRecyclerView list = main.findViewById(R.id.recycler_view);
        // The first page holds 20 of the 25, starting with the newest.
        waitFor(() -> items(list) == 20);
        assertEquals("push 25", rows(main).get(0));

        // Scrolling to the end of the first page loads the remaining 5.
        list.mRecyclerView.scrollToPosition(20);
        waitFor(() -> items(list) == 25);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, list.mRecyclerView.getAdapter().getItemCount());

        LinearLayoutManager layout = (LinearLayoutManager) list.mRecyclerView.getLayoutManager();
        View toolbar = main.findViewById(R.id.toolbar);
        // Clicks a second apart do not count as a double tap, so the list stays scrolled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        toolbar.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        toolbar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layout.findFirstVisibleItemPosition() == 0);
        // A click right after the previous one makes a double tap and scrolls to the top.
        toolbar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, layout.findFirstVisibleItemPosition());

        server.publish("push 26", "u", "", "u");
        // A pull reloads only the first page, now headed by the new push, and stops the spinner.
        pull(list);
        waitFor(() -> items(list) == 20 && rows(main).get(0).equals("push 26"));
        assertFalse(list.mSwipeRefreshLayout.isRefreshing());
    }

    @Test
    public void aFailedRequestShowsASnackbarKeepsTheListAndStopsTheSpinner() throws Exception {
        server.publish("held", "u", "", "u");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        UltimateRecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> items(list) == 1);

        // A one-slot array lets the handler's lambda read the answer each round sets.
        String[] answer = new String[1];
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bad.start();
        // From here on, every app request goes to this stub instead of the test server.
        System.setProperty("http.proxyPort", String.valueOf(bad.getAddress().getPort()));
        // unreadable, refused, and no answer at all
        for (String a : Arrays.asList("<html>", "{\"ret\":false,\"data\":[{\"content\":\"x\"}]}", null)) {
            // The three rounds send unparseable text, then JSON with ret false, then nothing at
            // all, with the stub stopped.
            answer[0] = a;
            if (a == null) {
                bad.stop(0);
            }
            // Ten idle seconds let the previous snackbar time out, so each round starts without
            // one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertNull(snackbar(main));
            pull(list);
            waitFor(() -> snackbar(main) != null);
            assertEquals("网络不给力，请稍后再试", snackbar(main));
            // Each failure stops the spinner and keeps the held row.
            assertFalse(list.mSwipeRefreshLayout.isRefreshing());
            assertEquals(Arrays.asList("held"), rows(main));
        }
    }
}
