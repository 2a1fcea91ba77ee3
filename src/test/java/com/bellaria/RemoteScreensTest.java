/*
 * Opens each remote-control screen with a RecordingClient installed and checks the lines its
 * buttons send. PLAYERS pairs each player activity with its program word and a list of actions
 * that lines up, index by index, with PLAYER_KEYS. The player test clicks each key the layout has
 * and expects "REMOCON <word> <action>" for every action other than "-". The slide-show and
 * keyboard tests press every Button in the layout and compare the result against a fixed list.
 * Both sides are sorted before comparing, because sender threads may deliver lines out of order.
 */
package com.bellaria;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoteScreensTest {
    /**
     * The order matters: the i-th key pairs with the i-th word of each action string in PLAYERS,
     * so the two must change together.
     */
    private static final int[] PLAYER_KEYS = {R.id.btnPower, R.id.btnVolUp, R.id.btnVolDown, R.id.btnNext, R.id.btnPrev,
            R.id.btnMute, R.id.btnRew, R.id.btnFF, R.id.btnPlay, R.id.btnPause, R.id.btnFullScreen, R.id.btn1Screen,
            R.id.btn2Screen, R.id.btnPackedScreen};

    /** Each player remote, its program word and the action each key of PLAYER_KEYS sends ("-": none). */
    private static final Object[][] PLAYERS = {
        {KMPlayerActivity.class, "KMP", "POWERON VOLUP VOLDOWN FF REW MUTE PREMOVIE NEXTMOVIE PLAY - FULLSCREEN ONETIMESCREEN TWOTIMESCREEN LARGETIMESCREEN"},
        {GOMPlayerActivity.class, "GOM", "POWERON VOLUP VOLDOWN FF REW MUTE PREMOVIE NEXTMOVIE PLAY SIMPLEOPEN FULLSCREEN ONETIMESCREEN TWOTIMESCREEN LARGETIMESCREEN"},
        {PotPlayerActivity.class, "DPP", "POWERON VOLUP VOLDOWN FF REW MUTE PREMOVIE NEXTMOVIE PLAY SIMPLEOPEN FULLSCREEN ONETIMESCREEN TWOTIMESCREEN LARGETIMESCREEN"},
        {AfreecaTVActivity.class, "AFTV", "POWERON VOLUP VOLDOWN FF REW MUTE - - PLAY - FULLSCREEN 1TIMESCREEN 2TIMESCREEN LARGESCREEN"},
        {AlsongActivity.class, "ALSONG", "POWERON VOLUP VOLDOWN FF REW MUTE PREMOVIE NEXTMOVIE PLAY PLAY - - - -"},
        {CCPlayerActivity.class, "CCP", "POWERON VOLUP VOLDOWN FF REW MUTE PREMOVIE NEXTMOVIE PLAY - FULLSCREEN ONETIMESCREEN TWOTIMESCREEN LARGETIMESCREEN"},
        {GOMAudioActivity.class, "GOMA", "POWERON VOLUP VOLDOWN FF REW MUTE PREMOVIE NEXTMOVIE PAUSE STOP - - - -"},
        {TOKPlayerActivity.class, "TOK", "POWERON VOLUP VOLDOWN FF REW MUTE PREMOVIE NEXTMOVIE PLAY SIMPLEOPEN FULLSCREEN ONETIMESCREEN TWOTIMESCREEN LARGETIMESCREEN"},
        {AlshowActivity.class, "ALSHOW", "POWERON VOLUP VOLDOWN FF REW MUTE PREMOVIE NEXTMOVIE PLAY PLAY FULLSCREEN ONETIMESCREEN TWOTIMESCREEN LARGETIMESCREEN"},
        {WMPlayerActivity.class, "WMP", "POWERON VOLUP VOLDOWN FF REW MUTE PREMOVIE NEXTMOVIE PLAY - FULLSCREEN ONETIMESCREEN TWOTIMESCREEN LARGETIMESCREEN"},
        {MelonActivity.class, "MELON", "POWERON VOLUP VOLDOWN FF REW MUTE PREMOVIE NEXTMOVIE PAUSE STOP - - - -"},
    };

    /**
     * setUp replaces it before each test, giving each test an empty queue.
     */
    private RecordingClient client;

    @Before
    public void setUp() {
        client = RecordingClient.connect();
    }

    /** Presses every button of the screen, in the layout's order, and returns how many there were. */
    private static int pressAll(View view) {
        // A Button counts as one press, and its children are not searched. Compound buttons such
        // as CheckBox also subclass Button and get pressed too.
        if (view instanceof Button) {
            view.performClick();
            return 1;
        }
        int pressed = 0;
        // For a view that is neither a Button nor a ViewGroup the loop does not run, and it counts
        // 0.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            pressed += pressAll(((ViewGroup) view).getChildAt(i));
        }
        return pressed;
    }

    /**
     * Sorts in place and returns the same list, matching the sorted order RecordingClient.next
     * returns.
     */
    private static List<String> sorted(List<String> lines) {
        Collections.sort(lines);
        return lines;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyPlayerKeySendsItsRemoconLine() throws Exception {
        for (Object[] player : PLAYERS) {
            // The cast is unchecked; the first column holds activity classes.
            Activity remote = Robolectric.setupActivity((Class<? extends Activity>) player[0]);
            // Splitting on single spaces gives 14 words, one per entry of PLAYER_KEYS.
            String[] actions = ((String) player[2]).split(" ");
            List<String> expected = new ArrayList<>();
            for (int i = 0; i < PLAYER_KEYS.length; i++) {
                // A key missing from a layout is skipped, so its action word is never checked.
                if (remote.findViewById(PLAYER_KEYS[i]) != null) {
                    remote.findViewById(PLAYER_KEYS[i]).performClick();
                    // For example, KMPlayerActivity's btnPause sits at index 9, where its list has
                    // "-": the key is clicked, but no line is expected.
                    if (!actions[i].equals("-")) {
                        expected.add("REMOCON " + player[1] + " " + actions[i] + "\n");
                    }
                }
            }
            // next(n) takes exactly n lines, so all of this player's lines must have arrived
            // before the next player starts; an extra line would be counted against the next
            // player.
            assertEquals(player[0].toString(), sorted(expected), client.next(expected.size()));
        }
        // After the last player no line may remain, which catches a key that sent more than
        // expected.
        client.assertNothingMore();
        // KMPlayer's "-" pause key is expected to answer with this toast.
        Robolectric.setupActivity(KMPlayerActivity.class).findViewById(R.id.btnPause).performClick();
        assertEquals("Not supported by this player.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void slideShowKeysSendStartEndPrevNext() throws Exception {
        // Four buttons are expected; the layout order does not matter because both lists are
        // sorted.
        assertEquals(4, pressAll(Robolectric.setupActivity(PowerPointActivity.class).getWindow().getDecorView()));
        assertEquals(sorted(new ArrayList<>(List.of("REMOCON PPT START\n", "REMOCON PPT END\n", "REMOCON PPT PREV\n",
                "REMOCON PPT NEXT\n"))), client.next(4));
    }

    @Test
    public void keyboardKeysSendTheirVirtualKeys() throws Exception {
        // Twenty buttons are expected, one per key name below, each sending "KEYBOARD VK_<name>".
        assertEquals(20, pressAll(Robolectric.setupActivity(KeyboardActivity.class).getWindow().getDecorView()));
        List<String> expected = new ArrayList<>();
        for (String key : "ESCAPE CAPITAL TAB HANGUL MENU CONTROL SHIFT RETURN F1 F2 F3 F4 F5 F6 F7 F8 F9 F10 F11 F12".split(" ")) {
            expected.add("KEYBOARD VK_" + key + "\n");
        }
        assertEquals(sorted(expected), client.next(20));
    }
}
