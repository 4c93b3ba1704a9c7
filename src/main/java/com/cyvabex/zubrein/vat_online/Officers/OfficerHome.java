/*
 * Shows the officer home screen: today's date, a list of twelve monthly amounts fetched from the
 * server, a logout link and a change-password link. onCreate reads the officer's email from the
 * shared "user" preferences, which the officer login writes. It then starts loadReports, which
 * hides the spinner and fills the list through MonthStatusAdapter when the reply arrives. Logout
 * clears the login keys in the same preferences file and closes the screen, and the
 * change-password link passes the stored email to Officer_changePass.
 */
package com.cyvabex.zubrein.vat_online.Officers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.Taxpayer.MonthStatusAdapter;
import com.cyvabex.zubrein.vat_online.network.BackupApiClient;
import com.cyvabex.zubrein.vat_online.network.VatApi;
import com.cyvabex.zubrein.vat_online.model.MonthlyResponse;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OfficerHome extends AppCompatActivity {
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    String email;
    TextView logoutText,changePassText;
    /**
     * Holds the last fetched body; only its first element is ever shown.
     */
    List<MonthlyResponse> reports;
    ListView reportList;
    ProgressBar progressBar;
    RelativeLayout contentLayout;

    /**
     * Fetches the report list from the given URL through BackupApiClient and turns its first
     * element into two parallel lists, month names and amounts, so that index i in each list
     * describes the same month.
     */
    public void loadReports(String url) {
        //Api
        VatApi services = BackupApiClient.getClient().create(VatApi.class);
        Call<List<MonthlyResponse>> call = services.fetchMonths(url);
        call.enqueue(new Callback<List<MonthlyResponse>>() {
            @Override
            public void onResponse(Call<List<MonthlyResponse>> call, Response<List<MonthlyResponse>> response) {

                reports = response.body();

                // A null body, from an HTTP error or an empty reply, goes to the failure toast
                // instead.
                if (reports != null) {
                    // The spinner is swapped for the content before the empty check, so an empty
                    // list shows the content area with no adapter set.
                    progressBar.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    ArrayList<String> name = new ArrayList<>();
                    ArrayList<String> amount = new ArrayList<>();
                    if (reports.isEmpty()) {
                        return;
                    }


                    // Each month is read from the first record and converted with toString. The
                    // twelve blocks add name and amount in calendar order, so January is at index
                    // 0 and December at index 11.
                    String jan = reports.get(0).getJanuary().toString();
                    name.add("January");
                    amount.add(jan);

                    String feb = reports.get(0).getFebruary().toString();
                    name.add("February");
                    amount.add(feb);

                    String mar = reports.get(0).getMarch().toString();
                    name.add("March");
                    amount.add(mar);

                    String apr = reports.get(0).getApril().toString();
                    name.add("April");
                    amount.add(apr);

                    String may = reports.get(0).getMay().toString();
                    name.add("May");
                    amount.add(may);

                    String jun = reports.get(0).getJune().toString();
                    name.add("June");
                    amount.add(jun);

                    String jul = reports.get(0).getJuly().toString();
                    name.add("July");
                    amount.add(jul);

                    String aug = reports.get(0).getAugust().toString();
                    name.add("August");
                    amount.add(aug);

                    String sep = reports.get(0).getSeptember().toString();
                    name.add("September");
                    amount.add(sep);

                    String oct = reports.get(0).getOctober().toString();
                    name.add("October");
                    amount.add(oct);

                    String nov = reports.get(0).getNovember().toString();
                    name.add("November");
                    amount.add(nov);

                    String dec = reports.get(0).getDecember().toString();
                    name.add("December");
                    amount.add(dec);


                    // The adapter receives the two twelve-entry lists and shows one name and
                    // amount per row.
                    MonthStatusAdapter monthStatusAdapter = new MonthStatusAdapter(OfficerHome.this, name, amount);
                    reportList.setAdapter(monthStatusAdapter);
                } else {
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }


            @Override
            public void onFailure(Call<List<MonthlyResponse>> call, Throwable t) {
                // Only a toast is shown here; the views keep whatever visibility they had.
                Toast.makeText(OfficerHome.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officer_home);
        Calendar cal = Calendar.getInstance();
        // Uses the FULL style in the device's default locale, which includes the weekday.
        DateFormat sdfDate = DateFormat.getDateInstance(DateFormat.FULL);
        String strDate = sdfDate.format(cal.getTime());
        TextView date = (TextView) findViewById(R.id.date);
        date.setText(strDate);

        preferences = getSharedPreferences("user", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        // Falls back to an empty string when no email is stored, because "" is the default.
        email = preferences.getString("email", "");
        logoutText = (TextView) findViewById(R.id.logout);
        progressBar = (ProgressBar) findViewById(R.id.spin_kit);
        contentLayout = (RelativeLayout) findViewById(R.id.relLayout2);
        changePassText = (TextView) findViewById(R.id.change_pass);
        DoubleBounce doubleBounce = new DoubleBounce();
        progressBar.setIndeterminateDrawable(doubleBounce);
        reportList = (ListView) findViewById(R.id.lv);
        //loading list view
        String url = "http://service.example/all-officer-report";
        // Loading starts as soon as the views are bound, and the list fills in when the callback
        // arrives.
        loadReports(url);


        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the login flags and clears the stored phone along with the view1 to view4
                // and msg keys, then commits synchronously before closing; the stored email is
                // left in place.
                preferencesEditor.putString("loggedin", "no");
                preferencesEditor.putString("loggedintype", "");
                preferencesEditor.putString("phone", "");
                preferencesEditor.putString("view3", "");
                preferencesEditor.putString("view1", "");
                preferencesEditor.putString("view2", "");
                preferencesEditor.putString("view4", "");
                preferencesEditor.putString("msg", "");
                preferencesEditor.commit();
                finish();
            }
        });

        changePassText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OfficerHome.this,Officer_changePass.class);
                // The email is passed under the "EMAIL" key, which Officer_changePass reads in its
                // onCreate.
                intent.putExtra("EMAIL",email);
                startActivity(intent);
            }
        });
    }
}
