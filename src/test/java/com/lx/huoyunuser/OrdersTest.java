/*
 * Robolectric tests for the order lists on the Home2 page of MainActivity, run against the test
 * server from AppTestBase, whose seeded orders depend on the logged-in uid. ordersTab builds Main,
 * switches to the orders tab and waits until each of the five tab fragments has either rows or its
 * no-data view, and until the first count label is no longer "(0)". fragment and list find a tab's
 * RecyclerView through Home2Fragment's child fragments, so a tab number is an index into TABS.
 * pullUp and pullDown send synthetic touches to the list's parent refresh layout. step moves the
 * main looper on one task at a time.
 */
package com.lx.huoyunuser;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lx.huoyunuser.activity.OrderDetailActivity;
import com.lx.huoyunuser.common.MainActivity;
import com.lx.huoyunuser.fragment.Home2Fragment;
import com.lx.huoyunuser.fragment.OrderFragment1;
import com.lx.huoyunuser.fragment.OrderFragment2;
import com.lx.huoyunuser.fragment.OrderFragment3;
import com.lx.huoyunuser.fragment.OrderFragment4;
import com.lx.huoyunuser.fragment.OrderFragment5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The order lists of Home2 (tab 订单). */
public class OrdersTest extends AppTestBase {
    /**
     * A tab number is an index into this array; the expectations below show that index 0 holds
     * every order and indexes 1 to 4 each hold one state.
     */
    private static final Class<?>[] TABS = {OrderFragment1.class, OrderFragment2.class, OrderFragment3.class,
            OrderFragment4.class, OrderFragment5.class};

    @Test
    public void countsTabsByStateAndRowOpensDetail() throws Exception {
        loginAs("1");
        MainActivity main = ordersTab();
        // The two labels match the row counts of tabs 1 and 2 in the table below: one pending
        // order and two in progress.
        assertEquals("(1)", ((TextView) main.findViewById(R.id.tv1Number)).getText().toString());
        assertEquals("(2)", ((TextView) main.findViewById(R.id.tv2Number)).getText().toString());
        // One expected status text per row, in list order; tab 0 lists all five orders and each
        // other tab lists only its own state.
        String[][] shown = {{"待审核", "进行中", "进行中", "已拒绝", "已完成"}, {"待审核"}, {"进行中", "进行中"}, {"已拒绝"}, {"已完成"}};
        for (int tab = 0; tab < 5; tab++) {
            RecyclerView rows = list(main, tab);
            assertEquals(shown[tab].length, rows.getAdapter().getItemCount());
            for (int i = 0; i < shown[tab].length; i++) {
                // row lays the list out before reading it, because a view holder exists only for a
                // position that has been laid out.
                assertEquals(shown[tab][i], ((TextView) PublishTest.row(rows, i).findViewById(R.id.tv2)).getText().toString());
            }
        }
        // The first row of tab 2 (in progress) opens the detail screen and passes that order's id
        // as the "id" extra.
        click(PublishTest.row(list(main, 2), 0).findViewById(R.id.llView));
        assertEquals("2004", waitForStarted(OrderDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void loadMoreFetchesNextPageOnlyWhilePagesRemain() throws Exception {
        // The server state is changed before login, so the first load already sees it: 11 copies
        // of order index 4 get ids 2100 to 2110.
        JsonArray orders = server.state().getAsJsonArray("orders");
        for (int i = 0; i < 11; i++) {
            JsonObject extra = orders.get(4).getAsJsonObject().deepCopy();
            extra.addProperty("orderId", String.valueOf(2100 + i));
            // The copies turn up in the pending tab, which then holds 1 + 11 = 12 orders; the
            // first page shows 10 of them.
            orders.add(extra);
        }
        loginAs("1");
        MainActivity main = ordersTab();
        RecyclerView pending = list(main, 1);
        RecyclerView done = list(main, 4);
        assertEquals(10, pending.getAdapter().getItemCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400)); // the refresh headers close

        // The done tab holds a single order, so no further page exists.
        pullUp(done);
        // Each of the 30 steps runs at most one main-thread task and then checks that a pull-up
        // with no page left neither adds rows nor hides the list.
        for (int i = 0; i < 30; i++) {
            step();
            assertEquals(1, done.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, done.getVisibility());
        }
        pullUp(pending);
        // 12 = the 10 rows of page one plus the 2 rows of page two.
        waitFor(() -> pending.getAdapter().getItemCount() == 12);
        Thread.sleep(300); // page 2 stays: no reload of page 1 follows
        // Idling 3 seconds runs any delayed task that could still reload page one; the count must
        // stay at 12.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(12, pending.getAdapter().getItemCount());
        RecyclerView refused = list(main, 3);
        pullDown(refused); // refreshing another tab leaves these pages alone
        // Tab 3 reloads its one row while tab 1 keeps both of its pages.
        waitFor(() -> refused.getAdapter().getItemCount() == 1);
        assertEquals(12, pending.getAdapter().getItemCount());
        // Index 11 is the last row, on page two, and it opens order 2005, so page two was appended
        // after page one.
        click(PublishTest.row(pending, 11).findViewById(R.id.llView));
        assertEquals("2005", waitForStarted(OrderDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void pullDownWithoutAnswerTakesTheOldRowsOff() throws Exception {
        loginAs("1");
        MainActivity main = ordersTab();
        RecyclerView all = list(main, 0);
        // All five orders are on screen after a real layout pass.
        assertEquals(5, laidOutRows(all));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400)); // the refresh header closes
        // The server stops, so the refresh gets no answer.
        server.stop();
        pullDown(all);
        waitForToast("网络错误,请稍后重试");
        // The adapter is emptied, and a fresh layout shows no old rows left as child views.
        assertEquals(0, all.getAdapter().getItemCount());
        assertEquals(0, laidOutRows(all));
    }

    /** Rows on screen after a layout pass at the size the list already has. */
    private static int laidOutRows(RecyclerView rows) {
        // 720 × 4000 px with exact specs gives room for every row in these lists; PublishTest.row
        // uses the same size.
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 4000);
        return rows.getChildCount();
    }

    @Test
    public void emptyStateShowsNoDataView() throws Exception {
        // uid 2 has one pending order and none in progress.
        loginAs("2");
        MainActivity main = ordersTab();
        assertEquals("(1)", ((TextView) main.findViewById(R.id.tv1Number)).getText().toString());
        assertEquals("(0)", ((TextView) main.findViewById(R.id.tv2Number)).getText().toString());
        for (int tab = 0; tab < 5; tab++) {
            View page = fragment(main, tab).getView();
            // Tabs 0 and 1 have rows, and tabs 2 to 4 must show the no-data view in place of the
            // list.
            boolean empty = tab > 1;
            assertEquals(empty ? View.VISIBLE : View.GONE, page.findViewById(R.id.noDataLinView).getVisibility());
            assertEquals(empty ? View.GONE : View.VISIBLE, page.findViewById(R.id.recyclerView).getVisibility());
        }
    }

    /** Main with the 订单 tab shown and every list loaded once. */
    private MainActivity ordersTab() throws Exception {
        // setup runs the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab2));
        // waitFor polls this condition; the wait only ends for a user whose first count label is
        // not "(0)", as holds for uid 1 and 2.
        waitFor(() -> {
            for (int tab = 0; tab < 5; tab++) {
                Fragment f = fragment(main, tab);
                // && binds tighter than ||, so the emptiness check runs only once the fragment and
                // its view both exist.
                if (f == null || f.getView() == null || list(main, tab).getAdapter().getItemCount() == 0
                        && f.getView().findViewById(R.id.noDataLinView).getVisibility() != View.VISIBLE) {
                    return false;
                }
            }
            return !"(0)".equals(((TextView) main.findViewById(R.id.tv1Number)).getText().toString());
        });
        return main;
    }

    /**
     * Returns null until Home2Fragment has attached the tab's fragment, a case the wait in
     * ordersTab covers.
     */
    private static Fragment fragment(MainActivity main, int tab) {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            if (home instanceof Home2Fragment) {
                for (Fragment f : home.getChildFragmentManager().getFragments()) {
                    if (TABS[tab].isInstance(f)) {
                        return f;
                    }
                }
            }
        }
        return null;
    }

    private static RecyclerView list(MainActivity main, int tab) {
        // Called only once the tab's fragment has a view; before that, getView would return null.
        return fragment(main, tab).getView().findViewById(R.id.recyclerView);
    }

    /** Scrolls to the end, then a finger drags 200 px upwards on the list's refresh layout. */
    private static void pullUp(RecyclerView rows) {
        // The large offset is clamped at the end of the list, so the drag starts from the bottom,
        // where a pull-up starts a load.
        rows.scrollBy(0, 100000);
        // The list's direct parent has to be the refresh layout that reads these touches.
        View layout = (View) rows.getParent();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 400 and moves to y 200, an upward drag of 200 px; all events
        // share the time t.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    /** A finger drags 200 px downwards on the list's refresh layout, and the refresh starts. */
    private static void pullDown(RecyclerView rows) {
        View layout = (View) rows.getParent();
        long t = SystemClock.uptimeMillis();
        // Down at y 200 and up at y 400, so the finger moves 200 px downwards.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        // Runs the queued main-thread tasks so the refresh has started before the caller goes on.
        shadowOf(getMainLooper()).idle();
    }

    /** Runs one queued main-thread task, or waits a little for a reply. */
    private static void step() throws InterruptedException {
        ShadowLooper looper = shadowOf(getMainLooper());
        // When nothing is queued, a short real-time sleep lets a background reply post its task;
        // otherwise exactly one task runs, so the caller can check the state after each task.
        if (looper.isIdle()) {
            Thread.sleep(10);
        } else {
            looper.runOneTask();
        }
    }
}
