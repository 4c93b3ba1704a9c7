/*
 * Shows the app's home dashboard: today's date, a grid of image buttons that each open another
 * screen, a login or profile label, and a notification badge. On create and on each later
 * lifecycle callback it reads the "user" preferences. When the user is logged in as a taxpayer
 * with a stored BIN, it asks one of two server endpoints, chosen by the day of the month, whether
 * a return was filed. The reply picks one of four stored messages, records which one was chosen in
 * the view1–view4 flags, lights the badge and vibrates. The notification screen later shows that
 * stored message.
 */
package com.cyvabex.zubrein.vat_online;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.cyvabex.zubrein.vat_online.About_Us.AboutUs;
import com.cyvabex.zubrein.vat_online.Calculator.CalculatorActivity;
import com.cyvabex.zubrein.vat_online.CheckBIN.SearchActivity;
import com.cyvabex.zubrein.vat_online.Complain.ComplainActivity;
import com.cyvabex.zubrein.vat_online.Forms.FormActivity;
import com.cyvabex.zubrein.vat_online.Login.LoginHome;
import com.cyvabex.zubrein.vat_online.Login.UserLoginActivity;
import com.cyvabex.zubrein.vat_online.Online_Services.ServiceActivity;
import com.cyvabex.zubrein.vat_online.Regulations.RegulationsActivity;
import com.cyvabex.zubrein.vat_online.Reports.ReportActivity;
import com.cyvabex.zubrein.vat_online.Resources.ResourceActivity;
import com.cyvabex.zubrein.vat_online.Support.SupportActivity;
import com.cyvabex.zubrein.vat_online.VAT_eLearning.ELearningActivity;
import com.cyvabex.zubrein.vat_online.network.BackupApiClient;
import com.cyvabex.zubrein.vat_online.network.VatApi;
import com.cyvabex.zubrein.vat_online.model.AccountResponse;
import com.cyvabex.zubrein.vat_online.http.ConnectionChecker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HomeActivity extends AppCompatActivity {
    ImageView btnCheckBin,btnComplain,btnCalculator,btnSupport;
    ImageView btnForm,btnReport,btnRegulations,ratingButton;
    ImageView btnResources,btnService,btnELearning,btnProfile,btnReturn;
    TextView loginText;
    FrameLayout notiIconLayout;
    TextView notiCount;
    ImageView notiDot,notificationButton;
    /**
     * Read only once, in onCreate, so a login or logout made in another screen does not change bin
     * or loggedInType until this activity is created again.
     */
    String loggedInType,bin,phone;
    /**
     * Day of the month (1–31), taken once in onCreate; it picks which notice endpoint checkNotice
     * calls.
     */
    int dayOfMonth;
    SharedPreferences prefs;
    /**
     * One editor, shared by both network callbacks, writes the flags and the message.
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Static, so it is shared by every instance of this activity. It starts at 0, so the first
     * back press always falls outside the 2000 ms window.
     */
    private static long lastBackPressTime;
    /**
     * Kept as a field so the dialog's own "No, thanks" handler can cancel it. Each tap on the
     * rating button replaces it.
     */
    AlertDialog rateDialog;
    Vibrator vibrator;
    int retryCount=0;

    /**
     * Asks the server whether last month's return was filed. It is used on days 1–15. A "no" or
     * "yes" answer stores the matching message once and shows the badge.
     */
    public void checkLastMonthReturn(final String url){
        BackupApiClient.getClient().create(VatApi.class).fetchNotice(url).enqueue(new Callback<AccountResponse>() {

            @Override
            public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
                // A missing body becomes "", which matches neither branch, so the flags, the
                // message and the badge stay as they were.
                String answer=response.body()==null?"":String.valueOf(response.body().getResponse());
                if(answer.equals("no")){
                    // view1 marks this message as already delivered. If the server answers "no"
                    // again on a later launch, the badge does not reappear and the phone does not
                    // vibrate.
                    if(!prefs.getString("view1","").equals("true")) {
                        notiCount.setVisibility(View.VISIBLE);
                        notiDot.setVisibility(View.VISIBLE);
                        // The other three flags are reset so that each of their messages can fire
                        // again if the server's answer changes. For example, view1="true", then
                        // the answer is "yes": view2 is set and view1 is cleared, so a later "no"
                        // shows the first message again.
                        prefsEditor.putString("view2", "false");

                        prefsEditor.putString("view3", "false");
                        prefsEditor.putString("view4", "false");
                        prefsEditor.putString("view1", "true");

                        prefsEditor.putString("msg", "You are supposed to submit VAT Return of last tax period (last month). Please prepare your VAT Return and submit on or before 15th day of this month. Thank you for being a proud VAT payer and be the development partner of our beloved country.");
                        // commit writes the flags and the message to disk before returning, so the
                        // notification screen reads the new text.
                        prefsEditor.commit();
                        vibrator.vibrate(1000);
                    }
                }
                else if(answer.equals("yes")){
                    if(!prefs.getString("view2","").equals("true")) {
                        notiCount.setVisibility(View.VISIBLE);
                        notiDot.setVisibility(View.VISIBLE);
                        prefsEditor.putString("view1", "false");

                        prefsEditor.putString("view3", "false");
                        prefsEditor.putString("view4", "false");

                        prefsEditor.putString("view2", "true");
                        prefsEditor.putString("msg", "We have received your VAT return of last month. Thank you very much for being a compliment taxpayer.");
                        prefsEditor.commit();
                        vibrator.vibrate(1000);
                    }
                }

            }

            @Override
            public void onFailure(Call<AccountResponse> call, Throwable t) {

                // On failure it only shows a toast. The flags stay as they were and the request is
                // not retried.
                Toast.makeText(HomeActivity.this,"Please check your internet connection .",Toast.LENGTH_LONG).show();

            }
        });

    }
    /**
     * Same scheme as checkLastMonthReturn, for days 16 and later. Here "no" sets view3 and "yes"
     * sets view4, and each call clears the other three flags.
     */
    public void checkOverdueReturn(final String url){
        BackupApiClient.getClient().create(VatApi.class).fetchNotice(url).enqueue(new Callback<AccountResponse>() {

            @Override
            public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
                // As in checkLastMonthReturn, a missing body leaves everything unchanged.
                String answer=response.body()==null?"":String.valueOf(response.body().getResponse());
                if(answer.equals("no")){
                    // view3 records that the overdue warning was already stored, so the same
                    // answer does not light the badge twice.
                    if(!prefs.getString("view3","").equals("true")) {
                        notiCount.setVisibility(View.VISIBLE);
                        notiDot.setVisibility(View.VISIBLE);

                        prefsEditor.putString("view4", "false");
                        prefsEditor.putString("view1", "false");
                        prefsEditor.putString("view2", "false");

                        prefsEditor.putString("view3", "true");
                        prefsEditor.putString("msg", "We are sorry to see you among the very few non-complaint VAT payer. We are preparing for legal action against you as per VAT act. Please submit ASAP to avoid hardship in your business.");
                        prefsEditor.commit();
                        vibrator.vibrate(1000);
                    }
                }
                else if(answer.equals("yes")){
                    if(!prefs.getString("view4","").equals("true")) {
                        notiCount.setVisibility(View.VISIBLE);
                        notiDot.setVisibility(View.VISIBLE);
                        prefsEditor.putString("view3", "false");
                        prefsEditor.putString("view1", "false");
                        prefsEditor.putString("view2", "false");

                        prefsEditor.putString("view4", "true");
                        // Storing this message overwrites whichever message was saved before,
                        // because all four share the "msg" key.
                        prefsEditor.putString("msg", "Thank you for submitting your return though it is late. Please submit return by 15th day of the month.");
                        prefsEditor.commit();
                        vibrator.vibrate(1000);
                    }
                }

            }

            @Override
            public void onFailure(Call<AccountResponse> call, Throwable t) {

                // Failure leaves the flags and the message as they were and does not retry.
                Toast.makeText(HomeActivity.this,"Please check your internet connection .",Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Both fields default to "" and are never null. Any login type other than "taxpayer", or an
     * empty BIN, skips the request.
     */
    public void checkNotice(){
        if(loggedInType.equals("taxpayer")&&!bin.equals("")){

            // Days 1-15 ask about last month's return, later days about an overdue one
            if(dayOfMonth>=1&&dayOfMonth<=15){
                // The BIN is appended to the path as stored, with no encoding. For example, on day
                // 7 the first-half endpoint is called, and on day 20 the second-half one.
                checkLastMonthReturn("http://new.vatdhkeast.gov.bd/one-to-fifteen-notice/"+bin);
            }
            else if(dayOfMonth>=16){

                checkOverdueReturn("http://new.vatdhkeast.gov.bd/sixteen-to-thirty-notice/"+bin);

            }
        }
    }

    /**
     * Refreshes the login label and the badge area from the stored "loggedin" value and returns
     * that value. When the user is logged in, each call starts a new notice request.
     */
    public String updateLoginState(){
        String loggedIn=prefs.getString("loggedin","");
        if(loggedIn.equals("yes")){
            loginText.setText("profile");
            notiIconLayout.setVisibility(View.VISIBLE);
            // The flags in the callbacks keep repeated calls from onResume, onRestart and onPause
            // from vibrating again for the same answer.
            checkNotice();
        }
        else{
            loginText.setText("Login");
            notiIconLayout.setVisibility(View.INVISIBLE);
        }
        return loggedIn;

    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the previous one exits. For example, presses at t=10000
        // and t=11500 exit, while a press at t=12500 only shows the toast again.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
            finish();
        }
        else {
            Toast.makeText(getBaseContext(), "Press once again to exit!", Toast.LENGTH_SHORT).show();
        }
        // This is updated on both branches, so each press starts a new two-second window.
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set, which is why it comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        vibrator=(Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // NotificationActivity reads the same "user" file.
        prefs=getSharedPreferences("user", MODE_PRIVATE);
        prefsEditor=prefs.edit();
        bin=prefs.getString("BIN","");
        loggedInType=prefs.getString("loggedintype","");
        Calendar calendar = Calendar.getInstance();
        Date date = Calendar.getInstance().getTime();
        // "dd" yields a zero-padded day, such as "09", which parseInt turns into 9.
        DateFormat dateFormat = new SimpleDateFormat("dd");
        String strDate = dateFormat.format(date);
        dayOfMonth=Integer.parseInt(strDate);
        String currentDateTimeString = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        TextView myDate=(TextView)findViewById(R.id.date);
        loginText=(TextView)findViewById(R.id.txt_login);
        notiCount=(TextView)findViewById(R.id.noti_count);
        notiDot=(ImageView)findViewById(R.id.notii);
        notiIconLayout=(FrameLayout)findViewById(R.id.noti_icon);

        // The badge starts hidden each time the activity is created. Only a network callback shows
        // it, and only when the stored answer changes.
        notiCount.setVisibility(View.GONE);
        notiDot.setVisibility(View.GONE);

        myDate.setText(currentDateTimeString);
        // This runs before the connectivity check, so a logged-in taxpayer may start a notice
        // request here and again through the checkNotice call below.
        updateLoginState();


        phone=prefs.getString("phone","");

        ConnectionChecker checker=new ConnectionChecker(getApplicationContext());
        // When there is no connection, only a toast is shown. The login label is already set by
        // updateLoginState above.
        if(!checker.isConnected()){
            Toast.makeText(this,"No internet Connection",Toast.LENGTH_SHORT).show();
        }
        else{
            checkNotice();
        }

        btnCheckBin=(ImageView)findViewById(R.id.btn_check_bin);
        btnCalculator=(ImageView)findViewById(R.id.btn_calculator);
        btnForm=(ImageView)findViewById(R.id.btn_form);
        btnReport=(ImageView)findViewById(R.id.btn_report);
        btnRegulations=(ImageView)findViewById(R.id.btn_regulations);
        btnResources=(ImageView)findViewById(R.id.btn_resources);
        btnSupport=(ImageView)findViewById(R.id.btn_support);
        btnService=(ImageView)findViewById(R.id.btn_service);
        btnComplain=(ImageView)findViewById(R.id.btn_complain);
        btnELearning=(ImageView)findViewById(R.id.button_eLearning);
        btnProfile=(ImageView)findViewById(R.id.btn_profile);
        btnReturn=(ImageView)findViewById(R.id.btn_return);
        notificationButton=(ImageView)findViewById(R.id.notification);
        ratingButton=(ImageView)findViewById(R.id.rating);

        ratingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(HomeActivity.this);
                builder.setTitle("Rate This app");
                builder.setMessage("If you enjoy this app,please take a moment to rate this app.It won't take more than a minute.Thank you for your support !");
                builder.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        // Opens the store listing through a market URI built from the package
                        // name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.cyvabex.zubrein.vat_online")));
                    }
                });
                builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // rateDialog is assigned below, before show, so it is set by the time this
                        // button can be tapped.
                        rateDialog.cancel();
                    }
                });

                rateDialog =builder.create();
                rateDialog.show();
            }
        });


        btnProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivity.this, LoginHome.class);
                startActivity(i);
            }
        });

        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the badge leaves the view flags set, so the same server answer will not
                // show the badge again.
                notiCount.setVisibility(View.GONE);
                notiDot.setVisibility(View.GONE);
                Intent i=new Intent(HomeActivity.this, NotificationActivity.class);
                startActivity(i);
            }
        });

        btnCheckBin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivity.this, SearchActivity.class);
                startActivity(i);
            }
        });
        btnELearning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivity.this, ELearningActivity.class);
                startActivity(i);
            }
        });
        btnComplain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the stored login state at tap time, which also refreshes the label, so
                // a login made elsewhere takes effect without recreating this activity.
                String loggedIn=updateLoginState();
                if(loggedIn.equals("yes")){
                    Intent i=new Intent(HomeActivity.this, ComplainActivity.class);
                    startActivity(i);
                }
                else{
                    Toast.makeText(HomeActivity.this.getBaseContext(),"You must loggin first .",Toast.LENGTH_SHORT).show();
                    Intent i=new Intent(HomeActivity.this, UserLoginActivity.class);
                    // Marks the login request as coming from the complaint button.
                    i.putExtra("source","complain");
                    startActivity(i);
                }
            }
        });
        btnCalculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivity.this, CalculatorActivity.class);
                startActivity(i);
            }
        });
        btnForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivity.this, FormActivity.class);
                startActivity(i);
            }
        });
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivity.this, ReportActivity.class);
                startActivity(i);
            }
        });
        btnRegulations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivity.this, RegulationsActivity.class);
                startActivity(i);
            }
        });
        btnResources.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivity.this, ResourceActivity.class);
                startActivity(i);
            }
        });
        btnSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivity.this, SupportActivity.class);
                startActivity(i);
            }
        });
        btnService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivity.this, ServiceActivity.class);
                startActivity(i);
            }
        });
        ImageView infoButton=(ImageView)findViewById(R.id.info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(HomeActivity.this, AboutUs.class);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Refreshes the label and may start a new notice request, as onResume and onRestart also
        // do.
        updateLoginState();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        updateLoginState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateLoginState();
    }
}
