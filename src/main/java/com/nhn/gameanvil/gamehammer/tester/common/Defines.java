/*
 * Shared empty defaults: an empty string for channel and user type, and zero for an id.
 */
package com.nhn.gameanvil.gamehammer.tester.common;

public class Defines {
    public static class CHANNEL {
        public static final String EMPTY = "";
    }

    public static class USER_TYPE {
        public static final String EMPTY = "";
    }

    public static class ID {
        public static final int EMPTY = 0;
    }
}
