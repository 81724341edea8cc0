package com.lx.huoyunuser;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.lx.huoyunuser.server.ApiServer;
import com.lx.huoyunuser.utils.SPTool;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the replacement server, freshly seeded for each test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestBase {
    protected static ApiServer server;
    private static int port;

    @Before
    public void startServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = ApiServer.start(port);
        port = server.getPort(); // NetClass reads the setting once, so the port stays
        System.setProperty("huoyun.baseUrl", server.baseUrl());
        // screens of earlier tests never unregister: each test starts with a new default bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A logged-in user whose profile is complete, as the login screen leaves it. */
    protected static void loginAs(String uid) {
        SPTool.addSessionMap("uid", uid);
        SPTool.addSessionMap("wan_shan", "1");
        SPTool.addSessionMap("ISLOGIN", true);
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Waits until the screen finishes, moving the main looper's clock on (screens finish after a delay). */
    protected static void waitForFinish(Activity screen) throws Exception {
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.isFinishing();
        });
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent waitForStarted(Class<?> screen) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            next[0] = shadowOf(app()).getNextStartedActivity();
            return next[0] != null && next[0].getComponent() != null && screen.getName().equals(next[0].getComponent().getClassName());
        });
        return next[0];
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
