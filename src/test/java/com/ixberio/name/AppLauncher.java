/*
 * Runs one app start under Robolectric and records where it ends. After the start-up wait and a
 * further fixed pause, it follows each activity that finished and started another, then prints the
 * final window's visible texts and images depth-first and draws its decor view into a PNG.
 */
package com.ixberio.name;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberio.name.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, as Android's launcher does it: start the manifest's MAIN/LAUNCHER
 * activity against the backend stand-in, let the start-up requests answer, follow the app to the
 * screen it ends on, print that screen's texts with their view ids and save it as
 * target/screenshots/launcher.png. Run: see README "Start the app".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        AppTestSupport.backend();
        Context context = RuntimeEnvironment.getApplication();
        // Restricting the query to this package keeps other apps' launcher entries out; the first
        // match is started, and an empty result throws.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        intent.setClassName(context, found.get(0).activityInfo.name);
        Activity activity = AppTestSupport.start(intent);
        System.out.println("=== launched " + activity.getClass().getName());
        // SpUtil reads an unwritten key as "", so the wait ends once both keys have been written.
        AppTestSupport.waitFor("start-up requests", () -> !SpUtil.getInstance().getString("freeColseFlag").isEmpty()
                && !SpUtil.getInstance().getString("isUpdataVersion").isEmpty());
        // A fixed 1500 ms wait, with no condition to watch, for what follows those requests.
        long settle = System.currentTimeMillis() + 1500;
        AppTestSupport.waitFor("checkVersion", () -> System.currentTimeMillis() > settle);
        Intent next;
        // getNextStartedActivity takes each started intent off the queue; the loop stops at the
        // first activity that is not finishing or that started nothing.
        while (activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = AppTestSupport.start(next);
            System.out.println("=== the app went on to " + activity.getClass().getName());
        }
        View root = activity.getWindow().getDecorView();
        print(root);
        File png = new File("target/screenshots/launcher.png");
        png.getParentFile().mkdirs();
        // Uses the window's laid-out size; a 0 width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Fills white first so transparent parts of the window do not come out transparent in the
        // PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot " + png.getAbsolutePath() + " " + root.getWidth() + "x" + root.getHeight());
    }

    /** Every view on screen that shows a text or an image, with its id. */
    private static void print(View view) {
        // Skips views that are hidden or wholly clipped off screen, together with their children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        // EditText extends TextView, so it is caught here and labelled apart; texts and images are
        // leaves, and any other view that is not a ViewGroup prints nothing.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String hint = view instanceof EditText && tv.getHint() != null ? " hint='" + tv.getHint() + "'" : "";
            System.out.println("[" + (view instanceof EditText ? "EditText" : "Text") + id + "] '" + tv.getText() + "'" + hint);
        } else if (view instanceof ImageView) {
            System.out.println("[Image" + id + "]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
