/*
 * Robolectric tests for the profile form, the My Info page and the identity check, against the
 * test server. pick writes a small image decoded from PNG into the cache directory, taps a photo
 * slot, answers the image picker with that file's path and waits until the latest dialog closes;
 * assertStored then checks that the resulting URL points under the server's files path, ends in
 * .jpg and downloads non-empty. Tests that reach the picker grant PHOTO_PERMISSIONS first. Without
 * them, tapping a slot requests permissions with request code 1005, which answerPhotoPermission
 * answers by hand.
 */
package com.lx.huoyunuser;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lx.huoyunuser.activity.MyInfoActivity;
import com.lx.huoyunuser.activity.WanShanInfoActivity;
import com.lx.huoyunuser.activity.YanZhengSFActivity;
import com.lx.huoyunuser.utils.SPTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {
    /**
     * The arrays of answers in answerPhotoPermission line up with these three permissions in this
     * order.
     */
    private static final String[] PHOTO_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Base64 text that pick decodes and writes to the file it hands to the picker.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGM44OAARwzEcQAQUhQBWMqgJAAAAABJRU5ErkJggg==";

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void assertToast(Activity a, int button, String text) {
        // The reset makes a missing toast read as null, so an older toast's text cannot pass the
        // check.
        ShadowToast.reset();
        click(a.findViewById(button));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Taps the photo slot, answers the picker with a real picture and waits for its upload. */
    private static void pick(Activity a, int slot) throws Exception {
        // Every call writes to the same path and overwrites the previous picture.
        File picture = new File(app().getCacheDir(), "pick.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(PNG));
        click(a.findViewById(slot));
        Intent picker = waitForStarted(MultiImageSelectorActivity.class);
        // The picker's answer lists one path, which the form takes as the chosen photo.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT,
                new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // The upload must have shown a dialog, since getLatestDialog is read here; its closing
        // marks the end of the upload.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The upload is a compressed JPEG copy that the server serves back. */
    private static void assertStored(String url) throws Exception {
        // The expected prefix is the server's base URL with "/api/" replaced by "/files/".
        assertTrue(url, url.startsWith(server.baseUrl().replace("/api/", "/files/")) && url.endsWith(".jpg"));
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void profileFormUploadsThreePhotosAndCompletesTheProfile() throws Exception {
        loginAs("3"); // refused, so sent back to the form
        // The session flag and the server's "perfect" field both start at "0", so the form begins
        // incomplete.
        SPTool.addSessionMap("wan_shan", "0");
        JsonObject user = server.find("users", "uid", "3");
        user.addProperty("perfect", "0");
        shadowOf(app()).grantPermissions(PHOTO_PERMISSIONS);
        WanShanInfoActivity a = Robolectric.buildActivity(WanShanInfoActivity.class).setup().get();
        pick(a, R.id.imageState1);
        pick(a, R.id.imageState2);
        pick(a, R.id.imageState3);
        type(a, R.id.edit1, "王五");
        type(a, R.id.edit2, "11010519491231002X");
        click(a.findViewById(R.id.okID));
        // The session flag turning "1" marks that the server accepted the form.
        waitFor(() -> "1".equals(SPTool.getSessionValue("wan_shan")));
        assertEquals("1", user.get("perfect").getAsString());
        assertEquals("11010519491231002X", user.get("idnumber").getAsString());
        // The split takes a regex, so "|" is escaped; the field joins the two uploaded card URLs.
        String[] cards = user.get("idcards").getAsString().split("\\|");
        String photo = user.get("photo").getAsString();
        assertEquals(2, cards.length);
        assertStored(cards[0]);
        assertStored(cards[1]);
        assertStored(photo);
        // All three slots hold separate uploads, so no two stored URLs are equal.
        assertNotEquals(cards[0], cards[1]);
        assertNotEquals(cards[1], photo);
        // The form finishes only after a delay, so the looper is idled before the check.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
    }

    @Test
    public void profileFormChecksNameAndIdNumberBeforeThePhotos() {
        loginAs("3");
        WanShanInfoActivity a = Robolectric.buildActivity(WanShanInfoActivity.class).setup().get();
        type(a, R.id.edit2, "11010519491231002X");
        assertToast(a, R.id.okID, "真实姓名不能为空");
        type(a, R.id.edit1, "王五");
        type(a, R.id.edit2, "");
        assertToast(a, R.id.okID, "身份证号码不能为空");
        type(a, R.id.edit2, "110105194912310021"); // wrong check digit
        assertToast(a, R.id.okID, "身份证号码不正确");
        // A lowercase x is accepted, so the check moves on to the missing front photo.
        type(a, R.id.edit2, "11010519491231002x");
        assertToast(a, R.id.okID, "身份证正面照不能为空");
    }

    /** A new form whose first photo slot asks for request 1005 and gets the answer. */
    private static void answerPhotoPermission(int... answer) {
        // Each call builds a new form without granted permissions, so tapping the slot requests
        // them.
        WanShanInfoActivity a = Robolectric.buildActivity(WanShanInfoActivity.class).setup().get();
        click(a.findViewById(R.id.imageState1));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(1005, asked.requestCode);
        // Takes the request's own started activity off the queue, so a later
        // getNextStartedActivity sees only what the answer starts.
        shadowOf(app()).getNextStartedActivity(); // the system's permission dialog
        ShadowToast.reset();
        a.onRequestPermissionsResult(1005, asked.requestedPermissions, answer);
    }

    @Test
    public void photoPermissionGrantOpensThePickerAndDenialSaysWhy() {
        loginAs("3");
        // All three granted opens the picker.
        answerPhotoPermission(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals(MultiImageSelectorActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Any denial shows the refusal toast and starts nothing.
        answerPhotoPermission(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED);
        assertEquals("权限被拒绝，无法使用该功能！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void myInfoShowsMaskedDetailsOpensTheViewerAndChangesTheAvatar() throws Exception {
        loginAs("1");
        shadowOf(app()).grantPermissions(PHOTO_PERMISSIONS);
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        TextView phone = a.findViewById(R.id.tv0);
        waitFor(() -> phone.getText().length() > 0);
        // The masked phone keeps its first 3 and last 4 digits, and the ID number keeps only its
        // first 3 characters.
        assertEquals("138****0001", phone.getText().toString());
        assertEquals("张三", ((TextView) a.findViewById(R.id.tv1)).getText().toString());
        assertEquals("110************", ((TextView) a.findViewById(R.id.tv2)).getText().toString());

        click(a.findViewById(R.id.imageLogo1));
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        // The viewer is a dialog of its own, not the upload progress dialog.
        assertFalse(viewer instanceof ProgressDialog);
        viewer.dismiss();

        JsonObject user = server.find("users", "uid", "1");
        String before = user.get("icon").getAsString();
        pick(a, R.id.relView1);
        // The icon changes only after the upload finishes, so the test waits for the server field
        // to differ from its old value.
        waitFor(() -> !before.equals(user.get("icon").getAsString()));
        assertStored(user.get("icon").getAsString());
    }

    @Test
    public void identityCheckWantsTheRealIdNumberBeforeTheProfileForm() throws Exception {
        loginAs("1");
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        click(a.findViewById(R.id.relView2));
        Intent check = waitForStarted(YanZhengSFActivity.class);
        YanZhengSFActivity y = Robolectric.buildActivity(YanZhengSFActivity.class, check).setup().get();
        // The check screen shows a dialog while loading, and typing waits until it closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(y, R.id.edit1, "110101199001011235");
        // A number that differs from the one on record gives a toast and opens nothing.
        assertToast(y, R.id.okID, "身份证号与实名信息不一致");
        assertNull(shadowOf(app()).getNextStartedActivity());
        type(y, R.id.edit1, "110101199001011237");
        click(y.findViewById(R.id.okID));
        // The matching number opens the profile form.
        waitForStarted(WanShanInfoActivity.class);
    }
}
