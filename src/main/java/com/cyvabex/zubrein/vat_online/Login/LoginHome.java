/*
 * Entry screen for choosing a login type. It first checks the SharedPreferences named "user" for a
 * saved login and, if it finds one, jumps straight to the matching home screen. Otherwise the
 * three buttons open the user, taxpayer or officer login activities, and the info and rating icons
 * open AboutUs and the RateAppDialog. The activity finishes itself whenever it is paused, so once
 * it starts another activity it is not kept to return to.
 */
package com.cyvabex.zubrein.vat_online.Login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.About_Us.AboutUs;
import com.cyvabex.zubrein.vat_online.Officers.OfficerHome;
import com.cyvabex.zubrein.vat_online.Officers.OfficersLogin;
import com.cyvabex.zubrein.vat_online.Profile.ProfileActivity;
import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.Taxpayer.Taxpayer_home;
import com.cyvabex.zubrein.vat_online.Taxpayer.Taxpayer_login;
import com.cyvabex.zubrein.vat_online.rate.RateAppDialog;

import java.text.DateFormat;
import java.util.Calendar;

public class LoginHome extends AppCompatActivity {

    /**
     * Opened in onCreate before redirectIfLoggedIn runs, because that method reads it.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    ImageView userLoginButton;
    ImageView taxpayerLoginButton;
    ImageView officerLoginButton;

    /**
     * Reads the "loggedin", "loggedintype" and "BIN" keys, each defaulting to an empty string.
     * When loggedin is "yes", a type of "user", "taxpayer" or "officer" starts ProfileActivity,
     * Taxpayer_home or OfficerHome. Any other combination starts nothing and leaves this screen
     * up. Returns the loggedin value, which is "" when nothing is saved.
     */
    public String redirectIfLoggedIn() {
        String result = prefs.getString("loggedin", "");
        String type = prefs.getString("loggedintype", "");
        String bin = prefs.getString("BIN", "");

        if (result.equals("yes") && type.equals("user")) {
            startActivity(new Intent(LoginHome.this, ProfileActivity.class));
        } else if (result.equals("yes") && type.equals("taxpayer")) {
            Intent intent = new Intent(LoginHome.this, Taxpayer_home.class);
            // The taxpayer home receives the saved BIN under the "res" key; it is "" if no BIN was
            // stored.
            intent.putExtra("res", bin);
            startActivity(intent);
        } else if (result.equals("yes") && type.equals("officer")) {
            startActivity(new Intent(LoginHome.this, OfficerHome.class));
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_home);

        prefs = getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        Calendar calendar = Calendar.getInstance();
        String currentDateString = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        TextView dateText = (TextView) findViewById(R.id.date);
        dateText.setText(currentDateString);

        officerLoginButton = (ImageView) findViewById(R.id.btn_officerlogin);
        taxpayerLoginButton = (ImageView) findViewById(R.id.btn_taxpayerlogin);
        userLoginButton = (ImageView) findViewById(R.id.btn_userlogin);

        // Starting an activity does not stop onCreate, so the listeners below are still set; the
        // screen then pauses and finishes through onPause.
        redirectIfLoggedIn();

        userLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginHome.this, UserLoginActivity.class);
                intent.putExtra("source", "user_login");
                startActivity(intent);
            }
        });

        taxpayerLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginHome.this, Taxpayer_login.class);
                startActivity(intent);
            }
        });

        officerLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginHome.this, OfficersLogin.class);
                startActivity(intent);
            }
        });

        ImageView infoButton = (ImageView) findViewById(R.id.info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginHome.this, AboutUs.class);
                startActivity(intent);
            }
        });

        ImageView rateButton = (ImageView) findViewById(R.id.rating);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RateAppDialog(LoginHome.this).showRateDialog();
            }
        });

    }

    /**
     * Finishing on every pause means this screen also closes when the app goes to the background.
     * Pressing back from a login or home screen therefore does not return here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }

}
