/*
 * SQLite cache for chats. onCreate makes only the landing table; each contact's message table is
 * created on first use by Create_IndividualTable. The landing list is written row by row after
 * deleteAllIndividualChatsOnly and read back in insertion order. Message rows are keyed by
 * ConversationId, so saving a message with a known id replaces it, and MESSAGE_COLUMNS fixes the
 * column order shared by writes, reads and the IndividualMessage constructor.
 */
package com.calrovex.checkinaround.Messaging;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The chat cache: the landing table "Messages" (one row per chat on the chat list) and one table per
 * contact holding that conversation's messages.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static String DB_NAME = "CheckinAroundChats.db";
    static final String TABLE_LANDING = "Messages";
    /**
     * insertIndividualChatsOnly fills only seven of these columns; the others stay NULL.
     */
    static final String[] LANDING_COLUMNS = {"EntityId", "EntityType", "EntityName", "EntityImage",
            "LastConversationDateTIme", "LastConversation", "ParentGroupId", "isAdmin", "PostingType", "GroupName",
            "PendingGroupJoinRequestCount", "JoinType", "ParentGroupName", "UnreadConversations", "FirstChildCount",
            "ChildCount", "Group_Id", "PostedByProfileName", "GroupImage", "PostedByProfileId", "CanMemberLeaveGroup",
            "ShowGroupMembersNumber", "ShowGroupMembers", "IsPin"};
    /**
     * Order matters: index i is written from the i-th getter in saveIndividualMessage and read
     * back as the i-th constructor argument in getIndividualMessages.
     */
    static final String[] MESSAGE_COLUMNS = {"ConversationId", "ConversationText", "ConversationTime", "FileCount",
            "ParentFolder", "ProfileId", "SecondProfileId", "TimeStamp", "Profilename", "MessageAttachmentType",
            "isDeleted", "DeletedBy", "DeletedByProfileId"};

    public DatabaseHelper(Context context) {
        // Version 1 with an empty onUpgrade, so an existing database keeps the schema it was
        // created with.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Joining with " TEXT, " and appending " TEXT" types every column: columns a, b give "a
        // TEXT, b TEXT".
        db.execSQL("CREATE TABLE " + TABLE_LANDING + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + String.join(" TEXT, ", LANDING_COLUMNS) + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The quoted name of a contact's message table; the id may be numeric or null. */
    static String individualTable(String entityId) {
        // The id goes inside double quotes with inner quotes doubled, so any text forms an
        // identifier: 42 gives "Chat_42", and null gives "Chat_null".
        return "\"Chat_" + String.valueOf(entityId).replace("\"", "\"\"") + "\"";
    }

    public void Create_IndividualTable(String entityId) {
        // IF NOT EXISTS lets readers and writers call this first without error; the copy skips
        // ConversationId because it is declared separately as the primary key.
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + individualTable(entityId) + " ("
                + "ConversationId TEXT PRIMARY KEY, "
                + String.join(" TEXT, ", Arrays.copyOfRange(MESSAGE_COLUMNS, 1, MESSAGE_COLUMNS.length)) + " TEXT)");
    }

    /** Clears the landing table; true when the clear worked, even with no rows. */
    public boolean deleteAllIndividualChatsOnly() {
        try {
            // Only the landing table is cleared; the per-contact message tables are left.
            getWritableDatabase().delete(TABLE_LANDING, null, null);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean insertIndividualChatsOnly(ContactsForLanding c) {
        ContentValues v = new ContentValues();
        v.put("EntityId", c.getEntityId());
        v.put("EntityName", c.getEntityName());
        v.put("EntityImage", c.getEntityImage());
        v.put("LastConversationDateTIme", c.getLastConversationDateTIme());
        v.put("LastConversation", c.getLastConversation());
        v.put("UnreadConversations", c.getUnreadConversations());
        v.put("IsPin", c.getIsPin());
        // insert returns -1 on failure, which becomes false.
        return getWritableDatabase().insert(TABLE_LANDING, null, v) != -1;
    }

    public ArrayList<ContactsForLanding> getLandingIndividualChatsFromDB() {
        ArrayList<ContactsForLanding> list = new ArrayList<>();
        // Ordered by _id, the autoincrement key, so rows come back in insertion order.
        try (Cursor c = getReadableDatabase().query(TABLE_LANDING, null, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                list.add(new ContactsForLanding(text(c, "EntityId"), text(c, "EntityImage"), text(c, "EntityName"),
                        text(c, "LastConversation"), text(c, "LastConversationDateTIme"),
                        text(c, "UnreadConversations"), text(c, "IsPin")));
            }
        }
        return list;
    }

    /** Replaces the cached conversation with a contact by these messages. */
    public void saveIndividualMessages(String entityId, ArrayList<IndividualMessage> messages) {
        // The table is created first, because deleting from a missing table throws.
        Create_IndividualTable(entityId);
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the inserts share one transaction, since saveIndividualMessage gets the
        // same database object from the helper; an exception before setTransactionSuccessful rolls
        // back the delete as well, keeping the old cache.
        db.beginTransaction();
        try {
            db.delete(individualTable(entityId), null, null);
            for (IndividualMessage m : messages) saveIndividualMessage(entityId, m);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Adds or updates one message of the conversation with a contact. */
    public void saveIndividualMessage(String entityId, IndividualMessage m) {
        String[] values = {m.getConversationId(), m.getConversationText(), m.getConversationTime(), m.getFileCount(),
                m.getParentFolder(), m.getProfileId(), m.getSecondProfileId(), m.getTimeStamp(), m.getProfilename(),
                m.getMessageAttachmentType(), m.getStr_isDeleted(), m.getDeletedBy(), m.getDeletedByProfileId()};
        ContentValues v = new ContentValues();
        for (int i = 0; i < values.length; i++) v.put(MESSAGE_COLUMNS[i], values[i]);
        // CONFLICT_REPLACE on the ConversationId key turns a repeated id into an update, as
        // delete_single_chat needs. This method does not create the table; in
        // ActivityIndividualMessage the read in onResume creates it first.
        getWritableDatabase().insertWithOnConflict(individualTable(entityId), null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<IndividualMessage> getIndividualMessages(String entityId) {
        Create_IndividualTable(entityId);
        ArrayList<IndividualMessage> list = new ArrayList<>();
        // Sorted by ConversationTime as text, so the order is chronological only when the stored
        // strings sort that way.
        try (Cursor c = getReadableDatabase().query(individualTable(entityId), MESSAGE_COLUMNS, null, null, null, null, "ConversationTime")) {
            while (c.moveToNext()) {
                String[] v = new String[MESSAGE_COLUMNS.length];
                // NULL columns become "".
                for (int i = 0; i < v.length; i++) v[i] = c.isNull(i) ? "" : c.getString(i);
                list.add(new IndividualMessage(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], v[11], v[12]));
            }
        }
        return list;
    }

    private static String text(Cursor c, String column) {
        // Throws if the column is absent; NULL reads as "".
        int i = c.getColumnIndexOrThrow(column);
        return c.isNull(i) ? "" : c.getString(i);
    }
}
