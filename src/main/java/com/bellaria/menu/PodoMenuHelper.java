/*
 * Builds a fixed, static list of menu entries and keeps each entry's grid slot in the shared
 * preferences file "com.bellaria.podoremote", under the entry's id. initPodoMenu has to run first:
 * it builds the defaults and then overlays any saved slots. The other methods split the list into
 * placed entries (slot not -1) and unplaced ones, find an entry by slot, or find the lowest free
 * of seven slots. savePodoMenu writes every slot back, together with a flag that tells later loads
 * to trust the file.
 */
package com.bellaria.menu;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bellaria.AfreecaTVActivity;
import com.bellaria.AlshowActivity;
import com.bellaria.AlsongActivity;
import com.bellaria.CCPlayerActivity;
import com.bellaria.CustomActivity;
import com.bellaria.GOMAudioActivity;
import com.bellaria.GOMPlayerActivity;
import com.bellaria.KMPlayerActivity;
import com.bellaria.KeyboardActivity;
import com.bellaria.MelonActivity;
import com.bellaria.PotPlayerActivity;
import com.bellaria.PowerPointActivity;
import com.bellaria.R;
import com.bellaria.TOKPlayerActivity;
import com.bellaria.TouchPadActivity;
import com.bellaria.WMPlayerActivity;
import com.bellaria.WinActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class PodoMenuHelper {
    
    /**
     * Null until initDefaultMenu runs. The quota, rest and empty-slot methods check for this,
     * while getItems returns the null as it is.
     */
    private static ArrayList<PodoMenuItem> items = null;
    /**
     * Set only after the whole default list is built. Until then load and save do nothing and
     * return false.
     */
    private static boolean bInited = false;

    /**
     * Each call replaces the list with fresh defaults and drops any slots held in memory. The
     * first seven entries get slots 0 to 6 in order, and every other entry gets -1. All start
     * checked.
     */
    private static void initDefaultMenu(Context ctx) {
        items = new ArrayList<PodoMenuItem>();
        items.add(new PodoMenuItem("KMP",
                            R.drawable.ic_menu_kmp, 
                            ctx.getResources().getString(R.string.kmplayer_name),
                            new Intent(ctx, KMPlayerActivity.class), 0, true));
        
        items.add(new PodoMenuItem("GOM",
                            R.drawable.ic_menu_gom, 
                            ctx.getResources().getString(R.string.gomplayer_name),
                            new Intent(ctx, GOMPlayerActivity.class), 1, true));    
        items.add(new PodoMenuItem("DPP", 
                            R.drawable.ic_menu_dpp, 
                            ctx.getResources().getString(R.string.potplayer_name), 
                            new Intent(ctx, PotPlayerActivity.class),2, true));
        items.add(new PodoMenuItem("AFTV", 
                            R.drawable.ic_menu_aftv, 
                            ctx.getResources().getString(R.string.afreecatv_name), 
                            new Intent(ctx, AfreecaTVActivity.class), 3, true));
        
        items.add(new PodoMenuItem("ALSONG", 
                            R.drawable.ic_menu_alsong, 
                            ctx.getResources().getString(R.string.alsong_name), 
                            new Intent(ctx, AlsongActivity.class), 4, true));

        items.add(new PodoMenuItem("PPT", 
                            R.drawable.ic_menu_ppt, 
                            ctx.getResources().getString(R.string.powerpoint_name), 
                            new Intent(ctx, PowerPointActivity.class), 5, true));
        
        items.add(new PodoMenuItem("TPAD", 
                            R.drawable.ic_menu_tpad, 
                            ctx.getResources().getString(R.string.touchpad_name), 
                            new Intent(ctx, TouchPadActivity.class), 6, true));
        
        // -1 marks an entry as not placed on the grid.
        items.add(new PodoMenuItem("KBD", 
                            R.drawable.ic_menu_kbd, 
                            ctx.getResources().getString(R.string.keyboard_name), 
                            new Intent(ctx, KeyboardActivity.class), -1, true));
        
        items.add(new PodoMenuItem("WIN", 
                            R.drawable.ic_menu_win, 
                            ctx.getResources().getString(R.string.win_name), 
                            new Intent(ctx, WinActivity.class), -1, true));

        items.add(new PodoMenuItem("CCP", 
                            R.drawable.ic_menu_ccp, 
                            ctx.getResources().getString(R.string.ccplayer_name), 
                            new Intent(ctx, CCPlayerActivity.class), -1, true));                      
        
         items.add(new PodoMenuItem("GOMA", 
                            R.drawable.ic_menu_goma, 
                            ctx.getResources().getString(R.string.gomaudio_name), 
                            new Intent(ctx, GOMAudioActivity.class), -1, true));  
         
         items.add(new PodoMenuItem("CUSTOM", 
                            R.drawable.ic_menu_custom, 
                            ctx.getResources().getString(R.string.custom_name), 
                            new Intent(ctx, CustomActivity.class), -1, true));      
         
         items.add(new PodoMenuItem("TOK", 
                            R.drawable.ic_menu_tok, 
                            ctx.getResources().getString(R.string.tokplayer_name), 
                            new Intent(ctx, TOKPlayerActivity.class), -1, true)); 
         
         items.add(new PodoMenuItem("ALSHOW", 
                            R.drawable.ic_menu_alshow, 
                            ctx.getResources().getString(R.string.alshow_name), 
                            new Intent(ctx, AlshowActivity.class), -1, true)); 
         
         items.add(new PodoMenuItem("WMP", 
                            R.drawable.ic_menu_wmp, 
                            ctx.getResources().getString(R.string.wmplayer_name), 
                            new Intent(ctx, WMPlayerActivity.class), -1, true));                                
         
         items.add(new PodoMenuItem("MELON", 
                            R.drawable.ic_menu_melon, 
                            ctx.getResources().getString(R.string.melon_name), 
                            new Intent(ctx, MelonActivity.class), -1, true));
         
        bInited = true;
    }
    
    /**
     * The order matters: loadPodoMenu needs the list and bInited from initDefaultMenu, and then
     * overrides the default slots.
     */
    public static void initPodoMenu(Context ctx) {
        initDefaultMenu(ctx);
        loadPodoMenu(ctx);
    }
    
    public static boolean loadPodoMenu(Context ctx) {
        if (bInited) {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences pref = ctx.getSharedPreferences("com.bellaria.podoremote", 0);
            // Written only by savePodoMenu. Without it the default slots stand, and slots written
            // by setPosition alone are ignored.
            boolean bInit = pref.getBoolean("SAVED", false);
            if (bInit) {
                Iterator<PodoMenuItem> iter = items.iterator();
                while (iter.hasNext()) {
                    PodoMenuItem pmi = iter.next();
                    // A missing key gives -1, so an id never saved becomes unplaced. For example,
                    // a stored KMP of 3 puts KMP in slot 3, and no stored WMP leaves WMP at -1.
                    pmi.setPosition(pref.getInt(pmi.getId(), -1));
                    // Checked mirrors placement: the same key is read again, so a slot of 3 gives
                    // true and -1 gives false.
                    pmi.setChecked(pref.getInt(pmi.getId(), -1) != -1);
                }
            }
            // True means the list exists, even when no saved slots were found.
            return true;
        }
        return false;
    }
    
    public static boolean savePodoMenu(Context ctx) {
        if (bInited) {
            SharedPreferences pref = ctx.getSharedPreferences("com.bellaria.podoremote", 0);
            SharedPreferences.Editor editor = pref.edit();
            // Marks the file so that the next loadPodoMenu applies the stored slots instead of
            // keeping the defaults.
            editor.putBoolean("SAVED", true);
            
            Iterator<PodoMenuItem> iter = items.iterator();
            while (iter.hasNext()) {
                PodoMenuItem pmi = iter.next();
                // Unplaced entries are written too, as -1, so a removal survives a reload.
                editor.putInt(pmi.getId(), pmi.getPosition());
            }
            // commit writes synchronously and returns success, which is not checked here.
            editor.commit();
            
            return true;
        }
        return false;       
    }
    
    public static ArrayList<PodoMenuItem> getItems() {
        return items;
    }
    
    /**
     * Linear scan in list order, so if two entries share a slot the earlier one wins. Returns null
     * when no entry holds pos. The list must already be built.
     */
    public static PodoMenuItem getItemByPosition(int pos) {
        Iterator<PodoMenuItem> iter = items.iterator();
        PodoMenuItem p, pi = null;
        while (iter.hasNext()) {
            p = iter.next();
            if (p.getPosition() == pos) {
                pi = p;
                break;
            }
        }
        return pi;
    }
    
    /**
     * Changes only the stored value, not the in-memory entry, so the list reflects it only after a
     * later loadPodoMenu, and only once "SAVED" is set.
     */
    public static void setPosition(Context ctx, String id, int pos) {
        SharedPreferences pref = ctx.getSharedPreferences("com.bellaria.podoremote", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(id, pos);
        editor.commit();
    }
    
    /**
     * Placed entries in list order, not slot order. The list is new on each call, but the entries
     * are the shared ones, so changing them changes the menu.
     */
    public static ArrayList<PodoMenuItem> getQuotaItems() {
        ArrayList<PodoMenuItem> ret = null;
        if (items == null) {
            return null;
        } else {
            ret = new ArrayList<PodoMenuItem>();
            Iterator<PodoMenuItem> iter = items.iterator();
            while (iter.hasNext()) {
                PodoMenuItem pm = iter.next();
                if (pm.getPosition() != -1) {
                    ret.add(pm);
                }
            }
        }
        return ret;
    }
    
    /**
     * The complement of getQuotaItems: entries with slot -1, in list order.
     */
    public static ArrayList<PodoMenuItem> getRestItems() {
        ArrayList<PodoMenuItem> ret = null;
        if (items == null) {
            return null;
        } else {
            ret = new ArrayList<PodoMenuItem>();
            Iterator<PodoMenuItem> iter = items.iterator();
            while (iter.hasNext()) {
                PodoMenuItem pm = iter.next();
                if (pm.getPosition() == -1) {
                    ret.add(pm);
                }
            }
        }
        return ret;
    }
    
    /**
     * Marks each slot held by a placed entry, then returns the lowest unmarked one. With slots 0,
     * 1 and 3 taken it returns 2. With all seven taken, or with no list, it returns -1.
     */
    public static int getEmptyPosition() {
        if (items != null) {
            // Seven grid slots, 0 to 6. A placed entry must hold a slot in that range, since it
            // indexes this array.
            boolean bPosList[] = new boolean[7];
            // initial posList
            Iterator<PodoMenuItem> iter = items.iterator();
            while (iter.hasNext()) {
                PodoMenuItem pm = iter.next();
              
                if (pm.getPosition() != -1) {
                    bPosList[pm.getPosition()] = true;
                }
            }
            // find empty..
            for (int i = 0; i < bPosList.length; i++) {
                if (bPosList[i] == false) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }   
    }
}
