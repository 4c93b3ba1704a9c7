/*
 * Shows one VAT form page whose address arrives in the "url" extra. The page HTML is downloaded on
 * a background thread with HttpRequest, a script that hides the site's surrounding layout is
 * appended, and the result is loaded into a WebView with the page address as base. The
 * WebViewClient shows the spinner and a waiting title while a page loads and hides the spinner
 * when loading ends. A failed download hides the spinner and shows a connection Toast. Back
 * presses walk the WebView history before leaving the activity, and the header date and time are
 * read once in onCreate.
 */
package com.cyvabex.zubrein.vat_online.Forms;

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

public class WebPageForm extends AppCompatActivity {

    /**
     * Visible while a page loads. onPageStarted shows it, and onPageFinished or the failure path
     * hides it.
     */
    public ProgressBar spinner;
    WebView webView;
    String time;
    /**
     * Page address from the launching intent. It is also the base URL, so the page's relative
     * links and resources resolve against it.
     */
    String url;
    String hour, minute, amPm;

    /**
     * Must run after url and webView are set, because the task reads url when it starts and writes
     * to webView when it finishes. doInBackground runs the download off the main thread, and
     * onPostExecute hands the result back on the main thread, where the WebView may be touched.
     */
    public void loadContent() {
        new AsyncTask() {

            @SuppressLint("LongLogTag")
            protected String fetchContent(String[] uri) {
                // Stays null when the request throws; showContent takes the failure path on null.
                String res = null;
                try {
                    res = new HttpRequest(uri[0]).get().readResponse();
                } catch (Exception e) {
                    // String.valueOf lets the log call work when the exception has no message.
                    Log.e("***Web View - manipulated content - ERROR***", String.valueOf(e.getMessage()));
                }
                return res;
            }

            protected void showContent(String res) {
                if (res != null) {
                    // Hide the site's navigation, sidebars, title and footer once the page loads
                    String jsCode = "onload=function(){document.querySelector('.row').style.display='none';" +
                            "document.querySelector('.column-left').style.display='none';" +
                            "document.querySelector('.column-right').style.display='none';" +
                            "document.querySelector('.page-title').style.display='none';" +
                            "document.querySelector('.main-footer').style.display='none';}";
                    // The script runs in the page's onload, after the DOM exists, so querySelector
                    // can find the elements. Each call hides only the first element with that
                    // class.
                    res += "<script>" + jsCode + "</script>";
                    webView.loadDataWithBaseURL(url, res, "text/html", "UTF-8", null);
                } else {
                    // No page will load here, so onPageFinished will not hide the spinner and it
                    // has to be hidden directly.
                    spinner.setVisibility(View.GONE);
                    Toast.makeText(WebPageForm.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }

            @SuppressLint("LongLogTag")
            @Override
            protected Object doInBackground(Object[] params) {
                // The cast works because execute receives the String[] itself as its Object...
                // array, so params is that String[] and uri[0] is url.
                return fetchContent((String[]) params);
            }

            @Override
            protected void onPostExecute(Object res) {
                showContent((String) res);
            }
        }.execute(new String[]{url});
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages the user opened inside the WebView, and closes the
        // activity only when no history is left.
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

        spinner = (ProgressBar) findViewById(R.id.spin_kit);
        DoubleBounce doubleBounce = new DoubleBounce();
        spinner.setIndeterminateDrawable(doubleBounce);

        Calendar calendar = Calendar.getInstance();
        String currentDateString = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());

        // These values are used unpadded, so 3:07 PM shows as "3 : 7 PM".
        hour = String.valueOf(calendar.get(Calendar.HOUR));
        minute = String.valueOf(calendar.get(Calendar.MINUTE));
        amPm = String.valueOf(calendar.get(Calendar.AM_PM));

        if (amPm.equals("1")) {
            amPm = "PM";
        }
        if (amPm.equals("0")) {
            amPm = "AM";
        }

        time = hour + " : " + minute + " " + amPm;

        TextView dateText = (TextView) findViewById(R.id.date);
        TextView timeText = (TextView) findViewById(R.id.time);

        dateText.setText(currentDateString);
        timeText.setText(time);

        webView = (WebView) findViewById(R.id.webView);

        // Hardware layers are used from KitKat on, and software layers on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the appended hiding script to run.
        settings.setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and goes to the
        // network only when nothing is cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setSaveFormData(true);


        Intent intent = getIntent();

        // The client is set before loadContent runs, so the first load already drives the spinner
        // and title.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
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

        // The extra must be present; with no "url" extra this is null and the equals call below
        // throws.
        url = intent.getStringExtra("url");


        // Only the three form addresses that FormActivity sends start a download. Any other
        // address leaves the WebView empty and the spinner as it was.
        if (url.equals("http://nbr.gov.bd/form/vat/vat-1991/eng")) {
            loadContent();
        }

        else if (url.equals("http://nbr.gov.bd/form/vat/vat-2012/eng")) {
            loadContent();
        }

        else if (url.equals("http://nbr.gov.bd/form/other-relevant-forms/eng")) {
            loadContent();
        }

        ImageView infoButton = (ImageView) findViewById(R.id.info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WebPageForm.this, AboutUs.class);
                startActivity(intent);
            }
        });

        ImageView rateButton = (ImageView) findViewById(R.id.rating);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RateAppDialog(WebPageForm.this).showRateDialog();
            }
        });

    }

}
