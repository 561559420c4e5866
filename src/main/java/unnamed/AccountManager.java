/*
 * Stores saved accounts as one JSON string in private preferences, wrapped in an object whose map
 * keeps insertion order. Each public method is synchronized on the class. Each write reads the
 * whole map, changes it and stores the whole map back, so concurrent calls do not lose each
 * other's changes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.brabevel.yysdk.bean.AccountDataBean;
import com.google.gson.JsonSyntaxException;
import com.sydevo.android.utils.ApplicationContextHelper;

import java.util.LinkedHashMap;

/**
 * The accounts signed in on this device, by account name in the order they were saved, kept in
 * preferences as JSON.
 */
public class AccountManager {
    private static final String PREFERENCES = "brabevel_accounts";
    private static final String KEY = "accounts";

    private static class Accounts {
        LinkedHashMap<String, AccountDataBean> map = new LinkedHashMap<>();
    }

    private static SharedPreferences preferences() {
        return ApplicationContextHelper.applicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized LinkedHashMap<String, AccountDataBean> getAccountMap() {
        try {
            // Unparsable JSON, or a result without a map, yields a fresh empty map instead of an
            // error.
            Accounts accounts = JsonUtil.fromJson(preferences().getString(KEY, "{}"), Accounts.class);
            if (accounts != null && accounts.map != null) {
                return accounts.map;
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return new LinkedHashMap<>();
    }

    private static void store(LinkedHashMap<String, AccountDataBean> map) {
        Accounts accounts = new Accounts();
        accounts.map = map;
        // apply writes to disk in the background, but the next getString in this process already
        // sees the new value.
        preferences().edit().putString(KEY, JsonUtil.toJson(accounts)).apply();
    }

    /**
     * Saving an account again moves it to the newest place.
     */
    public static synchronized void saveAccount(AccountDataBean account) {
        LinkedHashMap<String, AccountDataBean> map = getAccountMap();
        // Removing first moves the key to the end. A LinkedHashMap keeps a replaced key in its
        // original place, so put alone would not move it.
        map.remove(account.getAccount());
        map.put(account.getAccount(), account);
        store(map);
    }

    public static synchronized void removeAccount(String account) {
        LinkedHashMap<String, AccountDataBean> map = getAccountMap();
        map.remove(account);
        store(map);
    }
}
