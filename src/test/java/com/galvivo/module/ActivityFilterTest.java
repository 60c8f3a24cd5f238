/*
 * Opens ActivityFilter through its start helper against a local ApiServer and checks the title,
 * the filter menu bar and the list that FragmentFilter loads. One test picks a year and then
 * resets it; the other stops the server first so that every load fails. Waiting goes through
 * FragmentRankPagerHostTest.waitFor, since results arrive asynchronously.
 */
package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.bird.R;
import com.galvivo.module.rank.FragmentRankPagerHostTest;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BaseConfig;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityFilterTest {

    @Before
    public void setUp() throws Exception {
        BaseConfig.apiHost = "http://localhost:" + ApiServer.start(0) + "/";
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /**
     * Records the intent that startFilterWithTitle fires from a throwaway launcher and builds
     * ActivityFilter from it, so the extras go through the real start path.
     */
    private static ActivityFilter open(int type, HashMap<String, String> params, boolean setTitle) {
        FragmentActivity launcher = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityFilter.startFilterWithTitle(launcher, type, params, setTitle);
        return Robolectric.buildActivity(ActivityFilter.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /**
     * Depth-first search by exact text; returns the first match in child order, or null.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void typeListBarAndPickedYear() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("typeId", "2");
        // Type 2 with setTitle false: the title comes from the type, not from params.
        ActivityFilter activity = open(2, params, false);
        assertEquals("会员优选", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_vips_btn).getVisibility());

        FragmentFilter fragment = (FragmentFilter) activity.getSupportFragmentManager().findFragmentById(R.id.layout_filter);
        // Unfiltered, the server returns four dramas.
        FragmentRankPagerHostTest.waitFor(() -> fragment.getData().size() == 4);
        View bar = activity.findViewById(R.id.filter_menu_bar);
        // The bar fills with year options only after its data loads.
        FragmentRankPagerHostTest.waitFor(() -> findText(bar, "2021") != null);
        assertEquals(View.VISIBLE, bar.getVisibility());

        TextView year = findText(bar, "2021");
        year.performClick();
        // Picking 2021 narrows the list to one drama, and the bar title shows the pick.
        FragmentRankPagerHostTest.waitFor(() -> fragment.getData().size() == 1);
        assertEquals("时间旅人", ((DramaBean) fragment.getData().get(0).getData()).getName());
        assertEquals("2021", ((TextView) bar.findViewById(R.id.filter_menu_title)).getText().toString());

        ((ViewGroup) year.getParent()).getChildAt(0).performClick();
        FragmentRankPagerHostTest.waitFor(() -> fragment.getData().size() == 4);
    }

    @Test
    public void actorTitleAndFailedLoadsHideBar() throws Exception {
        // The server is stopped before opening, so every request in this test fails.
        ApiServer.stop();
        HashMap<String, String> params = new HashMap<>();
        params.put("searchActor", "林晓");
        // Type 4 with setTitle true: the title is the searchActor value.
        ActivityFilter activity = open(4, params, true);
        assertEquals("林晓", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        View bar = activity.findViewById(R.id.filter_menu_bar);
        StatefulLayout state = activity.findViewById(R.id.layout_state);
        // Both conditions must hold together: the bar hides and the page shows its error state.
        FragmentRankPagerHostTest.waitFor(() -> bar.getVisibility() == View.GONE
                && state.getState() == AbsStatefulLayout.State.ERROR);
    }
}
