/*
 * Shows a fixed seven-entry menu in a fullscreen screen and routes each tap by its list position.
 * Six entries open WebPageInfo with a page address in the "url" extra; the fifth entry opens
 * OfficerListActivity instead. The menu titles go to AboutUsAdapter, which also picks each row's
 * icon label by position, so the order of the added items, the branches in the click listener and
 * the adapter's labels must stay in step. A rating icon opens RateAppDialog, and a header shows
 * today's date.
 */
package com.cyvabex.zubrein.vat_online.About_Us;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.rate.RateAppDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AboutUs extends AppCompatActivity {

    /**
     * Raw list of menu titles; the adapter reads each entry as a String, so only strings should be
     * added here.
     */
    ArrayList menuItems = new ArrayList();
    ListView menuList;
    ImageView ratingImage;
    @Override protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flags are put on the window before the layout is set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        menuList = (ListView)findViewById(R.id.lv);
        ratingImage = findViewById(R.id.rating);
        // Each tap builds a new RateAppDialog bound to this activity and shows it.
        ratingImage.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 RateAppDialog rateAppDialog = new RateAppDialog(AboutUs.this);
                 rateAppDialog.showRateDialog();
             }
         });

        // The index of each entry is the position seen in onItemClick: 0 is About Us, 4 is
        // Officers and 6 is the service center.
        menuItems.add("About Us");
        menuItems.add("Chairman Profile");
        menuItems.add("Commissioner Profile");
        menuItems.add("Organogram");
        menuItems.add("Officers");
        menuItems.add("Division Office");
        menuItems.add("VAT Online Service Center");
        AboutUsAdapter adapter = new AboutUsAdapter(this,menuItems);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside 0 to 6 match no branch, and such a tap does nothing.
                if(position==0){
                    Intent i = new Intent(AboutUs.this, WebPageInfo.class);
                    i.putExtra("url","https://vatdhkeast.gov.bd/about_us.aspx");
                    startActivity(i);
                } else if(position==1) {
                    Intent i = new Intent(AboutUs.this, WebPageInfo.class);
                    i.putExtra("url","https://vatdhkeast.gov.bd/web_site/chairman_profile.aspx");
                    startActivity(i);
                } else if(position==2) {
                    Intent i = new Intent(AboutUs.this, WebPageInfo.class);
                    i.putExtra("url","https://vatdhkeast.gov.bd/web_site/commissioner_profile.aspx");
                    startActivity(i);
                } else if(position==3) {
                    Intent i = new Intent(AboutUs.this, WebPageInfo.class);
                    i.putExtra("url","https://vatdhkeast.gov.bd/web_site/commissioner_profile.aspx#");
                    startActivity(i);
                } else if(position==4) {
                    // Officers is the only entry that opens a native list rather than a web page,
                    // so no "url" extra is passed.
                    Intent i = new Intent(AboutUs.this, OfficerListActivity.class);
                    startActivity(i);
                } else if(position==5) {
                    Intent i = new Intent(AboutUs.this, WebPageInfo.class);
                    i.putExtra("url","https://vatdhkeast.gov.bd/web_site/division_office.aspx");
                    startActivity(i);
                } else if(position==6) {
                    Intent i = new Intent(AboutUs.this, WebPageInfo.class);
                    i.putExtra("url","https://nbr.gov.bd/information-library/vat-online-service-center/eng");
                    startActivity(i);
                }
            }
        });
        // Formats the current date in the full style of the device's default locale, which
        // typically includes the weekday, month, day and year.
        Calendar c = Calendar.getInstance();
        DateFormat df = DateFormat.getDateInstance(DateFormat.FULL);
        String formattedDate = df.format(c.getTime());
        TextView date = findViewById(R.id.date);
        date.setText(formattedDate);
    }
}
