/*
 * Tests the 我的 tab of MainActivity: the profile and banner shown, and which screen each entry
 * opens. It also covers how the gated entries answer a logged-out user, an unfinished profile,
 * seeded users 2 and 3, and a profile that never arrived. openMe finds the tab's fragment view,
 * optionally waits for the profile name, and clears recorded starts. Each check therefore sees
 * only what its own taps started.
 */
package com.lx.huoyunuser;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lx.huoyunuser.activity.BankListActivity;
import com.lx.huoyunuser.activity.ChangJianWenTiActivity;
import com.lx.huoyunuser.activity.MyInfoActivity;
import com.lx.huoyunuser.activity.MyJiFenActivity;
import com.lx.huoyunuser.activity.MyMoneyActivity;
import com.lx.huoyunuser.activity.MyShareActivity;
import com.lx.huoyunuser.activity.SettingActivity;
import com.lx.huoyunuser.activity.WanShanInfoActivity;
import com.lx.huoyunuser.common.LoginActivity;
import com.lx.huoyunuser.common.MainActivity;
import com.lx.huoyunuser.common.NoticeDetailActivity;
import com.lx.huoyunuser.fragment.Home3Fragment;
import com.lx.huoyunuser.utils.SPTool;
import com.youth.banner.Banner;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MeTest extends AppTestBase {
    /**
     * The seven entries whose taps depend on login and profile state; gate and the no-profile test
     * tap each one.
     */
    private static final int[] GATED = {R.id.llView0, R.id.llView1, R.id.llView2, R.id.llView3, R.id.relView2, R.id.relView5, R.id.relView7};

    /** MainActivity on the 我的 tab; waits for the profile when a name is given. */
    static View openMe(String name) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab3));
        View[] me = new View[1];
        // The fragment appears only after the tab switch is processed, so the fragment list is
        // polled until Home3Fragment has a view.
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof Home3Fragment) me[0] = f.getView();
            return me[0] != null;
        });
        if (name != null) {
            waitFor(() -> name.equals(((TextView) me[0].findViewById(R.id.tv1)).getText().toString()));
        }
        shadowOf(app()).clearNextStartedActivities();
        return me[0];
    }

    @Test
    public void meShowsProfileAndBannerAndOpensEveryEntry() throws Exception {
        loginAs("1");
        // Granted up front so the scan entry can start CaptureActivity in the loop below.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        View me = openMe("张三");
        // The phone is shown masked, after two spaces.
        assertEquals("  138****0001", ((TextView) me.findViewById(R.id.tv2)).getText().toString());

        // The banner's first child is its ViewPager, expected to hold three pages. Tapping the
        // first opens a notice whose URL is the base URL with the api path swapped for the notice
        // file.
        ViewPager pager = (ViewPager) ((Banner) me.findViewById(R.id.banner)).getChildAt(0);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        click(pager.getChildAt(0));
        Intent notice = waitForStarted(NoticeDetailActivity.class);
        assertEquals(server.baseUrl().replace("/api/", "/files/notice1.html"), notice.getStringExtra("titleUrl"));

        click(me.findViewById(R.id.llView2));
        Intent wallet = waitForStarted(MyMoneyActivity.class);
        // The wallet entry passes both balances as two-decimal strings.
        assertEquals("1500.00", wallet.getStringExtra("money1"));
        assertEquals("500.00", wallet.getStringExtra("money2"));
        // Parallel arrays: tapping ids[i] must start screens[i], in this order.
        int[] ids = {R.id.llView0, R.id.llView1, R.id.llView3, R.id.relView2, R.id.relView3, R.id.relView5, R.id.relView7, R.id.relView4};
        Class<?>[] screens = {MyInfoActivity.class, CaptureActivity.class, MyJiFenActivity.class, BankListActivity.class,
                ChangJianWenTiActivity.class, MyShareActivity.class, SettingActivity.class, NoticeDetailActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(me.findViewById(ids[i]));
            waitForStarted(screens[i]);
        }
    }

    @Test
    public void meGatesFollowLoginProfileAndReview() throws Exception {
        gate(openMe(null), "请先登录", LoginActivity.class);

        loginAs("1");
        SPTool.addSessionMap("wan_shan", "0");
        // wan_shan 0 overrides the complete profile set by loginAs, so user 1 is sent to the
        // profile form without a toast.
        gate(openMe("张三"), null, WanShanInfoActivity.class);

        loginAs("2");
        gate(openMe("李四"), "用户正在审核,请耐心等待", null);

        loginAs("3");
        gate(openMe("王五"), null, WanShanInfoActivity.class);
    }

    @Test
    public void entriesTappedBeforeTheProfileArrivesDoNothing() throws Exception {
        loginAs("1");
        // Stopped before the screen opens, so every gated tap finds no profile and starts nothing.
        server.stop(); // the profile never arrives
        View me = openMe(null);
        for (int id : GATED) {
            click(me.findViewById(id));
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
    }

    /**
     * For every gated entry, the toast must equal the expected text, with null meaning no toast.
     * Either nothing starts or exactly one start of the given screen happens; the second read
     * proves no other start was queued.
     */
    private static void gate(View me, String toast, Class<?> screen) throws Exception {
        for (int id : GATED) {
            ShadowToast.reset();
            click(me.findViewById(id));
            Intent next = shadowOf(app()).getNextStartedActivity();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            if (screen == null) {
                assertNull(next);
            } else {
                assertEquals(screen.getName(), next.getComponent().getClassName());
                assertNull(shadowOf(app()).getNextStartedActivity());
            }
        }
    }
}
