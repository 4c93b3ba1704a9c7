/*
 * Lets a user look up a business by its BIN, attach a photo and their location, and send a
 * complaint through an email app. onCreate wires the views and buttons. The check button collects
 * a location or asks for permissions, then starts InfoFetchTask, whose JSON result fills shared
 * fields such as companyName, address and binInfo. If parsing fails, it switches the form to
 * manual entry through requiresDetails. The photo dialog and onActivityResult set photoFile and
 * show a compressed preview, and sendEmail reads all of these fields at the moment of sending.
 */
package com.cyvabex.zubrein.vat_online.Complain;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import com.cyvabex.zubrein.vat_online.R;
import com.cyvabex.zubrein.vat_online.http.ConnectionChecker;
import com.cyvabex.zubrein.vat_online.rate.RateAppDialog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainActivity extends AppCompatActivity {
    Button sendButton,dialButton;
    EditText binText,messageText, nameText,addressText;
    TextView nameView, addressView;
    LinearLayout resultLayout, detailsOneLayout, detailsTwoLayout,errorLayout,searchBoxLayout,galleryLayout,sendComplainLayout;
    /**
     * Built once in onCreate for the on-screen clock label; padTimeFields rewrites hourText and
     * minuteText in place before timeText is assembled.
     */
    String hourText, minuteText, amPmText, timeText;

    Intent  photoIntent;
    Uri photoUri;
    ImageView photoPreview;
    /**
     * originalBitmap holds the decoded picture; scaledBitmap holds the preview after showPhoto's
     * JPEG round trip.
     */
    Bitmap originalBitmap,scaledBitmap;

    LocationManager locationManager;
    /**
     * These stay null until fetchLocation finds a last known fix; string concatenation in
     * sendEmail then writes the text null into the map link.
     */
    String latitude, longitude;

    /**
     * Holds one boolean per permission name; checkPermissions reads the entry for permissions[0]
     * to decide whether to send the user to the settings screen.
     */
    private SharedPreferences permissionPrefs;

    Button checkButton;
    String bin;

    ProgressDialog progressDialog;
    /**
     * Filled by InfoFetchTask.showInfo, and name and address also by the send button in manual
     * mode. All start empty, so a send before any lookup carries blank values.
     */
    String companyName = "", address="", typeCode="",registerDate="", vatHonor="", binInfo="";
    /**
     * Set to true only in showInfo's catch block after a lookup failed, and reset to false by each
     * check with a 9- or 11-character BIN; the send button then demands typed name and address.
     */
    boolean requiresDetails = false;

    String[] ccRecipients = {"support@revenue-office.example"};

    /**
     * Order matters because checkPermissions and onRequestPermissionsResult address entries by
     * index, with index 0 being CAMERA.
     */
    String permissions[] = {Manifest.permission.CAMERA,   Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private boolean sentToSettings = false;

    String emailSubject = "", emailRecipient = "";
    /**
     * The attachment used by sendEmail, set by the camera branch or by the gallery copy, whichever
     * ran last; it stays null if neither ran.
     */
    public File photoFile = null;
    /**
     * Taken from the "value" extra and null when the activity is started without it.
     */
    String initialBin = "";

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    public final int cameraRequest = 0, galleryRequest = 1;
    /**
     * JPEG quality on the 0 to 100 scale used by showPhoto's compress call.
     */
    int jpegQuality = 40;
    /**
     * Target length in pixels of the longer edge passed to scaleBitmap.
     */
    int maxImageSize = 800;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this and the
        // fullscreen flag come ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        // The check button's listener captures this local, which is why it is never reassigned.
        ConnectionChecker connectionChecker = new ConnectionChecker(getApplicationContext());

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        permissionPrefs = getSharedPreferences("permissionStatus", MODE_PRIVATE);

        initialBin = getIntent().getStringExtra("value");

        Calendar c = Calendar.getInstance();
        String dateText = DateFormat.getDateInstance(DateFormat.FULL).format(c.getTime());
        // Calendar.HOUR runs 0 to 11 and AM_PM is 0 or 1. For example, 14:05 gives 2, 5 and 1,
        // which become "02 : 05 PM" after padding and the mapping below.
        hourText = String.valueOf(c.get(Calendar.HOUR));
        minuteText = String.valueOf(c.get(Calendar.MINUTE));
        amPmText = String.valueOf(c.get(Calendar.AM_PM));

        // Has to run before timeText is built, because it turns an hour of 0 into 12 and pads
        // single digits.
        padTimeFields();

        if (amPmText.equals("1")) {
            amPmText = "PM";
        }
        if (amPmText.equals("0")) {
            amPmText = "AM";
        }
        timeText = hourText + " : " + minuteText + " " + amPmText;

        TextView dateLabel = (TextView) findViewById(R.id.date);
        TextView timeLabel = (TextView) findViewById(R.id.time);
        dateLabel.setText(dateText);
        timeLabel.setText(timeText);

        errorLayout = (LinearLayout) findViewById(R.id.error_msg);
        Button cameraButton = (Button) findViewById(R.id.camera);
        binText = (EditText) findViewById(R.id.BIN_text);
        nameText = (EditText) findViewById(R.id.editText_name);
        addressText = (EditText) findViewById(R.id.editText_address);
        sendButton = (Button) findViewById(R.id.send);
        photoPreview = (ImageView)findViewById(R.id.show_img);

        checkButton = (Button) findViewById(R.id.button_Check);
        nameView = (TextView) findViewById(R.id.name);
        addressView = (TextView) findViewById(R.id.address);
        messageText = (EditText) findViewById(R.id.message);
        resultLayout = (LinearLayout) findViewById(R.id.lay_vis);
        detailsOneLayout = (LinearLayout) findViewById(R.id.layoutDetailsOne);
        detailsTwoLayout = (LinearLayout) findViewById(R.id.layoutDetailstwo);
        galleryLayout = (LinearLayout) findViewById(R.id.gallery);
        searchBoxLayout = (LinearLayout) findViewById(R.id.search_box);
        sendComplainLayout = (LinearLayout) findViewById(R.id.layout_send_complain);
        dialButton = (Button) findViewById(R.id.dial);

        ImageView info = (ImageView) findViewById(R.id.info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplainActivity.this, AboutUs.class);
                startActivity(intent);
            }
        });
        ImageView rating = (ImageView) findViewById(R.id.rating);
        rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RateAppDialog rateAppDialog = new RateAppDialog(ComplainActivity.this);
                rateAppDialog.showRateDialog();
            }
        });
        if (initialBin!=null) {
            binText.setText(initialBin);
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoDialog();
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With GPS off, only checkPermissions runs, and it acts only when a permission is
                // missing, so latitude and longitude can keep older values. fetchLocation runs
                // only while GPS is enabled.
                if ( ! locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ))
                {
                    checkPermissions();
                } else if ( locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER )) {
                    fetchLocation();
                }

                // bin is a field that showInfo and sendEmail read later, so each new check changes
                // what a pending task and the next send see.
                bin = binText.getText().toString();

                if (!bin.equals("")) {
                    if (connectionChecker.isConnected()) {
                        // 9-character and 11-character BINs use different string resources for the
                        // request path, and any other length is rejected. The BIN is placed inside
                        // the URL and then appended again after the final "=", so it appears twice
                        // in the request.
                        if (bin.length() == 9) {
                            String url = getString(R.string.ap_fouras)+
                                    getString(R.string.new_east_one_nine)+getString(R.string.new_two_nine)+
                                    bin +getString(R.string.new_three_nine)+"="+getString(R.string.new_four_nine)+"&"
                                    +getString(R.string.new_five_nine)+"="+getString(R.string.new_two_nine)+"&"+getString(R.string.new_six_nine)+"=";
                            // The task runs asynchronously, and the layouts below switch at once,
                            // before any result arrives; showInfo switches them back if parsing
                            // fails.
                            new InfoFetchTask().execute(url + bin);

                            resultLayout.setVisibility(View.VISIBLE);
                            detailsOneLayout.setVisibility(View.VISIBLE);
                            detailsTwoLayout.setVisibility(View.INVISIBLE);
                            searchBoxLayout.setVisibility(View.GONE);
                            sendComplainLayout.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                            // Clears the manual-entry mode left by an earlier failed lookup.
                            requiresDetails = false;
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        } else if (bin.length() == 11) {
                            String url = getString(R.string.ap_fouras)+
                                    getString(R.string.old_east_one_eleven)+getString(R.string.new_two_nine)+
                                    bin +getString(R.string.new_three_nine)+"="+getString(R.string.new_four_nine)+"&"
                                    +getString(R.string.new_five_nine)+"="+getString(R.string.new_two_nine)+"&"+getString(R.string.new_six_nine)+"=";
                            new InfoFetchTask().execute(url + bin);
                            resultLayout.setVisibility(View.VISIBLE);
                            detailsOneLayout.setVisibility(View.VISIBLE);
                            detailsTwoLayout.setVisibility(View.INVISIBLE);
                            searchBoxLayout.setVisibility(View.GONE);
                            sendComplainLayout.setVisibility(View.VISIBLE);
                            errorLayout.setVisibility(View.GONE);
                            requiresDetails = false;
                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        } else {
                            Toast.makeText(ComplainActivity.this, "Invalid BIN, Please check BIN .", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ComplainActivity.this, "No internet ", Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(ComplainActivity.this, "Field must not empty", Toast.LENGTH_SHORT).show();
                }
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These locals shadow the fields of the same names, hence the
                // ComplainActivity.this qualifier when storing them.
                String companyName = nameText.getText().toString();
                String address = addressText.getText().toString();
                // In manual mode both typed fields must be non-empty. Otherwise the looked-up
                // values are sent as they are, without checking that a lookup has finished.
                if (requiresDetails) {
                    if (!companyName.equals("") && !address.equals("")) {
                        emailRecipient = "support@revenue-office.example";
                        ComplainActivity.this.companyName = companyName;
                        ComplainActivity.this.address = address;
                        sendEmail();
                    } else {
                        Toast.makeText(ComplainActivity.this, "Field must not empty", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    sendEmail();
                }

            }
        });

        dialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ComplainActivity.this,"Please dial 00000 for customer support.",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Compresses to JPEG at jpegQuality and decodes the bytes back, so the preview shows the lossy
     * version that is kept in scaledBitmap.
     */
    private void showPhoto(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG,jpegQuality,baos);
        scaledBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
        photoPreview.setImageBitmap(scaledBitmap);
    }

    /**
     * Clears the previous preview first, so cancelling the dialog leaves the image view empty.
     */
    private void showPhotoDialog() {
        photoPreview.setImageResource(0);
        final CharSequence[] options = { "Take Photo", "Choose from Gallery","Cancel" };
        AlertDialog.Builder builder = new AlertDialog.Builder(ComplainActivity.this);
        builder.setTitle("Add Photo!");
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    // Replaces the VM policy with an empty one before a file Uri is handed to the
                    // camera app; otherwise newer Android versions reject file Uris placed in an
                    // intent with FileUriExposedException.
                    StrictMode.VmPolicy.Builder policyBuilder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(policyBuilder.build());

                    photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // photoUri is where the camera writes and what onActivityResult decodes.
                    // photoFile, from a second createPictureFile call, is what sendEmail attaches.
                    // Both names come from a timestamp with one-second resolution, so they match
                    // only when both calls fall in the same second.
                    photoUri = getPhotoUri();
                    photoFile = createPictureFile();
                    photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(photoIntent, cameraRequest);
                } else if (options[item].equals("Choose from Gallery")) {
                    photoIntent = new Intent();
                    photoIntent.setType("image/*");
                    photoIntent.setAction(Intent.ACTION_GET_CONTENT);
                    // The chooser wraps the content picker, and its result comes back to
                    // onActivityResult under galleryRequest.
                    startActivityForResult(Intent.createChooser(photoIntent,"Select Picture"),galleryRequest);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * Builds a path in the public Pictures/ComplainPhotos directory and creates the directory if
     * needed, but not the file itself. The name follows IMG_COMPLAIN_ then yyyyMMdd_HHmmss, so two
     * calls within one second return the same path. Returns null if the directory cannot be made.
     */
    private static File createPictureFile() {
        File pictureFile = null;
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "ComplainPhotos");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e("Monitoring",
                        "Oops! Failed create "
                                + "Monitoring" + " directory");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        pictureFile = new File(mediaStorageDir.getPath() + File.separator
                + "IMG_COMPLAIN_"
                + timeStamp + ".jpg");

        return pictureFile;
    }

    /**
     * Acts only for request code 101, and checks only the camera permission at index 0 before
     * reopening the photo dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        if (requestCode == 101){

            if (ActivityCompat.checkSelfPermission(this, this.permissions[0]) == PackageManager.PERMISSION_GRANTED){
                showPhotoDialog();
            }
        }
    }

    /**
     * Does anything only when at least one of the five permissions is missing. It takes one of
     * three routes: an explanatory dialog that then requests all five, a dialog leading to this
     * app's settings page when the stored flag for permissions[0] is set, or a direct request.
     */
    private void checkPermissions() {
        //Check all entries in the array
        if ((ActivityCompat.checkSelfPermission(ComplainActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(ComplainActivity.this, permissions[1]) != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(ComplainActivity.this, permissions[2]) != PackageManager.PERMISSION_GRANTED) || (ActivityCompat.checkSelfPermission(ComplainActivity.this, permissions[3]) != PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(ComplainActivity.this, permissions[4]) != PackageManager.PERMISSION_GRANTED)) {

            //Explain first when the system asks for a rationale
            if ((ActivityCompat.shouldShowRequestPermissionRationale(ComplainActivity.this, permissions[0])) || (ActivityCompat.shouldShowRequestPermissionRationale(ComplainActivity.this, permissions[1])) ||
                    (ActivityCompat.shouldShowRequestPermissionRationale(ComplainActivity.this, permissions[2])) ||  (ActivityCompat.shouldShowRequestPermissionRationale(ComplainActivity.this, permissions[3])) ||
                    (ActivityCompat.shouldShowRequestPermissionRationale(ComplainActivity.this, permissions[4]))) {

                AlertDialog.Builder builder = new AlertDialog.Builder(ComplainActivity.this);
                builder.setTitle("Need Multiple Permissions");

                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Requests all five permissions at once under request code 100.
                        ActivityCompat.requestPermissions(ComplainActivity.this, permissions, 100);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();

            }
            else if (permissionPrefs.getBoolean(permissions[0],false)) {

                //Previously Permission Request was cancelled with 'Dont Ask Again',
                // Redirect to Settings after showing Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(ComplainActivity.this);
                builder.setTitle("Need Multiple Permissions");
                builder.setMessage("This app needs Camera and Location permissions.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        sentToSettings = true;
                        // Opens this app's details page in system settings, identified by a
                        // package Uri built from getPackageName.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 101);
                        Toast.makeText(ComplainActivity.this, "Go to Permissions to Grant  Camera and Location", Toast.LENGTH_LONG).show();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }


            else {

                //just request the permission
                ActivityCompat.requestPermissions(ComplainActivity.this, permissions, 100);
            }

            // Written on every call that found a missing permission, whichever branch ran and
            // before the user answers. So a later call where no rationale is due takes the
            // settings route.
            SharedPreferences.Editor editor = permissionPrefs.edit();
            editor.putBoolean(permissions[0], true);
            editor.putBoolean(permissions[1], true);
            editor.commit();
        }

    }

    /**
     * If neither fine nor coarse location is granted, asks for fine location under code 21 and
     * leaves the coordinates unchanged. Otherwise it uses only last known fixes and requests no
     * fresh one, preferring network, then GPS, then passive. If all three are null, the earlier
     * coordinates are kept.
     */
    @SuppressWarnings({"MissingPermission"})
    private void fetchLocation()
    {
        if (ActivityCompat.checkSelfPermission(ComplainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ComplainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 21);
        } else {

            Location locNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            Location locGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location locPassive = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (locNetwork != null) {
                latitude = String.valueOf(locNetwork.getLatitude());
                longitude = String.valueOf(locNetwork.getLongitude());
            } else if (locGPS != null) {
                latitude = String.valueOf(locGPS.getLatitude());
                longitude = String.valueOf(locGPS.getLongitude());
            } else if (locPassive != null) {
                latitude = String.valueOf(locPassive.getLatitude());
                longitude = String.valueOf(locPassive.getLongitude());
            } else {
                Toast.makeText(ComplainActivity.this, "Unble to Trace your location", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Fits the longer edge to size and keeps the aspect ratio; smaller images are scaled up. A
     * 4000x3000 image (ratio 1.333) gives 800x600, a 3000x4000 image gives 600x800, and a square
     * takes the else branch and gives 800x800.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int size) {
        int width, height;
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();
        if(ratio > 1) {
            width = size;
            height = (int) (width / ratio);
        } else {
            height = size;
            width = (int) (height * ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Each call builds a fresh timestamped path through createPictureFile.
     */
    public Uri getPhotoUri() {
        return Uri.fromFile(createPictureFile());
    }
    /**
     * Builds an ACTION_SEND intent with recipient, CC list, subject, optional attachment and a
     * body. emailRecipient is still empty until a lookup or a manual send sets it. The body lists
     * BIN, name, address, the user's comments and a maps link made from latitude and longitude.
     * The chooser lets the user pick which app sends it.
     */
    public void sendEmail() {
        String userMessage = "Comments : " + messageText.getText().toString();
        // The newline sits inside the parsed string, so the map line ends with it and another is
        // added when the body is built.
        String location = "Map Location : "
                + Uri.parse("http://www.google.com/maps/place/" + latitude + "," + longitude + "\n");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailRecipient });
        intent.putExtra(Intent.EXTRA_CC, ccRecipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Complain from Revenue Office App");
         if (photoFile != null) {
            // Built from photoFile's path string, which is the camera file or the gallery copy,
            // whichever was set last.
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + photoFile));
        }
        intent.putExtra(
                Intent.EXTRA_TEXT,
                "BIN" + "   : " + bin + "\n" + "Organizations name" + " : " + companyName + "\n" +"Address"+" : " +address+"\n"+ userMessage+"\n"+
                        location + "\n");
        startActivity(Intent.createChooser(intent, "Sending...."));
    }

    /**
     * Ignores any result other than RESULT_OK. A camera result is decoded from photoUri's path. A
     * gallery result is first copied into the temp file so it can be attached, then decoded from
     * its content Uri for the preview.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("onActivityResult", "requestCode " + requestCode + ", resultCode "
                + resultCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == cameraRequest) {
                try {
                    // If the activity was recreated while the camera app was open, photoUri is
                    // null here, and the exception is caught below after nothing has been shown.
                    Log.e("CAMERA", photoUri.getPath());

                    galleryLayout.setVisibility(View.VISIBLE);
                    sendComplainLayout.setVisibility(View.VISIBLE);
                    // decodeFile returns null for an unreadable file; scaleBitmap then throws, and
                    // the catch below swallows it with the layouts already visible.
                    originalBitmap = BitmapFactory.decodeFile(photoUri.getPath());
                    showPhoto(scaleBitmap(originalBitmap,maxImageSize));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode ==galleryRequest) {
                // A gallery result without data or a content Uri is dropped, so the earlier
                // photoFile stays in place.
                if (null == data) return;
                if (null == data.getData()) return;


                try {
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    // The temp file has a fixed name, so each gallery pick overwrites the copy
                    // from the one before.
                    photoFile = createTempFile();
                    FileOutputStream fileOutputStream = new FileOutputStream(photoFile);
                    // Copies in 2048-byte chunks until read returns -1, writing only the
                    // lengthRead bytes actually filled in each pass.
                    byte[] b = new byte[2048];
                    int lengthRead;
                    while ((lengthRead = inputStream.read(b)) != -1) {
                        fileOutputStream.write(b, 0, lengthRead);
                    }
                    fileOutputStream.close();
                    inputStream.close();

                    galleryLayout.setVisibility(View.VISIBLE);
                    sendComplainLayout.setVisibility(View.VISIBLE);
                    // Decodes again from the content Uri rather than from the copy just written.
                    originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                    showPhoto(scaleBitmap(originalBitmap,maxImageSize));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Returns a path named temp.jpg under Android/data/<package>/Files on external storage,
     * creating the directory but not the file. Returns null if the directory cannot be made.
     */
    public File createTempFile() {
        File mediaStorageDir = new File(
                Environment
                        .getExternalStorageDirectory()+"/Android/data/"+getPackageName()+"/"+
               "Files");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        File pictureFile = new File(mediaStorageDir.getPath() + File.separator
                + "temp" +
               ".jpg");

        return pictureFile;
    }
    /**
     * An hour of 0 becomes 12 for 12-hour display, and hours and minutes from 1 to 9 get a leading
     * zero; two-digit values pass through unchanged. Hour "10" with minute "7" gives "10" and
     * "07".
     */
    void padTimeFields() {
        if (hourText.equals("0")) {
            hourText = "12";
        }
        if (hourText.equals("1")) {
            hourText = "01";
        }
        if (hourText.equals("2")) {
            hourText = "02";
        }
        if (hourText.equals("3")) {
            hourText = "03";
        }
        if (hourText.equals("4")) {
            hourText = "04";
        }
        if (hourText.equals("5")) {
            hourText = "05";
        }
        if (hourText.equals("6")) {
            hourText = "06";
        }
        if (hourText.equals("7")) {
            hourText = "07";
        }
        if (hourText.equals("8")) {
            hourText = "08";
        }
        if (hourText.equals("9")) {
            hourText = "09";
        }
        if (minuteText.equals("0")) {
            minuteText = "00";
        }
        if (minuteText.equals("1")) {
            minuteText = "01";
        }
        if (minuteText.equals("2")) {
            minuteText = "02";
        }
        if (minuteText.equals("3")) {
            minuteText = "03";
        }
        if (minuteText.equals("4")) {
            minuteText = "04";
        }
        if (minuteText.equals("5")) {
            minuteText = "05";
        }
        if (minuteText.equals("6")) {
            minuteText = "06";
        }
        if (minuteText.equals("7")) {
            minuteText = "07";
        }
        if (minuteText.equals("8")) {
            minuteText = "08";
        }
        if (minuteText.equals("9")) {
            minuteText = "09";
        }
    }

    /**
     * onPreExecute shows a non-cancelable progress dialog on the UI thread, and doInBackground
     * fetches the JSON off it. onPostExecute hands the result to showInfo, which dismisses the
     * dialog. The dialog is kept in the activity's progressDialog field, so a newer task replaces
     * the reference.
     */
    protected class InfoFetchTask extends AsyncTask<String, String, JSONObject> {

        /**
         * Requests params[0] and joins the response lines with no separators. Returns null when no
         * body was read and also when the text does not parse as a JSON object.
         */
        protected JSONObject fetchJson(String... params) {
            JSONObject json = null;
            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            StringBuffer buffer = null;
            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                // HttpURLConnection throws IOException here for HTTP error statuses, before buffer
                // is created, so such responses end in the null return below.
                InputStream stream = urlConnection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(stream));
                buffer = new StringBuffer();
                String line = "";
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null)
                    urlConnection.disconnect();
                try {
                    if (reader != null)
                        reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Nothing was read when the connection itself failed
            if (buffer == null) {
                return null;
            }
            String finalJson = buffer.toString();
            try {
                json = new JSONObject(finalJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }


        /**
         * Runs on the UI thread. A null result skips parsing, leaves the layouts as the check
         * button set them and keeps the earlier field values on screen. The record keys are chosen
         * by the current length of bin: NAME, BIN and related keys for 9 characters, and Name,
         * BinNumber and Address1 to Address3 otherwise.
         */
        protected void showInfo(JSONObject obj) {
            if (obj != null) {
                    JSONObject record = null;
                try {
                    if (bin.length()==9)
                {
                    record = obj.getJSONObject("new_info_info");

                    String name = record.getString("NAME");
                    String newBin = "BIN   :"+record.getString("BIN");
                    String address = record.getString("ADDRESS");
                    String typeCode = record.getString("COMM_CODE");
                    String registerDate = record.getString("Create_Date");
                    String vatHonor = record.getString("VAT_HONOR");
                    // Converts the date from yyyy-MM-dd to dd-MMM-yyyy, so a month of 03 is shown
                    // as Mar; a date in another form is kept as received.
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = null;
                    try {
                        date = inputFormat.parse(registerDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    String reg = "Register Date: "+(date == null ? registerDate : outputFormat.format(date));
                    // The value is discarded, but a missing key still throws JSONException, so a
                    // record without IvasBinId takes the failure path.
                    record.getString("IvasBinId");
                    binInfo = newBin;
                    companyName = name;
                    ComplainActivity.this.address = address;
                    ComplainActivity.this.typeCode = typeCode;
                    ComplainActivity.this.registerDate = reg;
                    if (vatHonor=="0") {
                        ComplainActivity.this.vatHonor = "";
                    } else {
                        ComplainActivity.this.vatHonor = "";
                    }
                    emailRecipient = "support@revenue-office.example";
                }else {
                    record = obj.getJSONObject("new_info_info");
                    String name = record.getString("Name");
                    String newBin = "BIN   : "+record.getString("BinNumber");
                    // Joins the three address parts with commas, so "A", "B" and "C" become
                    // "A,B,C", and empty parts leave adjacent commas.
                    String address = record.getString("Address1") +","+record.getString("Address2") +","+record.getString("Address3");
                    String typeCode = record.getString("TypeName");
                    binInfo = newBin;
                    companyName = name;
                    ComplainActivity.this.address = address;
                    ComplainActivity.this.typeCode = typeCode;
                    // Records in this branch are not read for a date, so the date from an earlier
                    // 9-character lookup is cleared.
                    ComplainActivity.this.registerDate = "";
                    emailRecipient = "support@revenue-office.example";
                }


                } catch (JSONException e) {
                    // Any missing key lands here. The search box and error message come back, the
                    // send area hides, and the stored details are cleared, so a later send carries
                    // the raw BIN with the name and address typed in.
                    detailsOneLayout.setVisibility(View.INVISIBLE);
                    detailsTwoLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.INVISIBLE);
                    errorLayout.setVisibility(View.VISIBLE);
                    searchBoxLayout.setVisibility(View.VISIBLE);
                    sendComplainLayout.setVisibility(View.GONE);
                    binInfo = bin;
                    requiresDetails = true;
                    companyName = "";
                    address = "";
                    typeCode = "";
                    registerDate="";
                    vatHonor = "";
                    emailRecipient = "support@revenue-office.example";
                    e.printStackTrace();

                }

            }
            // Dismissed on every path, including a null result, so the non-cancelable dialog
            // cannot stay on screen.
            progressDialog.dismiss();
            // After the failure path these show empty text, because the fields were cleared above.
            nameView.setText(companyName);
            addressView.setText(address);
        }
        @Override
        protected JSONObject doInBackground(String... params) {
            return fetchJson(params);
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            showInfo(jsonObject);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ComplainActivity.this);
            progressDialog.setMessage("Please wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }
}
