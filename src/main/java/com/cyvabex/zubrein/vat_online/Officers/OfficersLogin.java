/*
 * Signs an officer in with email and password and opens OfficerHome. The button handler checks the
 * trimmed fields, and loginOfficer sends them through BackupApiClient. A reply with no response
 * string counts as success, and the login flags and email are then stored in the shared "user"
 * preferences that OfficerHome reads. Back opens LoginHome, and pausing finishes this screen.
 */
package com.cyvabex.zubrein.vat_online.Officers;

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
import com.cyvabex.zubrein.vat_online.model.OfficeLoginResponse;

import java.io.IOException;

public class OfficersLogin extends AppCompatActivity {
    EditText emailInput, loginPasswordInput;
    Button loginButton;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    /**
     * The reply's response field decides the outcome: null means success, "no" means wrong
     * credentials, and any other value only closes the dialog.
     */
    public void loginOfficer(final String email, String password) {
        //Progress Dialog
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading....");
        progressDialog.show();
        //Api
        VatApi services = BackupApiClient.getClient().create(VatApi.class);
        Call<OfficeLoginResponse> call = services.loginOffice(email, password);
        call.enqueue(new Callback<OfficeLoginResponse>() {
            @Override
            public void onResponse(Call<OfficeLoginResponse> call, Response<OfficeLoginResponse> response) {

                OfficeLoginResponse user = response.body();
                // Retrofit gives a null body on an HTTP error status or an empty reply; the
                // failure path then closes the dialog and shows the connection toast.
                if (user == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                progressDialog.dismiss();

                if (user.getResponse() == null) {
                    String uid = user.getUid().toString();
                    Intent intent = new Intent(OfficersLogin.this, OfficerHome.class);
                    preferencesEditor.putString("loggedin", "yes");
                    preferencesEditor.putString("loggedintype", "officer");
                    preferencesEditor.putString("email", email);
                    // commit writes synchronously, so OfficerHome can read the email as soon as it
                    // starts.
                    preferencesEditor.commit();
                    startActivity(intent);

                } else if (user.getResponse().equals("no")) {
                    Toast.makeText(OfficersLogin.this, "Please check you email and password", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<OfficeLoginResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(OfficersLogin.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The default back handling runs first, then LoginHome is opened and this screen is finished.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, LoginHome.class);
        startActivity(intent);
        finish();

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officers_login);
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        loginButton = (Button) findViewById(R.id.cardViewLogin);
        emailInput = (EditText) findViewById(R.id.input_emaill);
        loginPasswordInput = (EditText) findViewById(R.id.input_passwordd);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are trimmed, so input made only of spaces counts as empty and no
                // request is sent.
                String email = emailInput.getText().toString().trim(), password = loginPasswordInput.getText().toString().trim();
                if (!email.equals("") && !password.equals("")) {
                    loginOfficer(email, password);
                } else {
                    Toast.makeText(OfficersLogin.this, "Field must not empty", Toast.LENGTH_LONG).show();
                }
            }
        });
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Because this screen finishes when paused, it is gone once OfficerHome opens over it, so
        // pressing back there does not return here.
        finish();
    }
}
