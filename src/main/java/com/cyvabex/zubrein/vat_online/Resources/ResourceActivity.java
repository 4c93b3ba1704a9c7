/*
 * Shows the resources menu: a header with the full date and a 12-hour time, and a two-entry list
 * whose taps open WebPageResources with a page address in the "url" extra. Clicks here are matched
 * by row position, not by title. The order in which items are added therefore decides which page
 * each title opens and which icon ResourceAdapter draws. The info and rating icons open AboutUs
 * and the rate dialog.
 */
package com.cyvabex.zubrein.vat_online.Resources;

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

public class ResourceActivity extends AppCompatActivity {
    ListView resourceList;
    ArrayList items = new ArrayList<>();
    /**
     * Pieces of the header clock. timeText is the joined string, set once in onCreate.
     */
    String hour, minute, amPm, timeText;
    ImageView ratingButton;

    /**
     * Pads hour and minute to two digits in place and turns hour "0" into "12", since
     * Calendar.HOUR runs 0–11. For example, hour "0" and minute "5" become "12" and "05". Both
     * fields must be set before the call.
     */
    void padTimeParts(){
        if (hour.equals("0")){hour = "12";}
        if (hour.equals("1")){hour = "01";}
        if (hour.equals("2")){hour = "02";}
        if (hour.equals("3")){hour = "03";}
        if (hour.equals("4")){hour = "04";}
        if (hour.equals("5")){hour = "05";}
        if (hour.equals("6")){hour = "06";}
        if (hour.equals("7")){hour = "07";}
        if (hour.equals("8")){hour = "08";}
        if (hour.equals("9")){hour = "09";}

        if (minute.equals("0")){minute = "00";}
        if (minute.equals("1")){minute = "01";}
        if (minute.equals("2")){minute = "02";}
        if (minute.equals("3")){minute = "03";}
        if (minute.equals("4")){minute = "04";}
        if (minute.equals("5")){minute = "05";}
        if (minute.equals("6")){minute = "06";}
        if (minute.equals("7")){minute = "07";}
        if (minute.equals("8")){minute = "08";}
        if (minute.equals("9")){minute = "09";}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);
        resourceList = (ListView)findViewById(R.id.lv);
        ratingButton = (ImageView)findViewById(R.id.rating);

        Calendar calendar = Calendar.getInstance();
        String strDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());


        // At 09:30, HOUR gives "9", MINUTE gives "30" and AM_PM gives "0", which yields "09 : 30
        // AM" below.
        hour = String.valueOf(calendar.get(Calendar.HOUR));
        minute = String.valueOf(calendar.get(Calendar.MINUTE));
        amPm = String.valueOf(calendar.get(Calendar.AM_PM));

        padTimeParts();
        if (amPm.equals("1")){
            amPm = "PM";
        }
        if (amPm.equals("0")){
            amPm = "AM";
        }
        timeText = hour + " : " + minute + " " + amPm;

        TextView date =(TextView)findViewById(R.id.date);
        TextView time = (TextView)findViewById(R.id.time);
        date.setText(strDate);
        time.setText(timeText);

        // Index 0 is the compliance guides entry and index 1 the FAQ entry. Both the click
        // listener and ResourceAdapter rely on this order.
        items.add("VAT Compliance Guides");
        items.add("VAT Frequently Asked Questions (FAQs)");

        ResourceAdapter adapter = new ResourceAdapter(this, items);
        resourceList.setAdapter(adapter);

        resourceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 opens the FAQ page and position 0 the compliance guides page. Any
                // other position does nothing.
                if (position == 1){
                    Intent intent = new Intent(ResourceActivity.this, WebPageResources.class);
                    // WebPageResources starts a load only for the two addresses sent from here.
                    intent.putExtra("url", "http://nbr.gov.bd/faq/vat-faq/eng");
                    startActivity(intent);
                }
                else if(position == 0){
                    Intent intent = new Intent(ResourceActivity.this, WebPageResources.class);
                    intent.putExtra("url", "http://nbr.gov.bd/taxtypes/vat-compliance-guides/eng");
                    startActivity(intent);
                }
            }
        });

        final ImageView infoTab = (ImageView)findViewById(R.id.info);
        infoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ResourceActivity.this, AboutUs.class);
                startActivity(intent);
            }
        });

        // ratingButton was found right after setContentView, and each tap builds a new
        // RateAppDialog for this activity.
        ratingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RateAppDialog rateAppDialog = new RateAppDialog(ResourceActivity.this);
                rateAppDialog.showRateDialog();
            }
        });
    }
}
