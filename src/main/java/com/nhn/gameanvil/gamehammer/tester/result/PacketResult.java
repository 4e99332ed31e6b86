/*
 * Outcome of a request: a transport-level result code, the server error code, status flags, header
 * fields and the received body as stream or bytes.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

import java.io.InputStream;

public interface PacketResult {
    /**
     * getNumber returns the value given here, 0 for SUCCESS up to 6 for INVALID_SERVICE_ID, not
     * the ordinal.
     */
    enum PacketResultCode {
        SUCCESS(0),
        NOT_CONNECTED(1),
        DISCONNECTED(2),
        TIMEOUT(3),
        SIZE_OVER(4),
        IO_EXCEPTION(5),
        INVALID_SERVICE_ID(6);

        private final int value;

        PacketResultCode(int resultCode) {
            this.value = resultCode;
        }

        public int getNumber() {
            return value;
        }
    }

    PacketResultCode getPacketResultCode();
    ErrorCode getErrorCode();
    boolean isReceived();
    InputStream getStream();
    byte[] getBodyBytes();
    boolean isError();
    boolean isTimeout();
    boolean isSuccess();
    void copyBuf();
    int getMsgId();
    int getSeq();
    int getServiceId();
    int getSubId();
}
