// Part of the replacement server for the app's backend (a stand-in): every area's Actions, one line each.
package server;

import java.util.Map;

final class Areas {
    static void registerAll(Map<String, Action> m) {
        LoginActions.register(m);
        ProductsActions.register(m);
        SettingsActions.register(m);
        MessagingActions.register(m);
        BusinessActions.register(m);
        CirclesActions.register(m);
        MainScreenActions.register(m);
        RegisterActions.register(m);
    }
}
