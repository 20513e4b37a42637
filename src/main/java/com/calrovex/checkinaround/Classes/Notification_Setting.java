package com.calrovex.checkinaround.Classes;

/**
 * One row of the notification settings list: an id, a label and whether it is switched on.
 */
public class Notification_Setting {
    String id, name;
    boolean isSelected;

    public Notification_Setting(String id, String name, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.isSelected = isSelected;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
