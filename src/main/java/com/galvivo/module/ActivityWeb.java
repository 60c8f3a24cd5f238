/*
 * Shows a single URL in a HiveWebView with a close button. The web view stays hidden until the
 * page reports that it has finished. The title bar follows the page's reported title. The web view
 * is destroyed together with the activity.
 */
package com.galvivo.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.chat.R;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.third.web.IWebChromeClientListener;
import com.galvivo.third.web.IWebClientListener;

public class ActivityWeb extends BaseActivity implements View.OnClickListener {

    private ViewHolder viewHolder;
    private String url;

    /**
     * Starts the screen; the url extra is the only input it reads.
     */
    public static void start(Context context, String url) {
        Intent i = new Intent(context, ActivityWeb.class);
        i.putExtra("url", url);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return com.galvivo.bird.R.layout.activity_common_web;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        viewHolder = new ViewHolder(this);
        viewHolder.closeButton.setOnClickListener(this);
        // Without the extra, url stays null and is still passed to load.
        if (getIntent() != null){
            url = getIntent().getStringExtra("url");
        }
        // Hidden until onPageFinished below makes it visible, so a half-loaded page is not shown.
        viewHolder.webView.setVisibility(View.INVISIBLE);
        viewHolder.webView.load(url);
        viewHolder.webView.setWebChromeClientListener(new IWebChromeClientListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                viewHolder.titleView.setText(title);
            }
        });
        viewHolder.webView.setWebViewClientListener(new IWebClientListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                viewHolder.webView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close icon id comes from this module's R class, matching the lookup in ViewHolder.
        if (id == R.id.iv_close) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed after super.onDestroy so the web view is released along with the activity
        // instead of outliving it.
        viewHolder.webView.destroy();
    }

    static class ViewHolder {
        ImageView closeButton;
        TextView titleView;
        HiveWebView webView;

        ViewHolder(Activity activity) {
            closeButton = activity.findViewById(R.id.iv_close);
            titleView = activity.findViewById(com.galvivo.danmu.R.id.tv_title);
            RelativeLayout topLayout = activity.findViewById(com.galvivo.adv.R.id.layout_top);
            webView = activity.findViewById(com.galvivo.adv.R.id.web_view);
        }
    }
}
