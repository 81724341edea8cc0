/*
 * Robolectric tests of the main screen at start-up, when it is left, and of the customer-service
 * call. start() grants coarse location and plants a network last-known fix before building
 * MainActivity. The tests then read session values through SPTool and views inside the activity's
 * fragments. The lifecycle test opens two more tabs and a wallet screen, destroys them, and checks
 * that no fragment stays on the default EventBus and that no Home1Fragment request log appears
 * afterwards.
 */
package com.lx.huoyunuser;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lx.huoyunuser.activity.MyMoneyActivity;
import com.lx.huoyunuser.common.MainActivity;
import com.lx.huoyunuser.common.MessageEvent;
import com.lx.huoyunuser.fragment.Home1Fragment;
import com.lx.huoyunuser.utils.SPTool;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    /**
     * The fix carries the current time because a client that takes the newest last-known location
     * over all providers, as the AMapLocationClient shown here does, then prefers it over older
     * fixes.
     */
    private MainActivity start() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        here.setTime(System.currentTimeMillis());
        shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * tab indexes the fragment manager's list of fragments, not a tab id, and requireView throws
     * if that fragment has no view yet.
     */
    private static <T extends View> T view(MainActivity main, int tab, int id) {
        Fragment home = main.getSupportFragmentManager().getFragments().get(tab);
        return home.requireView().findViewById(id);
    }

    @Test
    public void startSavesLocationAndServicePhoneAndHome1ShowsCityAndDrivers() throws Exception {
        MainActivity main = start();
        TextView drivers = view(main, 0, R.id.tv2);
        // Both the driver count of 2 and a non-empty stored service phone must be in place before
        // the assertions below read them.
        waitFor(() -> "2".equals(drivers.getText().toString()) && !SPTool.getSessionValue("KeFu_phone").isEmpty());
        assertEquals("北京市", SPTool.getSessionValue("scity"));
        // The planted longitude is stored as text under sstringj and the latitude under sstringw.
        assertEquals("116.3975", SPTool.getSessionValue("sstringj"));
        assertEquals("39.9087", SPTool.getSessionValue("sstringw"));
        assertEquals("北京市", ((TextView) view(main, 0, R.id.tv1)).getText().toString().trim());
        assertEquals("4008001234", SPTool.getSessionValue("KeFu_phone"));
    }

    @Test
    public void leavingTheScreensEndsTheirSubscriptionsAndRefreshLoop() throws Exception {
        loginAs("1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get().findViewById(R.id.tab2));
        click(main.get().findViewById(R.id.tab3));
        ActivityController<MyMoneyActivity> wallet = WalletTest.wallet();
        waitFor(() -> subscribed(main.get()) == 8 && subscribed(wallet.get()) == 1); // Home1-3, five order tabs; a wallet list
        // Read while the screens live; the fresh start below reads the cities again, so an equal
        // size shows the static list is not appended to twice.
        int cities = Home1Fragment.citys.size();
        wallet.pause().stop().destroy();
        main.pause().stop().destroy();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(MessageEvent.class));
        // Clearing first leaves only lines written during the 31 idle seconds; a Home1Fragment
        // line starting with run: http would mean its repeated request still fires after destroy.
        ShadowLog.clear();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(ShadowLog.getLogsForTag("Home1Fragment").stream().anyMatch(l -> l.msg.startsWith("run: http")));

        Robolectric.buildActivity(MainActivity.class).setup(); // coming back reads the cities once more
        assertEquals(cities, Home1Fragment.citys.size());
    }

    /**
     * Looks one level down: the screen's fragments plus each one's child fragments; deeper nesting
     * is not counted.
     */
    private static long subscribed(FragmentActivity screen) {
        List<Fragment> all = new ArrayList<>(screen.getSupportFragmentManager().getFragments());
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        return all.stream().filter(EventBus.getDefault()::isRegistered).count();
    }

    @Test
    public void home3CallsCustomerServiceOnceCallPhoneIsGranted() throws Exception {
        MainActivity main = start();
        waitFor(() -> !SPTool.getSessionValue("KeFu_phone").isEmpty());
        click(main.findViewById(R.id.tab3));
        click(view(main, 1, R.id.relView6));
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric records a permission request but never answers it, so the result is
        // delivered by hand, after granting the permission so a later check also sees it.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(app()).getNextStartedActivity();
        // Other started intents may sit ahead in the queue, so they are skipped until one with
        // ACTION_CALL.
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) {
            call = shadowOf(app()).getNextStartedActivity();
        }
        assertEquals("tel:4008001234", call.getDataString());
    }
}
