/*
 * Changes a taxpayer's password in two server round trips. The first screen section (layoutOne)
 * takes the current password, and verifyOldPassword sends it with the BIN from the launching
 * intent. Only a "yes" reply swaps in the second section (layoutTwo). There the new password must
 * be typed twice and match before changePassword sends the BIN and the new password, and a "yes"
 * reply closes the activity. Each request shows its own progress dialog and reports any other
 * outcome with a toast.
 */
package com.cyvabex.zubrein.vat_online.Taxpayer;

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
import com.cyvabex.zubrein.vat_online.model.BinResponse;

import java.io.IOException;

public class Taxpayer_changePass extends AppCompatActivity {
    EditText oldPassEdit;
    /**
     * These hold the text read from the fields at the last button press; they start empty and are
     * refreshed on each click.
     */
    String oldPass = "";
    String newPass = "";
    String confirmPass = "";
    EditText newPassEdit;
    EditText confirmPassEdit;
    CardView nextButton,confirmButton;
    LinearLayout layoutOne, layoutTwo;
    /**
     * Filled from the "BIN" intent extra in onCreate and used in both requests.
     */
    String bin = "";
    private void verifyOldPassword(String url , String pass) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.show();
        BackupApiClient.getClient().create(VatApi.class).checkTaxpayerOldPassword(url,pass).enqueue(new Callback<BinResponse>() {
            @Override
            public void onResponse(Call<BinResponse> call, Response<BinResponse> response) {
                BinResponse binResponse = response.body();
                // Retrofit leaves the body null, for example on an error status. Routing that into
                // onFailure with the HTTP code still dismisses the dialog and shows the connection
                // toast.
                if (binResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // Any reply other than exactly "yes" counts as a wrong password and keeps the
                // first section visible for another try.
                if (!binResponse.getResponse().equals("yes")) {
                    Toast.makeText(Taxpayer_changePass.this,"Check your password",Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                } else {
                    layoutTwo.setVisibility(View.VISIBLE);
                    layoutOne.setVisibility(View.GONE);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<BinResponse> call, Throwable t) {

                progressDialog.dismiss();
                Toast.makeText(Taxpayer_changePass.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }
    private void changePassword(String url, String bin, String newPass) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.show();
        BackupApiClient.getClient().create(VatApi.class).setTaxpayerNewPassword(url,bin,newPass).enqueue(new Callback<BinResponse>() {
            @Override
            public void onResponse(Call<BinResponse> call, Response<BinResponse> response) {
                BinResponse binResponse = response.body();
                if (binResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // Same contract as verifyOldPassword: only "yes" counts as success, and finish()
                // then closes this screen after the success toast.
                if (!binResponse.getResponse().equals("yes")) {
                    progressDialog.dismiss();
                    Toast.makeText(Taxpayer_changePass.this, "Check your password", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(Taxpayer_changePass.this,"Password changed successfully.",Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<BinResponse> call, Throwable t) {

            progressDialog.dismiss();
            Toast.makeText(Taxpayer_changePass.this, "Please check your internet connection", Toast.LENGTH_LONG).show();

            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxpayer_change_pass);
        Intent intent = getIntent();
        bin = intent.getStringExtra("BIN");
        layoutOne = (LinearLayout)findViewById(R.id.layout_one);
        layoutTwo = (LinearLayout) findViewById(R.id.layout_two);
        oldPassEdit = (EditText)findViewById(R.id.old_pass);
        newPassEdit = (EditText) findViewById(R.id.new_pass);
        confirmPassEdit = (EditText)findViewById(R.id.con_passw);
        nextButton = (CardView)findViewById(R.id.next);
        confirmButton = (CardView)findViewById(R.id.confirm);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPass = oldPassEdit.getText().toString();
                // An empty field is rejected locally without a request; the text is not trimmed,
                // so spaces count as input.
                if (!oldPass.equals("")) {

                    verifyOldPassword("https://tax-portal.example/check-old-pass/" + bin, oldPass);
                } else {
                    Toast.makeText(Taxpayer_changePass.this,"Please enter your password",Toast.LENGTH_SHORT).show();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPass = newPassEdit.getText().toString();
                confirmPass = confirmPassEdit.getText().toString();
                if (!newPass.equals("") && !confirmPass.equals("")) {
                    // Both fields were checked non-empty first and are equal here, so sending
                    // confirmPass sends the same value as newPass.
                    if (newPass.equals(confirmPass)) {
                        changePassword("https://tax-portal.example/new-password-set/", bin,confirmPass);
                    } else {
                        Toast.makeText(Taxpayer_changePass.this, "Check your password", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(Taxpayer_changePass.this,"Please enter your password",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
