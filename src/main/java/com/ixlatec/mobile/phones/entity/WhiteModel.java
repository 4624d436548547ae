/*
 * Persists an app entry through LitePal, keeping its display name, package name, a list position
 * and hour and minute positions, while the icon bitmap is held only in memory. It can be built
 * from an AppModel, copying name, icon and package name and leaving the positions at zero.
 */
package com.ixlatec.mobile.phones.entity;

import android.graphics.Bitmap;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public final class WhiteModel extends LitePalSupport {

    private long id;

    private int position;
    private String name;
    /**
     * Excluded from the table, so objects read back from the database have a null logo.
     */
    @Column(ignore = true)
    private Bitmap logo;
    private String packageName;
    private int hourPosition;
    private int minutePosition;

    /**
     * Empty strings rather than null, so a new entry starts with no null text fields.
     */
    public WhiteModel(){
        name = "";
        packageName = "";
    }

    public WhiteModel(AppModel model) {
        this();
        name = model.getName();
        logo = model.getLogo();
        packageName = model.getPackageName();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getHourPosition() {
        return hourPosition;
    }

    public void setHourPosition(int hourPosition) {
        this.hourPosition = hourPosition;
    }

    public int getMinutePosition() {
        return minutePosition;
    }

    public void setMinutePosition(int minutePosition) {
        this.minutePosition = minutePosition;
    }

}
