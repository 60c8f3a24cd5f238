/*
 * Tests the password screen started by UserBindActivity.Companion.start. submit fills both fields,
 * taps the button and settles, and the latest toast shows which check ran. A 5-character and a
 * 13-character password are rejected, then a mismatch is rejected. Matching input with no login
 * gets the login-expired toast. After a login by device code the same press stores the password,
 * which userInfo confirms through hasPassword.
 */
package com.galvivo.net;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.galvivo.user.R;
import com.galvivo.user.UserBindActivity;
import com.galvivo.user.UserProvider;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Setting a password from UserBindActivity.start. */
@RunWith(RobolectricTestRunner.class)
public class UserBindActivityTest extends NetTestBase {

    /**
     * Fills both fields, taps the button, then waits 300 ms plus one main-looper idle for the
     * outcome.
     */
    private static void submit(Activity activity, String pass, String again) throws Exception {
        ((EditText) activity.findViewById(R.id.edit_pass)).setText(pass);
        ((EditText) activity.findViewById(R.id.edit_reepass)).setText(again);
        activity.findViewById(R.id.tv_btn_login).performClick();
        settle();
    }

    private static String userInfo() {
        // blockingFirst holds the test thread until the first response body arrives.
        return BaseApiService.getInstance().getData("api/v3/user/info", null, null).blockingFirst();
    }

    @Test
    public void checksInputThenStoresThePassword() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // start only requests the activity; the intent it sent is read back to build the real
        // UserBindActivity.
        UserBindActivity.Companion.start(home);
        Activity activity = Robolectric.buildActivity(UserBindActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        submit(activity, "12345", "12345");
        assertEquals("密码不能小于6位", ShadowToast.getTextOfLatestToast());
        submit(activity, "1234567890123", "1234567890123");
        assertEquals("密码不能大于12位", ShadowToast.getTextOfLatestToast());
        submit(activity, "abc123", "abc124");
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        submit(activity, "abc123", "abc123");
        // Without a token the request fails with the login-expired toast, and the layout goes back
        // to CONTENT.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        StatefulLayout state = activity.findViewById(R.id.layout_state);
        assertEquals(AbsStatefulLayout.State.CONTENT, state.getState());
        // The device-code login supplies a token. Before the password is set, user info reports
        // hasPassword false.
        UserProvider.getInstance().requestLoginByUncode("device-1", true, null);
        waitFor(() -> !UserProvider.getInstance().getToken().isEmpty());
        assertTrue(userInfo().contains("\"hasPassword\":false"));

        // The fields still hold abc123 twice, so this press submits them again. The layout shows
        // PROGRESS at once, and the activity finishes on success.
        activity.findViewById(R.id.tv_btn_login).performClick();
        assertEquals(AbsStatefulLayout.State.PROGRESS, state.getState());
        waitFor(activity::isFinishing);
        assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(userInfo().contains("\"hasPassword\":true"));
    }
}
