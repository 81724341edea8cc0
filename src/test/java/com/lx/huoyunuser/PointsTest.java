/*
 * Robolectric tests for spending points at a shop and for the points page, against the test
 * server, where uid 1 starts with 2500 points. exchange builds the exchange screen from an intent,
 * waits for the yuan amount to appear, taps the exchange button and confirms the latest alert
 * dialog. Worked numbers from the tests: 250 points show as "2.50" and 2501 as "25.01", which is
 * 100 points per yuan. One test goes the whole way from the Me page through the camera permission
 * and the scanner; the others start the exchange screen directly with shopId and name2 extras.
 */
package com.lx.huoyunuser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lx.huoyunuser.activity.MyJiFenActivity;
import com.lx.huoyunuser.activity.SaoMaDuiActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.lx.huoyunuser.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PointsTest extends AppTestBase {

    /**
     * Returns the screen without waiting for the server's answer; callers then wait for a toast or
     * for the screen to finish.
     */
    private static SaoMaDuiActivity exchange(Intent in, String yuan) throws Exception {
        SaoMaDuiActivity s = Robolectric.buildActivity(SaoMaDuiActivity.class, in).setup().get();
        // Waiting for the amount ensures the screen has loaded its data before the button is
        // tapped.
        waitFor(() -> text(s, R.id.tv2).equals(yuan));
        click(s.findViewById(R.id.tv6Button));
        // The tap on tv6Button has to have opened an alert dialog, since its positive button is
        // the one clicked.
        click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        return s;
    }

    @Test
    public void scanFromMeConvertsAndPaysPoints() throws Exception {
        loginAs("1");
        View me = MeTest.openMe("张三");
        Activity main = (Activity) me.getContext();
        click(me.findViewById(R.id.llView1)); // asks for the camera and storage first
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The shadow app now reports the permissions as granted, and the activity's result
        // callback is then called by hand.
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]); // 0: granted
        Intent scan = waitForStarted(CaptureActivity.class);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The scanner screen's root holds an input as child 0 and a button as child 1; the test
        // types a code and submits it there.
        ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText("1,250");
        click(root.getChildAt(1));
        // The scanner's result code and intent are handed back to Main as the answer to the intent
        // it started.
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        Intent in = waitForStarted(SaoMaDuiActivity.class);
        // The code "1,250" yields shop id 1 and 250 points, which the screen shows as 2.50 yuan.
        assertEquals("1", in.getStringExtra("shopId"));
        SaoMaDuiActivity s = exchange(in, "2.50");
        assertEquals("剩余积分：2500", text(s, R.id.tv1));
        assertEquals("250积分", text(s, R.id.tv3));
        assertEquals("100积分", text(s, R.id.tv4));
        waitForFinish(s);
        // After the screen finishes, the server has taken 2500 − 250 = 2250.
        assertEquals("2250", server.find("users", "uid", "1").get("point").getAsString());
    }

    @Test
    public void exchangeOfMorePointsThanOwnedIsRefused() throws Exception {
        loginAs("1");
        // 2501 points is one more than the 2500 that uid 1 holds.
        Intent in = new Intent(app(), SaoMaDuiActivity.class).putExtra("shopId", "1").putExtra("name2", "2501");
        SaoMaDuiActivity s = exchange(in, "25.01");
        waitForToast("积分不足");
        // One more second of idling must not finish the screen, and the balance stays at 2500.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(s.isFinishing());
        assertEquals("2500", server.find("users", "uid", "1").get("point").getAsString());
    }

    @Test
    public void scannedAmountThatIsNotANumberIsLeftToTheServer() throws Exception {
        loginAs("1");
        Intent in = new Intent(app(), SaoMaDuiActivity.class).putExtra("shopId", "1").putExtra("name2", "abc");
        SaoMaDuiActivity s = Robolectric.buildActivity(SaoMaDuiActivity.class, in).setup().get();
        waitFor(() -> text(s, R.id.tv1).equals("剩余积分：2500"));
        // A name2 that is not a number shows as 0.00, and the request is still sent when the
        // exchange is confirmed.
        assertEquals("0.00", text(s, R.id.tv2)); // as laid out
        click(s.findViewById(R.id.tv6Button));
        click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The server rejects the amount with a format error, and no points are taken.
        waitForToast("参数格式不正确");
        assertEquals("2500", server.find("users", "uid", "1").get("point").getAsString());
    }

    @Test
    public void pointsPageShowsPoints() throws Exception {
        loginAs("1");
        MyJiFenActivity j = Robolectric.buildActivity(MyJiFenActivity.class).setup().get();
        // The points page shows the server balance of 2500.
        waitFor(() -> text(j, R.id.tv1).equals("2500"));
    }
}
