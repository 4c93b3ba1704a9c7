/*
 * Lets an officer change the password in two steps on one screen. The first layout takes the
 * current password, and checkOldPassword asks the server to confirm it; only a "yes" reply hides
 * that layout and shows the second. The second layout takes the new password twice, and when both
 * entries match, changePassword sends it and closes the screen on a "yes" reply. Both calls use
 * the email passed in the "EMAIL" extra by OfficerHome.
 */
package com.cyvabex.zubrein.vat_online.Officers;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.network.BackupApiClient;
import com.cyvabex.zubrein.vat_online.network.VatApi;
import com.cyvabex.zubrein.vat_online.model.AccountResponse;

import java.io.IOException;

public class Officer_changePass extends AppCompatActivity {
    LinearLayout firstLayout,secondLayout;
    EditText oldPassInput,newPassInput,confirmPassInput;
    CardView nextButton,confirmButton;
    /**
     * All fields start as empty strings; onCreate then overwrites email from the intent extra.
     */
    String oldPassword = "",newPassword="",confirmPassword = "",email = "";

    /**
     * Sends the email and entered password to the given URL; any reply other than "yes" keeps the
     * first layout showing and displays a toast.
     */
    private void checkOldPassword(String url,String email,String oldPassword){
        //Progress Dialog
        final ProgressDialog progressDialog = new ProgressDialog(Officer_changePass.this);
        progressDialog.setMessage("Please wait....");
        progressDialog.show();
        //Api
        VatApi service = BackupApiClient.getClient().create(VatApi.class);
        Call<AccountResponse> call = service.checkOfficerOldPassword(url,email,oldPassword);
        call.enqueue(new Callback<AccountResponse>() {
            @Override
            public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
                AccountResponse accountResponse = response.body();
                if (accountResponse == null) {
                    // A null body, from an HTTP error status or an empty reply, is handled like a
                    // network failure so the dialog is still dismissed.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                if (accountResponse.getResponse().equals("yes")){
                    // The second layout, where the new password is entered, appears only after the
                    // server has accepted the old password.
                    secondLayout.setVisibility(View.VISIBLE);
                    firstLayout.setVisibility(View.GONE);
                    progressDialog.dismiss();
                }
                else {
                    Toast.makeText(Officer_changePass.this,"Check your password",Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<AccountResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Officer_changePass.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the new password for the email. "yes" shows a success toast and finishes the screen,
     * and any other reply keeps the screen open with a toast.
     */
    private void changePassword(String url,String email,String newPassword){
        //Progress Dialog
        final ProgressDialog progressDialog = new ProgressDialog(Officer_changePass.this);
        progressDialog.setMessage("Please wait....");
        progressDialog.show();
        //Api
        VatApi service = BackupApiClient.getClient().create(VatApi.class);
        Call<AccountResponse> call = service.setOfficerNewPassword(url,email,newPassword);
        call.enqueue(new Callback<AccountResponse>() {
            @Override
            public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
                AccountResponse accountResponse = response.body();
                if (accountResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                if (accountResponse.getResponse().equals("yes")){

                    Toast.makeText(Officer_changePass.this,"Password changed successfully.",Toast.LENGTH_LONG).show();
                    finish();
                    progressDialog.dismiss();
                }
                else {
                    progressDialog.dismiss();
                    Toast.makeText(Officer_changePass.this,"Check your password",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AccountResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(Officer_changePass.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officer_change_pass);

        Intent intent = getIntent();
        // This is null if the screen is opened without the extra.
        email = intent.getStringExtra("EMAIL");

        firstLayout = (LinearLayout) findViewById(R.id.layout_one);
        secondLayout = (LinearLayout) findViewById(R.id.layout_two);
        oldPassInput = (EditText) findViewById(R.id.old_pass);
        newPassInput = (EditText) findViewById(R.id.new_pass);
        confirmPassInput = (EditText) findViewById(R.id.con_passw);
        nextButton = (CardView) findViewById(R.id.next);
        confirmButton = (CardView) findViewById(R.id.confirm);



        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passwords here are read without trimming, unlike on the login screens, so spaces
                // count as characters.
                oldPassword = oldPassInput.getText().toString();
                if (!oldPassword.equals("")) {
                    String url = "https://service.example/check-officer-old-pass/";
                    checkOldPassword(url,email,oldPassword);
                }
                else {
                    Toast.makeText(Officer_changePass.this,"Please enter your password",Toast.LENGTH_SHORT).show();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                newPassword = newPassInput.getText().toString();
                confirmPassword = confirmPassInput.getText().toString();

                // Both fields must be non-empty and then equal; for example, "abc1" and "abc2"
                // give the "Check your password" toast and nothing is sent.
                if (!newPassword.equals("") && !confirmPassword.equals("")){

                    if (newPassword.equals(confirmPassword)){
                        String url = "https://service.example/officer-new-password-set/";
                        // confirmPassword equals newPassword at this point, so the value sent is
                        // the one typed twice.
                        changePassword(url,email,confirmPassword);
                    }
                    else {
                        Toast.makeText(Officer_changePass.this,"Check your password",Toast.LENGTH_SHORT).show();
                    }

                }

                else {
                    Toast.makeText(Officer_changePass.this,"Please enter your password",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
