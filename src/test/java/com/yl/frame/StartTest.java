/*
 * Robolectric tests of what happens when the app starts, through the Host helpers. They check the
 * application's setup, the splash window and image, asset loading via Glide, crash hand-off, and
 * where the two consent links lead.
 */
package com.yl.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.mclibrary.utils.currency.SPUtils;
import com.yl.frame.app.MyApplication;
import com.yl.frame.app.MyUncaughtExceptionHandler;
import com.yl.frame.main.Activity_Main;
import com.yl.frame.main.setting.Activity_Teamwork;
import com.yl.frame.main.setting.Activity_WebView;
import com.yl.vlibrary.app.LApp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends Host {

    @Test
    public void appStartSetsUpCrashHandlerComponentsAndTemplates() {
        // Robolectric creates the application before each test, so these asserts check its
        // onCreate side effects without launching anything.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MyUncaughtExceptionHandler);
        assertSame(app(), LApp.getInstance().app);
        // The stored template0 JSON must include a part of type 14.
        assertTrue(SPUtils.getString(app(), "template0", "").contains("\"type\":14"));
        assertEquals(1, app().getSharedPreferences("mc_sp", 0).getInt("channelCount", 0));
    }

    @Test
    public void splashIsFullScreenWithTheChannelImage() {
        Activity splash = launch(null);
        // Bitwise test of the decor view's UI flags: the layout-fullscreen bit must be set.
        assertTrue((splash.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0);
        ImageView bg = splash.findViewById(R.id.iv_kaipin);
        assertEquals(R.drawable.a_huawei_kaipin, shadowOf(bg.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void assetImagesAndFiles() {
        Activity main = start(new Intent(app(), Activity_Main.class));
        ImageView found = new ImageView(main);
        ImageView missing = new ImageView(main);
        ImageView empty = new ImageView(main);
        ImageView gif = new ImageView(main);
        MyApplication.setAssetImage(main, "http://host/img/Templates.json", found);
        // An asset that does not exist gives the image_load_error mipmap, and an empty URL leaves
        // the view with no drawable.
        MyApplication.setAssetImage(main, "http://host/img/none.png", missing);
        MyApplication.setAssetImage(main, "", empty);
        MyApplication.setImage(main, "file:///android_asset/a.gif", gif);
        assertTrue(glideModel(found).contains("file:///android_asset/templates.json"));
        assertEquals(R.mipmap.image_load_error, shadowOf(missing.getDrawable()).getCreatedFromResId());
        assertNull(empty.getDrawable());
        assertTrue(glideModel(gif).contains("a.gif"));
        // getJson returns the text of the asset file unchanged.
        assertEquals("{\"splash\": \"887000001\"}", MyApplication.getJson("ad_list.json", main));
    }

    private static String glideModel(ImageView view) {
        // Glide keeps its request under this view tag, and the asserts search the tag's string
        // form for the model.
        return String.valueOf(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    @Test
    public void crashIsLoggedAndHandedOn() throws Exception {
        List<Throwable> caught = new ArrayList<>();
        // The handler installed first records the exception, so the test can see the handler from
        // init pass it on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> caught.add(e));
        MyUncaughtExceptionHandler.getInstance(app()).init();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        // join returns only after the thread has died and its uncaught exception has been handled,
        // so caught is filled before the assert.
        thread.join();
        assertEquals("boom", caught.get(0).getMessage());
    }

    @Test
    public void consentLinksOpenThePrivacyAndCooperationPages() throws Exception {
        launch(null);
        settle();
        TextView content = dialog().findViewById(R.id.tv_content);
        // links[0] is expected to be the privacy span and links[1] the cooperation span, in the
        // order setLinks sets them.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        // The short run lets Host open the activity that the click started.
        run(50);
        assertTrue(front instanceof Activity_WebView);
        // Activity_WebView loads privacy.html only for type "assets", so this also shows that the
        // link passes that type.
        assertEquals("隐私协议", ((TextView) front.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("file:///android_asset/privacy.html",
                shadowOf((WebView) front.findViewById(R.id.web_view)).getLastLoadedUrl());
        links[1].onClick(content);
        run(50);
        assertTrue(front instanceof Activity_Teamwork);
        // texts walks every TextView under the decor view, so this checks that the teamwork text
        // is shown somewhere on screen.
        assertTrue(texts(front.getWindow().getDecorView()).contains(front.getString(R.string.teamwork_text)));
    }
}
