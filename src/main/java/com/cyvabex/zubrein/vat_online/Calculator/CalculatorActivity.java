/*
 * Shows the current date and a 12-hour time in a header, hosts two VAT calculator fragments in
 * swipeable tabs, and wires two icons to an about screen and a rating dialog. onCreate sets up the
 * window, reads a Calendar into the string fields, has padTimeFields normalise them, and assembles
 * the time text. It then calls setupTabs and attaches the click listeners. The time is read once,
 * when the activity is created.
 */
package com.cyvabex.zubrein.vat_online.Calculator;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.About_Us.AboutUs;
import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.http.TabPagerAdapter;
import com.cyvabex.zubrein.vat_online.rate.RateAppDialog;

import java.text.DateFormat;
import java.util.Calendar;

public class CalculatorActivity extends AppCompatActivity {

    /**
     * Working strings for the header clock: onCreate fills the first three, and padTimeFields
     * rewrites the hour and minute in place before timeText is assembled.
     */
    String minuteText, hourText, amPmText, timeText;

    /**
     * Tab positions follow the order in which fragments are added, so the labels set on tabs 0 and
     * 1 rely on the VAT calculator being added first and the fixed-rate one second.
     */
    private void setupTabs(){
        // Set the Tab layout
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(new VatCalculatorFragment());
        pagerAdapter.addFragment(new FixedRateVatFragment());
        ViewPager viewPager = (ViewPager)findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("Act 1991");
        tabLayout.getTabAt(1).setText("Act 2012");

    }

    /**
     * Calendar.HOUR runs from 0 to 11, so an hour of 0 (midnight or noon) becomes "12" and single
     * digits gain a leading zero. No replacement equals a later test value, so the checks never
     * cascade. hourText and minuteText must be set before this is called. Example: 9:05 gives "09"
     * and "05".
     */
    void padTimeFields() {
        if (hourText.equals("0")) hourText = "12";
        if (hourText.equals("1")) hourText = "01";
        if (hourText.equals("2")) hourText = "02";
        if (hourText.equals("3")) hourText = "03";
        if (hourText.equals("4")) hourText = "04";
        if (hourText.equals("5")) hourText = "05";
        if (hourText.equals("6")) hourText = "06";
        if (hourText.equals("7")) hourText = "07";
        if (hourText.equals("8")) hourText = "08";
        if (hourText.equals("9")) hourText = "09";
        if (minuteText.equals("0")) minuteText = "00";
        if (minuteText.equals("1")) minuteText = "01";
        if (minuteText.equals("2")) minuteText = "02";
        if (minuteText.equals("3")) minuteText = "03";
        if (minuteText.equals("4")) minuteText = "04";
        if (minuteText.equals("5")) minuteText = "05";
        if (minuteText.equals("6")) minuteText = "06";
        if (minuteText.equals("7")) minuteText = "07";
        if (minuteText.equals("8")) minuteText = "08";
        if (minuteText.equals("9")) minuteText = "09";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content, so these window
        // calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_calculator);

        // Keep the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Calendar c = Calendar.getInstance();
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        String date = dateFormat.format(c.getTime());
        hourText = String.valueOf(c.get(Calendar.HOUR));
        minuteText = String.valueOf(c.get(Calendar.MINUTE));
        amPmText = String.valueOf(c.get(Calendar.AM_PM));

        // Padding Time Fields
        padTimeFields();

        // AM_PM is 1 for PM and 0 for AM, so 3:07 in the afternoon ends up as "03 : 07 PM".
        if (amPmText.equals("1")) amPmText = "PM";
        if (amPmText.equals("0")) amPmText = "AM";

        timeText = hourText+" : "+ minuteText+" "+amPmText;
        TextView dateView, timeView;
        dateView = (TextView)findViewById(R.id.date);
        timeView = (TextView)findViewById(R.id.time);
        dateView.setText(date);
        timeView.setText(timeText);

        setupTabs();

        ImageView info = (ImageView)findViewById(R.id.info);

        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CalculatorActivity.this, AboutUs.class);
                startActivity(intent);
            }
        });

        // Rate App
        ImageView rate = (ImageView)findViewById(R.id.rating);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // A new dialog object is built on every tap, with this activity as its context.
               RateAppDialog rateDialog = new RateAppDialog(CalculatorActivity.this);
                rateDialog.showRateDialog();
            }
        });
    }
}
