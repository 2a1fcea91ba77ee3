/*
 * Walks the app from the launcher intent to the home grid under Robolectric, printing each
 * screen's visible text and making no assertions. Each step clicks a view. next() then takes the
 * intent the current activity queued and builds the following activity from it, so the steps must
 * run in this order. The login number comes from the podoremote.number system property when it is
 * set. The run ends by polling PodoRemoteHelper.mClient for about ten seconds and printing which
 * client class it holds, if any.
 */
package com.bellaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: plays Android's part. It launches PodoRemoteActivity as the launcher icon does and goes
 * the way a new user goes (accept the policy, GO, log in with a number) to the home grid, printing
 * what each screen shows. README's start command runs it with the stand-ins of stubs/ running.
 */
@RunWith(RobolectricTestRunner.class)
public class PodoRemoteStart {

    private static void show(Activity screen) {
        // Runs pending main-looper work first, so the printout includes views changed by posted
        // tasks.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + screen.getTitle());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first walk of the view tree. It prints each shown TextView with non-empty text, which
     * includes buttons and edit fields since they subclass TextView, then recurses into the
     * children of any ViewGroup.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        // For a leaf view the instanceof test fails at once, so the loop does nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity hands back the oldest intent that from started and removes it, so
        // each call moves one step along.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        PodoRemoteActivity start = Robolectric.buildActivity(PodoRemoteActivity.class, launcher).setup().get();
        show(start);
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("   dialog: " + shadowOf(policy).getTitle() + ": " + shadowOf(policy).getMessage());
        // Accepts the policy dialog that appears at launch before GO is pressed.
        policy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        start.findViewById(R.id.btnGO).performClick();

        LoginActivity login = next(start, LoginActivity.class);
        ((EditText) login.findViewById(R.id.editPhoneNumber)).setText(System.getProperty("podoremote.number", "01012345678"));
        show(login);
        login.findViewById(R.id.btnLogin).performClick();

        Menu2Activity home = next(login, Menu2Activity.class);
        show(home);
        // Up to 200 rounds of 50 ms, about ten seconds. Each round idles the main looper so that
        // callbacks posted from background threads can run and set mClient.
        for (int i = 0; i < 200 && PodoRemoteHelper.mClient == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        System.out.println("   connected to the PC agent through: "
                + (PodoRemoteHelper.mClient == null ? "nothing (no agent found)" : PodoRemoteHelper.mClient.getClass().getSimpleName()));
    }
}
