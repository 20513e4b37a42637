package com.calrovex.checkinaround.listeners;

/**
 * Interface definition for a callback to be invoked when a modification
 * occurs in the database
 */
public interface OnDatabaseChangedListener {

    /**
     * Called when a new entry is added to the database
     */
    public void onNewDatabaseEntryAdded();

    /**
     * Called when a database entry is renamed
     */
    public void onDatabaseEntryRenamed();

}
