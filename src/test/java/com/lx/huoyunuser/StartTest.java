package com.lx.huoyunuser;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lx.huoyunuser.common.MainActivity;
import com.lx.huoyunuser.utils.SPTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    private MainActivity start() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        here.setTime(System.currentTimeMillis());
        shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static <T extends View> T view(MainActivity main, int tab, int id) {
        Fragment home = main.getSupportFragmentManager().getFragments().get(tab);
        return home.requireView().findViewById(id);
    }

    @Test
    public void startSavesLocationAndServicePhoneAndHome1ShowsCityAndDrivers() throws Exception {
        MainActivity main = start();
        TextView drivers = view(main, 0, R.id.tv2);
        waitFor(() -> "2".equals(drivers.getText().toString()) && !SPTool.getSessionValue("KeFu_phone").isEmpty());
        assertEquals("北京市", SPTool.getSessionValue("scity"));
        assertEquals("116.3975", SPTool.getSessionValue("sstringj"));
        assertEquals("39.9087", SPTool.getSessionValue("sstringw"));
        assertEquals("北京市", ((TextView) view(main, 0, R.id.tv1)).getText().toString().trim());
        assertEquals("4008001234", SPTool.getSessionValue("KeFu_phone"));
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
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(app()).getNextStartedActivity();
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) {
            call = shadowOf(app()).getNextStartedActivity();
        }
        assertEquals("tel:4008001234", call.getDataString());
    }
}
