package com.zennetor.rummytip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zennetor.rummytip.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app from its launcher activity with the host's part only. It starts each
 * activity the app asks for, prints each screen it reaches and writes a picture of it to target/.
 * Run with: mvn test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        reached(activity);
        // The app moves on by itself; without clicks it stops on the first screen that waits for one.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
                reached(activity);
                end = System.currentTimeMillis() + 10_000;
            }
            Thread.sleep(50);
        }
        // The last screen again, now that what it loads has come.
        picture(activity);
    }

    private static void reached(Activity activity) throws IOException {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Reached screen: " + activity.getClass().getSimpleName());
        picture(activity);
    }

    private static void picture(Activity activity) throws IOException {
        String name = activity.getClass().getSimpleName();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
