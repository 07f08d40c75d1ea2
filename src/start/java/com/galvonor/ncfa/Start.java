/*
 * Starts the stub backend, points HttpHelper at it through the system property, then launches the
 * launcher activity, waits out the splash delay on the main looper and launches whatever activity
 * the splash started. The landed screen's decor view is drawn into a bitmap and written as a PNG.
 * The backend is stopped in finally, whether or not a step fails.
 */
package com.galvonor.ncfa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.galvonor.ncfa.Controller.networking.HttpHelper;
import com.galvonor.ncfa.view.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.Backend;

/**
 * Starts the app: the stubs/ backend on this machine, then the manifest's launcher activity in
 * Robolectric, which stands in for the phone. After the splash delay it prints the screen it
 * landed on and saves a picture of it as target/start.png. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 8080 unless the ncfa.port property gives another.
        Backend backend = Backend.start(Integer.getInteger("ncfa.port", 8080));
        // Set before any HttpHelper is built, since its constructor reads the property.
        System.setProperty(HttpHelper.BASE_URL_KEY, backend.url());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            // Advances the looper's clock by the splash time, so tasks the splash posted for that
            // delay run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME_OUT));
            // The intent the splash started, launched by hand since Robolectric does not start it.
            Activity screen = launch(shadowOf(splash).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Landed on " + screen.getClass().getSimpleName());

            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            backend.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
