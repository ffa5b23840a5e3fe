/*
 * Shows a guide page in a web view. The attachment passed in the intent supplies the title and a
 * page name. That page name is appended to the server's pages path and passed through
 * HttpUtils.route before loading. A progress bar follows the load, and back navigation walks the
 * web view's history before closing the screen.
 */
package cn.evnenix.mogo.dc;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.evnenix.mogo.dc.dto.AttachmentItem;
import cn.evnenix.mogo.dc.util.HttpUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class GuideActivity extends BaseActivity {

    /**
     * Kept so onBackPressed can tell when the web view is back on the first page.
     */
    private String guideUrl = "";
    @BindView(R.id.tv_navi_back) ImageView naviBackTv;
    @BindView(R.id.tv_header) TextView headerTv;
    @BindView(R.id.webView) BridgeWebView mWebView;
    @BindView(R.id.progressBar) ProgressBar mPageLoadingProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // The intent's extras must carry an AttachmentItem; the title and the page name both come
        // from it.
        AttachmentItem attachment=(AttachmentItem)getIntent().getExtras().getSerializable("AttachmentItem");
        naviBackTv.setVisibility(View.VISIBLE);
        headerTv.setText(attachment.getTitle());
        headerTv.setVisibility(View.VISIBLE);
        // The bar's maximum and drawable are set before the first load starts reporting progress.
        initProgressBar();
        guideUrl=HttpUtils.route("https://app.service.example//pages/" + attachment.getGuide());
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // adjust the progress bar according to the newProgress ...
                mPageLoadingProgressBar.setMax(100);
                // The bar is shown while loading and hidden once progress reaches 100.
                if (newProgress < 100){
                    // A finished load leaves the bar invisible, so it is shown again when a new
                    // page starts.
                    if (mPageLoadingProgressBar.getVisibility() == View.INVISIBLE){
                        mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    }
                    mPageLoadingProgressBar.setProgress(newProgress);
                }else{
                    mPageLoadingProgressBar.setProgress(100);
                    mPageLoadingProgressBar.setVisibility(View.INVISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        mWebView.loadUrl(guideUrl);
    }

    private void initProgressBar() {
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }

    @OnClick({R.id.tv_navi_back})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_navi_back:
                finish();
                break;


        }
    }

    @Override
    public void onBackPressed() {
        // With history, back goes to the previous page unless the current URL equals guideUrl, in
        // which case the screen closes. Without history, it closes at once.
        if (mWebView.canGoBack() ) {
            if (mWebView.getUrl().equals(guideUrl)) {
                super.onBackPressed();
            } else {
                mWebView.goBack();
            }
        } else {
            super.onBackPressed();
        }
    }
}
