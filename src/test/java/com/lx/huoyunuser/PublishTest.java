/*
 * Robolectric tests for publishing a shipping order from Main's Home page, for choosing the city
 * and for the message list, against the test server. The full path picks both addresses, goods,
 * truck, load type, load time and freight, confirms the dialog and then compares the order the
 * server stored field by field. fill sets one field per step, in the same order the publish checks
 * read them, so a test can alternate a tap that names the first missing field with filling that
 * field. Addresses in fill arrive as EventBus MessageEvents rather than through the map screen.
 * row is package-private and shared with OrdersTest.
 */
package com.lx.huoyunuser;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lx.huoyunuser.activity.FaHuoSuccessActivity;
import com.lx.huoyunuser.activity.MessageActivity;
import com.lx.huoyunuser.activity.MyAddressActivity;
import com.lx.huoyunuser.activity.Select1Activity;
import com.lx.huoyunuser.activity.Select2Activity;
import com.lx.huoyunuser.activity.SelectAddress1Activity;
import com.lx.huoyunuser.activity.SelectMap1Activity;
import com.lx.huoyunuser.activity.WanShanInfoActivity;
import com.lx.huoyunuser.common.LoginActivity;
import com.lx.huoyunuser.common.MainActivity;
import com.lx.huoyunuser.common.MessageEvent;
import com.lx.huoyunuser.utils.SPTool;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing an order from Home1, choosing the city, the message list. */
public class PublishTest extends AppTestBase {

    @Test
    public void publishesOrderFromMapPickerAndAddressBook() throws Exception {
        loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        click(main.findViewById(R.id.llView1));
        Intent pick = waitForStarted(SelectMap1Activity.class);
        SelectMap1Activity map = Robolectric.buildActivity(SelectMap1Activity.class, pick).setup().get();
        // The map picker starts on a preset place; the test waits until its title has been filled
        // in before adding the details.
        waitFor(() -> "二七广场".equals(text(map, R.id.edit1)));
        ((EditText) map.findViewById(R.id.edit2)).setText("3号门");
        ((EditText) map.findViewById(R.id.edit3)).setText("张三");
        ((EditText) map.findViewById(R.id.edit4)).setText("13800000001");
        click(map.findViewById(R.id.okIDButton));
        // Main only sees the picked address once the picker's result is handed back to it.
        shadowOf(main).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("二七广场", text(main, R.id.tv3));

        click(main.findViewById(R.id.llView2));
        Intent pick2 = waitForStarted(SelectMap1Activity.class);
        SelectMap1Activity map2 = Robolectric.buildActivity(SelectMap1Activity.class, pick2).setup().get();
        click(map2.findViewById(R.id.addView));
        Intent book = waitForStarted(MyAddressActivity.class);
        RecyclerView rows = Robolectric.buildActivity(MyAddressActivity.class, book).setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Choosing from the address book sets Main's destination at once, before the map picker
        // has answered.
        click(row(rows, 1).findViewById(R.id.llView1));
        assertEquals("人民广场", text(main, R.id.tv4));
        assertEquals("2号仓库     刘经理     13700000001", text(main, R.id.fanTv2));
        click(map2.findViewById(R.id.imageState)); // back out of the picker: every started picker must answer
        shadowOf(main).receiveResult(pick2, shadowOf(map2).getResultCode(), shadowOf(map2).getResultIntent());

        // Position 1 of the goods list and position 2 of the truck list give the "建材" and
        // "9.6米厢式货车" stored below.
        pickFromList(main, R.id.llView3, Select1Activity.class, 1);
        pickFromList(main, R.id.llView4, Select2Activity.class, 2);
        ((EditText) main.findViewById(R.id.edit1)).setText("18");
        ((EditText) main.findViewById(R.id.edit2)).setText("需要带篷布");
        pickLoadType(main);
        pickLoadTime(main);
        setFreight(main);
        assertEquals("按吨计算 150元/吨", text(main, R.id.tv9));
        // The load time depends on the wheel values the dialog shows, so it is read back rather
        // than fixed.
        String loadTime = text(main, R.id.tv8);

        click(main.findViewById(R.id.okID));
        // The confirm dialog's own okID sends the order.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.okID));
        waitForToast("发布成功");
        // The success screen starts only after a delay, so the looper is idled before waiting for
        // it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        waitForStarted(FaHuoSuccessActivity.class);

        JsonArray orders = server.state().getAsJsonArray("orders");
        // The new order is the last entry in the server's list.
        JsonObject o = orders.get(orders.size() - 1).getAsJsonObject();
        // Key and expected value alternate; freightType "2" with freight "150" is the per-ton
        // choice made in setFreight.
        String[] expect = {"uid", "1", "state", "0", "originProvince", "河南省", "originCity", "郑州市", "originArea", "金水区",
                "originTitle", "二七广场", "originDetail", "3号门", "originUsername", "张三", "originPhone", "13800000001",
                "originLat", "34.75", "originLon", "113.7", "destinationProvince", "上海市", "destinationTitle", "人民广场",
                "destinationDetail", "2号仓库", "destinationUsername", "刘经理", "destinationLat", "31.2304",
                "destinationLon", "121.4737", "goods", "建材", "weight", "18", "truck", "9.6米厢式货车", "loadType", "一装两卸",
                "loadTime", loadTime, "remarks", "需要带篷布", "freightType", "2", "freight", "150"};
        for (int i = 0; i < expect.length; i += 2) {
            // The key is the assertion message, so a failure names the field.
            assertEquals(expect[i], expect[i + 1], o.get(expect[i]).getAsString());
        }
        // Publishing resets the form to its placeholder texts.
        assertEquals("请选择发货地址", text(main, R.id.tv3));
    }

    @Test
    public void formChecksStopAtFirstMissingField() throws Exception {
        loginAs("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] toasts = {"发货地址不能为空", "收货地址不能为空", "货物信息不能为空", "货物总数量不能为空", "请先选择车型",
                "请先选择货物装载方式", "请先选择装货时间", "请先设置运费"};
        // Eight taps and eight fills: each tap must name the field that step fills next.
        for (int step = 0; step < toasts.length; step++) {
            click(main.findViewById(R.id.okID));
            assertEquals(toasts[step], ShadowToast.getTextOfLatestToast());
            fill(main, step);
        }
        Dialog before = ShadowDialog.getLatestDialog();
        click(main.findViewById(R.id.okID));
        // Once every field is filled, the tap opens a new dialog that has a confirm button.
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.okID) != null);
    }

    @Test
    public void publishGatesLoginAndReview() throws Exception {
        MainActivity main = filledHome();
        click(main.findViewById(R.id.okID));
        // Without a login, publishing stops with a toast and opens the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, waitForStarted(LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.edit2)).setText(LoginTest.sendCode(login, "13800000001"));
        click(login.findViewById(R.id.okID));
        waitForStarted(MainActivity.class); // the same Main comes back, its form still filled
        // Login finishes asynchronously, so the tap is repeated until the confirm dialog shows.
        waitFor(() -> {
            click(main.findViewById(R.id.okID));
            return ShadowDialog.getLatestDialog().findViewById(R.id.okID) != null; // the confirm dialog
        });

        loginAs("2");
        MainActivity inReview = filledHome();
        waitFor(() -> {
            click(inReview.findViewById(R.id.okID));
            // uid 2 is under review; the expected toast text ends with a newline.
            return "用户正在审核,请耐心等待\n".equals(ShadowToast.getTextOfLatestToast());
        });

        loginAs("3");
        MainActivity refused = filledHome();
        click(refused.findViewById(R.id.okID));
        // uid 3 is sent to the profile form.
        waitForStarted(WanShanInfoActivity.class);
    }

    @Test
    public void loadTimeConfirmedBeforeTheTimesArriveSetsNothing() throws Exception {
        server.stop(); // loadTimeList never arrives
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.llView6));
        // The dialog's root holds the confirm button as child 0, as in pickLoadTime.
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        click(root.getChildAt(0));
        // With no times loaded, confirming keeps the placeholder text.
        assertEquals("请选装货时间", text(main, R.id.tv8));
    }

    @Test
    public void chosenCityIsSavedAndShownOnHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv1));
        Intent intent = waitForStarted(SelectAddress1Activity.class);
        SelectAddress1Activity cities = Robolectric.buildActivity(SelectAddress1Activity.class, intent).setup().get();
        ListView list = cities.findViewById(R.id.listView);
        // Tapping item 0 leaves the screen open.
        list.performItemClick(null, 0, 0);
        assertFalse(cities.isFinishing());
        int at = 0;
        // Scans the adapter for the position of "杭州市".
        while (!"杭州市".equals(list.getAdapter().getItem(at))) {
            at++;
        }
        list.performItemClick(null, at, at);
        // The city is saved in the session under "scity", and Home shows it followed by three
        // spaces.
        assertEquals("杭州市", SPTool.getSessionValue("scity"));
        assertTrue(cities.isFinishing());
        assertEquals("杭州市   ", text(main, R.id.tv1));
    }

    @Test
    public void messagesNeedLoginThenListNewestFirst() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.messageImage));
        // Without a login, the message icon shows a toast and opens the login screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        waitForStarted(LoginActivity.class);

        loginAs("1");
        click(main.findViewById(R.id.messageImage));
        Intent intent = waitForStarted(MessageActivity.class);
        ListView list = Robolectric.buildActivity(MessageActivity.class, intent).setup().get().findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null);
        // Three messages arrive, newest first; listing them sets the server's read flag to "1".
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("司机已抢单"));
        assertEquals("1", server.find("messages", "title", "司机已抢单").get("read").getAsString());
    }

    private MainActivity filledHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Steps 0 to 7; step 7 falls to the default case and sets the freight.
        for (int step = 0; step < 8; step++) {
            fill(main, step);
        }
        return main;
    }

    /** Fills one field of the form, in the order the checks read them. */
    private void fill(MainActivity main, int step) throws Exception {
        switch (step) {
            case 0:
                // Event 11 satisfies the origin check and event 12 the destination check, with no
                // map screen involved.
                EventBus.getDefault().post(new MessageEvent(11, "二七广场", "河南省", "郑州市", "金水区", "3号门", "张三",
                        "13800000001", "113.6254", "34.7466", null));
                break;
            case 1:
                EventBus.getDefault().post(new MessageEvent(12, "人民广场", "上海市", "上海市", "黄浦区", "2号仓库", "刘经理",
                        "13700000001", "121.4737", "31.2304", null));
                break;
            case 2:
                click(main.findViewById(R.id.llView3));
                // The goods screen is answered with result code 1 and a name extra, without
                // building it.
                shadowOf(main).receiveResult(waitForStarted(Select1Activity.class), 1, new Intent().putExtra("huoWuNameString", "建材"));
                break;
            case 3:
                ((EditText) main.findViewById(R.id.edit1)).setText("18");
                break;
            case 4:
                click(main.findViewById(R.id.llView4));
                // The truck screen is answered the same way.
                shadowOf(main).receiveResult(waitForStarted(Select2Activity.class), 1, new Intent().putExtra("cheChangName", "13米平板车"));
                break;
            case 5:
                pickLoadType(main);
                break;
            case 6:
                pickLoadTime(main);
                break;
            default:
                setFreight(main);
        }
    }

    /**
     * Builds the started list screen, waits for its adapter, taps the row and hands the screen's
     * result back to Main.
     */
    private void pickFromList(MainActivity main, int rowId, Class<?> screen, int position) throws Exception {
        click(main.findViewById(rowId));
        Intent intent = waitForStarted(screen);
        android.app.Activity list = Robolectric.buildActivity(screen.asSubclass(android.app.Activity.class), intent).setup().get();
        ListView view = list.findViewById(R.id.listView);
        waitFor(() -> view.getAdapter() != null);
        view.performItemClick(null, position, position);
        shadowOf(main).receiveResult(intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    private void pickLoadType(MainActivity main) throws Exception {
        click(main.findViewById(R.id.llView5));
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        RecyclerView types = popup.getContentView().findViewById(R.id.recyclerView);
        // The popup loads four load types; row 1 is "一装两卸", and choosing it closes the popup.
        waitFor(() -> types.getAdapter().getItemCount() == 4);
        click(row(types, 1).findViewById(R.id.tv1));
        assertEquals("一装两卸", text(main, R.id.tv7));
        assertFalse(popup.isShowing());
    }

    private void pickLoadTime(MainActivity main) {
        click(main.findViewById(R.id.llView6));
        ViewGroup root = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the dialog's root holds three NumberPicker wheels.
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        StringBuilder chosen = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            // Each wheel is set to index 1, and the shown value at index 1 is appended with a
            // space between wheels, e.g. "A B 下午 08:00-10:00".
            wheel.setValue(1);
            chosen.append(i > 0 ? " " : "").append(wheel.getDisplayedValues()[1]);
        }
        // Child 0 of the root confirms the choice and writes the joined text to tv8.
        click(root.getChildAt(0));
        assertTrue(chosen.toString().endsWith(" 下午 08:00-10:00"));
        assertEquals(chosen.toString(), text(main, R.id.tv8));
    }

    /** Freight popup: its own empty check first, then 150 per ton. */
    private void setFreight(MainActivity main) {
        click(main.findViewById(R.id.llView7));
        View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
        // Confirming with no amount first checks the chartered-freight field.
        click(popup.findViewById(R.id.okIDButton));
        assertEquals("包车运费不能为空", ShadowToast.getTextOfLatestToast());
        // llView2 switches to per-ton pricing, which has its own empty check.
        click(popup.findViewById(R.id.llView2));
        click(popup.findViewById(R.id.okIDButton));
        assertEquals("按吨计算运费不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) popup.findViewById(R.id.edit2)).setText("150");
        click(popup.findViewById(R.id.okIDButton));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // The 720 × 4000 layout creates view holders; findViewHolderForAdapterPosition finds a
        // holder only for a position that has been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
