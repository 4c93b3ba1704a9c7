/*
 * Confirms a taxpayer with a code sent for their mobile number and, on success, opens
 * Taxpayer_home. A 30-second countdown runs from onCreate. While it runs, the timer text shows the
 * remaining time, and when it ends the resend link replaces it. Resending repeats the login
 * request with the mobile and password from the intent and restarts the countdown. millisRemaining
 * is the shared state: it is set before each start, updated on every tick and zeroed at the end.
 */
package com.cyvabex.zubrein.vat_online.Taxpayer;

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

import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.network.BackupApiClient;
import com.cyvabex.zubrein.vat_online.network.VatApi;
import com.cyvabex.zubrein.vat_online.model.TaxpayerLoginResponse;
import com.cyvabex.zubrein.vat_online.model.VerificationResponse;

import java.io.IOException;
import java.util.Locale;

public class VAT_return_code_varification extends AppCompatActivity
{
    EditText codeEdit;
    CardView confirmButton;
    String mobile;
    String code;
    TextView resendText;
    TextView timerText;
    TextView outputMobile;
    private CountDownTimer countDownTimer;
    /**
     * Duration for the next startCountdown and, while the timer runs, the latest remaining time it
     * reported.
     */
    private long millisRemaining;
    String pass;

    private void startCountdown() {
        // Cancelling the old timer first keeps a single timer driving the text. Without it, two
        // timers would alternate updates and both would fire onFinish.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks once per second starting from millisRemaining, so callers must set it before
        // calling.
        countDownTimer = new CountDownTimer(millisRemaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                millisRemaining = millisUntilFinished;
                updateTimerText();
            }

            @Override
            public void onFinish() {
                millisRemaining = 0;
                timerText.setVisibility(View.GONE);
                resendText.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    private void updateTimerText()
    {
        // Worked example: 75000 ms gives 75 s, which is 1 minute and 15 seconds, shown as "01 :
        // 15".
        int minutes = (int) (millisRemaining / 1000) / 60;
        int seconds = (int) (millisRemaining / 1000) % 60;
        String timeLeftFormatted = String.format(Locale.getDefault(), "%02d : %02d", minutes, seconds);
        timerText.setText("If u didn't get a code try again after : "+timeLeftFormatted);
        // For example, 9500 ms shows "00 : 09" in red, while 10000 ms and above stay white.
        if (millisRemaining < 10000) {
            timerText.setTextColor(Color.RED);  // Red color when less than 10 seconds
        } else {
            timerText.setTextColor(Color.WHITE);
        }
    }
    public void verifyCode(String mobile,String code)
    {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading....");
        progressDialog.show();
        BackupApiClient.getClient().create(VatApi.class).activateTaxpayer(mobile,code).enqueue(new Callback<VerificationResponse>() {
            @Override
            public void onResponse(Call<VerificationResponse> call, Response<VerificationResponse> response) {
                VerificationResponse verificationResponse = response.body();
                // A null body is forwarded to onFailure, which shows the generic error toast.
                if (verificationResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // Exactly "no" means the code was rejected. Any other reply is treated as the BIN
                // and handed to Taxpayer_home as "res", with the mobile number as "mobile".
                if (verificationResponse.getResponse().equals("no"))
                {
                    Toast.makeText(VAT_return_code_varification.this,"Please check your verification code",Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
                else {
                    Intent intent = new Intent(VAT_return_code_varification.this, Taxpayer_home.class);
                    String bin = verificationResponse.getResponse();

                    intent.putExtra("mobile", VAT_return_code_varification.this.mobile);
                    intent.putExtra("res",bin);
                    startActivity(intent);
                    progressDialog.dismiss();
                    Toast.makeText(VAT_return_code_varification.this,"Logged in successfully",Toast.LENGTH_LONG).show();
                    finish();

                }

            }

            @Override
            public void onFailure(Call<VerificationResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(VAT_return_code_varification.this,"Something went wrong",Toast.LENGTH_LONG).show();
            }
        });
    }
    public void resendCode(String mobile,String pass){
        // Reuses the login request with the stored mobile and password. The reply is ignored, and
        // success or failure both restart the 30-second countdown.
        BackupApiClient.getClient().create(VatApi.class).loginTaxpayer(mobile,pass).enqueue(new Callback<TaxpayerLoginResponse>() {
            @Override
            public void onResponse(Call<TaxpayerLoginResponse> call, Response<TaxpayerLoginResponse> response) {
                millisRemaining = 30000;
                startCountdown();
            }

            @Override
            public void onFailure(Call<TaxpayerLoginResponse> call, Throwable t) {
                millisRemaining = 30000;
                startCountdown();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vat_return_code_varification);
        Intent intent = getIntent();
        mobile = intent.getStringExtra("mobile");
        pass = intent.getStringExtra("pass");
        resendText = (TextView)findViewById(R.id.resend);

        timerText = (TextView)findViewById(R.id.timer);
        codeEdit = (EditText) findViewById(R.id.input_code);
        confirmButton = (CardView)findViewById(R.id.confirm);

        outputMobile = (TextView)findViewById(R.id.output_mobile);
        outputMobile.setText(mobile);

        // Must be set before the first startCountdown, which reads it as the timer length.
        millisRemaining = 30000;

       startCountdown();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                code = codeEdit.getText().toString().trim();
                verifyCode(mobile,code);
            }
        });

        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts at once on click and again when the resend request returns,
                // so the visible 30 seconds count from the reply. The cancel in startCountdown
                // keeps only the newer timer.
                millisRemaining = 30000;
                startCountdown();
                resendCode(mobile,pass);
                timerText.setVisibility(View.VISIBLE);
                resendText.setVisibility(View.GONE);

            }
        });
    }
}
