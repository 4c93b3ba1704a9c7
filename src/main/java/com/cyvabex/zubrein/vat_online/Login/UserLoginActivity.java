/*
 * Lets a user either sign in with phone and password or register a new account, switching between
 * two layouts on one screen. The button handlers check the fields locally and then call loginUser
 * or registerUser. Those methods send asynchronous requests and act on the server's reply string
 * when it arrives. A successful login saves the phone number and login flags in the "user"
 * preferences file, which the officer screens also write and clear, and then opens the next screen
 * chosen by the "source" extra. registrationStep records which layout is showing, so onBackPressed
 * can return from registration to login instead of leaving.
 */
package com.cyvabex.zubrein.vat_online.Login;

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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.cyvabex.zubrein.vat_online.CodeVerificationActivity;
import com.cyvabex.zubrein.vat_online.Complain.ComplainActivity;
import com.cyvabex.zubrein.vat_online.ForgotPassActivity;
import com.cyvabex.zubrein.vat_online.Profile.ProfileActivity;
import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.network.ApiClient;
import com.cyvabex.zubrein.vat_online.network.VatApi;
import com.cyvabex.zubrein.vat_online.model.LoginResponse;
import com.cyvabex.zubrein.vat_online.model.SignupResponse;

import java.io.IOException;

public class UserLoginActivity extends AppCompatActivity {
    EditText loginPhoneInput, loginPasswordInput, mobileInput, confirmPasswordInput, nameInput, passwordInput;
    Button loginButton, registerButton;
    LinearLayout loginLayout, registrationLayout;
    TextView registerText, regCheckText, forgotPasswordText;
    RadioGroup genderGroup;
    RadioButton femaleButton, maleButton, otherButton;
    /**
     * gender stays empty until a radio button is checked, and the register handler will not submit
     * while it is empty.
     */
    String gender = "", name = "", password = "", confirmPassword = "", mobile = "", source = "", placeholder = "";
    /**
     * Set to 0 while the login layout shows and 1 while the registration layout shows; these are
     * the only values ever assigned.
     */
    int registrationStep = 0;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    private VatApi apiService;

    /**
     * Sends the credentials and branches on the reply's response string. "yes" signs in, "yess"
     * sends the user to code verification, "nno" reports an unregistered number, and any other
     * value reports wrong credentials; every branch dismisses the dialog.
     */
    public void loginUser(final String phone, String password) {
        //Progress Dialog
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading....");
        progressDialog.show();
        //Api
        VatApi services = ApiClient.getClient().create(VatApi.class);
        Call<LoginResponse> call = services.login(phone, password);
        // enqueue runs the request off the main thread and delivers both callbacks on it, so the
        // callbacks can touch views and show toasts directly.
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                LoginResponse user = response.body();
                if (user == null) {
                    // Retrofit leaves the body null on an HTTP error status or an empty reply, so
                    // that case reuses the failure path, which closes the dialog and shows the
                    // connection toast.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                if (user.getResponse().equals("yes")) {
                    preferencesEditor.putString("phone", phone);
                    preferencesEditor.putString("loggedin", "yes");
                    preferencesEditor.putString("loggedintype", "user");
                    // commit writes synchronously, so the flags are stored before the next screen
                    // starts and reads them.
                    preferencesEditor.commit();
                    progressDialog.dismiss();
                    // The destination depends on how this screen was opened; if source matches
                    // neither value, the session is saved and the dialog closed, but this screen
                    // stays open.
                    if (source.equals("user_login")) {
                        Intent intent = new Intent(UserLoginActivity.this, ProfileActivity.class);
                        intent.putExtra("mobile", phone);
                        startActivity(intent);
                        finish();
                    } else if (source.equals("complain")) {
                        Intent intent = new Intent(UserLoginActivity.this, ComplainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else if (user.getResponse().equals("yess")) {

                    progressDialog.dismiss();
                    Toast.makeText(UserLoginActivity.this, "Your phone number is not verified.please verify first", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(UserLoginActivity.this, CodeVerificationActivity.class);
                    intent.putExtra("mobile", phone);
                    startActivity(intent);
                    // The phone number is passed on so the verification screen knows which number
                    // to confirm.
                    finish();

                } else if (user.getResponse().equals("nno")) {

                    Toast.makeText(UserLoginActivity.this, "This number is not registered", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                } else {
                    progressDialog.dismiss();
                    Toast.makeText(UserLoginActivity.this, "Check your number and password", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(UserLoginActivity.this, "Please check your internet connection .", Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Submits the new account. The reply "Yes" (with a capital Y) moves on to code verification
     * for the given mobile, and any other reply is shown as an existing registration.
     */
    public void registerUser(String name, String gender, final String mobile, String password) {
        //Progress Dialog
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("loading....");
        progressDialog.show();

        // The client is kept in the apiService field here, while loginUser uses a local variable.
        apiService = ApiClient.getClient().create(VatApi.class);
        Call<SignupResponse> call = apiService.signUp(name, gender, mobile, password);
        call.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {
                final SignupResponse signupResponse = response.body();
                if (signupResponse == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (signupResponse.getResponse().equals("Yes")) {

                    progressDialog.dismiss();
                    Intent intent = new Intent(UserLoginActivity.this, CodeVerificationActivity.class);
                    intent.putExtra("mobile", mobile);
                    startActivity(intent);
                    finish();

                } else {

                    progressDialog.dismiss();
                    Toast.makeText(UserLoginActivity.this, "Already Registered", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<SignupResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(UserLoginActivity.this, "Check Internet connection", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * On the login layout, back runs the default action and then opens LoginHome; on the
     * registration layout, it only swaps the layouts back and stays on this screen.
     */
    public void onBackPressed() {
        if (registrationStep == 0) {
            super.onBackPressed();
            Intent intent = new Intent(this, LoginHome.class);
            startActivity(intent);
            finish();
        } else if (registrationStep == 1) {
            registrationStep = 0;
            loginLayout.setVisibility(View.VISIBLE);
            registrationLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs before
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        // The caller's "source" extra is kept for loginUser, which uses it to choose where to go
        // after a successful login.
        source = intent.getStringExtra("source");
        // This is the same preferences file the officer screens use, so login state written here
        // is visible to them.
        preferences = getSharedPreferences("user", MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        loginLayout = (LinearLayout) findViewById(R.id.layoutLogin);
        registrationLayout = (LinearLayout) findViewById(R.id.layoutRegistration);


        //registration
        nameInput = (EditText) findViewById(R.id.input_name);
        passwordInput = (EditText) findViewById(R.id.input_password);
        confirmPasswordInput = (EditText) findViewById(R.id.input_confirm_password);
        mobileInput = (EditText) findViewById(R.id.input_mobile);
        loginButton = (Button) findViewById(R.id.cardViewLogin);
        registerButton = (Button) findViewById(R.id.cardViewRegister);
        //login
        loginPhoneInput = (EditText) findViewById(R.id.input_emaill);
        loginPasswordInput = (EditText) findViewById(R.id.input_passwordd);
        registerText = (TextView) findViewById(R.id.register);
        regCheckText = (TextView) findViewById(R.id.regCheck);
        genderGroup = (RadioGroup) findViewById(R.id.RGroup);
        maleButton = (RadioButton) findViewById(R.id.male);
        femaleButton = (RadioButton) findViewById(R.id.female);
        otherButton = (RadioButton) findViewById(R.id.other);
        forgotPasswordText = (TextView) findViewById(R.id.forgot_password);
        //gender get

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.male) {
                    gender = "male";

                } else if (checkedId == R.id.female) {
                    gender = "female";
                } else if (checkedId == R.id.other) {
                    gender = "other";
                }
            }

        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty and no
                // request is sent.
                String phone = loginPhoneInput.getText().toString().trim(), password = loginPasswordInput.getText().toString().trim();
                if (!phone.equals("") && !password.equals("")) {
                    loginUser(phone, password);
                } else {
                    Toast.makeText(UserLoginActivity.this, "Field must not empty", Toast.LENGTH_LONG).show();
                }

            }
        });


        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(UserLoginActivity.this, ForgotPassActivity.class);
                startActivity(intent);

            }
        });


        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to registration sets the step to 1 so that onBackPressed returns to
                // the login layout.
                registrationStep = 1;
                loginLayout.setVisibility(View.GONE);
                registrationLayout.setVisibility(View.VISIBLE);

            }
        });


        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = nameInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                confirmPassword = confirmPasswordInput.getText().toString().trim();
                mobile = mobileInput.getText().toString().trim();
                // The checks run in order: all fields filled and a gender chosen, then matching
                // passwords, then mobile length; the first one that fails shows its toast.
                if (!name.equals("") && !password.equals("") && !confirmPassword.equals("") && !mobile.equals("") && !gender.equals("")) {
                    if (password.equals(confirmPassword)) {
                        // Only lengths 11, 13 or 14 pass; a 12-character number, for example, gets
                        // the invalid-number toast and nothing is sent.
                        if (mobile.length() == 11 || mobile.length() == 13 || mobile.length() == 14) {
                            // confirmPassword is sent, which equals password once the check above
                            // has passed.
                            registerUser(name, gender, mobile, confirmPassword);
                        } else {
                            Toast.makeText(UserLoginActivity.this, "please provide a valide mobile number", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(UserLoginActivity.this, "please provide same password", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(UserLoginActivity.this, "Field must not empty", Toast.LENGTH_LONG).show();
                }

            }

        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // The activity finishes whenever it is paused, so leaving it by any route, including
        // opening the forgot-password screen, closes it.
        finish();
    }
}
