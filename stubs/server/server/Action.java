// Part of the replacement server for the app's backend (a stand-in): one handler for one Action value.
package server;

public interface Action {
    /** Returns a Map/List (written as JSON) or a String (sent as it is). */
    Object handle(Req r, Store s) throws Exception;
}
