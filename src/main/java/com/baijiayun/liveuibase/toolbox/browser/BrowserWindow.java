/*
 * Shows the room's shared web page under a title bar that holds the page URL and, for teachers and
 * assistants, a close button. The WebView is made in the constructor, before onCreateView.
 * onCreateView reads the page through routerListener, so that field has to be set by the time the
 * view is built.
 */
package com.baijiayun.liveuibase.toolbox.browser;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.webkit.WebView;

import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.liveuibase.base.BaseWindow;
import com.baijiayun.liveuibase.base.RouterListener;

/**
 * The room's shared web page in a window: a title bar with a close button (for admins) over the
 * page. Closing asks the room to close the page for everyone.
 */
public class BrowserWindow extends BaseWindow {
    /**
     * Visible to subclasses, which can place views over the page.
     */
    protected final ViewGroup rlContentContainer;
    private final WebView webView;

    public BrowserWindow(Context context) {
        super(context);
        // Only a context that is a RouterListener sets the router here; any other context leaves
        // the field as it was.
        if (context instanceof RouterListener) {
            routerListener = (RouterListener) context;
        }
        rlContentContainer = new RelativeLayout(context);
        webView = new WebView(context);
        rlContentContainer.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View onCreateView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setBackgroundColor(0xFF313847);
        // Read once per view build. With no page info the title is empty and nothing loads, and a
        // null URL also skips loading.
        LPWebPageInfoModel info = routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo();
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setText(info == null ? "" : info.url);
        // Width 0 with weight 1 lets the title take whatever width the close button leaves.
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (routerListener.getLiveRoom().isTeacherOrAssistant()) {
            TextView close = new TextView(context);
            close.setTextColor(Color.WHITE);
            close.setText("Close");
            close.setOnClickListener(v -> closeWebPage());
            titleBar.addView(close);
        }
        root.addView(titleBar);
        // Height 0 with weight 1 makes the page fill the height below the title bar.
        root.addView(rlContentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (info != null && info.url != null) {
            webView.loadUrl(info.url);
        }
        return root;
    }

    protected void closeWebPage() {
        // Only asks the room to close the page; this window itself is not closed here.
        routerListener.getLiveRoom().getToolBoxVM().requestCloseWebPage();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the base window's own teardown.
        webView.destroy();
        super.onDestroy();
    }
}
