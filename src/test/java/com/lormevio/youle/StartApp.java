package com.lormevio.youle;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.server.MockServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (mvn test -Pstart): starts the manifest's launcher activity, prints the
 * visible view tree with its texts and, where native graphics load (x86), writes a PNG of the
 * screen to the file named by the property start.screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // the app's server: the replacement in stubs/server on a free port, named by youle.server
        MockServer server = MockServer.start(0);
        System.setProperty("youle.server", server.baseUrl());
        System.out.println("== server " + server.baseUrl());
        // the feed's share icon animates for ever; Robolectric's simulated view animations never settle
        org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
        assertFalse("the manifest names no launcher activity", launchers.isEmpty());
        String name = launchers.get(0).activityInfo.name;
        intent.setClassName(app, name);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        print(root, "");
        List<View> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                dialogs.add(dialog.getWindow().getDecorView());
                print(dialogs.get(dialogs.size() - 1), "");
            }
        }
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            try (FileOutputStream out = new FileOutputStream(System.getProperty("start.screen", "target/screen.png"))) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                root.draw(canvas);
                for (View dialog : dialogs) {
                    // a dialog window sits centred over the screen
                    canvas.save();
                    canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
                    dialog.draw(canvas);
                    canvas.restore();
                }
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Throwable noNativeGraphics) {
                // no screenshot where native graphics don't load
            }
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException generatedId) {
                // an id made at run time has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
