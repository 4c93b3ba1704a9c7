/*
 * Looks up a BIN typed by the user and shows the returned record in a dialog. The check button's
 * listener builds a result dialog and an error dialog, looks up their views, and then starts
 * BinLookupTask with a URL made from string resources. That task fetches JSON off the UI thread
 * and then fills those same dialogs, so the views must be looked up before the task starts. Both
 * dialogs offer a complaint action that opens the complaint screen when the stored "loggedin"
 * value is "yes" and otherwise sends the user to login. The screen also shows the current date and
 * a 12-hour time, with links to the rating dialog and the about screen.
 */
package com.cyvabex.zubrein.vat_online.CheckBIN;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvabex.zubrein.vat_online.About_Us.AboutUs;
import com.cyvabex.zubrein.vat_online.Complain.ComplainActivity;
import com.cyvabex.zubrein.vat_online.Login.UserLoginActivity;
import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.rate.RateAppDialog;
import com.cyvabex.zubrein.vat_online.http.ConnectionChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity{

    SharedPreferences.Editor prefsEditor;
    EditText binEditText;
    Button checkButton;
    /**
     * Both dialogs are rebuilt on every click of the check button, and the task started by that
     * click shows one of them.
     */
    Dialog searchDialog,errorDialog;
    /**
     * Created in the task's onPreExecute, so it stays null until the first lookup starts. Both
     * showResult and onDestroy dismiss it.
     */
    ProgressDialog progressDialog;
    LinearLayout compButtonBox;
    SharedPreferences userPrefs;

    /**
     * Filled once in onCreate and used only to build the time label.
     */
    String hour, minute, amPm, timeText;
    private boolean active = false;
    /**
     * Holds a commission code first and is then replaced by its display name. When
     * resolveCommissionerate finds no match, the code itself stays here and is what gets shown.
     */
    String commissionerate = "";
    /**
     * Set from the text field when the check button is clicked and set again in showResult. It is
     * later passed to the complaint screen as the "value" extra.
     */
    private String binInput = "";
    TextView txtIvasBinId, txtName, txtAddress, txtCommCode, txtCreateDate,txtError, txtJson, txtVatHonor;
    /**
     * Maps a commission code to a display name by exact, case-sensitive comparison with twelve
     * known codes. An unknown code leaves commissionerate unchanged. Because showResult stores the
     * raw code before calling this, "ZZ00" is shown as "ZZ00". A null argument throws
     * NullPointerException.
     */
    void resolveCommissionerate(String commcode){
        if(commcode.equals("AA00")){
            commissionerate = "Customs, Excise and VAT Commissionerate, Rangpur";
        }
        else if(commcode.equals("BA00")){
            commissionerate = "Customs, Excise and VAT Commissionerate, Rajshahi";
        }
        else if(commcode.equals("DA00")){
            commissionerate = "Customs, Excise and VAT Commissionerate, Jessore";
        }
        else if(commcode.equals("EA00")){
            commissionerate = "Customs, Excise and VAT Commissionerate, Khulna";
        }
        else if(commcode.equals("GA00")){
            commissionerate = "Customs, Excise and VAT Commissionerate, Dhaka (West)";
        }
        else if(commcode.equals("HA00")){
            commissionerate = "Customs, Excise and VAT Commissionerate, Dhaka (North)";
        }
        else if(commcode.equals("IA00")){
            commissionerate = "Customs, Excise and VAT Commissionerate, Dhaka (South)";
        }
        else if(commcode.equals("KA00")){
            commissionerate = "Customs, Excise and VAT Commissionerate, Dhaka (East)";
        }
        else if(commcode.equals("LA00")){
            commissionerate = "Customs, Excise and VAT Commissionerate, Sylhet";
        }
        else if(commcode.equals("MA00")){
            commissionerate = "Customs, Excise and VAT Commissionerate, Comilla";
        }
        else if(commcode.equals("NA00")){
            commissionerate = "Customs, Excise and VAT Commissionerate, Chittagong";
        }
        else if(commcode.equals("OA00")){
            commissionerate = "Large Taxpayer Unit - VAT";
        }
    }
    /**
     * Pads a single-digit hour and minute to two digits, e.g. hour "7" and minute "5" become "07"
     * and "05". Calendar.HOUR gives 0 for both noon and midnight, so hour "0" becomes "12".
     * Two-digit values such as "11" or "42" match no case and stay as they are. Each test is a
     * separate if, and "12" matches no later test, so a value is changed at most once.
     */
    void zeroPadTime(){
        if(hour.equals("0")){
            hour = "12";
        }
        if(hour.equals("1")){
            hour = "01";
        }
        if(hour.equals("2")){
            hour = "02";
        }
        if(hour.equals("3")){
            hour = "03";
        }
        if(hour.equals("4")){
            hour = "04";
        }
        if(hour.equals("5")){
            hour = "05";
        }
        if(hour.equals("6")){
            hour = "06";
        }
        if(hour.equals("7")){
            hour = "07";
        }
        if(hour.equals("8")){
            hour = "08";
        }
        if(hour.equals("9")){
            hour = "09";
        }
        if(minute.equals("0")){
            minute = "00";
        }
        if(minute.equals("1")){
            minute = "01";
        }
        if(minute.equals("2")){
            minute = "02";
        }
        if(minute.equals("3")){
            minute = "03";
        }
        if(minute.equals("4")){
            minute = "04";
        }
        if(minute.equals("5")){
            minute = "05";
        }
        if(minute.equals("6")){
            minute = "06";
        }
        if(minute.equals("7")){
            minute = "07";
        }
        if(minute.equals("8")){
            minute = "08";
        }
        if(minute.equals("9")){
            minute = "09";
        }
    }

    /**
     * Returns the "loggedin" entry from the "user" preferences, or an empty string if none is
     * stored. It relies on userPrefs, which is set in onCreate. Callers treat only an exact "yes"
     * as logged in.
     */
    public String getLoggedIn() {
        return userPrefs.getString("loggedin", "");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
         // Window features must be requested before any content view is set, so this comes before
         // setContentView.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        userPrefs = getSharedPreferences("user", Context.MODE_PRIVATE);
        prefsEditor = userPrefs.edit();
        Calendar calendar = Calendar.getInstance();
        // FULL style gives the long, locale-dependent form of the date, with the weekday and the
        // month name.
        String date = DateFormat.getDateInstance(DateFormat.FULL).format(calendar.getTime());
        hour = String.valueOf(calendar.get(Calendar.HOUR));
        minute = String.valueOf(calendar.get(Calendar.MINUTE));
        // Calendar.AM_PM is 0 before noon and 1 after it; the checks below turn these into "AM"
        // and "PM".
        amPm = String.valueOf(calendar.get(Calendar.AM_PM));
        zeroPadTime();
        if (amPm.equals("1")) {
            amPm = "PM";
        }
        if (amPm.equals("0")) {
            amPm = "AM";
        }
        // For example, 14:05 gives HOUR 2, MINUTE 5 and AM_PM 1, which become "02 : 05 PM".
        timeText = hour + " : " + minute + " " + amPm;
        final TextView dateView = (TextView) findViewById(R.id.date);
        final TextView timeView = (TextView) findViewById(R.id.time);
        dateView.setText(date);
        timeView.setText(timeText);
        // Connectivity is tested on each click, not once when the screen opens.
        final ConnectionChecker connectionChecker = new ConnectionChecker(getApplicationContext());
        binEditText = (EditText) findViewById(R.id.BIN_text);
        checkButton = (Button) findViewById(R.id.button_Check);
        ImageView rating = (ImageView) findViewById(R.id.rating);
        rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new RateAppDialog(SearchActivity.this).showRateDialog();
            }
        });
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New dialogs are created on every click. The text views looked up from them next
                // are the ones that BinLookupTask writes to, so these lookups must come before
                // execute is called.
                searchDialog = new Dialog(SearchActivity.this);
                searchDialog.setContentView(R.layout.dialog_searchfragment);
                errorDialog = new Dialog(SearchActivity.this);
                errorDialog.setContentView(R.layout.dialog_search_error);

                txtIvasBinId = (TextView) searchDialog.findViewById(R.id.txtIvasBinId);
                txtName = (TextView) searchDialog.findViewById(R.id.txtName);
                txtAddress = (TextView) searchDialog.findViewById(R.id.txtADDRESS);
                txtCommCode = (TextView) searchDialog.findViewById(R.id.txtCOMM_CODE);
                txtCreateDate = (TextView) searchDialog.findViewById(R.id.txtCreate_Date);
                txtJson = (TextView) searchDialog.findViewById(R.id.txtJson);
                txtVatHonor = (TextView) searchDialog.findViewById(R.id.txtVAT_HONOR);
                txtError = (TextView) errorDialog.findViewById(R.id.txterror);
                Button searchCancelButton = (Button) searchDialog.findViewById(R.id.cancel_dialog);
                Button searchComplainButton = (Button) searchDialog.findViewById(R.id.complain_dialog);
                Button errorCancelButton = (Button) errorDialog.findViewById(R.id.cancel_dialog);
                Button errorComplainButton = (Button) errorDialog.findViewById(R.id.complain_dialog);
                compButtonBox = (LinearLayout) findViewById(R.id.comp_button_box);
                String url = null;
                // If the device is offline or the length is wrong, no task runs and the dialogs
                // just built are never shown. Their button listeners are still attached below.
                if (connectionChecker.isConnected()) {
                    binInput = binEditText.getText().toString();
                    // Only the length is checked, not the characters. A 9-character BIN uses the
                    // new_one_nine path segment and an 11-character BIN uses old_one_eleven; the
                    // rest of the URL is the same. showResult later uses the same length test to
                    // choose which JSON key to read.
                    if (binInput.length() == 9) {
                        url = getString(R.string.ap_fouras) + getString(R.string.new_one_nine) + getString(R.string.new_two_nine) + binInput + getString(R.string.new_three_nine) + "="+ getString(R.string.new_four_nine) + "&"+ getString(R.string.new_five_nine) +"=" + getString(R.string.new_two_nine) + "&" + getString(R.string.new_six_nine) + "=";
                        // The URL ends with "=", so the BIN is appended as the value of the last
                        // query parameter, in addition to appearing earlier in the path.
                        new BinLookupTask().execute(url+binInput);
                    }
                    else if (binInput.length() == 11) {
                        url = getString(R.string.ap_fouras) + getString(R.string.old_one_eleven) +  getString(R.string.new_two_nine) +binInput + getString(R.string.new_three_nine) + "="+ getString(R.string.new_four_nine) + "&"+ getString(R.string.new_five_nine) +"=" + getString(R.string.new_two_nine) + "&" + getString(R.string.new_six_nine) +"=";
                        new BinLookupTask().execute(url+binInput);

                    }
                    else {

                        // Reached for any other length, including an empty field.
                        Toast.makeText(SearchActivity.this, "Ivalid BIN", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(SearchActivity.this, "No internet Connection", Toast.LENGTH_SHORT).show();
                }
                searchComplainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes first. A logged-out user is sent to login with source
                        // "complain", and this screen is then finished.
                        searchDialog.cancel();
                        if (getLoggedIn().equals("yes")) {
                            Intent intent = new Intent(SearchActivity.this, ComplainActivity.class);
                            // binInput may have been read again by showResult after the click, so
                            // this is the field's text at the moment the result was shown.
                            intent.putExtra("value", binInput);
                            startActivity(intent);
                        }else {
                            Toast.makeText(getBaseContext(), "You must loggin first .", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SearchActivity.this,UserLoginActivity.class);
                            intent.putExtra("source","complain");
                            startActivity(intent);
                            finish();
                        }

                    }
                });
                searchCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchDialog.cancel();
                    }
                });

                errorComplainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same flow as the result dialog's complaint button, but here the dialog
                        // is cancelled inside each branch.
                        if (getLoggedIn().equals("yes")) {
                            errorDialog.cancel();
                            Intent intent = new Intent(SearchActivity.this, ComplainActivity.class);
                            intent.putExtra("value", binInput);
                            startActivity(intent);
                        }else {
                            errorDialog.cancel();
                            Toast.makeText(getBaseContext(), "You must loggin first .", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SearchActivity.this,UserLoginActivity.class);
                            intent.putExtra("source","complain");
                            startActivity(intent);
                            finish();
                        }
                    }
                });
                errorCancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorDialog.cancel();
                    }
                });
            }
        });
        ImageView infoButton = (ImageView) findViewById(R.id.info);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivity.this,AboutUs.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Every pause finishes the screen, including opening the rating, about or complaint screens or
     * moving the app to the background. onPostExecute checks isFinishing for this reason.
     */
    @Override
    protected void onPause() {
        super.onPause();
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress dialog exists only after a lookup has started. Dismissing it here stops it
        // from outliving the activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    /**
     * Runs one lookup per click. onPreExecute shows a progress dialog on the UI thread,
     * doInBackground fetches and parses the response on a worker thread, and onPostExecute fills
     * the dialogs on the UI thread. The task uses the activity's fields directly, so it works on
     * the dialogs created by the click that started it.
     */
    protected class BinLookupTask extends AsyncTask<String, Void, JSONObject> {

        /**
         * Reads the whole response body and parses it as a JSON object. Lines are joined without
         * separators, which JSON parsing does not need. A failed read or parse gives an empty
         * object, which showResult answers with the error dialog.
         */
        protected JSONObject fetchJson(String... params) {
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            StringBuffer buffer = null;
            try {
                // params[0] is the full URL built in the click listener. A malformed URL leaves
                // buffer null, which leads to an empty string and then an empty object.
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                // HttpURLConnection.getInputStream throws IOException for an HTTP error status. In
                // that case nothing is read and an empty object is returned.
                connection.connect();

                // Read the input stream into a String
                InputStream inputStream = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(inputStream));
                buffer = new StringBuffer();
                String line;
                // The loop reads until end of stream. If a read fails partway through, the partial
                // text is kept and later fails to parse.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so the connection is released and the reader
                // closed either way.
                if (connection != null) {
                    connection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // An attempt to read from the URL was made at this point
            String rawJson = buffer == null ? "" : buffer.toString();
            JSONObject json = new JSONObject();
            try {
                // The response must be a single JSON object; a top-level array or an empty string
                // throws and leaves the empty object in place.
                json = new JSONObject(rawJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
        /**
         * Fills the result dialog from the response. A missing key in either branch ends up in the
         * JSONException handler, which shows the error dialog instead.
         */
        protected void showResult(JSONObject result) {

            try {
                JSONObject searchResult = null;

                if (result != null) {
                    // The branch follows the field's current length and mirrors the 9-versus-11
                    // test used when the request was built.
                    binInput = binEditText.getText().toString();
                    if(binInput.length()==9){
                        // Expects the record under "new_info_info", with the exact key spellings
                        // read below.
                        searchResult = result.getJSONObject("new_info_info");
                        String name = searchResult.getString("NAME");
                        String bin = searchResult.getString("BIN");
                        String address = searchResult.getString("ADDRESS");
                        String commCode = searchResult.getString("COMM_CODE");
                        String crtDate = searchResult.getString("Create_Date");
                        String vatHonor = searchResult.getString("VAT_HONOR");
                        // The stored date uses the "yyyy-MM-dd" pattern. It is shown as
                        // "dd-MMM-yyyy", with the month as a short name in the default locale; a
                        // date in another form is shown as received.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                        Date parsedDate = null;
                        try {
                            // If parsing fails, parsedDate stays null and the next lines show the
                            // text exactly as received.
                            parsedDate = inputFormat.parse(crtDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        String createDate = parsedDate == null ? crtDate : outputFormat.format(parsedDate);
                        // This key must be present even though the BIN field, not this one, is
                        // what gets shown. If it is missing, the error path is taken.
                        String ivasBinId = searchResult.getString("IvasBinId");
                        txtName.setText(name);
                        txtAddress.setText(address);
                        // Stored before the lookup so that an unknown code is still shown, as its
                        // raw value.
                        commissionerate = commCode;
                        resolveCommissionerate(commissionerate);
                        txtCommCode.setText(commissionerate);
                        txtCreateDate.setText(createDate);
                        txtIvasBinId.setText(bin);
                        // The progress dialog is closed before the result dialog appears, so the
                        // two are never shown together.
                        progressDialog.dismiss();
                        searchDialog.show();
                    }else{
                        // The 11-character path expects "old_info_info" and a different set of key
                        // names.
                        searchResult = result.getJSONObject("old_info_info");
                        String name = searchResult.getString("Name");
                        String binId = searchResult.getString("BinNumber");
                        // The three address parts are joined with commas and no spaces, so an
                        // empty middle part gives "A,,C".
                        String address = searchResult.getString("Address1") + "," + searchResult.getString("Address2") + "," + searchResult.getString("Address3");
                        // TypeName is shown as received in the commission field and is not passed
                        // through resolveCommissionerate.
                        String commCode = searchResult.getString("TypeName");

                        // Unlike the 9-character path, this date is not reformatted.
                        String createDate = searchResult.getString("Createdate");
                        txtName.setText(name);
                        txtAddress.setText(address);
                        txtCommCode.setText(commCode);
                        txtCreateDate.setText(createDate);
                        txtIvasBinId.setText(binId);
                        progressDialog.dismiss();
                        searchDialog.show();
                    }


                }
            } catch (JSONException e) {
                // The result dialog's fields are cleared and the error dialog is shown in its
                // place. The progress dialog is dismissed here as well, so every path through
                // showResult closes it.
                txtName.setText("");
                txtAddress.setText("");
                txtCommCode.setText("");
                txtCreateDate.setText("");
                txtIvasBinId.setText("No Valid Data Found !!! ");
                progressDialog.dismiss();
                errorDialog.show();
                txtJson.setText("");
                txtVatHonor.setText("");
                e.printStackTrace();
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the user waits until showResult dismisses it or
            // the screen ends.
            progressDialog = new ProgressDialog(SearchActivity.this);
            progressDialog.setMessage("Please wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            // Runs on the worker thread and touches no views; the parsed object is handed to
            // onPostExecute.
            return this.fetchJson(params);
        }
        @Override
        protected void onPostExecute(JSONObject result) {
            // The screen may have ended meanwhile (onPause finishes it); its dialogs are gone.
            if (isFinishing()) {
                return;
            }
            this.showResult(result);

        }
    }

}
