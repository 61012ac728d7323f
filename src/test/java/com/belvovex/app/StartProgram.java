package com.belvovex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.belvovex.app.activity.MainLaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command (not a test; surefire runs it only when named): starts the API
 * stand-in, launches MainLaunchActivity from the launcher, follows the screens a user gets
 * (splash, country/language pick, home) and writes a picture of each to target/screens/ (or the
 * folder in -Dscreens.dir).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1280dp")
public class StartProgram {

    private final File dir = new File(System.getProperty("screens.dir", "target/screens"));

    @Test
    public void start() throws IOException {
        dir.mkdirs();
        MainLaunchActivity launch = AppHarness.launch();
        // The splash has no view of its own: on a first run it puts up the country/language pick at once.
        save(launch, "1-splash");
        if (AppHarness.idleUntil(() -> AppHarness.findText(launch.getWindow().getDecorView(), AppHarness.COUNTRY) != null, 10000)) {
            save(launch, "2-country-pick");
        }
        Activity home = AppHarness.toHome(launch);
        // Home's rows fill in as the stand-in's answers and images arrive.
        AppHarness.idleUntil(() -> AppHarness.findText(home.getWindow().getDecorView(), "Recently viewed") != null, 10000);
        AppHarness.idleUntil(() -> false, 2000);
        save(home, "3-home");
        System.out.println("Screens written to " + dir.getAbsolutePath());
    }

    /** Draws the activity's window into a PNG in the screens folder. */
    private void save(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getSimpleName() + " -> " + file);
    }
}
