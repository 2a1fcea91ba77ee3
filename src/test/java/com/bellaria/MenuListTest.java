package com.bellaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
public class MenuListTest {
    private ActivityController<Menu2Activity> home;

    @Before
    public void setUp() {
        PodoRemoteHelper.mClient = null;
        PodoRemoteHelper.setPhoneNumber("01099990000");
        home = Robolectric.buildActivity(Menu2Activity.class).setup();
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy();
    }

    private GridView grid() {
        ShadowLooper.idleMainLooper();
        return home.get().findViewById(R.id.GridView01);
    }

    /** Opens the shortcut list from the add cell. */
    private MenuListActivity openList() {
        GridView grid = grid();
        grid.performItemClick(grid.getChildAt(7), 7, 0);
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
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
        throw new AssertionError(title + " is not listed");
    }

    private void backHome(MenuListActivity list, int button) {
        list.findViewById(button).performClick();
        assertTrue(list.isFinishing());
        home.restart().start().resume();
    }

    @Test
    public void aFullGridTakesNoShortcut() {
        MenuListActivity list = openList();
        pick(list, "Keyboard");
        assertEquals(list.getString(R.string.menulist_msg_full), ShadowToast.getTextOfLatestToast());
        backHome(list, R.id.Button01);
        assertEquals("[KMPlayer][GOM Player][PotPlayer][AfreecaTV][ALSong][PowerPoint][Touch pad][Add]", HomeGridTest.titles(grid()));
    }

    @Test
    public void aPickedShortcutFillsTheFreeCellAndCancelUndoesIt() {
        GridView grid = grid();
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 0);
        View trash = grid.getChildAt(7);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, trash.getLeft() + 5, trash.getTop() + 5, 0));

        MenuListActivity list = openList();
        pick(list, "Keyboard");
        backHome(list, R.id.Button02);
        assertEquals("[KMPlayer][GOM Player][][AfreecaTV][ALSong][PowerPoint][Touch pad][Add]", HomeGridTest.titles(grid()));

        list = openList();
        pick(list, "Keyboard");
        backHome(list, R.id.Button01);
        assertEquals("[KMPlayer][GOM Player][Keyboard][AfreecaTV][ALSong][PowerPoint][Touch pad][Add]", HomeGridTest.titles(grid()));
    }
}
