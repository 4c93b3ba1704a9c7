/*
 * Shows a second list screen with two directorate entries under the same date and 12-hour time
 * header as SupportActivity, and reuses SupportListAdapter for its rows. Tapping a row opens
 * WebPageSupport with that entry's address under the "url" extra. The header icons open AboutUs
 * and the rate dialog.
 */
package com.cyvabex.zubrein.vat_online.Support;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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

public class VatDirectorates extends AppCompatActivity {
    /**
     * Row labels in display order; index 0 and 1 are tested by the click handler.
     */
    ArrayList items=new ArrayList<>();
    ListView listView;
    /**
     * Text fields that padtime edits in place before time is joined from them.
     */
    String hour,minute,am_pm,time;
    //making the single digit values of hour and minute two digits
    void padtime(){
        //for hour
        if(hour.equals("0")) hour="12";
        // HOUR runs 0 to 11, and the test above maps 0 to 12; single digits 1 to 9 get a leading
        // zero, and 10 and 11 pass unchanged.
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
        // Minutes below 10 gain a leading zero, so 3 becomes 03.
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

        // Only the fullscreen flag is set here; no title-removal feature is requested on this
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vat_directorates);

        listView=(ListView)findViewById(R.id.lv);
        //for date and time
        Calendar c=Calendar.getInstance();
        DateFormat sdf=DateFormat.getDateInstance(DateFormat.FULL);
        String days_date= sdf.format(c.getTime());
        // These values are taken once, when the screen is created.
        hour=""+c.get(Calendar.HOUR);
        minute=""+c.get(Calendar.MINUTE);
        am_pm=""+c.get(Calendar.AM_PM);
        // padtime must run before the AM/PM word and the time string are built.
        padtime();
        // AM_PM is 1 after noon and 0 before it.
        if(am_pm.equals("1"))
        {
            am_pm="PM";
        }
        if(am_pm.equals("0"))
        {
            am_pm="AM";
        }
        // For example, 3:07 PM gives "03 : 07 PM".
        time=hour+" : "+minute+" "+am_pm;

        TextView date,timeView;
        date=(TextView)findViewById(R.id.date);
        timeView=(TextView)findViewById(R.id.time);
        date.setText(days_date);
        timeView.setText(time);

        // Order matters: these positions match the click handler's tests.
        items.add("Duty Exemption and Drawback Office");
        items.add("VAT audit, Intelligence & Investigation Directorate");

        // The adapter labels rows by position, so these rows show the CC and ES icons.
        SupportListAdapter adapter = new SupportListAdapter(this,items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row passes its page address under the "url" key that WebPageSupport reads.
                if (position==0)
                {

                    Intent i=new Intent(VatDirectorates.this,WebPageSupport.class);
                    //putting parameters
                    i.putExtra("url","http://nbr.gov.bd/about-us/field-office-details/vat/9/eng");
                    startActivity(i);
                }
                else if (position==1)
                {
                    // Any position other than 0 or 1 does nothing.
                    Intent i=new Intent(VatDirectorates.this,WebPageSupport.class);
                    //putting parameters
                    i.putExtra("url","http://nbr.gov.bd/about-us/field-office-details/vat/68/eng");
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
                Intent i=new Intent(VatDirectorates.this,AboutUs.class);
                startActivity(i);
            }
        });

        //rate us
        ImageView rate;
        rate=(ImageView)findViewById(R.id.rating);
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rate dialog is created with this activity as its context.
                RateAppDialog rd=new RateAppDialog(VatDirectorates.this);
                rd.showRateDialog();
            }
        });




    }
}
