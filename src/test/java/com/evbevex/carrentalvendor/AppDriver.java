package com.evbevex.carrentalvendor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs the app as Android would: the launcher activity that the manifest declares, then every
 * activity that the app's own code starts, with the main looper turning while the app's network
 * threads reach the stand-in backend. Used by the start command (AppStart) and by the tests.
 */
public class AppDriver {
    /**
     * Every request path is appended to this base, so paths must begin with "/".
     */
    public static final String BACKEND = "https://www.carrental.example";
    /**
     * Static and never reset, so PNG numbers (01, 02, …) continue across all drivers and tests in
     * the same JVM.
     */
    private static int shots;

    /**
     * Controllers in the order open created them. Nothing is ever removed, so earlier activities
     * stay listed after the app moves on.
     */
    public final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private final boolean print;

    public AppDriver(boolean print) {
        this.print = print;
    }

    /** Waits until the stand-in backend (started by the Maven build) answers. */
    public static void awaitBackend() {
        // Each failed connection is retried every 200 ms. Once 30 seconds have passed, the next
        // failure throws IllegalStateException.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(BACKEND + "/__stub/ping").openConnection();
                if (c.getResponseCode() == 200) {
                    return;
                }
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("stand-in backend not reachable", e);
                }
            }
            sleep(200);
        }
    }

    /** POSTs a form to the backend, as a test's own setup call, and returns the reply. */
    public static String post(String path, Map<String, String> form) {
        try {
            StringBuilder body = new StringBuilder();
            // Builds key=value pairs joined by '&' in the map's iteration order, with keys and
            // values URL-encoded as UTF-8, e.g. {vendor_id=12} becomes "vendor_id=12".
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(BACKEND + path).openConnection();
            // Must be set before getOutputStream, which is needed to send the body.
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return read(c);
        } catch (IOException e) {
            // Wraps IOException unchecked, so tests and setup code need not declare it.
            throw new IllegalStateException(e);
        }
    }

    public static String get(String path) {
        try {
            return read((HttpURLConnection) new URL(BACKEND + path).openConnection());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String read(HttpURLConnection c) throws IOException {
        // Codes of 400 or more are read from the error stream, so an error reply's body is
        // returned as text instead of throwing.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The launcher activity the manifest declares. */
    public static Class<? extends Activity> launcher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Asks the package manager for this package's ACTION_MAIN/CATEGORY_LAUNCHER activity.
        // asSubclass throws ClassCastException if the declared class is not an Activity.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ActivityInfo info = app.getPackageManager().resolveActivity(main, PackageManager.MATCH_ALL).activityInfo;
        return Class.forName(info.name).asSubclass(Activity.class);
    }

    /**
     * Starts the launcher activity, after creating the content providers the manifest declares
     * (Firebase's init provider among them), which Android creates as the app's process starts.
     */
    public Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // A manifest with no providers gives null, handled here as an empty array. Providers are
        // created before the launcher activity, in the same order as at process start.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        Class<? extends Activity> cls = launcher();
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Creates, starts and resumes the activity an intent names, and shows it. */
    public Activity open(Intent intent) throws Exception {
        ComponentName component = intent.getComponent();
        // Needs an explicit component. follow skips intents whose component is null before calling
        // this.
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        // Lets work posted during startup run before the screen is printed.
        idle(300);
        show(controller.get());
        return controller.get();
    }

    /** Turns the main looper for up to ms, returning early when the app starts an activity. */
    public Intent awaitStarted(long ms) {
        long end = System.currentTimeMillis() + ms;
        Application app = RuntimeEnvironment.getApplication();
        while (System.currentTimeMillis() < end) {
            // Each pass turns the looper, then takes the next started intent.
            // getNextStartedActivity removes it from the queue, so every intent is returned only
            // once. If ms is zero or less, no pass runs and the result is null.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            sleep(50);
        }
        return null;
    }

    /** Follows the activities the app starts, for up to steps screens, each within ms. */
    public Activity follow(int steps, long ms) throws Exception {
        // Starts from the last opened screen, or null if none. It stops early on a timeout or on
        // an intent with no explicit component, returning the last screen opened.
        Activity last = current();
        for (int i = 0; i < steps; i++) {
            Intent next = awaitStarted(ms);
            if (next == null || next.getComponent() == null) {
                break;
            }
            last = open(next);
        }
        return last;
    }

    public Activity current() {
        return screens.isEmpty() ? null : screens.get(screens.size() - 1).get();
    }

    /** Turns the main looper for ms, so replies from the backend reach the screen. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The do-while turns the looper at least once even for ms 0. idle(300) makes about 15
        // turns 20 ms apart, and the last turn picks up work posted during the final sleep.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the activity's name and visible texts (and an open dialog's) and saves a PNG. */
    public void show(Activity activity) {
        // Without print, nothing is printed and shots is not advanced.
        if (!print) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        for (String text : texts(root)) {
            System.out.println("   " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may belong to an earlier screen, so it is printed only while it is
        // still showing.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            System.out.println("   [dialog]");
            for (String text : texts(dialog.getWindow().getDecorView())) {
                System.out.println("   " + text);
            }
        }
        System.out.println("   png: " + png(root, activity.getClass().getSimpleName()));
    }

    /**
     * Texts come out in depth-first order of the view tree.
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not shown is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            // An empty EditText contributes its hint in brackets, e.g. "[Website name]". An empty
            // plain TextView contributes nothing.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            } else if (view instanceof EditText && tv.getHint() != null) {
                out.add("[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static String png(View root, String name) {
        // Width and height are at least 1 because Bitmap.createBitmap rejects zero sizes, which an
        // unlaid-out root can have.
        int w = Math.max(root.getWidth(), 1);
        int h = Math.max(root.getHeight(), 1);
        // shots is advanced before formatting, so the first file is "01-<ActivityName>.png". %02d
        // only pads, so numbers past 99 grow to three digits.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, name));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException | RuntimeException e) {
            return "not saved: " + e;
        }
        return file.getPath();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
