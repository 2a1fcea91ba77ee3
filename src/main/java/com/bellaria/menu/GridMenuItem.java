/*
 * Plain holder for one grid menu entry: an id, a resource id, a title and the Intent to launch,
 * filled by the full constructor or by the setters.
 */
package com.bellaria.menu;

import android.content.Intent;

public class GridMenuItem {
    private String id;
    private Integer resid;
    private String title;
    private Intent intent;

    /**
     * Every field stays null until the setters run.
     */
    public GridMenuItem() {
        super();
    }

    public GridMenuItem(String id, Integer resid, String title, Intent intent) {
        super();
        this.id = id;
        this.resid = resid;
        this.title = title;
        // The intent goes through its setter, and the other fields are assigned directly.
        setIntent(intent);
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
}
