/*
 * Wraps one named private SharedPreferences file, opened in the constructor, with typed getters
 * and setters. Each setter commits synchronously, and if no preferences object is held every call
 * does nothing or returns the default.
 */
package com.privoro.common;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
    /**
     * Package-visible, so other classes in this package can reach the underlying preferences
     * directly.
     */
    SharedPreferences prefs = null;
    
    public PrefStore(Context context, String name) {
    	prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putInt(String name, int value) {
    	if (prefs != null) {
            prefs.edit().putInt(name, value).commit();
    	}
    }
    
    public void putLong(String name, long value) {
    	if (prefs != null) {
            prefs.edit().putLong(name, value).commit();
    	}
    }
    
    public void putString(String name, String value) {
    	if (prefs != null) {
            prefs.edit().putString(name, value).commit();
    	}
    }
    
    /**
     * Removes every key in this file and returns commit's result, or false when no preferences
     * object is held.
     */
    public boolean clear() {
    	if (prefs != null) {
            return prefs.edit().clear().commit();
    	}
    	
    	return false;
    }
    
    public int getInt(String name, int defaultValue) {
    	int value = defaultValue;
    	
    	if (prefs != null) {
            value = prefs.getInt(name, defaultValue); 
    	}
    	
    	return value;
    }
    
    public long getLong(String name, long defaultValue) {
    	long value = defaultValue;
    	
    	if (prefs != null) {
            value = prefs.getLong(name, defaultValue); 
    	}
    	
    	return value;
    }
    
    public String getString(String name, String defaultValue) {
    	String value = defaultValue;
    	
    	if (prefs != null) {
            value = prefs.getString(name, defaultValue); 
    	}
    	
    	return value;
    }
}
