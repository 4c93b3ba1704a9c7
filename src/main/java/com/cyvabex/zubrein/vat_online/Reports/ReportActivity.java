/*
 * Shows the report menu: a header with today's full date and a 12-hour clock time, then a
 * four-entry list. Tapping an entry opens WebPageReport with a page address in the "url" extra.
 * The strings in items are both the row titles drawn by ReportAdapter and the keys the click
 * listener matches on, so a renamed entry must change in both places. The info and rating icons
 * open AboutUs and the rate dialog. The time is read once in onCreate and does not update while
 * the screen stays open.
 */
package com.cyvabex.zubrein.vat_online.Reports;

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

public class ReportActivity extends AppCompatActivity {

    ListView reportList;
    /**
     * Raw list of entry titles. Its order sets the row order and also the icon each row gets in
     * ReportAdapter.
     */
    ArrayList items = new ArrayList<>();
    /**
     * Pieces of the header clock. padTimeParts rewrites hour and minute in place before time is
     * joined from them.
     */
    String hour, minute, amPm, time;

    /**
     * Pads single-digit hour and minute strings to two digits, and maps hour "0" to "12" because
     * Calendar.HOUR runs 0–11. Two-digit values pass through unchanged: hour "11" stays "11", and
     * minute "7" becomes "07". Both fields must be set before the call, since it calls equals on
     * them.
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
        // The no-title and fullscreen requests come before setContentView, because window features
        // cannot be requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        reportList = (ListView)findViewById(R.id.lv);

        Calendar calendar = Calendar.getInstance();
        String strDate = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());

        // HOUR is the 12-hour field and AM_PM is 0 or 1. At 15:07 they give hour "3", minute "7"
        // and amPm "1", which become "03 : 07 PM" below.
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
        time = hour + " : " + minute + " " + amPm;

        TextView date =(TextView)findViewById(R.id.date);
        TextView timeText = (TextView)findViewById(R.id.time);
        date.setText(strDate);
        timeText.setText(time);

        // ReportAdapter picks icons by position, so this order gives index 0 ER, 1 ST, 2 PB and 3
        // AL.
        items.add("eBIN Reports");
        items.add("Statistics");
        items.add("Publications");
        items.add("Advisor list");


        ReportAdapter adapter = new ReportAdapter(this, items);
        reportList.setAdapter(adapter);

        reportList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This compares references. It matches because both sides are the same string
                // literal, and Java interns literals, so these titles must stay identical to those
                // added above. A title with no branch does nothing on tap.
                if (items.get(position) == "eBIN Reports"){
                    Intent intent = new Intent(ReportActivity.this, WebPageReport.class);
                    // WebPageReport loads only addresses it checks for, so a new entry here also
                    // needs a matching branch there.
                    intent.putExtra("url", "http://nbr.gov.bd/information-library/e-bin-report/eng");
                    startActivity(intent);
                }
                else if (items.get(position) == "Publications"){
                    Intent intent = new Intent(ReportActivity.this, WebPageReport.class);
                    intent.putExtra("url", "http://nbr.gov.bd/publications/vat/eng");
                    startActivity(intent);
                }
                else if (items.get(position) == "Statistics"){
                    Intent intent = new Intent(ReportActivity.this, WebPageReport.class);
                    intent.putExtra("url", "http://nbr.gov.bd/statistics/eng");
                    startActivity(intent);
                }
                else if (items.get(position) == "Advisor list"){
                    Intent intent = new Intent(ReportActivity.this, WebPageReport.class);
                    intent.putExtra("url", "http://nbr.gov.bd/information-library/vat-advisors/eng");
                    startActivity(intent);
                }
            }
        });

        ImageView infoTab = (ImageView)findViewById(R.id.info);
        infoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ReportActivity.this, AboutUs.class);
                startActivity(intent);
            }
        });

        final ImageView ratingButton = (ImageView)findViewById(R.id.rating);
        ratingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog, bound to this activity, is built on every tap.
                RateAppDialog rateAppDialog = new RateAppDialog(ReportActivity.this);
                rateAppDialog.showRateDialog();
            }
        });
    }
}
