/*
 * Robolectric tests for account screens, using helpers and the server object from AppTestBase. One
 * test checks that the share screen's QR code and each share action carry the same page as the
 * user switches between codes. Another checks that logout and account removal clear the local
 * session, open login and update the server records. The last checks that the FAQ screen lists
 * three questions with their answers.
 */
package com.lx.huoyunuser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lx.huoyunuser.activity.ChangJianWenTiActivity;
import com.lx.huoyunuser.activity.MyShareActivity;
import com.lx.huoyunuser.activity.SettingActivity;
import com.lx.huoyunuser.common.LoginActivity;
import com.lx.huoyunuser.utils.SPTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static com.lx.huoyunuser.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTestBase {

    /**
     * Decodes the QR code shown in an ImageView by copying the bitmap's pixels, binarizing them
     * and returning the decoded text. It throws if the drawable is not a BitmapDrawable or if no
     * code is found.
     */
    private static String qr(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    @Test
    public void shareShowsBothQrCodesAndSharesToEachPlatform() throws Exception {
        loginAs("1");
        // setup() takes the activity through create, start and resume, so its views exist.
        MyShareActivity s = Robolectric.buildActivity(MyShareActivity.class).setup().get();
        ImageView code = s.findViewById(R.id.imageLogo);
        assertShares(s, code, "https://www.pgyer.com/eRLe", R.id.llView3, "WEIXIN");
        // llView2 and llView1 switch which page the code shows, and each following check shares to
        // a different platform.
        click(s.findViewById(R.id.llView2));
        assertShares(s, code, "https://www.pgyer.com/XhAq", R.id.llView4, "QQ");
        click(s.findViewById(R.id.llView1));
        assertShares(s, code, "https://www.pgyer.com/eRLe", R.id.llView5, "WEIXIN_CIRCLE");
    }

    /** The code on screen encodes the page, and a share sends that page. */
    private static void assertShares(MyShareActivity s, ImageView code, String page, int platform, String name) throws Exception {
        assertEquals(page, qr(code));
        click(s.findViewById(platform));
        // The last log under tag "ShareAction" must read "<name> <page>", which shows that the
        // share sends the page the code currently shows.
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareAction");
        assertEquals(name + " " + page, shared.get(shared.size() - 1).msg);
    }

    private static SettingActivity settings() {
        loginAs("1");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Logout means LoginActivity was started, the settings screen is finishing, uid and wan_shan
     * are blank, and ISLOGIN holds the string "false", since SPTool stores every value as text.
     */
    private static void assertLoggedOut(SettingActivity s) throws Exception {
        waitForStarted(LoginActivity.class);
        assertTrue(s.isFinishing());
        assertEquals("", SPTool.getSessionValue("uid"));
        assertEquals("", SPTool.getSessionValue("wan_shan"));
        assertEquals("false", SPTool.getSessionValue("ISLOGIN"));
    }

    @Test
    public void logoutAndLogoffClearSessionAndOpenLogin() throws Exception {
        // A push token is set first so the logout below can be seen clearing it on the server.
        server.find("users", "uid", "1").addProperty("token", "push-1");
        SettingActivity s = settings();
        click(s.findViewById(R.id.relView1));
        assertLoggedOut(s);
        assertEquals("", server.find("users", "uid", "1").get("token").getAsString());

        SettingActivity s2 = settings();
        click(s2.findViewById(R.id.relView2));
        // The negative button must leave the session alone, so uid is still "1"; the positive one
        // removes user 1 and their addresses but keeps user 2.
        click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("1", SPTool.getSessionValue("uid"));
        click(s2.findViewById(R.id.relView2));
        click(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertLoggedOut(s2);
        assertNull(server.find("users", "uid", "1"));
        assertNull(server.find("addresses", "uid", "1"));
        assertNotNull(server.find("users", "uid", "2"));
    }

    @Test
    public void faqListsQuestionsAndAnswers() throws Exception {
        ChangJianWenTiActivity f = Robolectric.buildActivity(ChangJianWenTiActivity.class).setup().get();
        ListView list = f.findViewById(R.id.listView);
        // The adapter fills after the activity starts, so the test polls until it holds exactly
        // three rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // A null convertView makes the adapter build a fresh row, whose text1 and text2 hold the
        // question and the answer.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("如何发布货源？", text(first, android.R.id.text1));
        assertTrue(text(first, android.R.id.text2).startsWith("在首页填写发货地"));
    }
}
