/*
 * Contract for tab pages: they receive tab and user events and may consume back presses.
 */
package com.galvivo.module;

import com.galvivo.event.TabEvent;
import com.galvivo.user.event.UserEvent;

public interface ITabFragment {
    // true when handled
    boolean onBackPressed();

    void onTabEvent(TabEvent event);

    void onUserEvent(UserEvent event);
}
