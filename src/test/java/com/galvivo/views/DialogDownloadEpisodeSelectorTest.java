/*
 * Robolectric tests that drive the episode-download picker dialog against a local stub API server
 * and the shared Aria download handler. setUp runs before each test: it points BaseConfig.apiHost
 * at the server, gives the download storage free space, builds a resumed FragmentActivity, loads
 * drama 101 and removes every existing Aria task. The helpers open the picker and wait until its
 * eight rows are laid out, click the first N rows and submit, and check whether the next started
 * activity is the Aria download list. One test covers the batch limit through to playback; the
 * other covers the path that goes through DownloadPlayerCenter and the current-episode choice.
 */
package com.galvivo.views;

import static com.galvivo.module.download.FragmentThunderTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.GlobalApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogDownloadEpisodeSelectorTest {
    private FragmentActivity activity;
    private DramaBean drama;
    /**
     * One handler is shared by every test, so tasks left by an earlier test stay in its lists
     * until setUp deletes them.
     */
    private final AriaDownloadHandler aria = AriaDownloadHandler.getInstance();

    @Before
    public void setUp() throws Exception {
        BaseConfig.apiHost = "http://localhost:" + ApiServer.start(0) + "/";
        // free space on the download storage (Robolectric reports none by default)
        ShadowStatFs.registerStats(GlobalApp.getContext().getExternalFilesDir(null), 1000, 1000, 1000);
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it at once.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // drama 101: 8 episodes in two sources
        drama = BirdApiService.getInstance().getDramaDetail("101", BirdFormatUtils.getFormatParam()).blockingFirst().getData();
        // Deletion is only awaited by polling afterwards, so the counts of 3 and 1 checked later
        // include only this test's tasks.
        for (DownloadEntity entity : aria.getTaskList()) aria.delete(entity.getId());
        waitFor(() -> aria.getTaskList().isEmpty());
    }

    @After
    public void stopServer() {
        ApiServer.stop();
    }

    /**
     * Both counts must reach 8, because the callers click rows through getChildAt, which is empty
     * until the rows are laid out, not merely present in the adapter.
     */
    private RecyclerView openList() throws InterruptedException {
        DialogDownloadEpisodeSelector.open(activity, drama);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(com.galvivo.adv.R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 8 && list.getChildCount() == 8);
        return list;
    }

    /**
     * Selection stays in the open dialog between calls, so count 0 only presses submit on whatever
     * is already picked.
     */
    private void pickAndSubmit(RecyclerView list, int count) {
        for (int i = 0; i < count; i++) list.getChildAt(i).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
    }

    private boolean ariaListOpened() {
        // Peeking leaves the intent queued, so the first test can still take it later with
        // getNextStartedActivity.
        android.content.Intent next = shadowOf(activity).peekNextStartedActivity();
        return next != null && ActivityDownloadAria.class.getName().equals(next.getComponent().getClassName());
    }

    @Test
    public void moreThanFiveAreRefusedThreeBecomeAriaTasksAndPlayWhenFinished() throws Exception {
        RecyclerView list = openList();
        // Six rows picked is one over the limit, so submitting is refused with a toast and the
        // dialog keeps its selection.
        pickAndSubmit(list, 6);
        assertEquals("每次同时下载不能超过5个！", ShadowToast.getTextOfLatestToast());
        // Tapping rows 3 to 5 again clears them, leaving rows 0 to 2 picked: 6 − 3 = 3 episodes.
        for (int i = 3; i < 6; i++) list.getChildAt(i).performClick();
        pickAndSubmit(list, 0);
        waitFor(() -> aria.getTaskList().size() == 3 && ariaListOpened());
        // The progress text shows added over requested, both 3 here.
        assertEquals("加入下载列表  3/3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress_msg)).getText().toString());
        // Playback is tested only once all three files have finished, because the Aria list plays
        // only finished downloads.
        waitFor(() -> aria.getDownloadedList().size() == 3);

        // the Aria list plays a finished download
        FragmentActivity ariaList = Robolectric.buildActivity(ActivityDownloadAria.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView tasks = ariaList.findViewById(com.galvivo.bird.R.id.rv_task_center);
        waitFor(() -> tasks.getChildCount() == 3);
        // The tap on the first row is compared with the first entry of getTaskList, so that
        // entry's title and file path are the ones checked.
        tasks.getChildAt(0).performClick();
        DownloadEntity first = aria.getTaskList().get(0);
        assertTrue(aria.getTitle(first).startsWith("星河往事 "));
        assertEquals(first.getFilePath(), shadowOf(ariaList).getNextStartedActivity().getStringExtra("path"));

        // finished episodes show as downloaded (the default source prefers them) and can't be picked
        list = openList();
        // Counts the rows that show the check mark; only the three finished episodes should show
        // it, since the other five were never downloaded.
        int marked = 0;
        for (int i = 0; i < 8; i++) {
            if (list.getChildAt(i).findViewById(com.galvivo.bird.R.id.tv_episode_check_mark).getVisibility() == View.VISIBLE) marked++;
        }
        assertEquals(3, marked);
    }

    @Test
    public void currentEpisodeChoiceListsTheSourceAndDownloadsTheTappedRow() throws Exception {
        DramaVideosBean video = drama.getVideos().get(0);
        DownloadPlayerCenter.openDownload(activity, drama, video, video.getPath());
        Dialog typeDialog = ShadowDialog.getLatestDialog();
        // Choosing the current-episode download closes the type dialog and shows a second dialog,
        // which getLatestDialog then returns.
        typeDialog.findViewById(com.galvivo.bird.R.id.btn_current_download).performClick();
        assertFalse(typeDialog.isShowing());
        // The list sits at some depth under layout_root, so the loop follows first children down
        // until it reaches the RecyclerView.
        View view = ShadowDialog.getLatestDialog().findViewById(com.galvivo.bird.R.id.layout_root);
        while (!(view instanceof RecyclerView)) view = ((ViewGroup) view).getChildAt(0);
        RecyclerView rows = (RecyclerView) view;
        waitFor(() -> rows.getChildCount() == 8);
        // Row 1 is the second episode of the playing video's source, which the title check below
        // looks up through getVideoList.
        rows.getChildAt(1).performClick();
        waitFor(() -> aria.getTaskList().size() == 1 && ariaListOpened());
        DramaVideosBean second = BirdFormatUtils.getVideoList(drama, video).get(1);
        assertEquals("星河往事 " + BirdFormatUtils.getEpisodeTitle(drama, second), aria.getTitle(aria.getTaskList().get(0)));
    }
}
