/*
 * Ordered packets of a reply, read by index or by message id.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

public interface Payload {
    Packet get(int idx);
    int size();
    Packet getWithMsgId(int msgId);
}
