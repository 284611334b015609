/*
 * Tests the photo and document upload screens of a car. Each test seeds a vendor and a car through
 * CarsFlow and opens the screen from the car's options. Image slots are filled with pick(), which
 * answers the screen's gallery or camera request directly instead of running a picker. Once Next
 * returns to AllCarsActivity, CarsFlow.car reads the stored record, and download() fetches the
 * uploaded files to compare their bytes.
 */
package com.evbevex.carrentalvendor.Activitys.Car;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;
import com.evbevex.carrentalvendor.TestVendor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;

/** A car's photos and documents, picked from the gallery or the camera and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class CarFilesTest {
    /** A 1x1 PNG. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    /** Taps the slot, picks the gallery or the camera, and hands back what the picker returns. */
    static void pick(Activity screen, int slot, boolean gallery) throws Exception {
        ((ViewGroup) screen.findViewById(R.id.image_slots)).getChildAt(slot).performClick();
        // The slot's tap opens a chooser dialog. The latest dialog's gallery or camera button then
        // starts the picker for result.
        ShadowDialog.getLatestDialog().findViewById(gallery ? R.id.choose_from_gallery : R.id.open_camera).performClick();
        // Pops the for-result request; its intent is both checked and used as the key for the
        // reply.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // Also drains the application's queue of started activities, so the picker intent is not
        // what the driver finds next.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent result = new Intent();
        // A gallery answer is a file Uri. The PNG bytes are written to a temp file, so the exact
        // bytes can be compared after upload.
        if (gallery) {
            assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
            File png = File.createTempFile("car", ".png");
            Files.write(png.toPath(), PNG);
            result.setData(Uri.fromFile(png));
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
            // A camera answer carries a bitmap in the "data" extra, the thumbnail form of
            // ACTION_IMAGE_CAPTURE results. Its re-encoded bytes are not PNG's, so tests only
            // check that the upload is not empty.
            result.putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        }
        // Delivers RESULT_OK to the screen's result handler, matched by the intent it sent.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
    }

    /**
     * Reads the whole file at the stored URL. try-with-resources closes the stream even if reading
     * throws.
     */
    static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void uploadsThePhotosOfACar() throws Exception {
        TestVendor vendor = CarsFlow.vendor(true);
        String number = CarsFlow.number();
        String carId = CarsFlow.addCar(vendor.vid, number);
        AppDriver driver = new AppDriver(false);
        Activity photos = CarsFlow.option(driver, CarsFlow.cars(driver, vendor), number, R.id.photoid);
        CarsFlow.assertScreen("AddCarActivity2", photos);
        // Slot 0 from the gallery comes back as Front, and slot 6 from the camera as
        // Meter_Reading, as the checks below show.
        pick(photos, 0, true);
        pick(photos, 6, false);
        photos.findViewById(R.id.next_button).performClick();
        CarsFlow.assertScreen("AllCarsActivity", driver.follow(1, 10000));

        JSONObject car = CarsFlow.car(carId);
        assertArrayEquals(PNG, download(car.getString("Front")));
        assertTrue(download(car.getString("Meter_Reading")).length > 0);
        // Back was never picked, so it stays on the backend's default image. The stored value is
        // passed as the assert message.
        assertTrue(car.getString("Back"), car.getString("Back").endsWith("/car_default.png"));
    }

    @Test
    public void savesTheDocumentsOfACar() throws Exception {
        TestVendor vendor = CarsFlow.vendor(true);
        String number = CarsFlow.number();
        String carId = CarsFlow.addCar(vendor.vid, number);
        AppDriver driver = new AppDriver(false);
        Activity docs = CarsFlow.option(driver, CarsFlow.cars(driver, vendor), number, R.id.docid);
        CarsFlow.assertScreen("AddCarActivity3", docs);
        CarsFlow.text(docs, R.id.insurance_company, "Shield General");
        // Insurance expiry is typed as text, while the PUC expiry goes through the date picker.
        CarsFlow.text(docs, R.id.insurance_expiry_date, "2031-03-31");
        docs.findViewById(R.id.puc_expiry_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 0 is the first month, which the stored
        // PUC_Expiry_date shows as 01.
        picker.updateDate(2030, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The short idle lets the picked date reach its field before the next step.
        AppDriver.idle(200);
        // Slot 0 from the gallery is stored as RC_Book and compared byte for byte. The other two
        // picks only need to be non-empty.
        pick(docs, 0, true);
        pick(docs, 3, false);
        pick(docs, 4, true);
        docs.findViewById(R.id.next_button).performClick();
        CarsFlow.assertScreen("AllCarsActivity", driver.follow(1, 10000));

        JSONObject car = CarsFlow.car(carId);
        assertEquals("Shield General 2031-03-31 2030-01-15", car.getString("Insurance_Company") + " " + car.getString("Expiry_Date")
                + " " + car.getString("PUC_Expiry_date"));
        assertArrayEquals(PNG, download(car.getString("RC_Book")));
        assertNotEquals("", car.getString("Insurance_copy"));
        // The backend still reports car photos pending, since this test uploads only documents.
        assertEquals("Car Photos Pending",
                new JSONObject(AppDriver.get("/crone/give_me_whats_pending_car/" + carId)).getString("pending_items"));
    }
}
