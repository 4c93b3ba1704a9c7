/*
 * Fetches an e-learning page as raw HTML, appends a script that hides the site's page chrome, and
 * shows the result in a WebView. The address comes from the "url" intent extra and is stored in a
 * field before loadContent runs its AsyncTask. The task downloads on a worker thread and loads the
 * page on the UI thread. The WebViewClient shows the spinner while a page loads and sets the
 * screen title when it finishes. Back first walks the WebView's history before leaving the screen.
 */
package com.cyvabex.zubrein.vat_online.VAT_eLearning;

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

import com.cyvabex.zubrein.vat_online.About_Us.AboutUs;
import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.http.HttpRequest;
import com.cyvabex.zubrein.vat_online.rate.RateAppDialog;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import java.text.DateFormat;
import java.util.Calendar;

public class WebPageElearning extends AppCompatActivity {

    WebView webView;
    String url;

    /**
     * Shown when a page starts loading and hidden when it finishes or when the download returns
     * nothing.
     */
    public ProgressBar progressBar;

    @SuppressLint("StaticFieldLeak")
    public void loadContent() {
        AsyncTask<String, Object, String> task = new AsyncTask<String, Object, String>() {

            @SuppressLint("LongLogTag")
            protected String fetchContent(String[] urls) {
                String content = null;
                try {
                    HttpRequest request = new HttpRequest(urls[0]);
                    content = request.get().readResponse();
                } catch (Exception e) {
                    // String.valueOf keeps a null exception message from breaking the log call.
                    Log.e("***Web View - manipulated content - ERROR***", String.valueOf(e.getMessage()));
                }

                return content;
            }

            protected void showContent(String contentHTML) {

                if (contentHTML != null) {
                    // Hides the site's header, side columns and footer once the page has loaded
                    String script = "<script>onload=function(){" +
                            "document.querySelector('.row').style.display='none';" +
                            "document.querySelector('.column-left').style.display='none';" +
                            "document.querySelector('.column-right').style.display='none';" +
                            "document.querySelector('.page-title').style.display='none';" +
                            "document.querySelector('.logo').style.display='none';" +
                            "document.querySelector('.main-footer').style.display='none';" +
                            "}</script>";
                    // The script is appended at the end of the downloaded HTML and assigns onload,
                    // so it runs only after the whole page has loaded.
                    String page = contentHTML.concat(script);

                    // The original URL is the base so relative links, images and styles still
                    // resolve against the site; later pages reached by links load straight into
                    // the WebView without the hiding script.
                    webView.loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(WebPageElearning.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                }

            }

            @SuppressLint("LongLogTag")
            @Override
            protected String doInBackground(String... params) {
                // Runs off the UI thread; only the first URL in params is fetched.
                return fetchContent(params);
            }

            @Override
            protected void onPostExecute(String contentHTML) {
                // Runs on the UI thread, which the WebView and Toast calls in showContent require.
                showContent(contentHTML);
            }
        };

        task.execute(new String[]{this.url});

    }

    @Override
    public void onBackPressed() {
        // Steps back through pages opened inside the WebView before closing the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Calendar c = Calendar.getInstance();
        DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
        String formatted = df.format(c.getTime());
        TextView date = (TextView) findViewById(R.id.date);
        date.setText(formatted);

        webView = (WebView) findViewById(R.id.webView);
        // Hardware layers are used from KitKat on, software layers on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        WebSettings settings = webView.getSettings();
        // Needed for the injected hiding script to run.
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Prefers cached copies, even stale ones, and goes to the network only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAppCacheEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setSaveFormData(true);

        Intent intent = getIntent();

        progressBar = (ProgressBar) findViewById(R.id.spin_kit);
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);

        // Set before loadContent so the first load already drives the spinner and title, and links
        // open inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                WebPageElearning.this.setTitle(view.getTitle());
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
                WebPageElearning.this.setTitle("Please wait....");
            }
        });

        // Null if the extra is missing.
        this.url = intent.getStringExtra("url");

        loadContent();

        ImageView infoButton = (ImageView) findViewById(R.id.info);

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebPageElearning.this, AboutUs.class);
                startActivity(intent);
            }
        });

        ImageView rateButton = (ImageView) findViewById(R.id.rating);

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateAppDialog dialog = new RateAppDialog(WebPageElearning.this);
                dialog.showRateDialog();
            }
        });
    }
}
