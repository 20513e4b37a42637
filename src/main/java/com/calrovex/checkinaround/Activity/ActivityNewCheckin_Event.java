package com.calrovex.checkinaround.Activity;

import org.json.JSONObject;

/**
 * Checks in at an event: as the place check-in, with the events held at places near the device.
 * Leaving without a check-in sets isEvent, so the main screen keeps its tab.
 */
public class ActivityNewCheckin_Event extends ActivityNewCheckin_Location {
    public static boolean isEvent = false;

    @Override
    String listAction() {
        return "get_nearby_events";
    }

    @Override
    String title() {
        return "Check in at an event";
    }

    @Override
    String rowText(JSONObject row) throws Exception {
        return row.getString("EventName") + " | " + row.getString("LocationName");
    }

    @Override
    void setCancelled() {
        isEvent = true;
    }
}
