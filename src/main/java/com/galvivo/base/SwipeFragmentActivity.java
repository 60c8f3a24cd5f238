package com.galvivo.base;

/**
 * Base of the screens that host a fragment (ActivityFilter): a BaseActivity with the support
 * fragment manager.
 */
public abstract class SwipeFragmentActivity extends BaseActivity {
}
