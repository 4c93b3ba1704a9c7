/*
 * Displays a PDF bundled with the app's assets. onCreate shows today's full date in the header,
 * reads an asset name from the "url" intent extra, and passes it to PDFView's fromAsset loader.
 */
package com.cyvabex.zubrein.vat_online.PDFViewer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.text.DateFormat;
import java.util.Calendar;

public class PDFLoader extends AppCompatActivity {

    PDFView pdfView;
    ProgressBar spinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfloader);

        Calendar calendar = Calendar.getInstance();
        String currentDateString = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        TextView dateView = (TextView) findViewById(R.id.date);
        dateView.setText(currentDateString);



        Intent intent = getIntent();
        // Despite its key, this extra is used as an asset file name, not a web address.
        String assetName = intent.getStringExtra("url");

        spinner = (ProgressBar)findViewById(R.id.spin_kit);

        pdfView = (PDFView) findViewById(R.id.pdfView);
        // fromAsset returns a configurator, and load() starts rendering with its default settings.
        pdfView.fromAsset(assetName).load();

    }
}
