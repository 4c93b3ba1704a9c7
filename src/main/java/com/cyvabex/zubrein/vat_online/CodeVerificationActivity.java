/*
 * Shows the mobile number passed in the launching Intent, runs a 30-second countdown before a
 * resend link appears, and sends the typed code to the server to be checked. onCreate wires the
 * views, starts the first countdown and attaches the confirm and resend listeners. The countdown
 * callbacks and updateTimerText share millisLeft and swap visibility between the timer label and
 * the resend text. Network calls go through the VatApi Retrofit interface and are enqueued, so
 * their callbacks run later and each dismisses its own progress dialog. A "yes" verification opens
 * the login screen and closes this one.
 */
package com.cyvabex.zubrein.vat_online;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.cyvabex.zubrein.vat_online.Login.UserLoginActivity;
import com.cyvabex.zubrein.vat_online.model.AccountResponse;
import com.cyvabex.zubrein.vat_online.model.VerificationResponse;
import com.cyvabex.zubrein.vat_online.network.ApiClient;
import com.cyvabex.zubrein.vat_online.network.VatApi;

import java.io.IOException;
import java.util.Locale;

public class CodeVerificationActivity extends AppCompatActivity {
    String mobile;
    TextView resendText;
    EditText codeInput;
    CardView confirmButton;
    TextView mobileOutput;
    private CountDownTimer resendTimer;
    TextView timerText;

    /**
     * Remaining countdown time in milliseconds; startCountdown reads it as the timer length, so it
     * must be set before every start, then onTick overwrites it and onFinish zeroes it.
     */
    private long millisLeft;

//    methods

    private void sendVerificationSms(String resendUrl) {
        // A response with a null body is handed to onFailure with an IOException naming the HTTP
        // status, so the dialog is dismissed on every path.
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
                // Only an exact "no" reply produces a message; any other reply just closes the
                // dialog.
                if (serverAccountResponse.getResponse().equals("no")){
                    Toast.makeText(CodeVerificationActivity.this,"This number is not registered.", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            public void onFailure(Call<AccountResponse> call, Throwable t) {
                progressDialog.dismiss();

                // Resets to a full 30 seconds because startCountdown takes its length from
                // millisLeft, which onFinish left at zero.
                millisLeft = 30000;
                startCountdown();
            }
        });

    }
    private void startCountdown() {
        // Ticks every 1000 ms; each tick stores the time left and redraws the label.
        resendTimer = new CountDownTimer(millisLeft, 1000) {
            @Override
            public void onFinish() {
                millisLeft = 0;
                // This is the only place that shows the resend text again after a resend click hid
                // it.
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
        // Splits millisLeft into whole minutes and seconds, e.g. 75400 ms gives 75 s, shown as "01
        // : 15".
        int minutes = (int) ((millisLeft / 1000) / 60);
        int seconds = (int) ((millisLeft / 1000) % 60);

        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d : %02d", minutes, seconds);
        timerText.setText("If u didn't get a code try again after : " + timeLeftFormatted);

        // Below 10 seconds the label turns red; nothing here sets the colour back, so a later
        // countdown on the same view starts red.
        if (millisLeft < 10000) {
            timerText.setTextColor(Color.RED);
        }
    }

    public void verifyCode(String mobile,String verificationCode) {

        // Sends the mobile and code through verifyPhone; a null body is routed to onFailure, which
        // shows a generic error.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading....");
        progressDialog.show();

        VatApi api = ApiClient.getClient().create(VatApi.class);
        Call<VerificationResponse> call = api.verifyPhone(mobile, verificationCode);

        call.enqueue(new Callback<VerificationResponse>() {
            @Override
            public void onResponse(Call<VerificationResponse> call, Response<VerificationResponse> response) {
                VerificationResponse serverResponse = response.body();
                if (serverResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                if (serverResponse.getResponse().equals("yes")) {

                    // The login screen is started with a "source" extra of "user_login" before
                    // this activity finishes, so Back does not return here.
                    Intent intent = new Intent(CodeVerificationActivity.this, UserLoginActivity.class);
                    intent.putExtra("source", "user_login");
                    startActivity(intent);
                    progressDialog.dismiss();
                    Toast.makeText(CodeVerificationActivity.this,"Registered successfully", Toast.LENGTH_LONG).show();
                    CodeVerificationActivity.this.finish();

                } else {
                    Toast.makeText(CodeVerificationActivity.this,"Please check your verification code", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<VerificationResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(CodeVerificationActivity.this,"Something went wrong", Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_verification);

        Intent intent = getIntent();
        // The mobile comes only from the "mobile" extra; it is displayed, sent with the code and
        // appended to the resend URL.
        mobile = intent.getStringExtra("mobile");
        resendText = findViewById(R.id.resend);
        timerText = findViewById(R.id.timer);
        codeInput = findViewById(R.id.input_code);
        confirmButton = findViewById(R.id.confirm);
        mobileOutput = findViewById(R.id.output_mobile);
        mobileOutput.setText(mobile);
        millisLeft = 30000;
        startCountdown();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();
                verifyCode(mobile, code);
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is shown and resend hidden at once, before the enqueued request
                // returns.
                sendVerificationSms("http://vat-office.example/resend-sms/"+mobile);
                timerText.setVisibility(View.VISIBLE);
                resendText.setVisibility(View.GONE);
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the latest timer so its callbacks no longer touch the views of a destroyed
        // activity.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
    }
}
