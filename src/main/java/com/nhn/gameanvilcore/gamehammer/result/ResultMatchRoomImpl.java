/*
 * Wraps the server's reply to a match-room request for the load tester. The packet is decoded into
 * a Base.MatchRoomRes, and protocol error codes are mapped onto ResultCodeMatchRoom. The room id,
 * room name, creation flag and matching result code are read straight from that decoded message.
 * The Connection and PacketResult go to BaseResult, and every getter reads through its
 * getResponse().
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchRoom;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Match Room 패킷 테스트 후 결과.
 * <p/>
 * User가 요청하고, GameServer에서 받은 응답 데이터.
 */
final public class ResultMatchRoomImpl extends BaseResult<Base.MatchRoomRes, ResultMatchRoom.ResultCodeMatchRoom>
        implements ResultMatchRoom {
    private final static Logger logger = LoggerFactory.getLogger(ResultMatchRoomImpl.class);

    public ResultMatchRoomImpl(Connection connection, PacketResult packetResult) {
        super(connection, packetResult);
    }

    @Override
    protected Base.MatchRoomRes getParseResponse(InputStream inputStream) {
        // A decode failure is logged with its stack trace and turned into a null return instead of
        // being thrown, so a malformed packet yields null here.
        try {
            return Base.MatchRoomRes.parseFrom(inputStream);
        } catch (IOException e) {
            logger.error("MatchRoomRes.parseFrom throws IOException.", e);
        }
        return null;
    }

    @Override
    protected ResultMatchRoom.ResultCodeMatchRoom getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
        // Translating the protocol error code is left entirely to the forErrorCode table of the
        // ResultCodeMatchRoom enum.
        return ResultCodeMatchRoom.forErrorCode(errorCode);
    }

    @Override
    protected List<Base.Payload> getBasePayloads() {
        return getResponse().getPayloadList();
    }

    @Override
    public int getRoomId() {
        return getResponse().getRoomId();
    }

    @Override
    public String getRoomName() {
        return getResponse().getRoomName();
    }

    @Override
    public boolean getCreated() {
        return getResponse().getCreated();
    }

    /**
     * This is the resultCode field carried inside the reply itself, which is separate from the
     * ResultCodeMatchRoom value derived from the protocol error code.
     */
    @Override
    public int getMatchingResultCode() {
        return getResponse().getResultCode();
    }
}
