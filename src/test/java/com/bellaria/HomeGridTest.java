/*
 * Checks the home grid of Menu2Activity: the eight default cells and what the PowerPoint and Add
 * cells open, dragging one cell onto another or onto Add with the result saved, back twice to
 * quit, the settings menu item, and adding a shortcut from MenuListActivity into a free cell. Each
 * test starts from a fresh home with no client and a fixed number, and grid idles the main looper
 * before it reads the cells.
 */
package com.bellaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {
    private ActivityController<Menu2Activity> home;

    @Before
    public void setUp() {
        // Clears any client a previous test left, so the home starts unconnected.
        PodoRemoteHelper.mClient = null;
        PodoRemoteHelper.setPhoneNumber("01099990000");
        home = Robolectric.buildActivity(Menu2Activity.class).setup();
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
    }

    private static String titles(GridView grid) {
        StringBuilder cells = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            // An empty cell shows as [] because its title is empty.
            cells.append('[').append(((TextView) grid.getChildAt(i).findViewById(R.id.TextView01)).getText()).append(']');
        }
        return cells.toString();
    }

    private GridView grid() {
        // Changes posted to the main looper must run before the grid's children are read.
        ShadowLooper.idleMainLooper();
        return home.get().findViewById(R.id.GridView01);
    }

    /** Long-presses one cell and lifts the finger over another, as a person drags. */
    private void drag(int from, int to) {
        GridView grid = grid();
        // The long-press listener is called directly; a press and a lift at the target cell's
        // centre then finish the drag.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(from), from, 0);
        View target = grid.getChildAt(to);
        float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void eightCellsOpenTheirScreens() {
        GridView grid = grid();
        // Eight cells, the last of them Add; cell 5 opens PowerPointActivity and cell 7 opens
        // MenuListActivity.
        assertEquals("[KMPlayer][GOM Player][PotPlayer][AfreecaTV][ALSong][PowerPoint][Touch pad][Add]", titles(grid));
        grid.performItemClick(grid.getChildAt(5), 5, 0);
        assertEquals(PowerPointActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(grid.getChildAt(7), 7, 0);
        assertEquals(MenuListActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dragDeletesMovesAndSwapsAndTheGridIsSaved() {
        // Dropping on the Add cell empties the dragged cell instead of moving it.
        drag(0, 7);
        assertEquals("[][GOM Player][PotPlayer][AfreecaTV][ALSong][PowerPoint][Touch pad][Add]", titles(grid()));
        // GOM Player moves into the empty cell 0 and leaves cell 1 empty; the drag from 2 to 5
        // then swaps PotPlayer and PowerPoint.
        drag(1, 0);
        drag(2, 5);
        String moved = "[GOM Player][][PowerPoint][AfreecaTV][ALSong][PotPlayer][Touch pad][Add]";
        assertEquals(moved, titles(grid()));
        // Dropping a cell on itself changes nothing.
        drag(3, 3);
        assertEquals(moved, titles(grid()));

        // The Add cell cannot be dragged: its long press only shows menu_msg_nomove.
        grid().getOnItemLongClickListener().onItemLongClick(grid(), grid().getChildAt(7), 7, 0);
        assertEquals(home.get().getString(R.string.menu_msg_nomove), ShadowToast.getTextOfLatestToast());

        // A new home built after this one is destroyed must read back the moved order.
        home.pause().stop().destroy();
        home = Robolectric.buildActivity(Menu2Activity.class).setup();
        assertEquals(moved, titles(grid()));
    }

    @Test
    public void backTwiceQuitsAndTheMenuOpensSettings() {
        Menu2Activity activity = home.get();
        // Option item id 100 is the settings entry, as the activity it starts shows.
        shadowOf(activity).clickMenuItem(100);
        assertEquals(PodoRemotePreference.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The first back press only shows menu_quit_msg; a second one finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.menu_quit_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    /** Opens the shortcut list from the add cell. */
    private MenuListActivity openList() {
        GridView grid = grid();
        grid.performItemClick(grid.getChildAt(7), 7, 0);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        // Pausing and stopping the home mirrors the list covering it; backHome resumes it, and the
        // grid read after that must show the outcome.
        home.pause().stop();
        return Robolectric.buildActivity(MenuListActivity.class, intent).setup().get();
    }

    private void pick(MenuListActivity list, String title) {
        ListView items = list.findViewById(R.id.ListView01);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (title.equals(((TextView) items.getChildAt(i).findViewById(R.id.TextView01)).getText().toString())) {
                items.performItemClick(items.getChildAt(i), i, 0);
                return;
            }
        }
        // Only the rows that getChildAt returns are searched.
        throw new AssertionError(title + " is not listed");
    }

    private void backHome(MenuListActivity list, int button) {
        list.findViewById(button).performClick();
        assertTrue(list.isFinishing());
        // Restart, start and resume replay the home's return to the front, where the changed grid
        // must show.
        home.restart().start().resume();
    }

    @Test
    public void aFullGridTakesNoShortcut() {
        MenuListActivity list = openList();
        pick(list, "Keyboard");
        // With all eight cells filled, a pick shows menulist_msg_full, and Button01 then leaves
        // the grid as it was.
        assertEquals(list.getString(R.string.menulist_msg_full), ShadowToast.getTextOfLatestToast());
        backHome(list, R.id.Button01);
        assertEquals("[KMPlayer][GOM Player][PotPlayer][AfreecaTV][ALSong][PowerPoint][Touch pad][Add]", titles(grid()));
    }

    @Test
    public void aPickedShortcutFillsTheFreeCellAndCancelUndoesIt() {
        // Dragging cell 2 onto Add frees it. A pick closed with Button02 leaves the cell empty,
        // while a second pick closed with Button01 puts Keyboard in it.
        drag(2, 7);
        MenuListActivity list = openList();
        pick(list, "Keyboard");
        backHome(list, R.id.Button02);
        assertEquals("[KMPlayer][GOM Player][][AfreecaTV][ALSong][PowerPoint][Touch pad][Add]", titles(grid()));

        list = openList();
        pick(list, "Keyboard");
        backHome(list, R.id.Button01);
        assertEquals("[KMPlayer][GOM Player][Keyboard][AfreecaTV][ALSong][PowerPoint][Touch pad][Add]", titles(grid()));
    }
}
