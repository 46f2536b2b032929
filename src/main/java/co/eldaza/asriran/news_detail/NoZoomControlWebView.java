package co.eldaza.asriran.news_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Article web view that zooms by gesture only, without the on-screen zoom buttons.
 */
public class NoZoomControlWebView extends WebView {

    public NoZoomControlWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setDisplayZoomControls(false);
    }
}
