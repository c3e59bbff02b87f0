/*
 * A single Robolectric test walks the app from TransitionalActivity as far as it goes without
 * typing. It starts the test server and turns the network, location and GPS on. Each round of the
 * loop waits up to 15 s for either a newly started activity, which becomes the current one, or a
 * showing AlertDialog, whose texts are printed and whose positive button is pressed. On the guide,
 * the loop jumps to the last page and taps the finish button. A round with none of these ends the
 * loop, as does the 60 s overall limit, and the current screen's texts and picture are then
 * written out.
 */
package com.galvania.yc.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.galvania.yc.driver.ui.activity.GuideActivity;
import com.galvania.yc.driver.ui.activity.TransitionalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The program's start (README: mvn -q test -Dtest=StartProgram): runs the backend replacement, launches
 * the manifest's launcher activity, follows the screens the app opens (agreeing to the privacy terms
 * and paging through the guide as the driver would), then prints the texts of the screen it reaches and saves its picture to
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    @Test
    public void start() throws Exception {
        AppRunner.server();
        Application app = RuntimeEnvironment.getApplication();
        AppRunner.online(app); // a phone with its network and location on
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only create() is called on the first screen. The later screens are brought up by
        // AppRunner.launch.
        Activity current = Robolectric.buildActivity(TransitionalActivity.class).create().get();
        // A wall-clock limit over all rounds together, so a sequence of screens that never settles
        // still ends.
        long end = System.currentTimeMillis() + 60_000;
        while (System.currentTimeMillis() < end) {
            // A one-element array lets the lambda return the activity it launched.
            Activity[] next = new Activity[1];
            AppRunner.runUntil(() -> {
                Intent intent = AppRunner.nextStarted(app);
                if (intent != null) {
                    // The activity is launched inside the wait, so it is already running when the
                    // wait ends.
                    next[0] = AppRunner.launch(intent);
                }
                return next[0] != null || ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
            }, 15_000);
            if (next[0] != null) {
                current = next[0];
                continue;
            }
            // Reached only when no activity was started. A showing dialog is answered before any
            // check on the current screen.
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                System.out.println("== dialog on " + current.getClass().getSimpleName());
                System.out.println(AppRunner.texts(dialog.getWindow().getDecorView()));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                continue;
            }
            if (current instanceof GuideActivity) { // the driver pages through the guide and taps its button
                ViewPager2 pager = current.findViewById(R.id.vp_guide_pager);
                View complete = current.findViewById(R.id.btn_guide_complete);
                System.out.println("== guide pages: " + pager.getAdapter().getItemCount());
                // The last page index is the page count minus one. For example, three pages give
                // index 2.
                pager.setCurrentItem(pager.getAdapter().getItemCount() - 1);
                AppRunner.runUntil(() -> complete.getVisibility() == View.VISIBLE, 5_000);
                complete.performClick();
                continue;
            }
            // No new screen, dialog or guide to act on, so this is the screen reached.
            break;
        }
        View root = current.getWindow().getDecorView();
        System.out.println("== screen reached: " + current.getClass().getName());
        System.out.println(AppRunner.texts(root));
        // The path is relative, so it resolves against the directory the test runs in.
        File picture = new File("target/start-screen.png");
        AppRunner.screenshot(root, picture);
        System.out.println("== picture: " + picture.getAbsolutePath());
    }
}
