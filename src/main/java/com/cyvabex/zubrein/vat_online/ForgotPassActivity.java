/*
 * Takes a password reset through three panels on one screen: mobile entry, code entry with a
 * resend countdown, then new password entry. Only one panel is visible at a time, and network
 * callbacks move between them. The reset-SMS call's onFailure, which also receives bodiless
 * responses, shows the code panel and starts a 30-second countdown. A "yes" code check shows the
 * password panel, and a "yes" password change finishes the activity. The mobile field is filled
 * when send is pressed and reused by every later call. Countdown state lives in millisLeft, shared
 * by startCountdown, its callbacks and updateTimerText.
 */
package com.cyvabex.zubrein.vat_online;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.cyvabex.zubrein.vat_online.model.AccountResponse;
import com.cyvabex.zubrein.vat_online.model.CodeCheckResponse;
import com.cyvabex.zubrein.vat_online.model.PasswordResponse;
import com.cyvabex.zubrein.vat_online.network.ApiClient;
import com.cyvabex.zubrein.vat_online.network.VatApi;

import java.io.IOException;
import java.util.Locale;

public class ForgotPassActivity extends AppCompatActivity {
    TextView mobileOutput, timerText, resendText;
    EditText codeInput, mobileInput, passwordInput, confirmPasswordInput;
    /**
     * Filled from the mobile input on each send click; resend, code check and password change all
     * reuse this stored value rather than rereading the input.
     */
    String mobile;
    CardView sendButton, submitButton, confirmButton;
    /**
     * The three panels; onCreate shows only mobileLayout, and callbacks switch which one is
     * visible.
     */
    LinearLayout mobileLayout, codeLayout, passwordLayout;
    private CountDownTimer resendTimer;
    /**
     * Time left in milliseconds; startCountdown uses it as the timer length, so callers set it
     * first.
     */
    private long millisLeft;
//  methods

    private void sendResetSms(String resendUrl) {
        // Calls the given resend URL with fetchAccount; a null body is routed to onFailure with an
        // IOException naming the HTTP status.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading....");
        progressDialog.show();

        VatApi vatApi = ApiClient.getClient().create(VatApi.class);

        Call<AccountResponse> call=vatApi.fetchAccount(resendUrl);

        call.enqueue(new Callback<AccountResponse>() {
            @Override
            public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
                AccountResponse serverAccountResponse=response.body();
                if (serverAccountResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                progressDialog.dismiss();
                // Only an exact "no" reply shows a message; any other reply just dismisses the
                // dialog.
                if (serverAccountResponse.getResponse().equals("no")){
                    Toast.makeText(ForgotPassActivity.this,"This number is not registered.", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<AccountResponse> call, Throwable t) {
                progressDialog.dismiss();

                // Switches from the mobile panel to the code panel and echoes the stored mobile
                // before restarting a full 30-second countdown.
                mobileLayout.setVisibility(View.GONE);
                codeLayout.setVisibility(View.VISIBLE);
                mobileOutput.setText(mobile);

                millisLeft = 30000;
                startCountdown();
            }
        });

    }

    private void verifyCode(String mobile, String verificationCode) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading....");
        progressDialog.show();

        VatApi vatApi = ApiClient.getClient().create(VatApi.class);
        // Uses checkVerificationCode, which returns a CodeCheckResponse whose reply decides
        // whether the password panel opens.
        Call<CodeCheckResponse> call = vatApi.checkVerificationCode(mobile, verificationCode);
        call.enqueue(new Callback<CodeCheckResponse>() {
            @Override
            public void onResponse(Call<CodeCheckResponse> call, Response<CodeCheckResponse> response) {
                CodeCheckResponse result = response.body();
                if (result == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                progressDialog.dismiss();
                // Only an exact "yes" hides both earlier panels and shows the password panel;
                // anything else keeps the code panel and shows a toast.
                if (result.getResponse().equals("yes")) {
                    mobileLayout.setVisibility(View.GONE);
                    codeLayout.setVisibility(View.GONE);
                    passwordLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(ForgotPassActivity.this,"Your verification code is wrong", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<CodeCheckResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ForgotPassActivity.this,"Check internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void changePassword(String mobile, final String password) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading....");
        progressDialog.show();

        VatApi vatApi = ApiClient.getClient().create(VatApi.class);
        // The confirm listener passes the confirmation text, which at that point equals the first
        // password.
        Call<PasswordResponse> call = vatApi.setPassword(mobile, password);
        call.enqueue(new Callback<PasswordResponse>() {
            @Override
            public void onResponse(Call<PasswordResponse> call, Response<PasswordResponse> response) {
                PasswordResponse result = response.body();
                if (result == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                progressDialog.dismiss();
                if (result.getResponse().equals("yes")) {
                    Toast.makeText(ForgotPassActivity.this,"Password changed successfully", Toast.LENGTH_LONG).show();
                    ForgotPassActivity.this.finish();
                } else {
                    Toast.makeText(ForgotPassActivity.this,"Password not changed", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<PasswordResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ForgotPassActivity.this,"Please check your internet connection", Toast.LENGTH_LONG).show();
                // Failure also closes the screen, so the reset has to be started again from the
                // beginning.
                ForgotPassActivity.this.finish();
            }
        });
    }

    private void startCountdown() {
        // Ticks every 1000 ms; onTick stores the time left and redraws the label, onFinish hides
        // the timer and shows the resend text.
        resendTimer = new CountDownTimer(millisLeft, 1000) {
            @Override
            public void onFinish() {
                millisLeft = 0;
                timerText.setVisibility(View.GONE);
                resendText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                millisLeft = millisUntilFinished;
                updateTimerText();
            }
        }.start();
    }
    private void updateTimerText() {
        // Whole minutes and seconds of the time left, e.g. 9000 ms gives "00 : 09", which is also
        // below the red threshold.
        int minutes = (int) ((millisLeft / 1000) / 60);
        int seconds = (int) ((millisLeft / 1000) % 60);

        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d : %02d", minutes, seconds);
        timerText.setText("If u didn't get a code try again after : " + timeLeftFormatted);

        // Under 10 seconds the label turns red; no line here restores the colour for later
        // countdowns.
        if (millisLeft < 10000) {
            timerText.setTextColor(Color.RED);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pass);

        timerText = findViewById(R.id.timer);
        mobileLayout = findViewById(R.id.layout_one);
        codeLayout = findViewById(R.id.layout_two);
        passwordLayout = findViewById(R.id.layout_three);
        sendButton = findViewById(R.id.send);
        passwordInput = findViewById(R.id.password);
        confirmPasswordInput = findViewById(R.id.conpassword);
        submitButton = findViewById(R.id.submit);
        confirmButton = findViewById(R.id.confirm);
        resendText = findViewById(R.id.resend);
        codeInput = findViewById(R.id.input_code);
        mobileInput = findViewById(R.id.input_mobile);
        mobileOutput = findViewById(R.id.output_mobile);

        // Starts on the mobile panel, with the code and password panels hidden.
        mobileLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobile = mobileInput.getText().toString().trim();
                if (!mobile.equals("")) {
                    // After trimming, only lengths 11, 13 and 14 are accepted; for example a
                    // 12-character entry gets the invalid-number toast and no request is made.
                    if (mobile.length() != 11 && mobile.length() != 13 && mobile.length() != 14) {
                        Toast.makeText(ForgotPassActivity.this,"please provid a valide mobile number", Toast.LENGTH_LONG).show();
                    } else {
                        sendResetSms("http://vat-office.example/resend-sms/"+mobile);
                    }
                } else {
                    Toast.makeText(ForgotPassActivity.this,"Field must not empty", Toast.LENGTH_LONG).show();
                }
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the mobile stored by the last send click, not the current input text; the
                // timer is shown and resend hidden before the request returns.
                sendResetSms("http://vat-office.example/resend-sms/"+mobile);
                timerText.setVisibility(View.VISIBLE);
                resendText.setVisibility(View.GONE);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();
                // An empty code is ignored without any message.
                if (!code.equals("")) {
                    verifyCode(mobile, code);
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordInput.getText().toString().trim();
                String conPassword = confirmPasswordInput.getText().toString().trim();
                // Checks emptiness first, then equality; both values are trimmed, so "abc " and
                // "abc" count as matching.
                if (password.equals("")) {
                    Toast.makeText(ForgotPassActivity.this,"Field must not empty", Toast.LENGTH_LONG).show();
                } else if (password.equals(conPassword)){
                    changePassword(mobile, conPassword);
                }else {
                    Toast.makeText(ForgotPassActivity.this,"Password not matched", Toast.LENGTH_LONG).show();
                }

            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the most recent timer so its callbacks stop after the activity is destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }
}
