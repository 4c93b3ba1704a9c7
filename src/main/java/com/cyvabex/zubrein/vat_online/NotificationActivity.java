/*
 * Shows today's full date and the last notice message saved under "msg" in the "user" preferences.
 */
package com.cyvabex.zubrein.vat_online;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;

public class NotificationActivity extends AppCompatActivity {
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    TextView msgText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        prefs=getSharedPreferences("user", MODE_PRIVATE);
        prefsEditor=prefs.edit();
        Calendar calendar = Calendar.getInstance();
        String currentDateTimeString = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        TextView myDate=(TextView)findViewById(R.id.date);
        myDate.setText(currentDateTimeString);
        String msg=prefs.getString("msg","");
        msgText=(TextView)findViewById(R.id.msg);
        // If no message is stored yet, the value is "" and the text defined in the layout stays as
        // it is.
        if(!msg.equals("")){
            msgText.setText(msg);
        }

    }
}
