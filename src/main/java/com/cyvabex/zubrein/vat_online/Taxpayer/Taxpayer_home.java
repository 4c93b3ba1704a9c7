/*
 * Home screen for a signed-in taxpayer. onCreate reads the mobile and BIN extras, shows today's
 * date, fetches the taxpayer's name for the header and builds two tabs whose fragments each get
 * the BIN. The logout link blanks the session keys in the "user" preferences file and closes the
 * screen. The change-password link opens Taxpayer_changePass with the BIN.
 */
package com.cyvabex.zubrein.vat_online.Taxpayer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.http.TabPagerAdapter;
import com.cyvabex.zubrein.vat_online.network.BackupApiClient;
import com.cyvabex.zubrein.vat_online.network.VatApi;
import com.cyvabex.zubrein.vat_online.model.TaxpayerNameResponse;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;

public class Taxpayer_home extends AppCompatActivity {
    TextView taxpayerName,binNumber;
    TextView logoutView;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * bin comes from the "res" extra, the key both login paths use. mobile is set only by callers
     * that pass a "mobile" extra and is otherwise null.
     */
    String mobile, bin;
    TextView changePassView;
    private void loadProfile(String url) {
        BackupApiClient.getClient().create(VatApi.class).fetchTaxpayerName(url).enqueue(new Callback<TaxpayerNameResponse>() {
            @Override
            public void onResponse(Call<TaxpayerNameResponse> call, Response<TaxpayerNameResponse> response) {
                TaxpayerNameResponse taxpayerNameResponse = response.body();
                // A null body goes to onFailure, which does nothing, so after any failure the
                // header keeps whatever the layout shows.
                if (taxpayerNameResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                String userName = taxpayerNameResponse.getTaxpayerName();
                // The BIN label is filled only together with a non-null name.
                if (userName != null) {
                    taxpayerName.setText(userName);
                    binNumber.setText(bin);
                }
            }

            @Override
            public void onFailure(Call<TaxpayerNameResponse> call, Throwable t) {

            }
        });
    }
    private void setupTabs() {

        // Fragment order fixes tab order: index 0 is labelled Submitted and index 1 Pending.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new TaxpayerSubmittedFragment(bin));
        adapter.addFragment(new SubmittedFragment(bin));

        ViewPager viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // setupWithViewPager creates one tab per adapter page, so the adapter must be set first or
        // getTabAt would return null; the labels are applied afterwards.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("Submitted");
        tabLayout.getTabAt(1).setText("Pending");


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, hence this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxpayer_home);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        editor = preferences.edit();
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        bin = intent.getStringExtra("res");
        taxpayerName = (TextView) findViewById(R.id.taxpayerName);
        binNumber = (TextView)findViewById(R.id.bin_numb);
        logoutView = (TextView)findViewById(R.id.logout);
        changePassView = (TextView) findViewById(R.id.change_pass);
        Calendar c = Calendar.getInstance();
        // FULL style in the device locale, which spells out the weekday, day, month and year.
        String strDate = DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime());
        TextView date = (TextView)findViewById(R.id.date);
        date.setText(strDate);
        loadProfile("http://tax-portal.example/taxpayer-profile/" + bin);
        setupTabs();

        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the session as logged out and blanks the other stored keys in the shared
                // "user" file. commit() writes synchronously before finish().
                editor.putString("loggedin", "no");
                editor.putString("loggedintype", "");
                editor.putString("phone", "");
                editor.putString("view3", "");
                editor.putString("view1", "");
                editor.putString("view2", "");
                editor.putString("view4", "");
                editor.putString("msg", "");
                editor.putString("BIN","");
                editor.commit();
                finish();
            }
        });
        changePassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Taxpayer_home.this,Taxpayer_changePass.class);
                intent.putExtra("BIN", bin);
                startActivity(intent);
            }
        });
    }
}
