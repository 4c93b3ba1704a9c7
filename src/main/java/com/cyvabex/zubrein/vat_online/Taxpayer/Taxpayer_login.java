/*
 * Signs a taxpayer in with mobile number and password. The login button checks that both trimmed
 * fields are non-empty, then login sends them to the server. Any reply other than "no" is taken as
 * the taxpayer's BIN. That BIN is stored with the logged-in flags in the "user" preferences and
 * passed to Taxpayer_home under the "res" key. Back navigation leads to LoginHome instead of
 * simply closing.
 */
package com.cyvabex.zubrein.vat_online.Taxpayer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.cyvabex.zubrein.vat_online.Login.LoginHome;
import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.network.BackupApiClient;
import com.cyvabex.zubrein.vat_online.network.VatApi;
import com.cyvabex.zubrein.vat_online.model.TaxpayerLoginResponse;

import java.io.IOException;

public class Taxpayer_login extends AppCompatActivity
{
    EditText mobileEdit,passwordEdit;
    Button loginButton;
    /**
     * Opened in onCreate on the same "user" file that the logout in Taxpayer_home clears.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public void login(String mobile, String pass)
    {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading....");
        progressDialog.show();
        BackupApiClient.getClient().create(VatApi.class).loginTaxpayer(mobile, pass).enqueue(new Callback<TaxpayerLoginResponse>() {
            @Override
            public void onResponse(Call<TaxpayerLoginResponse> call, Response<TaxpayerLoginResponse> response) {
                TaxpayerLoginResponse taxpayerLoginResponse = response.body();
                // No body means the call returned an error status or a payload that could not be
                // converted. onFailure then dismisses the dialog and shows the connection toast.
                if (taxpayerLoginResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                progressDialog.dismiss();
                // The reply doubles as result and data. Exactly "no" is a rejection, and anything
                // else, for example "12345", becomes the BIN that is saved and forwarded.
                if (!taxpayerLoginResponse.getResponse().equals("no"))
                {
                    progressDialog.dismiss();
                    Intent intent = new Intent(Taxpayer_login.this, Taxpayer_home.class);
                    String bin = taxpayerLoginResponse.getResponse();
                    // These keys are the session state that the logout in Taxpayer_home resets;
                    // commit() persists them before the next screen starts.
                    editor.putString("loggedin", "yes");
                    editor.putString("loggedintype", "taxpayer");
                    editor.putString("BIN", bin);
                    editor.commit();
                    intent.putExtra("res",bin);
                    startActivity(intent);
                    // finish() removes the login screen, so pressing back on the home screen does
                    // not return here.
                    finish();
                }
                else {
                    progressDialog.dismiss();

                    Toast.makeText(Taxpayer_login.this, "Check your username and password", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<TaxpayerLoginResponse> call, Throwable t)
            {
                progressDialog.dismiss();
                Toast.makeText(Taxpayer_login.this,"Please check your internet connection .", Toast.LENGTH_LONG).show();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes this activity; the explicit start then opens
        // LoginHome in its place.
        super.onBackPressed();
        Intent intent = new Intent(this,LoginHome.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxpayer_login_page);
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        editor = preferences.edit();

        loginButton = (Button)findViewById(R.id.cardViewLogin);
        mobileEdit = (EditText) findViewById(R.id.input_emaill);
        passwordEdit = (EditText) findViewById(R.id.input_passwordd);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces is rejected by the
                // emptiness check.
                String mobile = mobileEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                if (!mobile.equals("") && !password.equals("")) {
                    login(mobile, password);
                } else {
                    Toast.makeText(Taxpayer_login.this,"Field must not empty",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
