/*
 * Full-screen menu screen listing three e-learning sections, with today's date shown in the
 * header. Tapping an entry opens WebPageElearning with the address that belongs to that row
 * position, passed as the "url" extra. The info and rating icons open the about screen and the
 * rate dialog.
 */
package com.cyvabex.zubrein.vat_online.VAT_eLearning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.About_Us.AboutUs;
import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.rate.RateAppDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ELearningActivity extends AppCompatActivity {

    ListView listView;
    /**
     * Raw list handed to ELearningAdapter; the order of the three entries must match the position
     * checks in the click listener and the adapter's icon labels.
     */
    ArrayList menuItems = new ArrayList();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and setContentView, because it
        // cannot be requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elearning);

        Calendar c = Calendar.getInstance();
        // FULL style includes the weekday and month name in the device locale.
        DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
        String formatted = df.format(c.getTime());
        TextView date = (TextView) findViewById(R.id.date);
        date.setText(formatted);

        listView = (ListView) findViewById(R.id.lv);

        menuItems.add("Course Categories");
        menuItems.add("VAT");
        menuItems.add("FAQ");

        ELearningAdapter adapter = new ELearningAdapter(this, menuItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the site root, 1 the VAT category and 2 the FAQ page; any other
                // position does nothing.
                if(position == 0){
                    Intent i = new Intent(ELearningActivity.this, WebPageElearning.class);
                    i.putExtra("url", "http://nbrelearning.gov.bd/#");
                    startActivity(i);
                } else if (position == 1){
                    Intent i = new Intent(ELearningActivity.this, WebPageElearning.class);
                    i.putExtra("url", "http://nbrelearning.gov.bd/category/vat");
                    startActivity(i);
                } else if (position == 2){
                    Intent i = new Intent(ELearningActivity.this, WebPageElearning.class);
                    i.putExtra("url", "http://nbrelearning.gov.bd/page/faq");
                    startActivity(i);
                }
            }
        });

        ImageView infoButton = (ImageView) findViewById(R.id.info);

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ELearningActivity.this, AboutUs.class);
                startActivity(intent);
            }
        });

        ImageView rateButton = (ImageView) findViewById(R.id.rating);

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog object is built on each tap.
                RateAppDialog dialog = new RateAppDialog(ELearningActivity.this);
                dialog.showRateDialog();
            }
        });
    }
}
