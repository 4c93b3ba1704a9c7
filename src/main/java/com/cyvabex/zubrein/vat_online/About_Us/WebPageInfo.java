/*
 * Loads one page from the site, given by the "url" extra, and shows an altered copy in a WebView.
 * loadPageContent downloads the HTML off the main thread with HttpRequest, appends a script that
 * hides parts of the site layout, and then loads the result with the original address as its base.
 * The WebViewClient set in onCreate toggles the spinner and window title around each page load.
 * Back steps through the WebView history before it leaves the screen.
 */
package com.cyvabex.zubrein.vat_online.About_Us;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.http.HttpRequest;
import com.cyvabex.zubrein.vat_online.rate.RateAppDialog;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import java.text.DateFormat;
import java.util.Calendar;

public class WebPageInfo extends AppCompatActivity {

    /**
     * Set in onCreate, and read by the task's onPostExecute and by onBackPressed.
     */
    WebView webView;
    ProgressBar progressBar;
    /**
     * The page address from the intent; it is also the base address for relative links in the
     * loaded HTML.
     */
    String url;
    @SuppressLint("StaticFieldLeak")
    public void loadPageContent(){
        // Raw AsyncTask: doInBackground runs on a worker thread, and onPostExecute runs on the
        // main thread with the value it returned.
        new AsyncTask() {
            @SuppressLint("LongLogTag")
            @Override
            protected String doInBackground(Object[] params) {
                // Any exception is logged and null is returned. A null result leaves the WebView
                // untouched, hides the progress bar and says so.
                String content = null;
                try {
                    // params[0] is the url passed to execute below.
                    content = new HttpRequest((String) params[0]).get().readResponse();
                } catch (Exception e) {
                    // String.valueOf keeps a null exception message from reaching Log.e as null.
                    Log.e("***Web View - manipulated content - ERROR***",String.valueOf(e.getMessage()));
                }
                return content;
            }

            @Override
            protected void onPostExecute(Object result) {
                String rawContent = (String)result;
                if(rawContent!=null){
                    // Hide the site's header, logo, footer and rows once the page loads
                    rawContent = rawContent.concat("<script>onload=function(){document.querySelector('.row').style.display='none';document.querySelector('.main-header').style.display='none';document.querySelector('.page-title').style.display='none';document.querySelector('.logo').style.display='none';document.querySelector('.main-footer').style.display='none';}</script>");
                    // With url as the base, relative links, images and styles in the fetched HTML
                    // resolve against the real site.
                    webView.loadDataWithBaseURL(url,rawContent,"text/html","UTF-8",null);
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(WebPageInfo.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                }

            }
        }.execute(url);
    }

    @Override
    public void onBackPressed() {
        // Pages opened inside the WebView are stepped back one at a time before the activity
        // closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    @SuppressLint("SetJavaScriptEnabled") @Override protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Calendar c = Calendar.getInstance();
        DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
        String formattedDate = df.format(c.getTime());
        TextView date = findViewById(R.id.date);
        date.setText(formattedDate);
        progressBar = findViewById(R.id.spin_kit);
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);
        webView = (WebView)findViewById(R.id.webView);

        // Uses a hardware layer from KitKat onward and a software layer on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        url = getIntent().getStringExtra("url");
        // The task's result is posted to the main thread and handled after onCreate returns. So
        // the WebViewClient set below is already in place when the page loads.
        loadPageContent();

        webView.setWebViewClient(new WebViewClient(){
            @Override public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                // The page's own title replaces the "Please wait...." set in onPageStarted.
                WebPageInfo.this.setTitle(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                WebPageInfo.this.setTitle("Please wait....");
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript must stay enabled, or the appended onload script cannot hide the site layout.
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cached resources are used when present, even if stale.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setSaveFormData(true);
        // Opens a new AboutUs screen on top of this one rather than returning to an earlier
        // instance.
        ImageView info = (ImageView)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebPageInfo.this,AboutUs.class);
                WebPageInfo.this.startActivity(intent);
            }
        });

        ImageView rating = findViewById(R.id.rating);
        rating.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                new RateAppDialog(WebPageInfo.this).showRateDialog();
            }
        });
    }
}
