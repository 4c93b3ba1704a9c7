/*
 * Shows one web page, chosen by the "url" extra, inside a WebView. For recognised addresses,
 * loadContent downloads the page HTML on a background thread through HttpRequest. It then appends
 * a script that hides the header row, side columns and footer, and hands the result to the WebView
 * with the original address as base. The WebViewClient shows the spinner and a wait title while
 * any page loads and hides it when loading finishes, so links followed inside the view get the
 * same feedback. Back presses walk the WebView history before leaving the screen.
 */
package com.cyvabex.zubrein.vat_online.Reports;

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

public class WebPageReport extends AppCompatActivity{
    WebView webView;
    public ProgressBar spinner;
    /**
     * Set from the launching intent in onCreate before loadContent runs, and reused as the base
     * URL for the loaded HTML.
     */
    String url;

    /**
     * Call this only after url, webView and spinner are assigned, since the task reads all three.
     * fetchContent runs from doInBackground and showContent from onPostExecute, so the network
     * work stays off the main thread and the WebView is only touched on it.
     */
    public void loadContent(){
        new AsyncTask() {

            @SuppressLint("LongLogTag")
            protected String fetchContent(String... url) {
                String data;
                try {
                    HttpRequest req = new HttpRequest(url[0]);
                    data = req.get().readResponse();
                } catch (Exception e) {
                    Log.e("***Web View - manipulated content - ERROR***", String.valueOf(e.getMessage()));
                    data = null;
                }
                return data;
            }
            protected void showContent(String content) {
                // Null content means the fetch failed. The spinner is hidden and a toast asks the
                // user to check the connection, and the WebView is left unchanged.
                if (content != null) {
                    // Hide the page's top row, side columns and footer once it has loaded
                    String script = "<script>onload=function(){" +
                            "document.querySelector('.row').style.display='none';" +
                            "document.querySelector('.column-left').style.display='none';" +
                            "document.querySelector('.column-right').style.display='none';" +
                            "document.querySelector('.main-footer').style.display='none';" +
                            "}</script>";
                    // The script goes after the page's own markup and runs on load. Each
                    // querySelector hides only the first element with that class; if one finds
                    // nothing, that line throws and the lines after it in the function do not run.
                    String page = content.concat(script);

                    // Using url as the base lets relative links, images and styles resolve against
                    // the original site. The history URL is null.
                    webView.loadDataWithBaseURL(url, page, "text/html", "UTF-8", null);

                } else {
                    spinner.setVisibility(View.GONE);
                    Toast.makeText(WebPageReport.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }
            @SuppressLint("LongLogTag")
            @Override
            protected Object doInBackground(Object[] params) {
                // execute receives the String[] as its varargs array itself, so params is that
                // String[] and the cast succeeds.
                return fetchContent((String[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                showContent((String) result);
            }
        }.execute(new String[]{url});
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened inside the WebView; the activity closes only when
        // that history is empty.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are requested before any content is set, since they cannot be added
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        Calendar calendar = Calendar.getInstance();
        String strDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());

        TextView date =(TextView)findViewById(R.id.date);
        date.setText(strDate);

        webView = (WebView)findViewById(R.id.webView);
        // Choose the rendering layer by Android version
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // chromium, enable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Enable JS
        final WebSettings settings = webView.getSettings();
        // JavaScript must stay on for the appended hiding script to run.
        settings.setJavaScriptEnabled(true);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // This cache mode governs loads the WebView makes itself, such as followed links, not the
        // first page fetched through HttpRequest.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setSaveFormData(true);

        // Get Bundled arguments
        Intent intent = getIntent();

        // Setup spinner
        spinner = (ProgressBar)findViewById(R.id.spin_kit);

        DoubleBounce doubleBounce = new DoubleBounce();
        spinner.setIndeterminateDrawable(doubleBounce);

        // set webview client
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the spinner that onPageStarted showed and replaces the wait title with the
                // page's own title.
                spinner.setVisibility(View.GONE);
                setTitle(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                spinner.setVisibility(View.VISIBLE);
                setTitle("Please wait....");
            }
        });

        // The url extra is required, since equals is called on it below.
        url = intent.getStringExtra("url");

        final ImageView infoTab = (ImageView)findViewById(R.id.info);
        infoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WebPageReport.this, AboutUs.class);
                startActivity(intent);
            }
        });

        final ImageView ratingButton = (ImageView)findViewById(R.id.rating);
        ratingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateAppDialog rateAppDialog = new RateAppDialog(WebPageReport.this);
                rateAppDialog.showRateDialog();
            }
        });

        // Only the four addresses ReportActivity sends start a load. Any other value leaves the
        // WebView empty.
        if (url.equals("http://nbr.gov.bd/information-library/e-bin-report/eng")){
            loadContent();

        }
        else if(url.equals("http://nbr.gov.bd/statistics/eng")){
            loadContent();
        }

        else if(url.equals("http://nbr.gov.bd/publications/vat/eng")){
            loadContent();
        }

        else if(url.equals("http://nbr.gov.bd/information-library/vat-advisors/eng")){
            loadContent();
        }
    }
}
