/*
 * Stores and reads boolean and long values in a private SharedPreferences file named "save_data".
 * getInstance records the given context in a static field and returns one shared instance, so it
 * must run before any save or load. Until then, saves do nothing and loads return defaults. Writes
 * use apply, which saves to disk in the background.
 */
package org.prirovio.aavideoplayer;

import android.content.Context;
import android.content.SharedPreferences;

public class CSharedPreferencesManager {
    private static Context _context;

    public static class CSharedPreferencesManagerHolder{
        private static final CSharedPreferencesManager INSTANCE = new CSharedPreferencesManager();
    }

    /**
     * Each call replaces the stored context, so every holder of the instance uses the most recent
     * caller's context.
     */
    public static synchronized CSharedPreferencesManager getInstance(Context context){
        CSharedPreferencesManager._context = context;
        return CSharedPreferencesManagerHolder.INSTANCE;
    }

    public synchronized void save_bool(String key, boolean saveData){
        if (_context != null){
            SharedPreferences sharedPreferences = _context.getSharedPreferences("save_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, saveData);
            editor.apply();
        }
    }

    public synchronized boolean load_bool(String key){
        // A missing key and an unset context both read as false.
        boolean loadData = false;
        if (_context != null){
            SharedPreferences sharedPreferences = _context.getSharedPreferences("save_data", Context.MODE_PRIVATE);
            loadData = sharedPreferences.getBoolean(key, false);
        }
        return loadData;
    }

    public synchronized void save_long(String key, long saveData){
        if (_context != null){
            SharedPreferences sharedPreferences = _context.getSharedPreferences("save_data", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, saveData);
            editor.apply();
        }
    }

    public synchronized long load_long(String key){
        // -1 stands for both a missing key and an unset context, so a stored -1 cannot be told
        // apart from an absent value.
        long loadData = -1L;
        if (_context != null){
            SharedPreferences sharedPreferences = _context.getSharedPreferences("save_data", Context.MODE_PRIVATE);
            loadData = sharedPreferences.getLong(key, -1L);
        }
        return loadData;
    }


}
