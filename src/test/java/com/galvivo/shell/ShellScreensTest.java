/*
 * Starts each shell screen the way the app does and checks what it shows or starts: the splash
 * launch, the web page, the test screen, the update dialog, the lock screen and the clipboard
 * download dialog. One ApiServer serves the whole class, and its base URL is set as the api.host
 * system property before any test runs. await polls a supplier while idling the main looper, until
 * the supplier gives a value that is neither null nor false. findText walks a view tree for exact
 * label text, so tests can tap buttons by their labels.
 */
package com.galvivo.shell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galvivo.ActivityTest;
import com.galvivo.SplashActivity;
import com.galvivo.module.ActivityScreenLock;
import com.galvivo.module.ActivityWeb;
import com.galvivo.module.BirdActivityCallbacks;
import com.galvivo.module.BirdUpdateDialog;
import com.galvivo.module.FragmentScreenLock;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.third.screen_lock.ScreenLockService;
import com.galvivo.update.UpdateHelper;
import com.galvivo.utils.global.MMKVTools;
import com.galvivo.views.TipsDialog;
import com.galvivo.views.download.DialogDownloadAdd;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import stubserver.ApiServer;

/** The launch, web page, test screen, update dialog, lock screen and clipboard dialog, from their starts, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {
    /**
     * Shared by all tests; the web page and P2P help URLs are built from it.
     */
    static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = "http://localhost:" + ApiServer.start(0) + "/";
        System.setProperty("api.host", base);
    }

    @AfterClass
    public static void stopServer() {
        ApiServer.stop();
    }

    /**
     * Up to 200 rounds of idling the main looper and checking, with 25 ms sleeps between, about 5
     * s before it throws. Boolean.FALSE counts as not ready, so the same helper can wait on flags
     * and on objects.
     */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void launchRunsInitFetchesConfigAndKeepsSignatureCheck() throws Exception {
        ComponentManager components = ComponentManager.getInstance();
        // Waits until startup has registered the P2P provider, then checks its class.
        assertTrue(await(() -> components.getProvider(IP2pProvider.class)) instanceof cn.dolit.utils.P2pProvider);
        // installed as a phone installs it: signed (with a key of its own, not the release key)
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        info.signatures = new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
        // Reinstalling the changed PackageInfo makes later lookups see this signature.
        shadowOf(app.getPackageManager()).installPackage(info);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // onConfigLoaded copies the fetched ad setting into MMKV
        String ad = await(() -> MMKVTools.getInstance().getString("config.ad.setting.android", null));
        // stub_splash in the saved ad setting shows the fetched config reached MMKV.
        assertTrue(ad, ad.contains("stub_splash"));
        // The failed check shows a TipsDialog; the first one shown is taken.
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof TipsDialog).findFirst().get();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(findText(root, "安装包检测异常"));
        // The button opens a VIEW intent for the download page. The dialog stays up and no other
        // activity starts after it.
        findText(root, "获取最新版").performClick();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://baidu.com", opened.getDataString());
        assertTrue("the check blocks startup", dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void webPageShowsWhenFinishedTakesTitleAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityWeb.class).putExtra("url", base + "p2p/help");
        Activity activity = Robolectric.buildActivity(ActivityWeb.class, intent).setup().get();
        WebView web = activity.findViewById(com.galvivo.adv.R.id.web_view);
        assertEquals(base + "p2p/help", shadowOf(web).getLastLoadedUrl());
        // The page stays INVISIBLE until onPageFinished and then turns VISIBLE; the received title
        // fills tv_title.
        assertEquals(View.INVISIBLE, web.getVisibility());
        // The clients are called directly because the Robolectric WebView loads no content.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "P2P加速说明");
        shadowOf(web).getWebViewClient().onPageFinished(web, base + "p2p/help");
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("P2P加速说明", ((TextView) activity.findViewById(com.galvivo.danmu.R.id.tv_title)).getText().toString());
        // Close finishes the activity.
        activity.findViewById(com.galvivo.chat.R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void testScreenOpensDownloadDialogAndP2pHelp() throws Exception {
        Activity activity = Robolectric.buildActivity(ActivityTest.class).setup().get();
        // btn_click opens a DialogDownloadAdd whose options view is GONE.
        activity.findViewById(com.galvivo.bird.R.id.btn_click).performClick();
        DialogDownloadAdd dialog = (DialogDownloadAdd) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.holder.optionView.getVisibility());
        // With the P2P provider registered, btn_click_2 opens the help page, and the test fetches
        // that URL from the server to check the page mentions P2P.
        ComponentManager.getInstance().register("cn.dolit.utils.P2pProvider");
        activity.findViewById(com.galvivo.bird.R.id.btn_click_2).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(base + "p2p/help", opened.getDataString());
        try (InputStream in = new URL(opened.getDataString()).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("P2P"));
        }
    }

    @Test
    public void newerVersionOpensUpdateDialogWithItsNotes() throws Exception {
        // A newer version on the server makes checkUpdate start BirdUpdateDialog from the
        // application context.
        UpdateHelper.getInstance().checkUpdate(false);
        Intent intent = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(BirdUpdateDialog.class.getName(), intent.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(BirdUpdateDialog.class, intent).setup().get();
        TextView notes = dialog.findViewById(com.galvivo.bird.R.id.tv_update_content);
        assertTrue(notes.getText().toString().contains("新增下载管理"));
        dialog.findViewById(com.galvivo.bird.R.id.btn_update).performClick();
        // The update button opens the APK download URL, ending app-2.0.0.apk.
        assertTrue(shadowOf(dialog).getNextStartedActivity().getDataString().endsWith("app-2.0.0.apk"));
    }

    @Test
    public void screenOffShowsLockScreen() {
        ScreenLockService.start(ActivityScreenLock.class);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // start only asks for ScreenLockService. The service is built from that intent and given a
        // start command, so it is running when screen-off is broadcast.
        Robolectric.buildService(ScreenLockService.class, start).create().startCommand(0, 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Screen-off starts ActivityScreenLock, whose first fragment is FragmentScreenLock.
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityScreenLock.class.getName(), lock.getComponent().getClassName());
        ActivityScreenLock activity = Robolectric.buildActivity(ActivityScreenLock.class, lock).setup().get();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof FragmentScreenLock);
    }

    @Test
    public void clipboardChangeShowsDownloadDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BirdActivityCallbacks callbacks = new BirdActivityCallbacks();
        // The callbacks are driven by hand: onActivityCreated tells them the current activity, and
        // the same object listens for clipboard changes.
        callbacks.onActivityCreated(activity, null);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.addPrimaryClipChangedListener(callbacks);
        // Copying a URL shows DialogDownloadAdd with that URL in its url field.
        clipboard.setPrimaryClip(ClipData.newPlainText("url", "http://example.com/a.mp4"));
        shadowOf(Looper.getMainLooper()).idle();
        DialogDownloadAdd dialog = (DialogDownloadAdd) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("http://example.com/a.mp4", dialog.holder.urlView.getText().toString());

        // the activity resumed after another one is destroyed gets the dialog again
        dialog.dismiss();
        // A second activity is created and then destroyed, and the first is resumed. A fresh
        // dialog then shows, owned by the first activity.
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        callbacks.onActivityCreated(next, null);
        callbacks.onActivityDestroyed(next);
        callbacks.onActivityResumed(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(activity, ShadowDialog.getLatestDialog().getOwnerActivity());
    }
}
