/*
 * Walks through the app's start under Robolectric, printing output instead of asserting. It
 * launches LoginActivity from a launcher intent and answers any permission request with grants. It
 * then follows up to five further screens, each started by the one before. For every screen it
 * prints the visible texts and draws the decor view into a PNG. Native graphics mode makes that
 * drawing produce real pixels.
 */
package com.dramevik.xiaoshuang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dramevik.xiaoshuang.activty.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The app's start under Robolectric: launches LoginActivity as the launcher does, grants the permissions it asks for,
 * then follows every activity the app starts, printing its texts and saving a PNG of each screen to target/screens/.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.dramevik.xiaoshuang", LoginActivity.class.getName());
        Activity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().visible().get();
        show(activity, 1);
        // When no permission request was made this is null, and then no grant and no callback
        // follow.
        String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (asked != null) {
            System.out.println("granting " + Arrays.toString(asked));
            // Grants the permissions on the shadow application first, so later permission checks
            // pass.
            shadowOf(activity.getApplication()).grantPermissions(asked);
            int[] granted = new int[asked.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // The callback is invoked directly with every result set to granted, so the activity
            // continues as it would after a user grant.
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, granted);
        }
        // At most screens 2 to 6 are opened; the loop ends early when nothing new starts within
        // the wait.
        for (int screen = 2; screen <= 6; screen++) {
            Intent next = waitForNext(activity);
            if (next == null) {
                break;
            }
            // The started class is loaded by name and built from the same intent, so its extras
            // carry over.
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().visible().get();
            shadowOf(Looper.getMainLooper()).idle();
            show(activity, screen);
        }
    }

    private static Intent waitForNext(Activity activity) throws InterruptedException {
        // Up to 150 rounds of 100 ms, about 15 seconds; each round idles the main looper so posted
        // or delayed starts can happen, and intents without a component are consumed and passed
        // over.
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static void show(Activity activity, int screen) throws Exception {
        System.out.println("== screen " + screen + ": " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // A view that has not been laid out yet has a width and height of 0, so 480×800 is used
        // instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        // mkdirs creates target/screens the first time a screen is saved.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden texts
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
