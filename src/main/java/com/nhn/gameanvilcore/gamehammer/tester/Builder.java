/*
 * Declares an empty public class with no members or behavior.
 */
package com.nhn.gameanvilcore.gamehammer.tester;

public class Builder {
}
