/*
 * Robolectric tests of the wallet: balance, income and withdrawal lists, withdrawal detail, a
 * withdrawal through card choice, the fee preview, refusals and adding a bank card. Robolectric
 * only records an activity a screen starts, so waitForStarted hands back its intent, which the
 * test builds into the next screen, and a picked result is fed back with receiveResult.
 * Server-side effects are checked through server.find and server.state. wallet() is also used by
 * StartTest.
 */
package com.lx.huoyunuser;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.lx.huoyunuser.activity.BankListActivity;
import com.lx.huoyunuser.activity.ChangJianWenTiActivity;
import com.lx.huoyunuser.activity.MyMoneyActivity;
import com.lx.huoyunuser.activity.TiXianActivity;
import com.lx.huoyunuser.activity.TiXianDetailActivity;
import com.lx.huoyunuser.activity.TiXianSuccessActivity;
import com.lx.huoyunuser.fragment.MyMoney1Fragment;
import com.lx.huoyunuser.fragment.MyMoney2Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTestBase {

    /**
     * Looks the view up under root and reads its text; it throws if the id is missing there.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the decor view, so ids inside the activity's fragments are found too.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static ActivityController<MyMoneyActivity> wallet() {
        Intent in = new Intent(app(), MyMoneyActivity.class).putExtra("money1", "1500.00").putExtra("money2", "500.00");
        return Robolectric.buildActivity(MyMoneyActivity.class, in).setup();
    }

    private static View fragmentView(MyMoneyActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    /** The row view at pos once the list holds rows rows. */
    private static View row(View page, int rows, int pos) throws Exception {
        RecyclerView rv = page.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        // The RecyclerView is measured and laid out by hand at 720 by 2000 pixels, since without a
        // layout pass it binds no rows and findViewHolderForAdapterPosition gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static TiXianActivity tiXian() throws Exception {
        TiXianActivity tx = Robolectric.buildActivity(TiXianActivity.class).setup().get();
        // Ready once the rate 0.600% and the default card, shown as bank name and last four digits
        // of 6222020200112233445, have both arrived.
        waitFor(() -> text(tx, R.id.tv2).equals("0.600%") && text(tx, R.id.tv1).equals("中国工商银行(3445)"));
        return tx;
    }

    @Test
    public void walletShowsBalanceIncomeAndWithdrawalsWithDetail() throws Exception {
        loginAs("1");
        MyMoneyActivity a = wallet().get();
        // 1000.00 comes from the server, not from the extras: the uid 99 test passes the same
        // 1500.00 and 500.00 and shows 0.00.
        waitFor(() -> text(a, R.id.tvAllMoney).equals("1000.00"));
        TabLayout tabs = a.findViewById(R.id.tabLayout);
        assertEquals("总收入 1500.00", tabs.getTabAt(0).getText().toString());
        assertEquals("已提现 500.00", tabs.getTabAt(1).getText().toString());

        // Each list is awaited at three rows; row 1 of the withdrawal list is the rejected 100.00
        // withdrawal opened below.
        View income = row(fragmentView(a, MyMoney1Fragment.class), 3, 0);
        assertEquals("运费返现", text(income, R.id.tv1));
        assertEquals("+500.00", text(income, R.id.tv3));
        View cash = row(fragmentView(a, MyMoney2Fragment.class), 3, 1);
        assertEquals("提现 已驳回", text(cash, R.id.tv1));
        assertEquals("-100.00", text(cash, R.id.tv3));

        click(cash.findViewById(R.id.llView));
        Intent detail = waitForStarted(TiXianDetailActivity.class);
        // The detail screen is built from the recorded intent, so it receives the row's id 4302.
        assertEquals("4302", detail.getStringExtra("id"));
        TiXianDetailActivity d = Robolectric.buildActivity(TiXianDetailActivity.class, detail).setup().get();
        waitFor(() -> text(d, R.id.tv1).equals("100.00元"));
        // Fee 0.60元 is 0.600% of 100.00元, and 100.00 − 0.60 gives 99.40元.
        assertEquals("0.60元", text(d, R.id.tv2));
        assertEquals("99.40元", text(d, R.id.tv3));
        assertEquals("中国建设银行", text(d, R.id.tv4));
        assertEquals("6217000010002223334", text(d, R.id.tv5));
        // State 已驳回 makes beiJuView visible, hides daoZhangView and puts the reason in tv7.
        assertEquals(View.VISIBLE, d.findViewById(R.id.beiJuView).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.daoZhangView).getVisibility());
        assertEquals("户名与卡号不符，金额已退回余额", text(d, R.id.tv7));

        click(a.findViewById(R.id.time));
        // The time control opens a DialogFragment tagged Menu; its ok button dismisses it, so the
        // tag no longer resolves.
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("Menu");
        click(dialog.getView().findViewById(R.id.okID));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("Menu"));
    }

    @Test
    public void withdrawPicksCardThenLowersBalanceAndStoresFee() throws Exception {
        loginAs("1");
        ActivityController<MyMoneyActivity> w = wallet();
        MyMoneyActivity a = w.get();
        row(fragmentView(a, MyMoney2Fragment.class), 3, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list's refresh header closes
        click(a.findViewById(R.id.tvButton2));
        // The intent the wallet started is built into TiXianActivity, so that screen sees the same
        // extras.
        TiXianActivity tx = Robolectric.buildActivity(TiXianActivity.class, waitForStarted(TiXianActivity.class)).setup().get();
        waitFor(() -> text(tx, R.id.tv2).equals("0.600%") && text(tx, R.id.tv1).equals("中国工商银行(3445)"));

        click(tx.findViewById(R.id.relView1));
        Intent pick = waitForStarted(BankListActivity.class);
        ActivityController<BankListActivity> bc = Robolectric.buildActivity(BankListActivity.class, pick);
        // The calling activity is set before setup() so the list screen has one from onCreate on;
        // bankCardsListAndAdd builds the same screen without one.
        shadowOf(bc.get()).setCallingActivity(new ComponentName(app(), TiXianActivity.class));
        BankListActivity bank = bc.setup().get();
        ListView list = bank.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Position 1 is the second card, account 6217000010002223334; the screen finishes with
        // result code 1 and bankId 4102.
        list.performItemClick(null, 1, 1);
        assertTrue(bank.isFinishing());
        assertEquals(1, shadowOf(bank).getResultCode());
        Intent card = shadowOf(bank).getResultIntent();
        assertEquals("4102", card.getStringExtra("bankId"));
        // Results do not travel between separately built activities, so the pick intent, code 1
        // and card go to TiXianActivity by hand; tv1 then shows the bank and the last four digits,
        // 3334.
        shadowOf(tx).receiveResult(pick, 1, card);
        assertEquals("中国建设银行(3334)", text(tx, R.id.tv1));

        ((EditText) tx.findViewById(R.id.edit1)).setText("10.5");
        // Worked fee: 10.5 × 0.600% = 0.063, rounded up to 0.07, leaving 10.43.
        assertEquals("¥10.43", text(tx, R.id.tv3));
        click(tx.findViewById(R.id.okID));
        waitForStarted(TiXianSuccessActivity.class);
        assertTrue(tx.isFinishing());
        JsonObject user = server.find("users", "uid", "1");
        // The balance loses the full 10.50: 1000.00 − 10.50 = 989.50, while the stored cash row
        // keeps fee, net money and state 0 apart.
        assertEquals("989.50", user.get("balance").getAsString());
        JsonObject cash = server.find("cashes", "amount", "10.50");
        assertEquals("0.07", cash.get("fee").getAsString());
        assertEquals("10.43", cash.get("money").getAsString());
        assertEquals("6217000010002223334", cash.get("account").getAsString());
        assertEquals("0", cash.get("state").getAsString());

        // The new withdrawal comes first, and the list grows from three rows to four.
        assertEquals("提现 审核中", text(row(fragmentView(a, MyMoney2Fragment.class), 4, 0), R.id.tv1));
        // Pausing and resuming the wallet loads the balance again.
        w.pause().resume();
        waitFor(() -> text(a, R.id.tvAllMoney).equals("989.50"));
    }

    @Test
    public void feePreviewRoundsUpToCents() throws Exception {
        loginAs("1");
        TiXianActivity tx = tiXian();
        EditText amount = tx.findViewById(R.id.edit1);
        amount.setText("100");
        // 0.600% of 100 is 0.60, giving 99.40; 0.5 gives 0.003, rounded up to 0.01, so 0.49; 33.35
        // gives 0.2001, rounded up to 0.21, so 33.14.
        assertEquals("¥99.40", text(tx, R.id.tv3));
        amount.setText("0.5");
        assertEquals("¥0.49", text(tx, R.id.tv3));
        amount.setText("33.35");
        assertEquals("¥33.14", text(tx, R.id.tv3));
        amount.setText("."); // a decimal amount begun with its point: the last preview stays
        assertEquals("¥33.14", text(tx, R.id.tv3));
        amount.setText("0");
        // Zero is refused: the field is emptied and a toast explains.
        assertEquals("", amount.getText().toString());
        assertEquals("金额输入有误,请重新输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amountTypedBeforeTheFeeRateArrivesShowsNoFee() throws Exception {
        loginAs("1");
        server.stop(); // the rate request fails
        TiXianActivity tx = Robolectric.buildActivity(TiXianActivity.class).setup().get();
        ((EditText) tx.findViewById(R.id.edit1)).setText("100");
        // With no rate loaded the preview stays ¥0.00 rather than showing the amount with no fee
        // taken.
        assertEquals("¥0.00", text(tx, R.id.tv3));
    }

    @Test
    public void withdrawOverBalanceIsRefused() throws Exception {
        loginAs("1");
        TiXianActivity tx = tiXian();
        ((EditText) tx.findViewById(R.id.edit1)).setText("1000.01");
        click(tx.findViewById(R.id.okID));
        waitForToast("余额不足");
        assertFalse(tx.isFinishing());
        // A refused withdrawal changes nothing: balance 1000.00, still three cash rows, no screen
        // started.
        assertEquals("1000.00", server.find("users", "uid", "1").get("balance").getAsString());
        assertEquals(3, server.state().getAsJsonArray("cashes").size());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void bankCardsListAndAdd() throws Exception {
        loginAs("1");
        BankListActivity bank = Robolectric.buildActivity(BankListActivity.class).setup().get();
        ListView list = bank.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // getView with no recycled view builds a fresh row; text2 joins the account and the
        // holder's name with four spaces.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("中国工商银行", text(first, android.R.id.text1));
        assertEquals("6222020200112233445    张三", text(first, android.R.id.text2));

        ((EditText) bank.findViewById(R.id.edit1)).setText("招商银行");
        ((EditText) bank.findViewById(R.id.edit2)).setText("6225880012345678");
        ((EditText) bank.findViewById(R.id.edit3)).setText("张三");
        click(bank.findViewById(R.id.okID));
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("招商银行", text(list.getAdapter().getView(2, null, list), android.R.id.text1));
        assertEquals("1", server.find("cards", "account", "6225880012345678").get("uid").getAsString());
        assertEquals("", text(bank, R.id.edit2));
    }

    @Test
    public void replyEnvelopeRefusalToastsAndErrsFailureReachesOnFailure() throws Exception {
        loginAs("99");
        // The reply for uid 99 carries the refusal 用户不存在, which is toasted, while the income list
        // shows its empty view and the balance stays 0.00.
        MyMoneyActivity a = wallet().get();
        View income = fragmentView(a, MyMoney1Fragment.class);
        waitFor(() -> income.findViewById(R.id.noDataLinView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, income.findViewById(R.id.recyclerView).getVisibility());
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("0.00", text(a, R.id.tvAllMoney));

        // With the server stopped the request fails at the network level, and the failure path
        // toasts 网络错误,请稍后重试.
        server.stop();
        Robolectric.buildActivity(ChangJianWenTiActivity.class).setup();
        waitForToast("网络错误,请稍后重试");
    }
}
