/*
 * Common view of a reply: a typed result code, the received packets, the transport outcome, the
 * server error code and status flags, extended per message type.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

public interface Result<TResponse extends GeneratedMessageV3, TResultCode extends Enum<TResultCode>> {
    TResultCode getResultCode();
    Payload getPayload();
    Packet getPacketFromPayload(Descriptors.Descriptor descriptor);
    Packet getCustomPacketFromPayload(int msgId);
    PacketResult.PacketResultCode getPacketResultCode();
    ErrorCode getErrorCode();
    boolean isError();
    boolean isTimeout();
    boolean isSuccess();
    boolean isReceived();
}
