package com.galvivo;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.TabButtonLayout;

import java.lang.ref.WeakReference;

/**
 * The home tab bar: its TabButtonLayout children (tag, plug-in name, fragment class) and the
 * fragments built from them.
 */
public class TabHelper {
    private static WeakReference<LinearLayout> tabsRef = new WeakReference<>(null);

    /** Takes the tab bar whose TabButtonLayout children are the tabs. */
    public static void initTabs(LinearLayout tabsLayout) {
        tabsRef = new WeakReference<>(tabsLayout);
    }

    /** The tag of the first tab that is not hidden (tabs without a fragment are hidden), else "f0". */
    public static String getDefaultTag() {
        LinearLayout tabs = tabsRef.get();
        if (tabs != null) {
            for (int i = 0; i < tabs.getChildCount(); i++) {
                View child = tabs.getChildAt(i);
                if (child instanceof TabButtonLayout && child.getVisibility() != View.GONE && child.getTag() instanceof String) {
                    return (String) child.getTag();
                }
            }
        }
        return "f0";
    }

    /**
     * Builds the fragment of tab tabId from its class name viewClassName; null when that class is
     * missing or is not a BaseFragment with a public no-arg constructor.
     */
    public static BaseFragment createFragment(String tabId, String pluginName, String viewClassName) {
        if (TextUtils.isEmpty(viewClassName)) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(viewClassName);
            if (!BaseFragment.class.isAssignableFrom(cls)) {
                return null;
            }
            return (BaseFragment) cls.getConstructor().newInstance();
        } catch (ReflectiveOperationException | LinkageError e) {
            DLog.debug("TabHelper", "no fragment for tab " + tabId + " (" + pluginName + "): " + e);
            return null;
        }
    }

    /** Height of the activity's tab bar (layout_tabs); 0 when it has none. */
    public static int getTabBarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        View tabs = activity.findViewById(R.id.layout_tabs);
        if (tabs == null || tabs.getVisibility() == View.GONE) {
            return 0;
        }
        if (tabs.getHeight() > 0) {
            return tabs.getHeight();
        }
        tabs.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return tabs.getMeasuredHeight();
    }
}
