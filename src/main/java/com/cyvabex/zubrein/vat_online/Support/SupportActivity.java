/*
 * Shows the support menu screen, with today's date and the current 12-hour time at the top and a
 * list of six contact options below it. Tapping a row picks an action by its position: the phone
 * dialer, an email app, a page shown in WebPageSupport, or the VatDirectorates list. The row order
 * in items must match both the click handler's position tests and SupportListAdapter's
 * position-based icon labels. Two header icons open AboutUs and the rate dialog.
 */
package com.cyvabex.zubrein.vat_online.Support;

import android.content.Intent;
import android.net.Uri;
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

public class SupportActivity extends AppCompatActivity {
    /**
     * Raw list of row labels, shared by reference with the adapter; a row's index is its meaning
     * in the click handler.
     */
    ArrayList items=new ArrayList<>();
    ListView listView;
    /**
     * String fields so that padtime can compare and replace them before time is assembled.
     */
    String hour,minute,am_pm,time;
    //making the single digit values of hour and minute two digits
    void padtime(){
        //for hour
        if(hour.equals("0")) hour="12";
        // Calendar.HOUR gives 0 to 11, and the test above turns 0 into 12; 10 and 11 match no test
        // and pass through. No replacement equals a later test value, so each value changes at
        // most once.
        if(hour.equals("1")) hour="01";
        if(hour.equals("2")) hour="02";
        if(hour.equals("3")) hour="03";
        if(hour.equals("4")) hour="04";
        if(hour.equals("5")) hour="05";
        if(hour.equals("6")) hour="06";
        if(hour.equals("7")) hour="07";
        if(hour.equals("8")) hour="08";
        if(hour.equals("9")) hour="09";

        //for minute
        if(minute.equals("0")) minute="00";
        // Minutes 0 to 9 gain a leading zero (7 becomes 07), and 10 to 59 are left as they are.
        if(minute.equals("1")) minute="01";
        if(minute.equals("2")) minute="02";
        if(minute.equals("3")) minute="03";
        if(minute.equals("4")) minute="04";
        if(minute.equals("5")) minute="05";
        if(minute.equals("6")) minute="06";
        if(minute.equals("7")) minute="07";
        if(minute.equals("8")) minute="08";
        if(minute.equals("9")) minute="09";
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        listView=(ListView)findViewById(R.id.lv);

        //for date and time
        Calendar c=Calendar.getInstance();
        // The FULL style gives the locale's longest date form, weekday included.
        DateFormat sdf=DateFormat.getDateInstance(DateFormat.FULL);
        String days_date= sdf.format(c.getTime());
        // The time is read once at creation and nothing here refreshes it; the empty-string prefix
        // turns the int into text for padtime.
        hour=""+c.get(Calendar.HOUR);
        minute=""+c.get(Calendar.MINUTE);
        am_pm=""+c.get(Calendar.AM_PM);
        // padtime must run after hour and minute are set and before time is built from them.
        padtime();
        // Calendar.AM_PM is 0 for AM and 1 for PM; once the first test turns it into "PM", the
        // second test no longer matches.
        if(am_pm.equals("1"))
        {
            am_pm="PM";
        }
        if(am_pm.equals("0"))
        {
            am_pm="AM";
        }
        // For example, 0:05 in the morning gives hour "12" and minute "05", so the view shows "12
        // : 05 AM".
        time=hour+" : "+minute+" "+am_pm;

        TextView date,timeView;
        date=(TextView)findViewById(R.id.date);
        timeView=(TextView)findViewById(R.id.time);
        date.setText(days_date);
        timeView.setText(time);



        // Positions 0 to 5; reordering these means changing the click handler and the adapter's
        // icon labels to match.
        items.add("VAT Online Contact Center(16555)");
        items.add("Email Support(support@vat.gov.bd)");
        items.add("VAT Online Service Center");
        items.add("VAT Commissionerates");
        items.add("VAT Academy");
        items.add("VAT Directorates");


        SupportListAdapter adapter = new SupportListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ACTION_DIAL only fills in the number in the dialer, and the user still has to
                // place the call.
                if (position==0)
                {
                    Intent i=new Intent(Intent.ACTION_DIAL);
                    i.setData(Uri.parse("tel:16555"));
                    startActivity(i);
                }
                else if (position==1)
                {
                    // The chooser lists apps that accept plain-text sends, with the recipient and
                    // subject already filled in.
                    Intent i=new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_EMAIL,new String[]{"support@vat.gov.bd"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "VAT Query");
                    startActivity(Intent.createChooser(i, "Connecting...."));
                }
                else if (position==2)
                {
                    // WebPageSupport reads the page to show from the "url" extra.
                    Intent i=new Intent(SupportActivity.this,WebPageSupport.class);
                    //putting parameters
                    i.putExtra("url","http://nbr.gov.bd/information-library/vat-online-service-center/eng");
                    startActivity(i);
                }
                else if (position==3)
                {
                    Intent i=new Intent(SupportActivity.this,WebPageSupport.class);
                    //putting parameters
                    i.putExtra("url","http://nbr.gov.bd/about-us/field-offices/vat/eng");
                    startActivity(i);
                }
                else if(position==4)
                {
                    Intent i=new Intent(SupportActivity.this,WebPageSupport.class);
                    //putting parameters
                    i.putExtra("url","http://nbr.gov.bd/about-us/field-office-details/vat/67/eng");
                    startActivity(i);
                }
                else if (position==5)
                {
                    // Opens a second list screen instead of a web page.
                    Intent i=new Intent(SupportActivity.this,VatDirectorates.class);
                    startActivity(i);

                }

            }
        });


        //for about us
        ImageView info;
        info=(ImageView)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SupportActivity.this,AboutUs.class);
                startActivity(i);
            }
        });

        //rate us
        ImageView rate;
        rate=(ImageView)findViewById(R.id.rating);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given this activity as its context.
                RateAppDialog rd=new RateAppDialog(SupportActivity.this);
                rd.showRateDialog();
            }
        });
    }
}
