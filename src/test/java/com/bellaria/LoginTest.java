/*
 * Drives LoginActivity under Robolectric and checks its phone-number field and login button. One
 * test clicks login with an empty field and then with a typed number. Only the second click starts
 * Menu2Activity, stores the number in PodoRemoteHelper and finishes the login screen. The other
 * two tests check what the field holds on creation: a random number that a second launch shows
 * again, or else the device's own line-1 number.
 */
package com.bellaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Reads what the field currently shows, so the tests compare what the user would see rather
     * than any saved value.
     */
    private static String shownNumber(LoginActivity login) {
        return ((EditText) login.findViewById(R.id.editPhoneNumber)).getText().toString();
    }

    @Test
    public void emptyNumberShowsToastAndANumberOpensTheGrid() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        EditText number = login.findViewById(R.id.editPhoneNumber);
        number.setText("");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.login_msg_invalid_phonenumber), ShadowToast.getTextOfLatestToast());
        // A null next intent means the empty number started no activity at all.
        assertNull(shadowOf(login).getNextStartedActivity());

        number.setText("01055556666");
        login.findViewById(R.id.btnLogin).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Menu2Activity.class.getName(), next.getComponent().getClassName());
        // The typed number ends up in PodoRemoteHelper, the static holder other code reads it
        // from.
        assertEquals("01055556666", PodoRemoteHelper.getPhoneNumber());
        assertTrue(login.isFinishing());
    }

    @Test
    public void withoutThePhonesNumberARandomOneIsSavedAndKept() {
        String first = shownNumber(Robolectric.setupActivity(LoginActivity.class));
        // Passing first as the message makes a failed match print the generated number; the
        // pattern is a 1 followed by nine digits, ten characters in all.
        assertTrue(first, first.matches("1[0-9]{9}"));
        // A fresh second activity must show the same number, so the generated one was saved and
        // not drawn again.
        assertEquals(first, shownNumber(Robolectric.setupActivity(LoginActivity.class)));
    }

    @Test
    public void thePhonesOwnNumberComesFirst() {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // "+821012345678" is expected back as "821012345678": only the leading plus sign is
        // dropped.
        shadowOf(phone).setLine1Number("+821012345678");
        assertEquals("821012345678", shownNumber(Robolectric.setupActivity(LoginActivity.class)));
    }
}
