/*
 * Shows and edits the signed-in user's profile. onCreate reads the stored phone number from the
 * "user" preferences, builds a profile URL from it and calls loadProfile. The Retrofit callback of
 * loadProfile fills both the view panel and the edit panel from the first user returned. The
 * update card switches to the edit panel and sets editMode, which onBackPressed uses to return to
 * the view panel instead of leaving. The confirm card sends the edited name and the gender picked
 * in genderGroup through updateProfile, which finishes the activity on a "yes" reply, and the
 * logout card blanks the stored login keys and closes the screen.
 */
package com.cyvabex.zubrein.vat_online.Profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvabex.zubrein.vat_online.About_Us.AboutUs;
import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.model.ProfileResponse;
import com.cyvabex.zubrein.vat_online.model.UserInfo;
import com.cyvabex.zubrein.vat_online.network.ApiClient;
import com.cyvabex.zubrein.vat_online.network.VatApi;
import com.cyvabex.zubrein.vat_online.rate.RateAppDialog;
import com.github.ybq.android.spinkit.style.DoubleBounce;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileActivity extends AppCompatActivity {

    TextView userNameView;
    TextView phoneView;
    TextView phoneUpdateView;
    TextView genderView;
    RadioButton maleRadio, femaleRadio, otherRadio, maleUpdateRadio, femaleUpdateRadio, otherUpdateRadio;
    RadioGroup genderGroup;
    EditText updateNameEdit;
    /**
     * Read once from preferences in onCreate; it forms both request URLs and is shown in both
     * panels.
     */
    String phone;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    List<UserInfo> userList;
    /**
     * Written only by the genderGroup listener, and sent unchanged by the confirm card.
     */
    String selectedGender;
    ProgressBar progressBar;
    LinearLayout profileLayout, updateLayout;
    CardView confirmCard, updateCard, logoutCard;
    /**
     * 0 while the view panel is shown and 1 while the edit panel is shown; onBackPressed branches
     * on it.
     */
    int editMode = 0;


    public void loadProfile(String url){
        // The request is queued asynchronously, and Retrofit on Android delivers the callbacks on
        // the main thread, so they can touch views directly.
        VatApi profileApi = ApiClient.getClient().create(VatApi.class);
        Call<List<UserInfo>> users = profileApi.fetchUsers(url);
        users.enqueue(new Callback<List<UserInfo>>() {
            @Override
            public void onResponse(Call<List<UserInfo>> call, Response<List<UserInfo>> response) {
                // Retrofit gives a null body for an unsuccessful HTTP status, so both a null body
                // and an empty list skip every view update.
                userList = response.body();
                if (userList != null && !userList.isEmpty()){

                    profileLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    // Only the first user in the list is used, even if the server returns more.
                    String userName = userList.get(0).getUsername();
                    String gender = userList.get(0).getGender();
                    userNameView.setText(userName);
                    String genderUppercase = gender.toUpperCase();
                    genderView.setText(genderUppercase);

                    updateNameEdit.setText(userName);

                    // The match is case-sensitive, while the label above is shown upper-cased; a
                    // value other than these three leaves every radio button untouched.
                    if (gender.equals("male")){
                        // The edit panel's gender buttons are made unclickable, so they show the
                        // current gender without taking input.
                        maleUpdateRadio.setClickable(false);
                        femaleUpdateRadio.setClickable(false);
                        otherUpdateRadio.setClickable(false);
                        maleUpdateRadio.setChecked(true);
                        maleRadio.setChecked(true);
                    }else if (gender.equals("female")){
                        maleUpdateRadio.setClickable(false);
                        femaleUpdateRadio.setClickable(false);
                        otherUpdateRadio.setClickable(false);
                        femaleUpdateRadio.setChecked(true);
                        femaleRadio.setChecked(true);
                    }else if (gender.equals("other")){
                        maleUpdateRadio.setClickable(false);
                        femaleUpdateRadio.setClickable(false);
                        otherUpdateRadio.setClickable(false);
                        otherUpdateRadio.setChecked(true);
                        otherRadio.setChecked(true);
                    }

                    // The phone number shown comes from preferences, not from the response.
                    phoneView.setText(phone);
                    phoneUpdateView.setText(phone);

                }
            }

            @Override
            public void onFailure(Call<List<UserInfo>> call, Throwable t) {
                Toast.makeText(ProfileActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            }
        });

    }

    public void updateProfile(String url, String name, String gender){

        // Hiding the edit panel while the spinner shows keeps the confirm card out of reach until
        // a reply arrives.
        updateLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        VatApi profileUpdateApi = ApiClient.getClient().create(VatApi.class);
        Call<ProfileResponse> update = profileUpdateApi.updateProfile(url, name, gender);
        update.enqueue(new Callback<ProfileResponse>() {
            @Override
            public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                ProfileResponse result = response.body();
                // Only the exact string "yes" counts as success. Any other answer brings the edit
                // panel back with editMode still 1, so the user can retry.
                if (result != null && "yes".equals(result.getResponse())){

                    progressBar.setVisibility(View.GONE);
                    finish();

                } else {
                    progressBar.setVisibility(View.GONE);
                    updateLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(ProfileActivity.this, "Profile not updated", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ProfileResponse> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ProfileActivity.this, "Please check your internet connection", Toast.LENGTH_LONG).show();
                // A network failure closes the screen instead of returning to either panel.
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // In view mode the system back handling runs and the activity is finished.
        if (editMode == 0){
            super.onBackPressed();
            finish();
        }else if (editMode == 1){
            // In edit mode back only swaps the panels and makes no request.
            editMode = 0;
            profileLayout.setVisibility(View.VISIBLE);
            updateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);


        progressBar = (ProgressBar)findViewById(R.id.spin_kit);
        DoubleBounce doubleBounce = new DoubleBounce();
        // Replaces the ProgressBar's indeterminate animation with the SpinKit DoubleBounce
        // drawable.
        progressBar.setIndeterminateDrawable(doubleBounce);



        // The private "user" file is where the phone is read from and where logout blanks the
        // login keys.
        prefs = getSharedPreferences("user", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        userNameView = (TextView)findViewById(R.id.user_name);
        phoneView = (TextView)findViewById(R.id.phone);
        phoneUpdateView = (TextView)findViewById(R.id.phone_update);
        maleRadio = (RadioButton)findViewById(R.id.male);
        femaleRadio = (RadioButton)findViewById(R.id.female);
        otherRadio = (RadioButton)findViewById(R.id.other);
        genderView = (TextView)findViewById(R.id.gender);
        maleUpdateRadio = (RadioButton)findViewById(R.id.male_update);
        femaleUpdateRadio = (RadioButton)findViewById(R.id.female_update);
        otherUpdateRadio = (RadioButton)findViewById(R.id.other_update);
        genderGroup = (RadioGroup)findViewById(R.id.RGroup);
        updateNameEdit = (EditText)findViewById(R.id.update_name);

        updateCard = (CardView)findViewById(R.id.cardViewUpdate);
        confirmCard = (CardView)findViewById(R.id.cardViewConfirm);
        logoutCard = (CardView)findViewById(R.id.cardViewLogout);

        profileLayout = (LinearLayout)findViewById(R.id.pro);
        updateLayout = (LinearLayout)findViewById(R.id.update);

        Calendar calendar = Calendar.getInstance();
        String currentDateString = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        TextView dateView = (TextView) findViewById(R.id.date);
        dateView.setText(currentDateString);

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.male){
                    selectedGender = "male";
                }else if (checkedId == R.id.female){
                    selectedGender = "female";
                }
                else if (checkedId == R.id.other){
                    selectedGender = "other";
                }
            }
        });


        // When no phone is stored, the empty default leaves the profile path with no number at its
        // end.
        phone = prefs.getString("phone", "");
        loadProfile("https://vatdhkeast.gov.bd"+"/profile/"+phone);

        updateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting editMode here is what makes the back key return to the view panel.
                editMode = 1;
                profileLayout.setVisibility(View.GONE);
                updateLayout.setVisibility(View.VISIBLE);
            }
        });

        confirmCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the EditText at tap time, so edits made after loading are
                // sent.
                updateProfile("https://vatdhkeast.gov.bd"+"/profile-update/"+phone, updateNameEdit.getText().toString(), selectedGender);

            }
        });

        logoutCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keys are overwritten with "no" or empty strings rather than removed, and
                // commit writes them synchronously before the screen closes.
                prefsEditor.putString("loggedin","no");
                prefsEditor.putString("loggedintype","");
                prefsEditor.putString("phone","");
                prefsEditor.putString("view3", "");
                prefsEditor.putString("view1","");
                prefsEditor.putString("view2","");

                prefsEditor.putString("view4","");

                prefsEditor.putString("msg", "");
                prefsEditor.commit();
                finish();

            }
        });

        final ImageView info = (ImageView)findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( ProfileActivity.this,AboutUs.class);
                startActivity(intent);
            }
        });

        final ImageView rating = (ImageView)findViewById(R.id.rating);
        rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // As on the service screen, each tap builds a new rating dialog.
               new RateAppDialog(ProfileActivity.this).showRateDialog();
            }
        });

    }
}
