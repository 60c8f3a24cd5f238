/*
 * Drives MainTabActivity under Robolectric against a local ApiServer. setUp launches it the way
 * another screen would, through start() and the recorded intent. The tests then click tabs, post
 * EventBus events and press back, checking which fragments show, which tab is selected, what is
 * stored and whether the activity finishes. The main looper is idled after each step so that
 * posted work and fragment transactions have run before anything is asserted.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.rank.FragmentRankPagerHost;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.SPConst;
import com.galvivo.views.TabButtonLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** The home tab screen from MainTabActivity.start. */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
    private ActivityController<MainTabActivity> controller;
    private MainTabActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port; apiHost must be set before the activity builds
        // so that its requests reach that server.
        BaseConfig.apiHost = "http://localhost:" + ApiServer.start(0) + "/";
        // started from a screen, as the splash does
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        MainTabActivity.start(from);
        Intent started = shadowOf(from).getNextStartedActivity();
        // Checks that start() targets MainTabActivity before building from the same intent, so any
        // extras it set are kept.
        assertEquals(MainTabActivity.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainTabActivity.class, started).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        ApiServer.stop();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TabButtonLayout tab(int i) {
        LinearLayout tabs = activity.findViewById(R.id.layout_tabs);
        return (TabButtonLayout) tabs.getChildAt(i);
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsSwitchAndKeepTheirFragments() {
        assertEquals(View.VISIBLE, tab(0).getVisibility());
        assertEquals(View.VISIBLE, tab(1).getVisibility());
        assertTrue(fragment("f0") instanceof FragmentRankPagerHost);
        assertTrue(fragment("f0").isVisible());
        assertTrue(tab(0).isSelected());
        // The second tab's fragment is not created until that tab is first selected.
        assertEquals(null, fragment("f1"));

        tab(1).performClick();
        idle();
        Fragment thunder = fragment("f1");
        assertTrue(thunder instanceof FragmentThunder);
        assertTrue(thunder.isVisible());
        // Switching tabs hides the other fragment rather than removing it.
        assertTrue(fragment("f0").isHidden());
        assertTrue(tab(1).isSelected());
        assertFalse(tab(0).isSelected());

        EventBus.getDefault().post(new TabEvent(0, "f0"));
        idle();
        assertTrue(fragment("f0").isVisible());
        assertTrue(fragment("f1").isHidden());
        // Identity check: switching back and forth reuses the same FragmentThunder instance.
        assertTrue(thunder == fragment("f1"));
        assertTrue(tab(0).isSelected());

        // a sign-out event clears the stored login
        DefaultSPTools.getInstance().putString(SPConst.LOGIN_INFO, "{\"id\":1}");
        EventBus.getDefault().post(new UserEvent(3));
        idle();
        // With a null default, an empty string shows that the key was overwritten rather than
        // removed.
        assertEquals("", DefaultSPTools.getInstance().getString(SPConst.LOGIN_INFO, null));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        // Clears toasts left from earlier so that the count below starts at zero.
        ShadowToast.reset();
        // True means the key event was consumed.
        assertTrue(pressBack());
        assertEquals(activity.getString(R.string.sys_toast_exit_waring), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // the app reads the wall clock: past the 2000 ms window a press only toasts again
        Thread.sleep(2100);
        assertTrue(pressBack());
        // One toast per press so far: the first press and this one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());

        // This press comes within 2000 ms of the previous one, so it finishes the activity.
        assertTrue(pressBack());
        assertTrue(activity.isFinishing());
    }

    private boolean pressBack() {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
