/*
 * Holds one shared Gson instance with pretty printing, built lazily on first access via a holder
 * class.
 */
package com.nhn.gameanvilcore.gamehammer.tool;

import com.google.gson.GsonBuilder;

public class Gson {

    private static class LazyHolder {
        private static final com.google.gson.Gson instance = new GsonBuilder().setPrettyPrinting().create();
    }

    public static com.google.gson.Gson getInstance() {
        return LazyHolder.instance;
    }
}
