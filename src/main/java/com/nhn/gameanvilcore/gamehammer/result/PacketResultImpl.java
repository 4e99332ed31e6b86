/*
 * Records the outcome of sending a packet and awaiting its reply. That outcome is either a
 * received InternalPacket with the error code from its header, a transport result such as a
 * timeout, or an error code alone. The status flags are derived from the PacketResultCode and the
 * ErrorCode. Body reads come from the packet or from a copy taken by copyBuf. Header fields read
 * as zero when there is no packet.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 패킷 전송과 응답 수신 후 조회 결과를 반환하는 클래스. 
 * Class of packet send & receive result
 *
 */
public class PacketResultImpl implements PacketResult {
    boolean isReceived = false;
    /**
     * UNRECOGNIZED is the default for results without a packet, and BaseResult turns it into a
     * null result code.
     */
    ErrorCode errorCode = ErrorCode.UNRECOGNIZED;
    private final PacketResultCode packetResultCode;

    byte[] buff;

    InternalPacket internalPacket;

    public PacketResultImpl(InternalPacket internalPacket)
    {
        this.internalPacket = internalPacket;

        // A null packet still records SUCCESS as its PacketResultCode, but it stays unreceived
        // with UNRECOGNIZED, so isError is true.
        if (null != internalPacket) {
            this.isReceived = true;
            this.errorCode = internalPacket.getHeader().getErrorCode();
        }

        this.packetResultCode = PacketResultCode.SUCCESS;
    }

    public PacketResultImpl(PacketResultCode packetResultCode)
    {
        this.packetResultCode = packetResultCode;
    }

    /**
     * Not marked received, so even ErrorCode.SUCCESS gives isError false while isSuccess stays
     * false.
     */
    public PacketResultImpl(ErrorCode errorCode)
    {
        this.packetResultCode = PacketResultCode.SUCCESS;
        this.errorCode = errorCode;
    }

    @Override
    public PacketResultCode getPacketResultCode() {
        return packetResultCode;
    }

    @Override
    public ErrorCode getErrorCode()
    {
        return errorCode;
    }

    @Override
    public boolean isReceived()
    {
        return isReceived;
    }

    @Override
    public InputStream getStream()
    {
        // A snapshot taken by copyBuf wins over the live packet.
        if (null != buff)
            return new ByteArrayInputStream(buff);
        else if (null != internalPacket)
            return internalPacket.getStream();
        else
            return null;
    }

    @Override
    public byte[] getBodyBytes() {
        if (null != buff)
            return buff;
        else if (null != internalPacket)
            return (internalPacket.getHeader().getDecompressSize() > 0 ? internalPacket.decompress() : internalPacket).getBodyBytes();
        else
            return null;
    }

    /**
     * error 송수신을 판단한다.
     *
     * @return false: 성공 or unsolicited, true: timeout or error
     */
    @Override
    public boolean isError()
    {
        // ErrorCode가 SUCCESS가 아니면 error 처리
        return !(packetResultCode == PacketResultCode.SUCCESS
            && getErrorCode() == ErrorCode.SUCCESS);
    }

    @Override
    public boolean isTimeout()
    {
        // Example: a timeout built from the PacketResultCode constructor holds TIMEOUT with
        // UNRECOGNIZED, so both this method and isError return true.
        return packetResultCode.equals(PacketResultCode.TIMEOUT);
    }

    @Override
    public boolean isSuccess()
    {
        // 성공했는지 여부를 판단한다.
        return isReceived() && !isError();
    }

    @Override
    @DoNotCall("This method cannot be called directly.")
    public void copyBuf()
    {
        // Snapshots the body, decompressed if needed, so that from then on getStream and
        // getBodyBytes return this copy rather than reading the packet's buffer.
        buff = getBodyBytes();
    }

    @Override
    public int getMsgId()
    {
        // Returns zero when no packet was received. getServiceId and getSubId also return zero
        // when the header is missing.
        if (null != internalPacket) {
            return internalPacket.getMsgId();
        }
        return 0;
    }

    @Override
    public int getSeq()
    {
        if (null != internalPacket) {
            return internalPacket.getSeq();
        }
        return 0;
    }

    @Override
    public int getServiceId()
    {
        if (null != internalPacket && null != internalPacket.getHeader()) {
            return internalPacket.getHeader().getServiceId();
        }
        return 0;
    }

    @Override
    public int getSubId()
    {
        if (null != internalPacket && null != internalPacket.getHeader()) {
            return internalPacket.getHeader().getSubId();
        }
        return 0;
    }
}
