/*
 * Tests the own-remote editor CustomActivity through its option-menu modes and touch events:
 * adding, naming, picking an action for, moving and deleting a button, each checked after the back
 * key saves and the screen reopens. It also checks three subtitle entries of CommandHelper and
 * that SaveXML reports a failed write.
 */
package com.bellaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.bellaria.custom.CommandHelper;
import com.bellaria.custom.CustomHelper;

import java.io.File;
import java.util.ArrayList;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomTest {
    private RecordingClient client;
    private ActivityController<CustomActivity> controller;

    @Before
    public void setUp() {
        // Saving goes under external storage, so storage is marked mounted before the activity
        // opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // client.next(n) returns the next n strings a button sent, which the click check later
        // compares.
        client = RecordingClient.connect();
        controller = Robolectric.buildActivity(CustomActivity.class).setup();
    }

    private ViewGroup layout() {
        return controller.get().findViewById(R.id.absoluteLayout1);
    }

    /** The own remote's buttons: every Button in its layout (the rename box is an EditText). */
    private Button onlyButton() {
        Button found = null;
        for (int i = 0; i < layout().getChildCount(); i++) {
            if (layout().getChildAt(i) instanceof Button) {
                // Fails the test if the layout holds more than one Button; null means there is
                // none.
                assertNull(found);
                found = (Button) layout().getChildAt(i);
            }
        }
        return found;
    }

    private void touch(int mode, int action, float x, float y) {
        // Picking the menu item first sets the edit mode that the touch is read in.
        shadowOf(controller.get()).clickMenuItem(mode);
        controller.get().onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tapIn(int mode, float x, float y) {
        touch(mode, MotionEvent.ACTION_DOWN, x, y);
        controller.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Leaves with the back key, which saves custom01.xml, and opens the own remote again. */
    private void reopen() {
        // Only the key-up is sent; the controller then destroys this instance, so the next one
        // starts from the saved file alone.
        controller.get().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(CustomActivity.class).setup();
    }

    @Test
    public void addNameActionMoveAndDeleteAreSavedAndReloaded() throws Exception {
        // In add mode a lift alone places a new button at the touch.
        touch(CustomActivity.MENU_ADD, MotionEvent.ACTION_UP, 100, 200);
        tapIn(CustomActivity.MENU_NAME, 100, 200);
        // The rename box is the last child added, and it must show after the name-mode tap.
        EditText name = (EditText) layout().getChildAt(layout().getChildCount() - 1);
        assertEquals(View.VISIBLE, name.getVisibility());
        // The characters &, < and > have meaning in XML, so the reload below checks that they
        // survive saving.
        name.setText("Q&A <next>");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);

        tapIn(CustomActivity.MENU_ACTION, 100, 200);
        Intent pick = shadowOf(controller.get()).getNextStartedActivity();
        CustomListActivity list = Robolectric.buildActivity(CustomListActivity.class, pick).setup().get();
        ListView commands = list.findViewById(R.id.listView1);
        // Stays -1 if the list has no REMOCON PPT NEXT entry, and the click below then has no
        // valid row.
        int next = -1;
        for (int i = 0; i < commands.getCount(); i++) {
            if (((CommandHelper.CustomCommand) commands.getItemAtPosition(i)).mCmd.equals("REMOCON PPT NEXT\n")) {
                next = i;
            }
        }
        commands.performItemClick(null, next, 0);
        // A pick must close the list.
        assertTrue(list.isFinishing());

        touch(CustomActivity.MENU_MOVE, MotionEvent.ACTION_DOWN, 100, 200);
        controller.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 300, 0));
        controller.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 300, 0));
        AbsoluteLayout.LayoutParams moved = (AbsoluteLayout.LayoutParams) onlyButton().getLayoutParams();
        // Only x is fixed here; y is kept in moved and must match after the reload.
        assertEquals(150, moved.x);

        reopen();
        Button button = onlyButton();
        assertEquals("Q&A <next>", button.getText().toString());
        AbsoluteLayout.LayoutParams kept = (AbsoluteLayout.LayoutParams) button.getLayoutParams();
        // Position and the 60-by-60 size must come back from the file unchanged.
        assertEquals(List.of(150, moved.y, 60, 60), List.of(kept.x, kept.y, kept.width, kept.height));
        button.performClick();
        assertEquals(List.of("REMOCON PPT NEXT\n"), client.next(1));

        // marginHeight converts layout y into the activity's touch coordinates, and +30 is half of
        // the 60-pixel size, so the tap hits the button's centre, for example x 180 when kept.x is
        // 150.
        int marginHeight = ScreenUtil.getHeight() - layout().getHeight();
        tapIn(CustomActivity.MENU_DELETE, kept.x + 30, kept.y + marginHeight + 30);
        assertNull(onlyButton());
        reopen();
        assertNull(onlyButton());
    }

    @Test
    public void eachPlayersSubtitleCommandsNameThatPlayer() {
        CommandHelper commands = new CommandHelper();
        // Looks up three entries of getCommand's list by index; each command must carry its own
        // player's code.
        assertEquals(List.of("REMOCON CCP PRETEXT\n", "REMOCON GOM NEXTTEXT\n", "REMOCON DPP PRETEXT\n"),
                List.of(commands.getCommand(176).mCmd, commands.getCommand(179).mCmd, commands.getCommand(180).mCmd));
    }

    @Test
    public void aSaveThatCannotBeWrittenReportsFailure() {
        File files = new File(Environment.getExternalStorageDirectory(), "android/data/com.bellaria/files");
        // A directory that has the file's name makes the write fail, and SaveXML must return false
        // rather than throw.
        assertTrue(new File(files, "broken.xml").mkdirs());
        assertFalse(CustomHelper.SaveXML("broken.xml", new ArrayList<>()));
    }
}
