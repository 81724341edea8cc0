/*
 * Drives the address book under Robolectric against the seeded server as user 1: listing, deleting
 * only after a confirm dialog, editing an entry, and adding one through the map picker and the
 * address book the picker opens. Screens are built one at a time from the intents the app started.
 * Each child's result is handed back by hand with receiveResult, using the result code and intent
 * the child recorded.
 */
package com.lx.huoyunuser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lx.huoyunuser.activity.AddMyAddressActivity;
import com.lx.huoyunuser.activity.MyAddressActivity;
import com.lx.huoyunuser.activity.SelectMap1Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.lx.huoyunuser.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class AddressTest extends AppTestBase {

    /**
     * Waits until the adapter holds exactly rows items, then measures and lays the list out at a
     * fixed 720 by 2000 pixels so view holders get bound. Without the layout,
     * findViewHolderForAdapterPosition finds nothing, and a row beyond that height would also come
     * back null.
     */
    private static View row(MyAddressActivity a, int rows, int pos) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == rows);
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Taps a delete button and checks that the newest alert is the delete prompt, whose text
     * starts with a carriage return. It then presses the given button: BUTTON_NEGATIVE keeps the
     * entry and BUTTON_POSITIVE deletes it.
     */
    private static void answer(View button, int which) {
        click(button);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("\r是否删除地址?", shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(which));
    }

    @Test
    public void addressListThenDeleteOnlyAfterConfirm() throws Exception {
        loginAs("1");
        MyAddressActivity a = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        View first = row(a, 2, 0);
        assertEquals("天安门广场", text(first, R.id.tv1));
        assertEquals("北京市北京市东城区 1号库", text(first, R.id.tv2));
        assertEquals("张三  13800000001", text(first, R.id.tv3));

        answer(first.findViewById(R.id.tv1ButtonDel), DialogInterface.BUTTON_NEGATIVE);
        // Cancelling left address 4001 on the server. The confirmed delete below goes out as a
        // request, so the next check polls until the lookup returns null.
        assertNotNull(server.find("addresses", "id", "4001"));
        answer(first.findViewById(R.id.tv1ButtonDel), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> server.find("addresses", "id", "4001") == null);
        // Calling row with one row also waits for the reloaded list to shrink before it reads the
        // entry that moved up.
        assertEquals("人民广场", text(row(a, 1, 0), R.id.tv1));
    }

    @Test
    public void addressEditAndAddSaveToServer() throws Exception {
        loginAs("1");
        // The controller is kept so the list can be paused and resumed at the end, which makes it
        // load again.
        ActivityController<MyAddressActivity> mc = Robolectric.buildActivity(MyAddressActivity.class).setup();
        MyAddressActivity a = mc.get();
        click(row(a, 2, 1).findViewById(R.id.tv2ButtonEdit));
        Intent edit = waitForStarted(AddMyAddressActivity.class);
        AddMyAddressActivity e = Robolectric.buildActivity(AddMyAddressActivity.class, edit).setup().get();
        // The form is filled from a reply, so the wait on the detail field comes before the other
        // fields are read.
        waitFor(() -> text(e, R.id.edit3).equals("2号仓库"));
        assertEquals("人民广场", text(e, R.id.tv1));
        assertEquals("刘经理", text(e, R.id.edit1));
        assertEquals("13700000001", text(e, R.id.edit2));
        ((EditText) e.findViewById(R.id.edit3)).setText("3号仓库");
        click(e.findViewById(R.id.okID));
        waitFor(e::isFinishing);
        JsonObject edited = server.find("addresses", "id", "4002");
        assertEquals("3号仓库", edited.get("detail").getAsString());
        assertEquals("人民广场", edited.get("title").getAsString());
        assertEquals("31.2304", edited.get("lat").getAsString());

        click(a.findViewById(R.id.okID));
        AddMyAddressActivity n = Robolectric.buildActivity(AddMyAddressActivity.class, waitForStarted(AddMyAddressActivity.class)).setup().get();
        click(n.findViewById(R.id.llView1));
        Intent pick = waitForStarted(SelectMap1Activity.class);
        SelectMap1Activity map = Robolectric.buildActivity(SelectMap1Activity.class, pick).setup().get();
        click(map.findViewById(R.id.addView)); // the address book inside the map picker
        Intent book = waitForStarted(MyAddressActivity.class);
        MyAddressActivity b = Robolectric.buildActivity(MyAddressActivity.class, book).setup().get();
        // In the book opened from the picker, tapping a row's llView1 sets that entry as the
        // screen's result.
        click(row(b, 2, 0).findViewById(R.id.llView1));
        // The request intent book matches the result to the picker's start; the picker then shows
        // the chosen contact's name.
        shadowOf(map).receiveResult(book, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        assertEquals("张三", text(map, R.id.edit3));
        click(map.findViewById(R.id.okIDButton));
        shadowOf(n).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("天安门广场", text(n, R.id.tv1));
        click(n.findViewById(R.id.okID));
        waitFor(n::isFinishing);
        JsonArray all = server.state().getAsJsonArray("addresses");
        JsonObject added = all.get(all.size() - 1).getAsJsonObject();
        // Pairs of field name and expected value, read two at a time with the name as the failure
        // message. All of them come from the first seeded entry picked above.
        String[] expect = {"uid", "1", "userName", "张三", "phone", "13800000001", "detail", "1号库", "townName", "东城区", "lng", "116.3975"};
        for (int i = 0; i < expect.length; i += 2) {
            assertEquals(expect[i], expect[i + 1], added.get(expect[i]).getAsString());
        }

        // After the reload the edited 4002 is second and the new entry is third, three rows in
        // all.
        mc.pause().resume();
        assertEquals("上海市上海市黄浦区 3号仓库", text(row(a, 3, 1), R.id.tv2));
        assertEquals("天安门广场", text(row(a, 3, 2), R.id.tv1));
    }
}
