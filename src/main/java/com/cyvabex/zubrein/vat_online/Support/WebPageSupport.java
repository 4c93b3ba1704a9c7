/*
 * Shows one web page given by the "url" extra, under a date header. The HTML is fetched on a
 * background thread through HttpRequest, a script is added that hides parts of the page once it
 * loads, and the result is loaded into the WebView with the original address as its base. The
 * WebViewClient shows the progress bar and a waiting title while a page loads and clears them when
 * it finishes. The back key first steps back through the WebView's own history.
 */
package com.cyvabex.zubrein.vat_online.Support;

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

public class WebPageSupport extends AppCompatActivity {
    /**
     * Also used by onBackPressed for its history.
     */
    WebView webView;//for loading webpage
    /**
     * Set from the intent in onCreate; inside loadPage the parameter of the same name hides this
     * field.
     */
    String url;
    //just 4 progressbar
    public ProgressBar progressBar;


    //load page method
    @SuppressLint("StaticFieldLeak")
    public void loadPage(final String url) {
        // A local class, so each task keeps a reference to this activity until it completes.
        class RetrieveHTML extends AsyncTask<String, Integer, String> {

            @SuppressLint("LongLogTag")
            protected String loadContent(String[] strings) {
                HttpRequest httpRequest;
                String content = null;

                try {
                    // strings[0] is the address passed to execute below.
                    httpRequest = new HttpRequest(strings[0]);
                    content = httpRequest.get().readResponse();
                } catch (Exception e) {
                    // Any exception, network or parse, ends as a null result; String.valueOf
                    // writes a null message as the text "null".
                    Log.e("***Web View - manipulated content - ERROR***", String.valueOf(e.getMessage()));
                    content = null;
                }

                return content;
            }

            protected void showContent(String content) {
                // A null result means the fetch failed. Nothing is loaded, the WebView stays as it
                // was, and the progress bar gives way to a message.
                if (content != null) {
                    //script hiding the page's navigation row, side columns and footer once loaded
                    // A single onload handler hides the first element matching each of four
                    // selectors in turn. If a selector matches nothing, querySelector returns null
                    // and the handler stops there, so the later elements stay visible.
                    String script = "<script>onload=function(){" +
                            "document.querySelector('.row').style.display='none';" +
                            "document.querySelector('.column-left').style.display='none';" +
                            "document.querySelector('.column-right').style.display='none';" +
                            "document.querySelector('.main-footer').style.display='none';" +
                            "}</script>";

                    // The script comes after the page's own markup and acts only when onload
                    // fires.
                    String data = content.concat(script);
                    // Using the page's address as base lets relative links, images and styles
                    // resolve as they would on the live site; the null argument sets no separate
                    // history address.
                    webView.loadDataWithBaseURL(url, data, "text/html", "UTF-8", null);

                } else {
                    // No load is started on this path, so onPageFinished will not hide the bar and
                    // it is hidden here.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(WebPageSupport.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            @SuppressLint("LongLogTag")
            protected String doInBackground(String... strings) {
                // Runs off the main thread, so the network call does not block the UI.
                return loadContent(strings);
            }

            @Override
            protected void onPostExecute(String result) {
                // Runs on the UI thread, which lets showContent touch the WebView and the progress
                // bar.
                showContent(result);
            }
        }
        // loadPage has to be called after webView and progressBar are assigned, since showContent
        // uses both.
        new RetrieveHTML().execute(url);
    }

    @Override
    public void onBackPressed() {
        // Pages opened from links inside the WebView are walked back first, and the activity
        // closes only at the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        //for date and time
        Calendar c=Calendar.getInstance();
        DateFormat sdf=DateFormat.getDateInstance(DateFormat.FULL);
        String days_date= sdf.format(c.getTime());

        TextView date;

        // Unlike the list screens, this header shows only the date, with no time.
        date=(TextView)findViewById(R.id.date);

        date.setText(days_date);

        //Firstly initializing the webview
        webView = (WebView) findViewById(R.id.webView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // chromium, enable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        WebSettings ws = webView.getSettings();
        // Must be on for the added hiding script to run.
        ws.setJavaScriptEnabled(true);//add java script
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Cached copies are used even when stale, and the network is used only when nothing is
        // cached; this covers resources the WebView loads itself, not the HTML fetched through
        // HttpRequest.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        ws.setDomStorageEnabled(true);//for storing dom state
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//setting layout algorithm
        // Lets the page's viewport meta tag set its layout width.
        ws.setUseWideViewPort(true);
        ws.setSaveFormData(true);
        //getting fired intent
        Intent intent = getIntent();

        //for progress bar
        progressBar = (ProgressBar) findViewById(R.id.spin_kit);
        // Replaces the bar's indeterminate drawable with the spin-kit animation.
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);

        //Inner class
        WebViewClient client = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Fires after the loaded data finishes and after each later navigation.
                super.onPageFinished(view, url);
                //hiding the progress bar
                progressBar.setVisibility(View.GONE);
                //showing the page's title
                setTitle(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown again for every navigation, including links followed inside the page.
                progressBar.setVisibility(View.VISIBLE);
                setTitle("Please wait....");
            }
        };
        // With a client set, links open inside this WebView and add to the history that
        // onBackPressed walks.
        webView.setWebViewClient(client);
        //fetching data from data bundle

        url = intent.getStringExtra("url");

        // Takes the address from the "url" extra set by SupportActivity or VatDirectorates.
        loadPage(url);


        //for about us
        ImageView info;
        info=(ImageView)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(WebPageSupport.this,AboutUs.class);
                startActivity(i);
            }
        });

        //rate us
        ImageView rate;
        rate=(ImageView)findViewById(R.id.rating);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateAppDialog rd=new RateAppDialog(WebPageSupport.this);
                rd.showRateDialog();
            }
        });
    }
}
