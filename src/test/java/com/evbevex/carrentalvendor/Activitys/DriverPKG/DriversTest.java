package com.evbevex.carrentalvendor.Activitys.DriverPKG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evbevex.carrentalvendor.AppDriver;
import com.evbevex.carrentalvendor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DriversTest {
    private final AppDriver app = new AppDriver(true);

    /** Job 48: the vendor's drivers are listed and the search narrows them by name. */
    @Test
    public void listAndSearch() throws Exception {
        String vid = DriverSetup.vendor();
        DriverSetup.driver(vid, "Ravi Kumar");
        DriverSetup.driver(vid, "Sunil Patil");
        Activity list = app.open(new Intent(RuntimeEnvironment.getApplication(), Driver.class));
        AppDriver.idle(3000);
        List<String> texts = AppDriver.texts(list.findViewById(R.id.recylerViewDriver));
        System.out.println(texts);
        assertTrue(texts.contains("Ravi Kumar"));
        assertTrue(texts.contains("Sunil Patil"));

        ((EditText) list.findViewById(R.id.searchEditText)).setText("ravi");
        AppDriver.idle(500);
        texts = AppDriver.texts(list.findViewById(R.id.recylerViewDriver));
        assertTrue(texts.contains("Ravi Kumar"));
        assertFalse(texts.contains("Sunil Patil"));
    }
}
