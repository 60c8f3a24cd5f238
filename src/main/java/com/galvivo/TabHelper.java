/*
 * Static helpers for the main tab bar: they remember its layout, pick the first visible tab's tag,
 * build tab fragments by class name and read the bar's height. initTabs must run before
 * getDefaultTag, which reads the remembered layout.
 */
package com.galvivo;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.views.TabButtonLayout;

import java.lang.ref.WeakReference;

public class TabHelper {
    /**
     * Held weakly so this static field does not keep the tab layout and its activity alive.
     */
    private static WeakReference<LinearLayout> tabsRef = new WeakReference<>(null);

    public static void initTabs(LinearLayout tabsLayout) {
        tabsRef = new WeakReference<>(tabsLayout);
    }

    public static String getDefaultTag() {
        LinearLayout tabs = tabsRef.get();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View child = tabs.getChildAt(i);
            // Only TabButtonLayout children that are not GONE count, so INVISIBLE tabs still
            // qualify; the first match in child order wins.
            if (child instanceof TabButtonLayout && child.getVisibility() != View.GONE) {
                return (String) child.getTag();
            }
        }
        return "f0";
    }

    // null when the class can't be built
    public static BaseFragment createFragment(String tabId, String pluginName, String viewClassName) {
        try {
            // The named class needs a public no-argument constructor.
            return (BaseFragment) Class.forName(viewClassName).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static int getTabBarHeight(Activity activity) {
        View tabs = activity.findViewById(R.id.layout_tabs);
        // Returns the height set in the layout params. For MATCH_PARENT or WRAP_CONTENT this is a
        // negative constant, not a measured size.
        return tabs == null ? 0 : tabs.getLayoutParams().height;
    }
}
