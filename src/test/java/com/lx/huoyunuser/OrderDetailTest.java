/*
 * Tests order detail for orders in several states, the driver list's call and weight-change
 * actions, the navigation chooser and tracking link, two coordinate conversions, and the driver
 * tracking map. detail logs in as user 1, opens an order by id and returns once the status text
 * matches, so later reads see the loaded order. Calls go through a CALL_PHONE request that
 * grantCall answers. Started screens are read from the application's recorded starts.
 */
package com.lx.huoyunuser;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.lx.huoyunuser.activity.OrderDetailActivity;
import com.lx.huoyunuser.activity.SiJiLocationActivity;
import com.lx.huoyunuser.utils.LanLngUtils;
import com.lx.huoyunuser.utils.LngLonUtilCui;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order detail screen and the driver tracking map. */
public class OrderDetailTest extends AppTestBase {

    @Test
    public void detailShowsDriversCallsOneAndChangesWeight() throws Exception {
        // Order 2003 is in progress with two drivers, which the header shows as a count.
        OrderDetailActivity detail = detail("2003", "进行中");
        assertEquals("按吨计算", text(detail, R.id.tv2));
        assertEquals("¥ 180", text(detail, R.id.tv3));
        assertEquals("金水区二七广场 3号门", text(detail, R.id.tv6));
        assertEquals("138****0001", text(detail, R.id.tv8));
        assertEquals("江岸区汉口火车站 货场", text(detail, R.id.tv11));
        assertEquals("建材", text(detail, R.id.tv15));
        assertEquals("剩余: 6吨", text(detail, R.id.tv17));
        assertEquals("已抢单司机（2）：", text(detail, R.id.tv25));
        MapView map = detail.findViewById(R.id.mapView);
        assertEquals(3, map.getChildCount()); // two markers and the open info window
        assertTrue(((TextView) map.getChildAt(2)).getText().toString().startsWith("送到这里"));

        RecyclerView drivers = detail.findViewById(R.id.recyclerView2);
        // Rows come from PublishTest's row helper. The first is the driver whose call button asks
        // for permission before dialing.
        assertEquals("吴师傅", ((TextView) PublishTest.row(drivers, 0).findViewById(R.id.tv1)).getText().toString());
        click(PublishTest.row(drivers, 0).findViewById(R.id.TvButton1));
        assertEquals("tel:13900000015", grantCall(detail).getData().toString());

        // Tapping the second driver's weight opens an editor. An empty quantity is refused by a
        // toast, while 9 goes through a confirm alert before being sent.
        click(PublishTest.row(drivers, 1).findViewById(R.id.tv3));
        Dialog editor = ShadowDialog.getLatestDialog();
        click(editor.findViewById(R.id.okID));
        assertEquals("货物数量不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.edit1Number)).setText("9");
        click(editor.findViewById(R.id.okID));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        // The remainder drops from 6 to 3 tons once the reply is handled, and only then is the
        // editor closed.
        waitFor(() -> "剩余: 3吨".equals(text(detail, R.id.tv17)));
        assertTrue(!editor.isShowing());
        // Only driver entry 3003 of the stored order is checked for the new weight.
        for (JsonElement d : server.find("orders", "orderId", "2003").getAsJsonArray("orderDriver")) {
            if ("3003".equals(d.getAsJsonObject().get("orderDriverId").getAsString())) {
                assertEquals("9", d.getAsJsonObject().get("weight").getAsString());
            }
        }
    }

    @Test
    public void fieldsFollowOrderState() throws Exception {
        // Each row holds the order id, the status text to wait for, and the expected visibility of
        // the review time, the refusal block and the driver list. The id doubles as the failure
        // message.
        String[][] cases = {{"2005", "待审核", "GONE", "GONE", "GONE"}, {"2002", "拒绝", "VISIBLE", "VISIBLE", "GONE"},
                {"2001", "完成", "VISIBLE", "GONE", "VISIBLE"}};
        for (String[] c : cases) {
            OrderDetailActivity detail = detail(c[0], c[1]);
            assertEquals(c[0], c[2], visibility(detail, R.id.shenHeTimeView));
            assertEquals(c[0], c[3], visibility(detail, R.id.juJueView));
            assertEquals(c[0], c[4], visibility(detail, R.id.recyclerView2));
        }
        // A refused order also shows its refusal reason.
        assertEquals("货物信息与实际不符", text(detail("2002", "拒绝"), R.id.tv24));
    }

    @Test
    public void navigationChooserAndTrackingLink() throws Exception {
        OrderDetailActivity detail = detail("2003", "进行中");
        // Without the map app, the chooser's first option toasts and opens the store page for that
        // package.
        click(detail.findViewById(R.id.daoHangView1));
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv1));
        assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.autonavi.minimap", lastStarted().getData().toString());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // A package record is enough for the second navigation button to build a route to the
        // destination's coordinates and name.
        shadowOf(app().getPackageManager()).installPackage(amap);
        click(detail.findViewById(R.id.daoHangView2));
        click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.tv1));
        String route = lastStarted().getData().toString();
        assertTrue(route, route.startsWith("amapuri://route/plan/") && route.contains("dlat=30.5928&dlon=114.3055&dname=汉口火车站"));

        click(detail.findViewById(R.id.ZhuiZongInfo));
        Intent track = waitForStarted(SiJiLocationActivity.class);
        // The tracking link passes the order id and the destination coordinates as string extras.
        assertEquals("2003", track.getStringExtra("orderId"));
        assertEquals("30.5928", track.getStringExtra("destinationLat"));
        assertEquals("114.3055", track.getStringExtra("destinationLon"));
    }

    @Test
    public void chooserAndTrackingLinkWaitForTheOrder() throws Exception {
        loginAs("1");
        // With the order never loaded, the chooser and the tracking link do nothing: no popup and
        // no started screen.
        server.stop(); // the order never arrives
        Intent intent = new Intent(app(), OrderDetailActivity.class).putExtra("id", "2003");
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        for (int id : new int[]{R.id.daoHangView1, R.id.daoHangView2, R.id.ZhuiZongInfo}) {
            click(detail.findViewById(id));
        }
        assertNull(shadowOf(app()).getLatestPopupWindow());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void baiduCoordinatesTakeTheStandardOffset() {
        // Converts 39.915, 116.404 from GCJ-02 to BD-09, giving about 39.92134, 116.41037. The
        // reverse conversion below is applied to the same input point, not to this result, and
        // gives about 39.90866, 116.39763.
        double[] bd = LngLonUtilCui.gcj02_To_Bd09(39.915, 116.404);
        assertEquals(39.92133699351021, bd[0], 1e-9);
        assertEquals(116.41036949371029, bd[1], 1e-9);
        LatLng gcj = LanLngUtils.BD2GCJ(new LatLng(39.915, 116.404));
        assertEquals(39.90865673957631, gcj.latitude, 1e-9);
        assertEquals(116.39762729119315, gcj.longitude, 1e-9);
    }

    @Test
    public void trackingShowsDriverMarkersWindowAndCall() throws Exception {
        loginAs("1");
        Intent intent = new Intent(app(), SiJiLocationActivity.class).putExtra("orderId", "2003")
                .putExtra("destinationLat", "30.5928").putExtra("destinationLon", "114.3055");
        SiJiLocationActivity track = Robolectric.buildActivity(SiJiLocationActivity.class, intent).setup().get();
        MapView map = track.findViewById(R.id.mapView);
        // The two driver markers appear as the map's first two children once the locations arrive.
        waitFor(() -> map.getChildCount() == 2);

        click(map.getChildAt(0));
        // Tapping a marker opens its info window as the third child. The distance to the
        // destination must read like 17x.xx KM, and the address is filled in later by reverse
        // geocoding.
        View window = map.getChildAt(2);
        assertEquals("吴师傅", ((TextView) window.findViewById(R.id.tv1)).getText().toString());
        assertTrue(((TextView) window.findViewById(R.id.tv4)).getText().toString().matches("距离收货地17\\d\\.\\d\\d KM"));
        waitFor(() -> "湖北省 武汉市 江岸区".equals(((TextView) window.findViewById(R.id.tv3)).getText().toString()));
        click(window.findViewById(R.id.callPhone));
        assertEquals("tel:13900000015", grantCall(track).getData().toString());

        // The second driver's window shows a delivered state in place of a distance.
        click(map.getChildAt(1));
        View second = map.getChildAt(2);
        assertEquals("郑师傅", ((TextView) second.findViewById(R.id.tv1)).getText().toString());
        assertEquals("已送达", ((TextView) second.findViewById(R.id.tv4)).getText().toString());
    }

    /**
     * Waits on the status text because the order arrives in a reply; an order whose status never
     * matches fails the wait.
     */
    private OrderDetailActivity detail(String id, String state) throws Exception {
        loginAs("1");
        Intent intent = new Intent(app(), OrderDetailActivity.class).putExtra("id", id);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> state.equals(text(detail, R.id.tv1)));
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the camera settles and reverse-geocodes
        return detail;
    }

    /** Answers the CALL_PHONE request with a grant and returns the call placed. */
    private static Intent grantCall(Activity screen) {
        // The screen must have asked with request code 1004. The grant is then fed straight to
        // onRequestPermissionsResult, after which the newest start must be an ACTION_CALL.
        assertEquals(1004, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.onRequestPermissionsResult(1004, new String[]{Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = lastStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call;
    }

    private static Intent lastStarted() {
        return shadowOf(app()).getNextStartedActivity(); // the most recent one
    }

    /**
     * Anything other than VISIBLE, INVISIBLE included, is reported as GONE.
     */
    private static String visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE";
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
