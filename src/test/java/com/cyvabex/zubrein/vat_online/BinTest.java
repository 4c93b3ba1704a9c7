/*
 * Drives the Check BIN and Complain screens against the stub server. A BIN typed and checked opens
 * a result dialog, whose complain button goes either to ComplainActivity with the BIN or, when no
 * one is logged in, to UserLoginActivity. The complaint tests fake the location, permissions and
 * picture sources before opening the screen, then read the mail intent that the Send button hands
 * to the chooser.
 */
package com.cyvabex.zubrein.vat_online;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvabex.zubrein.vat_online.CheckBIN.SearchActivity;
import com.cyvabex.zubrein.vat_online.Complain.ComplainActivity;
import com.cyvabex.zubrein.vat_online.Login.UserLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BinTest extends AppTest {

    static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Looks a BIN up on the Check BIN screen and returns the dialog that opens. */
    static Dialog lookUp(SearchActivity search, String bin) {
        // The dialog that was latest before the click is kept, so the wait below ignores it and
        // only accepts a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        type(search, R.id.BIN_text, bin);
        click(search, R.id.button_Check);
        // Both the record dialog and the error dialog carry a complain_dialog button, so this one
        // wait covers found and unknown BINs alike.
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.complain_dialog) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** A 9- and an 11-character BIN each show their record; the complain button carries the BIN. */
    @Test
    public void checkBinShowsNewAndOldRecords() {
        // Marking the user as logged in is why the complain button below goes straight to
        // ComplainActivity.
        prefs().edit().putString("loggedin", "yes").commit();
        SearchActivity search = open(SearchActivity.class);
        Dialog found = lookUp(search, "123456789");
        assertEquals("Karnaphuli Paper Mills Ltd", dialogText(found, R.id.txtName));
        assertEquals("123456789", dialogText(found, R.id.txtIvasBinId));
        assertEquals("12 Station Road, Chattogram", dialogText(found, R.id.txtADDRESS));
        assertEquals("Customs, Excise and VAT Commissionerate, Chittagong", dialogText(found, R.id.txtCOMM_CODE));
        assertEquals("01-Jul-2019", dialogText(found, R.id.txtCreate_Date));
        found.findViewById(R.id.complain_dialog).performClick();
        // The BIN travels in the "value" extra, the same extra that complain() uses to open the
        // screen.
        assertEquals("123456789", started(search, ComplainActivity.class).getStringExtra("value"));

        // This is a second lookup on the same screen; lookUp compares against the previous dialog,
        // so the first dialog, still open, does not satisfy the wait.
        Dialog old = lookUp(search, "12345678901");
        assertEquals("Buriganga Shipping Co", dialogText(old, R.id.txtName));
        assertEquals("12345678901", dialogText(old, R.id.txtIvasBinId));
        assertEquals("House 5,Road 7,Dhaka", dialogText(old, R.id.txtADDRESS));
        assertEquals("Service", dialogText(old, R.id.txtCOMM_CODE));
        assertEquals("15-Mar-2008", dialogText(old, R.id.txtCreate_Date));
    }

    @Test
    public void checkBinUnknownCodeUnknownBinAndWrongLength() {
        // Nothing stores a login in this test, so the complain button is refused with a toast.
        SearchActivity search = open(SearchActivity.class);
        // The record's code has no name to show for it and appears as the raw code ZZ99.
        assertEquals("ZZ99", dialogText(lookUp(search, "987654321"), R.id.txtCOMM_CODE));
        Dialog found = ShadowDialog.getLatestDialog();
        // This record's date is expected in day/month/year form, unlike the dd-MMM-yyyy form in
        // the first test.
        assertEquals("15/03/2020", dialogText(found, R.id.txtCreate_Date));
        found.findViewById(R.id.complain_dialog).performClick();
        assertEquals("You must loggin first .", ShadowToast.getTextOfLatestToast());
        assertEquals("complain", started(search, UserLoginActivity.class).getStringExtra("source"));

        // A fresh screen for each case keeps the earlier screen's started intents and dialogs out
        // of the checks.
        SearchActivity again = open(SearchActivity.class);
        Dialog error = lookUp(again, "111111111");
        assertEquals("No Valid Data Found !!!", dialogText(error, R.id.txterror));
        error.findViewById(R.id.complain_dialog).performClick();
        assertEquals("complain", started(again, UserLoginActivity.class).getStringExtra("source"));

        SearchActivity third = open(SearchActivity.class);
        type(third, R.id.BIN_text, "1234");
        click(third, R.id.button_Check);
        // A four-digit BIN is rejected before any request is made, so the toast is asserted
        // without waiting.
        assertEquals("Ivalid BIN", ShadowToast.getTextOfLatestToast());
    }

    static ComplainActivity complain(String bin) {
        // Enables GPS and plants a last known network location of 23.75, 90.4; the known-BIN test
        // expects exactly these numbers in the mail's map link.
        ShadowLocationManager location = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(23.75);
        here.setLongitude(90.4);
        location.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplainActivity.class).putExtra("value", bin);
        ComplainActivity screen = open(ComplainActivity.class, intent);
        // Check is pressed at once, which sends the BIN from the "value" extra to the server;
        // callers wait for the reply.
        click(screen, R.id.button_Check);
        return screen;
    }

    /** The mail the Send button hands to the chooser. */
    static Intent sent(Activity screen) {
        click(screen, R.id.send);
        // The chooser wraps the actual ACTION_SEND intent, which is unwrapped from EXTRA_INTENT
        // and returned.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** The BIN's company is shown and the mail holds BIN, name, address, comments and the map location. */
    @Test
    public void complainAboutAKnownBin() {
        ComplainActivity screen = complain("123456789");
        // The company name arrives from the server asynchronously, so the test waits for it before
        // it reads the address.
        await(() -> text(screen, R.id.name).equals("Karnaphuli Paper Mills Ltd"));
        assertEquals("12 Station Road, Chattogram", text(screen, R.id.address));
        assertTrue(shown(screen.findViewById(R.id.layout_send_complain)));
        type(screen, R.id.message, "No VAT challan given");
        Intent mail = sent(screen);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail body is a fixed order of label and value lines, ending in a map link built from
        // the planted coordinates and then a blank line.
        assertEquals("BIN   : 123456789\nOrganizations name : Karnaphuli Paper Mills Ltd\nAddress : 12 Station Road, "
                + "Chattogram\nComments : No VAT challan given\nMap Location : http://www.google.com/maps/place/23.75,90.4\n\n",
                mail.getStringExtra(Intent.EXTRA_TEXT));
        click(screen, R.id.dial);
        assertEquals("Please dial 00000 for customer support.", ShadowToast.getTextOfLatestToast());
        // A second screen in the same test confirms that a different known BIN loads its own name.
        ComplainActivity other = complain("987654321");
        await(() -> text(other, R.id.name).equals("Surma Tea Estate"));
    }

    static Bitmap picture() {
        // A blank 40 by 30 bitmap is enough, as only the byte count and the presence of the
        // preview are checked.
        return Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    }

    /** An unknown BIN asks for name and address; a gallery photo is previewed and attached. */
    @Test
    public void complainAboutAnUnknownBinWithAGalleryPhoto() throws Exception {
        ComplainActivity screen = complain("111111111");
        // For a BIN the server lacks, an error message and the manual name and address fields
        // appear; the send section stays hidden at first and is shown once the picture has come
        // in.
        await(() -> shown(screen.findViewById(R.id.error_msg)));
        assertTrue(shown(screen.findViewById(R.id.layoutDetailstwo)));
        assertFalse(shown(screen.findViewById(R.id.layout_send_complain)));
        type(screen, R.id.editText_name, "Corner Shop");
        type(screen, R.id.editText_address, "Mirpur 10, Dhaka");
        click(screen, R.id.camera);
        // Item 1 of the picture-source dialog starts a chooser for result, which the test answers
        // itself; item 0, used in the camera test, starts image capture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture().compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registering the PNG bytes under a content URI makes the screen's ContentResolver return
        // them when it opens that URI from the result.
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertNotNull(((ImageView) screen.findViewById(R.id.show_img)).getDrawable());
        assertTrue(shown(screen.findViewById(R.id.layout_send_complain)));
        Intent mail = sent(screen);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "BIN   : 111111111\nOrganizations name : Corner Shop\nAddress : Mirpur 10, Dhaka\n"));
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(attached.toString(), attached.toString().endsWith("/Files/temp.jpg"));
        // The attachment must hold as many bytes as the picked PNG.
        assertEquals(png.size(), new File(attached.getPath()).length());
    }

    /** A camera photo is taken into the file named in EXTRA_OUTPUT, previewed and attached. */
    @Test
    public void complainWithACameraPhoto() throws Exception {
        ComplainActivity screen = complain("123456789");
        // Both the lay_vis section and the company name must be in place before the camera button
        // is used.
        await(() -> shown(screen.findViewById(R.id.lay_vis)) && !text(screen, R.id.name).isEmpty());
        click(screen, R.id.camera);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture result carries no data, so the picture is written to the EXTRA_OUTPUT file
        // before the result is delivered, and the preview can only come from that file.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            picture().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) screen.findViewById(R.id.show_img)).getDrawable());
        assertNotNull(sent(screen).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void complainChecksAndGpsOff() {
        // The screen is opened without a BIN extra, so the field starts empty.
        ComplainActivity screen = open(ComplainActivity.class);
        shadowOf((LocationManager) screen.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(screen, R.id.button_Check);
        assertEquals("Field must not empty", ShadowToast.getTextOfLatestToast());
        // The screen asks for camera, storage and both location permissions together, under
        // request code 100.
        assertEquals(100, shadowOf(screen).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        type(screen, R.id.BIN_text, "12345");
        click(screen, R.id.button_Check);
        assertEquals("Invalid BIN, Please check BIN .", ShadowToast.getTextOfLatestToast());
        // With GPS turned off, an alert dialog is left showing after the check.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
