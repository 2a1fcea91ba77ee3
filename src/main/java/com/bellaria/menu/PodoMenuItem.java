/*
 * Mutable menu entry: an id that is also its preference key, an icon resource, a title, a launch
 * Intent, a grid slot and a checked flag. All are set by the constructor and changed later through
 * the setters.
 */
package com.bellaria.menu;

import android.content.Intent;

public class PodoMenuItem {
    private String id;
    private Integer resid;
    private String title ;
    private Intent intent;
    /**
     * The grid slot, with -1 meaning not placed. PodoMenuHelper compares it as an int, which
     * unboxes it, so it must not be null when the helper reads it.
     */
    private Integer position;
    /**
     * After a saved load this equals whether the slot is not -1. The default entries all start
     * true, whatever their slot.
     */
    private boolean checked;
    
    public PodoMenuItem(String id, Integer res_id, String title, Intent intent, Integer position, boolean checked) {
        this.id = id;
        this.resid = res_id;
        this.title = title;
        this.intent = intent;
        this.position = position;
        this.checked = checked;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public String getId() {
        return id;
    }
    
    public void setResid(Integer resid) {
        this.resid = resid;
    }
    
    public Integer getResid() {
        return resid;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setIntent(Intent intent) {
        this.intent = intent;
    }
    
    public Intent getIntent() {
        return intent;
    }
    
    /**
     * A null here would fail later, when PodoMenuHelper unboxes the slot for its comparisons.
     */
    public void setPosition(Integer position) {
        this.position = position;
    }
    
    public Integer getPosition() {
        return position;
    }
    
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    
    public boolean isChecked() {
        return checked;
    }   
}
