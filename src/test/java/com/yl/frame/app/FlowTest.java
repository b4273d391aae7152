/*
 * Robolectric tests of the consent and splash flow: agreeing or disagreeing on a first run,
 * consent kept in the frame_config preferences, starting the ad SDK, and the timing from splash to
 * main screen. The SDK init status is reset before each test so that an earlier start cannot hide
 * whether this test inits it.
 */
package com.yl.frame.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.yl.frame.Host;
import com.yl.frame.R;
import com.yl.frame.main.Activity_Main;
import com.yl.vlibrary.ad.manager.TTAdManagerHolder;
import com.yl.vlibrary.utils.SpManager;

import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;

public class FlowTest extends Host {

    @Before
    public void adSdkNotStarted() {
        TTAdManagerHolder.setInitStatus(0);
    }

    private boolean consented() {
        // Consent is the open_no_first flag in the file named by Constant.SP_NAME, and it reads
        // false until the user agrees.
        return SpManager.startRead(app(), Constant.SP_NAME).getBoolean("open_no_first", false);
    }

    private int adViews(Activity splash) {
        // A loaded splash ad adds one child to this container, so a count of 1 means the ad
        // showed.
        return ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount();
    }

    /** A first run, agreed to; it ends on the main screen. */
    private void agree() throws Exception {
        launch(null);
        settle();
        // Agreeing does not exit the process, so press returns true.
        assertTrue(press(dialog().findViewById(R.id.btn_agree)));
        settle();
        // 3100 ms covers the 3000 ms until the splash ad closes itself, which leaves the main
        // screen in front.
        run(3100);
    }

    @Test
    public void agreeRecordsConsentAndGoesOnToTheMainScreen() throws Exception {
        serve();
        agree();
        assertTrue(consented());
        // Agreeing sends a record whose query has type 1 and the huawei channel.
        assertTrue(records.contains("type=1&channel=huawei"));
        assertTrue(front instanceof Activity_Main);
    }

    @Test
    public void disagreeClosesTheApp() throws Exception {
        Activity splash = launch(null);
        settle();
        // Disagreeing calls System.exit, which Host blocks, so press returns false; the splash is
        // finishing and no consent is stored.
        assertFalse(press(dialog().findViewById(R.id.btn_disagree)));
        assertTrue(splash.isFinishing());
        assertFalse(consented());
    }

    @Test
    public void consentIsAskedOnResumeWhenTheAppWentToTheBackgroundDuringTheRequest() throws Exception {
        serve();
        CountDownLatch background = new CountDownLatch(1);
        server.removeContext("/config");
        // This /config handler holds its reply until the activity is stopped and then answers 500,
        // so the failure arrives while the app is in the background.
        server.createContext("/config", ex -> {
            try {
                background.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A length of -1 sends the status with no response body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        launch(null);
        controller.pause().stop();
        background.countDown();
        settle();
        // No dialog appears while the activity is stopped; it must appear once the activity
        // resumes.
        assertNull(dialog());
        controller.restart().resume();
        assertTrue(press(dialog().findViewById(R.id.btn_agree)));
        assertTrue(consented());
    }

    @Test
    public void startWithConsentStoredInitsTheAdSdk() throws Exception {
        serve();
        // Consent is stored and the application's onCreate is rerun, so this launch takes the
        // returning-user path that inits the ad SDK.
        SpManager.startWrite(app(), Constant.SP_NAME).putBoolean("open_no_first", true).commit();
        MyApplication.getInstances().onCreate();
        Activity splash = launch(null);
        settle();
        assertEquals(1, adViews(splash));
    }

    @Test
    public void returningUserSeesTheSplashAdThenTheMainScreen() throws Exception {
        serve();
        agree();
        Activity splash = launch(null);
        settle();
        assertNull(dialog());
        assertEquals(1, adViews(splash));
        // The ad closes 3000 ms after loading: at 2900 ms the splash is still in front, and 200 ms
        // later the main screen is open.
        run(2900);
        assertSame(splash, front);
        run(200);
        assertTrue(front instanceof Activity_Main);
    }

    @Test
    public void withoutTheSplashAdTheMainScreenOpensAfterOneAndAHalfSeconds() throws Exception {
        // A server value of "1" turns the splash switch off, so no ad loads and the splash leaves
        // by its own 1.5 s timer: still up at 1400 ms, main screen open by 1550 ms.
        serve("GMSplashAd", "1");
        agree();
        Activity splash = launch(null);
        settle();
        run(1400);
        assertSame(splash, front);
        run(150);
        assertTrue(front instanceof Activity_Main);
    }

    @Test
    public void permissionExtraOpensTheMainScreenAtOnce() throws Exception {
        serve();
        agree();
        // The permission extra skips the splash wait and opens the main screen during settle.
        launch(new Intent().putExtra("permission", true));
        settle();
        assertTrue(front instanceof Activity_Main);
    }

    @Test
    public void oppoAndHonorInitTheAdSdkOnTheSplash() throws Exception {
        serve();
        agree();
        // With isOppoHonor set and the init status reset, the splash itself must init the SDK, and
        // the single ad view shows that it did.
        MyApplication.getInstances().isOppoHonor = true;
        TTAdManagerHolder.setInitStatus(0);
        Activity splash = launch(null);
        settle();
        assertEquals(1, adViews(splash));
    }

    @Test
    public void backAfterThirtySecondsShowsTheSplashAdAndNoSecondMainScreen() throws Exception {
        serve();
        agree();
        MyApplication app = MyApplication.getInstances();
        // A stop and restart soon after the pause starts no activity.
        controller.pause().stop().restart();
        assertNull(shadowOf(app).peekNextStartedActivity());

        controller.pause().stop();
        // Moving pausedTime back by 31000 ms makes the next restart count as a return after more
        // than 30 s, which starts a splash with backMain set.
        app.pausedTime -= 31000;
        controller.restart();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("backMain", false));
        Activity splash = start(back);
        settle();
        assertEquals(1, adViews(splash));
        run(3100);
        // After its ad, the backMain splash finishes and starts nothing, so the splash is still
        // the last activity opened.
        assertTrue(splash.isFinishing());
        assertSame(splash, front);
    }
}
