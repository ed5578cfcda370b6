package com.lg.lgv33.jp.manual;

import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A web view that takes its frame, keeps its page's URL across javascript: loads, has drawn
 * content at scale 1 and records every URL loaded into it, as a device's web view does.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {
    @RealObject
    private WebView real;
    private final List<String> loaded = new ArrayList<String>();
    private String pageUrl;

    /** Every URL loaded into the web view. */
    public static List<String> loaded(WebView web) {
        return ((PageWebView) Shadow.extract(web)).loaded;
    }

    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        loaded.add(url);
        if (!url.startsWith("javascript:")) {
            pageUrl = url;
        }
        super.loadUrl(url, headers);
    }

    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        pageUrl = historyUrl;
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Implementation
    protected String getUrl() {
        return pageUrl;
    }

    @Implementation
    protected int getContentHeight() {
        return 2000;
    }

    @Implementation
    protected float getScale() {
        return 1f;
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return Shadow.directlyOn(real, View.class, "setFrame", ClassParameter.from(int.class, left),
                ClassParameter.from(int.class, top), ClassParameter.from(int.class, right),
                ClassParameter.from(int.class, bottom));
    }
}
