package com.galvivo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.BirdFormatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogDownloadEpisodeSelectorTest {
    private FragmentActivity activity;
    private DramaBean drama;

    @Before
    public void setUp() throws Exception {
        BaseConfig.apiHost = "http://localhost:" + ApiServer.start(0) + "/";
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // drama 101: 8 episodes in two sources
        drama = BirdApiService.getInstance().getDramaDetail("101", BirdFormatUtils.getFormatParam()).blockingFirst().getData();
        for (DownloadEntity entity : AriaDownloadHandler.getInstance().getTaskList()) {
            AriaDownloadHandler.getInstance().delete(entity.getId());
        }
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    private RecyclerView openList() throws InterruptedException {
        DialogDownloadEpisodeSelector.open(activity, drama);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(com.galvivo.adv.R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 8 && list.getChildCount() == 8);
        return list;
    }

    private void pickAndSubmit(RecyclerView list, int count) {
        for (int i = 0; i < count; i++) list.getChildAt(i).performClick();
        Button submit = ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit);
        assertTrue(submit.isEnabled());
        submit.performClick();
    }

    @Test
    public void threePickedEpisodesBecomeAriaTasksAndTheListOpens() throws Exception {
        pickAndSubmit(openList(), 3);
        waitFor(() -> AriaDownloadHandler.getInstance().getTaskList().size() == 3
                && shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(ActivityDownloadAria.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        DownloadEntity entity = AriaDownloadHandler.getInstance().getTaskList().get(0);
        assertTrue(AriaDownloadHandler.getInstance().getTitle(entity).startsWith("星河往事 "));

        // finished episodes come back downloaded and can no longer be picked
        waitFor(() -> AriaDownloadHandler.getInstance().getDownloadedList().size() == 3);
        RecyclerView list = openList();
        int marked = 0;
        for (int i = 0; i < 8; i++) {
            if (list.getChildAt(i).findViewById(com.galvivo.bird.R.id.tv_episode_check_mark).getVisibility() == View.VISIBLE) marked++;
        }
        assertEquals(3, marked);
    }

    @Test
    public void sixEpisodesAreRefusedAndNothingIsQueued() throws Exception {
        pickAndSubmit(openList(), 6);
        assertEquals("每次同时下载不能超过5个！", ShadowToast.getTextOfLatestToast());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AriaDownloadHandler.getInstance().getTaskList().size());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.layout_root_content).isEnabled());
    }
}
