/*
 * Boots the app as a user would first see it. A fresh server starts on a port the system picks and
 * its address reaches the app through a system property. Coarse location is granted with a preset
 * network position, then MainActivity is built and its looper is run for a while. Visible texts
 * are gathered from the window and printed, and the same window is drawn into a bitmap and saved
 * as a PNG.
 */
package com.lx.huoyunuser;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lx.huoyunuser.common.MainActivity;
import com.lx.huoyunuser.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app with Robolectric as its host (README: the start command): the replacement server on a
 * free 127.0.0.1 port, a device location, then the real MainActivity; prints what the first screen
 * shows and writes its screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(0);
        // Set before MainActivity is built so the app's requests reach this server.
        System.setProperty("huoyun.baseUrl", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        here.setTime(System.currentTimeMillis());
        // A last known network location lets the app's location lookup get a position with no
        // provider running.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fixed count rather than a condition: one hundred idles spaced 20 ms apart, about two
        // seconds.
        for (int i = 0; i < 100; i++) { // lets the first requests finish
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("First screen:" + texts);

        // Sized from the laid-out decor view; createBitmap rejects a zero width or height.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
        server.stop();
    }

    /**
     * Walks the tree depth first and skips any view that is not shown, along with its children. It
     * appends the text of each non-empty TextView, buttons and edit fields included, on its own
     * indented line.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
