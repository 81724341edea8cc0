/*
 * Tests the login screen: phone and code login for a known and a new number, the order in which
 * empty or bad input is refused, and a wrong code rejected by the server. It also covers WeChat
 * login for bound and unbound accounts, and the agreement links. The WeChat identity comes from a
 * system property that each test sets and the @After removes. The client counts as installed only
 * after installWeChat adds a package record. Outcomes are read back from SPTool session values,
 * the started screens and the server's rows.
 */
package com.lx.huoyunuser;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lx.huoyunuser.activity.WXLoginBindPhoneActivity;
import com.lx.huoyunuser.activity.WanShanInfoActivity;
import com.lx.huoyunuser.common.LoginActivity;
import com.lx.huoyunuser.common.MainActivity;
import com.lx.huoyunuser.common.NoticeDetailActivity;
import com.lx.huoyunuser.utils.SPTool;
import com.lx.huoyunuser.view.MyWebView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * Without this, a later test would inherit the WeChat id set by an earlier one.
     */
    @After
    public void forgetWeChatAccount() {
        System.clearProperty("umeng.weixin.uid");
    }

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Types the number, taps send-code and waits for the sent toast. It returns the code the
     * server recorded for that number, which callers type into edit2.
     */
    static String sendCode(Activity a, String phone) throws Exception {
        type(a, R.id.edit1, phone);
        click(a.findViewById(R.id.faCode));
        waitForToast("验证码已发送");
        return server.lastSmsCode(phone);
    }

    /**
     * Resets toasts first so one left from an earlier step cannot pass. The toast must appear
     * during the click itself, since nothing waits for it.
     */
    private static void assertToast(Activity a, int button, String text) {
        ShadowToast.reset();
        click(a.findViewById(button));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Registers a package record under the client's package name, with no app behind it.
     */
    private static void installWeChat() {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app().getPackageManager()).installPackage(wx);
    }

    @Test
    public void phoneLoginSendsCodeCountsDownAndOpensMain() throws Exception {
        // Built first and moved to the orders tab while logged out, so the badge checked at the
        // end shows the count refreshed after login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab2)); // the orders tab, opened while logged out
        LoginActivity a = open();
        type(a, R.id.edit2, sendCode(a, "13800000001"));
        TextView faCode = a.findViewById(R.id.faCode);
        // Once a code is sent, the button stays disabled and shows a countdown such as 59s.
        assertFalse(faCode.isEnabled());
        assertTrue(faCode.getText().toString().matches("\\d+s"));
        click(a.findViewById(R.id.okID));
        waitForStarted(MainActivity.class);
        // 13800000001 belongs to seeded user 1, whose profile is complete.
        assertEquals("1", SPTool.getSessionValue("uid"));
        assertEquals("1", SPTool.getSessionValue("wan_shan"));
        assertTrue(a.isFinishing());
        TextView pending = main.findViewById(R.id.tv1Number);
        waitFor(() -> "(1)".equals(pending.getText().toString())); // the login's event 1 re-counts
    }

    @Test
    public void newPhoneLogsInToTheProfileForm() throws Exception {
        LoginActivity a = open();
        type(a, R.id.edit2, sendCode(a, "13900000099"));
        click(a.findViewById(R.id.okID));
        waitForStarted(WanShanInfoActivity.class);
        // An unknown number gets a new server user, whose uid must match the session; the profile
        // flag 0 routes to the profile form.
        assertEquals(server.find("users", "phone", "13900000099").get("uid").getAsString(), SPTool.getSessionValue("uid"));
        assertEquals("0", SPTool.getSessionValue("wan_shan"));
    }

    @Test
    public void loginChecksPhoneThenCodeThenAgreementAndServerRefusesWrongCode() throws Exception {
        LoginActivity a = open();
        assertToast(a, R.id.faCode, "手机号码不能为空");
        assertToast(a, R.id.okID, "手机号码不能为空");
        type(a, R.id.edit1, "12800000001"); // the server would take it, the app must not
        assertToast(a, R.id.faCode, "手机号格式不正确");
        assertNull(server.lastSmsCode("12800000001"));
        assertToast(a, R.id.okID, "手机号格式不正确"); // before the empty code
        click(a.findViewById(R.id.duiHao)); // agreement unticked
        type(a, R.id.edit1, "13800000001");
        assertToast(a, R.id.okID, "验证码不能为空"); // before the agreement
        type(a, R.id.edit2, "123456");
        assertToast(a, R.id.okID, "请先同意平台协议");

        click(a.findViewById(R.id.duiHao));
        String sms = sendCode(a, "13800000001");
        // Types whichever of the two codes differs from the one sent, so the reply is always a
        // rejection.
        type(a, R.id.edit2, "000000".equals(sms) ? "111111" : "000000");
        click(a.findViewById(R.id.okID));
        waitForToast("验证码错误");
        // A rejected login leaves the session uid empty and starts no screen.
        assertEquals("", SPTool.getSessionValue("uid"));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void unboundWeChatBindsAPhoneAndIsLoggedInWithProfileDone() throws Exception {
        System.setProperty("umeng.weixin.uid", "wx-openid-new");
        installWeChat();
        click(open().findViewById(R.id.llWxLogin));
        Intent bind = waitForStarted(WXLoginBindPhoneActivity.class);
        // The unbound openid is carried to the bind screen as the openid extra.
        assertEquals("wx-openid-new", bind.getStringExtra("openid"));

        WXLoginBindPhoneActivity b = Robolectric.buildActivity(WXLoginBindPhoneActivity.class, bind).setup().get();
        type(b, R.id.edit2, sendCode(b, "13800000002"));
        click(b.findViewById(R.id.okID));
        waitForStarted(MainActivity.class);
        // Binding 13800000002 attaches the openid to existing user 2 rather than creating a user.
        assertEquals("2", server.find("users", "openid", "wx-openid-new").get("uid").getAsString());
        assertEquals("2", SPTool.getSessionValue("uid"));
        assertEquals("1", SPTool.getSessionValue("wan_shan")); // the "me" gates read it
    }

    @Test
    public void boundWeChatGoesStraightToMainOnceWeChatIsInstalled() throws Exception {
        System.setProperty("umeng.weixin.uid", "wx-openid-1");
        LoginActivity a = open();
        // Without the client the tap only toasts; after installWeChat, the bound openid logs
        // straight into user 1.
        assertToast(a, R.id.llWxLogin, "请安装微信客户端");
        installWeChat();
        click(a.findViewById(R.id.llWxLogin));
        waitForStarted(MainActivity.class);
        assertEquals("1", SPTool.getSessionValue("uid"));
        assertEquals("1", SPTool.getSessionValue("wan_shan"));
    }

    @Test
    public void agreementsOpenTheirPagesInNoticeDetail() throws Exception {
        LoginActivity a = open();
        int[] links = {R.id.xieYi1, R.id.xieYi2};
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            click(a.findViewById(links[i]));
            Intent page = waitForStarted(NoticeDetailActivity.class);
            NoticeDetailActivity n = Robolectric.buildActivity(NoticeDetailActivity.class, page).setup().get();
            assertEquals(titles[i], ((TextView) n.findViewById(R.id.topTitle)).getText().toString());
            MyWebView web = n.findViewById(R.id.webView);
            // Link i opens agreement page id i + 1, checked against the end of the URL the web
            // view last loaded.
            assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().endsWith("/display/agreement?id=" + (i + 1)));
        }
    }
}
