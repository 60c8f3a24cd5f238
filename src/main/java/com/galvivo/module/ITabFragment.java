package com.galvivo.module;

import com.galvivo.event.TabEvent;
import com.galvivo.user.event.UserEvent;

/**
 * Implemented by home tab fragments that take the back key and the tab and user events.
 */
public interface ITabFragment {
    /** @return true when the tab handled the back key (the home screen then does nothing) */
    boolean onBackPressed();

    void onTabEvent(TabEvent event);

    void onUserEvent(UserEvent event);
}
