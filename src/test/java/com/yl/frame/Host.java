package com.yl.frame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import server.AppServer;

/**
 * The host's part under Robolectric: opens the activities that the app starts, runs its main looper and
 * presses its buttons; for tests, also the stand-in server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Host {

    protected ActivityController<? extends Activity> controller;
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    protected Activity front;
    protected HttpServer server;
    /** The records that the server received. */
    protected final List<String> records = new ArrayList<>();

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Opens the launcher activity from the manifest, with the given extras. */
    protected Activity launch(Intent extras) {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(extras == null ? intent : intent.putExtras(extras));
    }

    protected Activity start(Intent intent) {
        try {
            controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        open.add(controller);
        return front = controller.get();
    }

    /** Runs what is posted, without moving the clock, while the server's replies come in. */
    protected void settle() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            step();
        }
    }

    /** Moves the clock on by the given time, running what falls due. */
    protected void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            step();
        }
    }

    /** Opens the activity that the app started, and closes those that finished. */
    private void step() {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next != null) {
            start(next);
        }
        for (Iterator<ActivityController<? extends Activity>> it = open.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                it.remove();
            }
        }
    }

    /** The dialog that is up, or null. */
    protected Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts that a view shows. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Presses a button; false when the app closed itself (its System.exit is stopped here). */
    protected boolean press(View button) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            return button.performClick();
        } catch (SecurityException e) {
            return false;
        } finally {
            System.setSecurityManager(null);
        }
    }

    /** Starts the stand-in server with its data file, the given settings (key, value, ...) changed. */
    protected Properties serve(String... settings) throws Exception {
        Properties p = AppServer.load("stubs/server/server.properties");
        for (int i = 0; i < settings.length; i += 2) {
            p.setProperty(settings[i], settings[i + 1]);
        }
        server = AppServer.start(p);
        server.removeContext("/record");
        server.createContext("/record", ex -> {
            records.add(ex.getRequestURI().getQuery());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        return p;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }
}
