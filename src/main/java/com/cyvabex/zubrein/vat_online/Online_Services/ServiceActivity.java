/*
 * Shows the service menu screen. onCreate fills a header with today's full date and a 12-hour
 * clock string, then binds five fixed labels to a ListView through ServiceListAdapter. Tapping a
 * row opens WebPageElearning with a "url" extra chosen by the row's position, and the info and
 * rating icons open AboutUs and a RateAppDialog. The clock text comes from the hour, minute and
 * amPm fields, which normalizeTime rewrites in place. It therefore has to run after those fields
 * are read from the Calendar and before timeText is joined.
 */
package com.cyvabex.zubrein.vat_online.Online_Services;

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
import com.cyvabex.zubrein.vat_online.VAT_eLearning.WebPageElearning;
import com.cyvabex.zubrein.vat_online.rate.RateAppDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class ServiceActivity extends AppCompatActivity {

    /**
     * Holds the finished clock string, for example "01 : 05 PM", after hour, minute and amPm have
     * been normalized.
     */
    String timeText;
    String hour;
    String minute;
    String amPm;
    ListView serviceList;
    /**
     * The order of entries is what matters, because the adapter's icon codes and the click
     * listener's targets are both picked by index 0 to 4.
     */
    ArrayList menuItems = new ArrayList();

    // Pads hour and minute to two digits; hour 0 of the 12-hour clock is shown as 12
    void normalizeTime() {
        // Calendar.HOUR runs from 0 to 11, so midnight and noon both arrive as "0" and are shown
        // as "12".
        if (hour.equals("0")) {
            hour = "12";
        }
        // These are string comparisons, so only single-digit values are rewritten; "10" and "11"
        // pass through unchanged.
        if (hour.equals("1")) {
            hour = "01";
        }
        if (hour.equals("2")) {
            hour = "02";
        }
        if (hour.equals("3")) {
            hour = "03";
        }
        if (hour.equals("4")) {
            hour = "04";
        }
        if (hour.equals("5")) {
            hour = "05";
        }
        if (hour.equals("6")) {
            hour = "06";
        }
        if (hour.equals("7")) {
            hour = "07";
        }
        if (hour.equals("8")) {
            hour = "08";
        }
        if (hour.equals("9")) {
            hour = "09";
        }

        // Minutes run from 0 to 59; for example "7" becomes "07", while "42" is left as it is.
        if (minute.equals("0")) {
            minute = "00";
        }
        if (minute.equals("1")) {
            minute = "01";
        }
        if (minute.equals("2")) {
            minute = "02";
        }
        if (minute.equals("3")) {
            minute = "03";
        }
        if (minute.equals("4")) {
            minute = "04";
        }
        if (minute.equals("5")) {
            minute = "05";
        }
        if (minute.equals("6")) {
            minute = "06";
        }
        if (minute.equals("7")) {
            minute = "07";
        }
        if (minute.equals("8")) {
            minute = "08";
        }
        if (minute.equals("9")) {
            minute = "09";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call and the fullscreen
        // flag come first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        serviceList = (ListView) findViewById(R.id.lv);


        Calendar calendar = Calendar.getInstance();
        String currentDateString = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        // For 13:05 the reads give hour "1", minute "5" and AM_PM "1", and the text becomes "01 :
        // 05 PM".
        hour = String.valueOf(calendar.get(Calendar.HOUR));
        minute = String.valueOf(calendar.get(Calendar.MINUTE));
        amPm = String.valueOf(calendar.get(Calendar.AM_PM));
        normalizeTime();
        // AM_PM is 0 before noon and 1 after, so exactly one of these two branches replaces the
        // digit with a label.
        if (amPm.equals("1")) {
            amPm = "PM";
        }
        if (amPm.equals("0")) {
            amPm = "AM";
        }
        timeText = hour + " : " + minute + " " + amPm;
        TextView dateView = (TextView) findViewById(R.id.date);
        TextView timeView = (TextView) findViewById(R.id.time);

        dateView.setText(currentDateString);
        timeView.setText(timeText);


        menuItems.add("VAT Registration");
        menuItems.add("Return Filling");
        menuItems.add("Online Payment");
        menuItems.add("Online Appeal");
        menuItems.add("VAT e-Learning");

        ServiceListAdapter serviceListAdapter = new ServiceListAdapter(this, menuItems);
        serviceList.setAdapter(serviceListAdapter);

        serviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows 0 to 3 all open the same web page; only the label differs.
                if (position == 0 || position == 1 || position == 2 || position == 3){
                    Intent intent = new Intent(ServiceActivity.this, WebPageElearning.class);
                    intent.putExtra("url", "https://vat.gov.bd/sap/bc/ui5_ui5/sap/zmcf_pri/index.html#/Welcome");
                    startActivity(intent);
                }

                // Row 4 alone opens a different site in the same WebPageElearning screen.
                if (position == 4){

                    Intent intent = new Intent(ServiceActivity.this, WebPageElearning.class);
                    intent.putExtra("url", "http://nbrelearning.gov.bd");
                    startActivity(intent);
                }


            }
        });

        ImageView info = (ImageView) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceActivity.this, AboutUs.class);
                startActivity(intent);
            }
        });

        ImageView rateApp = (ImageView) findViewById(R.id.rating);
        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new dialog bound to this activity on every tap.
                new RateAppDialog(ServiceActivity.this).showRateDialog();

            }
        });

    }


}
