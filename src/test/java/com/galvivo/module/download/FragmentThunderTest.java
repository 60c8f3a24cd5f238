/*
 * Exercises the download tab end to end. setUp registers the thunder provider, empties its stored
 * tasks and unread count, and opens FragmentThunder in its host activity. The tests add URLs
 * through the add dialog and wait for real downloads from the local ApiServer to finish or fail.
 * They then check the two tabs, the counters, the files on disk and the delete paths, comparing
 * the screen against the provider, which is queried directly.
 */
package com.galvivo.module.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.bird.R;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.views.BirdCommentActivitySingleTop;
import com.galvivo.views.download.DialogDownloadAdd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/**
 * A plain Application replaces the app's own, so nothing that class would start runs; setUp
 * registers what the screen needs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentThunderTest {
    private IThunderProvider provider;
    private BirdCommentActivitySingleTop activity;
    private FragmentThunder fragment;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig.apiHost = "http://localhost:" + ApiServer.start(0) + "/";
        // as MaxApplication does when SPConst.thunderEnabled
        ComponentManager.getInstance().register("com.galvivo.thunder.ThunderProvider");
        provider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
        // Deletes any tasks already stored so that the counts below start from zero.
        for (ThunderTaskModel task : provider.queryTask()) provider.delete(Collections.singletonList(task.getTaskId()));
        DefaultSPTools.getInstance().putInt("download_finish_unread_count", 0);
        FragmentThunder.launch(app);
        activity = Robolectric.buildActivity(BirdCommentActivitySingleTop.class, shadowOf(app).getNextStartedActivity()).setup().get();
        fragment = (FragmentThunder) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // downloads run on their own threads, and Aria retries a failed start after a pause
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Does not idle after confirming; callers wait for the result themselves.
     */
    private void addUrl(String url) {
        click(R.id.iv_add);
        DialogDownloadAdd dialog = (DialogDownloadAdd) ShadowDialog.getLatestDialog();
        dialog.holder.urlView.setText(url);
        dialog.holder.confirmButton.performClick();
    }

    /**
     * Idles so that work posted by the click handler has run before the next step.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void addedUrlsFinishInTabTwoAndOneIsDeleted() throws Exception {
        // The size parameter sets the served length, so this one yields a 5000-byte file.
        addUrl(BaseConfig.apiHost + "file/a.mp4?size=5000");
        addUrl(BaseConfig.apiHost + "file/b.mp4?size=70000");
        // The server does not serve this path, so this task ends failed.
        addUrl(BaseConfig.apiHost + "no/such/file");
        waitFor(() -> provider.queryDownloadCount(ThunderTaskModel.STATUS_FINISHED) == 2 && provider.queryDownloadCount(ThunderTaskModel.STATUS_FAILED) == 1);
        // Tab one lists the single unfinished task, while the badge counts the two finished ones.
        waitFor(() -> "2".equals(text(R.id.tv_unread_count)) && fragment.getData().size() == 1);
        assertEquals("2", text(R.id.tv_finish_count));

        // Opening tab two shows both finished tasks, hides the badge and stores 0 unread.
        click(R.id.tv_sub_title_2);
        waitFor(() -> fragment.getData().size() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_unread_count).getVisibility());
        assertEquals(0, DefaultSPTools.getInstance().getInt("download_finish_unread_count", -1));
        ThunderTaskModel first = provider.queryTaskByStatus(ThunderTaskModel.STATUS_FINISHED).get(0);
        // The first finished task is a.mp4, so its file holds exactly 5000 bytes.
        assertEquals(5000, new File(first.getLocalPath()).length());

        // a row's delete asks first; confirming removes that task and its file
        RecyclerView list = activity.findViewById(com.galvivo.adv.R.id.recycler_view);
        list.getChildAt(0).findViewById(R.id.tv_thunder_task_delete).performClick();
        // Confirms by finding the button's label in the dialog's view tree.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> fragment.getData().size() == 1);
        assertEquals(1, provider.queryDownloadCount(ThunderTaskModel.STATUS_FINISHED));
        assertFalse(new File(first.getLocalPath()).exists());
    }

    @Test
    public void dataUriOpensAddDialogAndEditModeDeletesSelection() throws Exception {
        String url = BaseConfig.apiHost + "file/c.mp4?size=100";
        // A second host activity whose intent carries a data URI opens the add dialog prefilled
        // with that URI.
        Robolectric.buildActivity(BirdCommentActivitySingleTop.class, new Intent(activity.getIntent()).setData(Uri.parse(url))).setup();
        assertEquals(url, ((DialogDownloadAdd) ShadowDialog.getLatestDialog()).holder.urlView.getText().toString());

        // An ftp address is rejected with a toast and adds no task.
        addUrl("ftp://example/file");
        assertEquals("请输入有效的下载地址", ShadowToast.getTextOfLatestToast());
        addUrl(url);
        waitFor(() -> provider.queryDownloadCount(ThunderTaskModel.STATUS_FINISHED) == 1);
        click(R.id.tv_sub_title_2);
        waitFor(() -> fragment.getData().size() == 1);
        // a download whose server never answers stays waiting in tab 1 while tab 2 is edited
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("localhost"));
        addUrl("http://localhost:" + silent.getLocalPort() + "/slow.mp4");

        click(R.id.iv_edit);
        assertTrue(fragment.getData().get(0).isEditMode());
        // With nothing selected, deleting only shows a toast, and both tasks remain.
        click(R.id.tv_btn_delete);
        assertEquals("您还没选中要删除项!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, provider.queryTask().size());
        assertEquals(1, provider.queryTaskByStatus(ThunderTaskModel.STATUS_WAITING).size());

        click(R.id.tv_btn_all);
        // Select-all covers only tab two's finished task; the waiting one survives.
        click(R.id.tv_btn_delete);
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, provider.queryTaskByStatus(ThunderTaskModel.STATUS_WAITING).size());
        assertEquals(1, provider.queryTask().size());
        waitFor(() -> fragment.getData().isEmpty());
        // Closed last so that the download stays waiting until the checks are done.
        silent.close();
    }
}
