/*
 * Hosts a single fragment whose class name arrives in the intent. start stores the class name and
 * launches the activity, and onCreate builds that fragment with the FragmentManager's factory and
 * adds it over the content area. The fragment class therefore needs a constructor the default
 * factory can call.
 */
package com.galvivo.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BirdCommentActivitySingleTop extends FragmentActivity {
    private static final String EXTRA_FRAGMENT = "fragment";

    public static void start(Context context, Class<? extends Fragment> fragmentClass) {
        Intent intent = new Intent(context, BirdCommentActivitySingleTop.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the FragmentManager restores the earlier fragment by itself, so a new
        // one is added only on first creation; adding one every time would stack duplicates.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
