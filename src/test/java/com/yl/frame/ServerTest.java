/*
 * Robolectric tests of the request the app makes at launch: each test starts the local test server
 * with its properties, some of them changed, launches the app, lets the reply arrive through
 * settle, and then checks the ad switches, the stored config, the stop notice or the consent
 * dialog.
 */
package com.yl.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.base.mclibrary.utils.currency.SPUtils;
import com.yl.frame.app.Constant;
import com.yl.frame.main.dialog.SecurityDialog;
import com.yl.vlibrary.app.LConstant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import server.AppServer;

public class ServerTest extends Host {

    @Before
    public void bundledConfig() {
        // The bundled SDK id and the request flag are statics, so they are reset before each test
        // to keep an earlier reply from carrying over.
        LConstant.CSJ_ID = "5001121";
        Constant.REQUEST_AD_SWITCH = false;
    }

    private String stored(String key) {
        // Reads the mc_sp preferences of the SPUtils helper; an absent key gives "".
        return SPUtils.getString(app(), key, "");
    }

    @Test
    public void serverSwitchesEachAdPositionAndTheOnlineConfigIsStored() throws Exception {
        // The first launch uses the default properties, and the second inverts every position ("0"
        // becomes "1", anything else "0"), so each switch is seen moving both ways.
        Properties p = serve();
        assertSwitchesFollow(p);
        assertTrue(Constant.REQUEST_AD_SWITCH);
        assertEquals(p.getProperty("config"), stored("csjConfig"));
        assertEquals(p.getProperty("adList"), stored("adList"));
        // The csjId from the server replaces the bundled 5001121 both in storage and in
        // LConstant.CSJ_ID.
        assertEquals("5001122", stored("csjId"));
        assertEquals("5001122", LConstant.CSJ_ID);
        assertTrue(dialog() instanceof SecurityDialog);

        List<String> flipped = new ArrayList<>();
        for (String key : AppServer.POSITIONS) {
            flipped.add(key);
            flipped.add("0".equals(p.getProperty(key)) ? "1" : "0");
        }
        server.stop(0);
        assertSwitchesFollow(serve(flipped.toArray(new String[0])));
    }

    /** Launches with each switch set against what the server says, and checks that the reply sets them. */
    private void assertSwitchesFollow(Properties p) throws Exception {
        for (String key : AppServer.POSITIONS) {
            // Each field starts as the opposite of the expected result (server "0" sets it false,
            // and the reply should make it true), so a pass shows that the reply wrote it.
            Constant.class.getField(key).setBoolean(null, "1".equals(p.getProperty(key)));
        }
        launch(null);
        settle();
        for (String key : AppServer.POSITIONS) {
            // The key is the assertion message, which names the position that failed.
            assertEquals(key, "0".equals(p.getProperty(key)), Constant.class.getField(key).getBoolean(null));
        }
    }

    @Test
    public void localConfigIsStoredWhenNotOnlineOrAlreadyStored() throws Exception {
        // With adOnline "0" the app keeps its local config: csjConfig holds the "local" marker,
        // adList the bundled splash id and csjId the bundled 5001121.
        serve("adOnline", "0");
        launch(null);
        settle();
        assertTrue(stored("csjConfig").contains("\"local\""));
        assertTrue(stored("adList").contains("887000001"));
        assertEquals("5001121", stored("csjId"));

        server.stop(0);
        serve();
        // An existing csjId entry, even an empty one, must survive a later launch against the
        // online server.
        SPUtils.saveString(app(), "csjId", "");
        launch(null);
        settle();
        assertEquals("", stored("csjId"));
    }

    @Test
    public void statusOtherThanZeroShowsTheStopNotice() throws Exception {
        // Any status other than "0" should bring up the stop notice with its fixed title, message
        // and exit button.
        serve("status", "1");
        launch(null);
        settle();
        AlertDialog stop = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(stop.isShowing());
        assertEquals("温馨提示", shadowOf(stop).getTitle());
        assertEquals(LConstant.app_stop_info, shadowOf(stop).getMessage());
        assertEquals("确定并退出", stop.getButton(AlertDialog.BUTTON_POSITIVE).getText());
    }

    @Test
    public void noNetworkGoesStraightOn() throws Exception {
        serve();
        // With no active network the request is skipped: the consent dialog is up right after
        // launch, before the looper runs, and the flag stays false.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(null);
        assertTrue(dialog() instanceof SecurityDialog);
        settle();
        assertFalse(Constant.REQUEST_AD_SWITCH);
    }

    @Test
    public void failedRequestOrBadReplyGoesStraightOn() throws Exception {
        // serve has not been called yet, so nothing answers the request and it fails.
        launch(null);
        settle();
        assertTrue(dialog() instanceof SecurityDialog);

        // adOnline "x" gives a bad reply; the dialog must still appear and the flag stay false.
        serve("adOnline", "x");
        launch(null);
        settle();
        assertTrue(dialog() instanceof SecurityDialog);
        assertFalse(Constant.REQUEST_AD_SWITCH);
    }
}
