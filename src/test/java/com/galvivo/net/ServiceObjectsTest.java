/*
 * Exercises GlobalConfig, ResponseDecodeManager, PageCacheConfigManager and PreloadManager against
 * ApiServer. Each test sets server config values first and then calls loadConfig, so the values
 * are fetched and saved before the singletons read them. Only during categoryPreload is the
 * instance registered with EventBus; events counts HomeTagDataLoadEvent posts there to show how
 * often the category list is delivered.
 */
package com.galvivo.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.galvivo.event.HomeTagDataLoadEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigCateList;
import com.galvivo.net.data.PageCacheConfig;
import com.galvivo.utils.*;
import com.galvivo.utils.global.MMKVTools;
import com.galvivo.views.TipsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.ApiServer;

/** Config, secure responses, page cache, category preload. */
@RunWith(RobolectricTestRunner.class)
public class ServiceObjectsTest extends NetTestBase {
    /**
     * Atomic, so a post delivered on another thread is seen by the polling test thread.
     */
    private final AtomicInteger events = new AtomicInteger();

    @Subscribe
    public void onTags(HomeTagDataLoadEvent event) {
        events.incrementAndGet();
    }

    @Test
    public void configIsSavedAndReadTypedPackageFirst() throws Exception {
        loadConfig();
        GlobalConfig config = GlobalConfig.getInstance();
        // Typed reads of the saved config: a string, a boolean, an Integer list of 3 and a
        // PageCacheConfig with cacheTime 300.
        assertEquals("udp://tracker-molipp.localhost:6969", config.getString("config.p2p.tracker", null));
        assertFalse(config.getBoolean("config.app.screenlock", true));
        assertEquals(3, config.getList("config.p2p.ports", Integer.class, null).size());
        assertEquals(300, config.getObject("config.system.cache", PageCacheConfig.class, null).getCacheTime());
        // Defaults cover both a missing key and a value of the wrong type. The tracker URL read as
        // an int gives 5, and read as PageCacheConfig gives null.
        assertEquals(7, config.getInt("config.missing", 7));
        assertEquals(5, config.getInt("config.p2p.tracker", 5));
        assertNull(config.getObject("config.p2p.tracker", PageCacheConfig.class, null));
    }

    @Test
    public void changedClearCacheKeyCallsBackOnce() throws Exception {
        // nanoTime makes the value differ from anything an earlier run stored.
        ApiServer.setConfigValue("config.system.clearCache", "{\"t\":" + System.nanoTime() + "}");
        loadConfig();
        List<String> seen = new ArrayList<>();
        // Two requests for the same value call back only once, because the second sees no change.
        // The callback records the value and returns 0.
        for (int i = 0; i < 2; i++) {
            GlobalConfig.getInstance().requestClearCache(value -> seen.add(value) ? 0 : 1);
            settle();
        }
        assertEquals(1, seen.size());
        String changed = "{\"enabled\":true,\"cacheItem\":[\"index\"]}";
        // A changed server value brings one more callback with the new value, and the new value is
        // also saved in the config.
        ApiServer.setConfigValue("config.system.clearCache", changed);
        GlobalConfig.getInstance().requestClearCache(value -> seen.add(value) ? 0 : 1);
        waitFor(() -> seen.size() == 2);
        assertEquals(changed, seen.get(1));
        assertEquals(changed, GlobalConfig.getInstance().getString("config.system.clearCache", null));
    }

    /**
     * Sets the security config on the server and reloads the config. It then dismisses any earlier
     * tip dialog and re-reads the security setting, so ResponseDecodeManager switches on or off.
     */
    private void security(boolean enabled) throws Exception {
        ApiServer.setConfigValue("config.app.androidSecurity", "{\"enabled\":" + enabled
                + ",\"messageText\":\"请使用官方版本\",\"btnText\":\"前往官网\",\"jumpUrl\":\"http://localhost/\"}");
        loadConfig();
        ResponseDecodeManager.INSTANCE.dismissDialog();
        ResponseDecodeManager.INSTANCE.initSecurityConfig();
    }

    @Test
    public void secureLayer() throws Exception {
        ResponseDecodeManager rdm = ResponseDecodeManager.INSTANCE;
        security(true);
        // With security on, paths under api/ex/v3/security are secure with or without a leading
        // slash; other API paths are not.
        assertTrue(rdm.isSecurityUrl("api/ex/v3/security/tag/list"));
        assertTrue(rdm.isSecurityUrl("/api/ex/v3/security/videoUsableUrl"));
        assertFalse(rdm.isSecurityUrl("api/v3/drama/list"));
        // encryptQuery and decodeData round-trip: the cipher differs from the query and decodes
        // back to it.
        String cipher = rdm.encryptQuery("id=3&page=2");
        assertNotEquals("id=3&page=2", cipher);
        assertEquals("id=3&page=2", rdm.decodeData(cipher));

        GlobalApp.getApp();
        Robolectric.buildActivity(Activity.class).setup();
        // showSecurityErrorTip(500) alone shows no dialog. Decoding text that is not a cipher
        // returns an empty string, and a TipsDialog then shows.
        rdm.showSecurityErrorTip(500);
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", rdm.decodeData("not a cipher"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With security off, the same path is no longer secure and decodeData returns its input
        // unchanged.
        security(false);
        assertFalse(rdm.isSecurityUrl("api/ex/v3/security/tag/list"));
        assertEquals("[1]", rdm.decodeData("[1]"));
    }

    /**
     * Sets the cache and clear-cache config on the server, fetches them, and then has
     * PageCacheConfigManager read them.
     */
    private void cache(String cache, String clear) throws Exception {
        ApiServer.setConfigValue("config.system.cache", cache);
        ApiServer.setConfigValue("config.system.clearCache", clear);
        loadConfig();
        PageCacheConfigManager.INSTANCE.loadCacheConfig();
    }

    @Test
    public void pageCache() throws Exception {
        PageCacheConfigManager pccm = PageCacheConfigManager.INSTANCE;
        cache("{\"enabled\":true,\"cacheTime\":300,\"cacheItem\":[\"index\",\"rankList\"]}",
                "{\"enabled\":true,\"cacheItem\":[\"rankList\",\"search\"]}");
        // Items index and rankList get the 300 s cache time; search is not listed and gets 0. The
        // clear flags follow the clearCache list: rankList and search, but not index.
        assertEquals(300, pccm.getHomeCacheTime());
        assertEquals(300, pccm.getRankCacheTime());
        assertEquals(0, pccm.getSearchCacheTime());
        assertTrue(pccm.isRankClearFlag() && pccm.isSearchClearFlag() && !pccm.isHomeClearFlag());
        // With cacheTime 0, the home cache time drops to 0.
        cache("{\"enabled\":true,\"cacheTime\":0,\"cacheItem\":[\"index\"]}", "{\"enabled\":true,\"cacheItem\":[\"index\"]}");
        assertEquals(0, pccm.getHomeCacheTime());
        assertFalse(pccm.isHomeClearFlag());

        // While online, 300 gives max-age=300 and 0 gives no-cache. With no active network, the
        // same 300 gives max-age=86400, one day.
        assertEquals("max-age=300", PageCacheConfigManager.buildCacheHeaders(300).get("Cache-Control"));
        assertEquals("no-cache", PageCacheConfigManager.buildCacheHeaders(0).get("Cache-Control"));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("max-age=86400", PageCacheConfigManager.buildCacheHeaders(300).get("Cache-Control"));
    }

    @Test
    public void categoryPreload() throws Exception {
        PreloadManager pm = PreloadManager.INSTANCE;
        loadConfig();
        ResponseDecodeManager.INSTANCE.initSecurityConfig();
        // Emptying the memory cache first sends the first preload to the server.
        pm.clearCache();
        EventBus.getDefault().register(this);
        try {
            // The first preload fetches 4 categories, posts one event and stores the list in MMKV
            // under config.cate.tags.
            pm.preloadCateList(false, true);
            waitFor(() -> events.get() == 1);
            settle();
            assertEquals(4, pm.getCateList().size());
            assertEquals(4, MMKVTools.getInstance().getObject(ConfigCateList.class, "config.cate.tags").size());

            // With the server down, the preload and query together post one event (count 2) and
            // the forced preload one more (count 3). Nothing else arrives after settling, and the
            // 4 categories stay available.
            ApiServer.stop();
            pm.clearCache();
            pm.preloadCateList(false, false);
            pm.queryCateList(true, (list, responded) -> 0);
            waitFor(() -> events.get() == 2);
            pm.preloadCateList(true, false);
            waitFor(() -> events.get() == 3);
            settle();
            assertEquals(3, events.get());
            assertEquals(4, pm.getCateList().size());
        } finally {
            // Unregistering in finally keeps this instance from getting events in later tests.
            EventBus.getDefault().unregister(this);
        }
    }
}
