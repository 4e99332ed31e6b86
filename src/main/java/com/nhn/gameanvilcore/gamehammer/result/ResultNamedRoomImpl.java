/*
 * Decodes the server's reply to a named-room request into a Base.NamedRoomRes. It maps protocol
 * error codes onto ResultCodeNamedRoom. The reply's payload list, creation flag, room id and room
 * name are read directly from the decoded message. Each accessor goes through BaseResult's
 * getResponse(), so all of them reflect the same parsed reply.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultNamedRoom;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Named Room 패킷 테스트 후 결과.
 * <p/>
 * User가 요청하고, GameServer에서 받은 응답 데이터.
 */
final public class ResultNamedRoomImpl extends BaseResult<Base.NamedRoomRes, ResultNamedRoom.ResultCodeNamedRoom>
        implements ResultNamedRoom {
    private final static Logger logger = LoggerFactory.getLogger(ResultNamedRoomImpl.class);

    public ResultNamedRoomImpl(Connection connection, PacketResult packetResult) {
        super(connection, packetResult);
    }

    @Override
    protected Base.NamedRoomRes getParseResponse(InputStream inputStream) {
        try {
            // A malformed packet raises an IOException from parseFrom. The exception is logged
            // with its stack trace, and null is returned instead.
            return Base.NamedRoomRes.parseFrom(inputStream);
        } catch (IOException e) {
            logger.error("NamedRoomRes.parseFrom throws IOException.", e);
        }
        return null;
    }

    @Override
    protected ResultNamedRoom.ResultCodeNamedRoom getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
        // The conversion from protocol error to named-room outcome is delegated to the
        // ResultCodeNamedRoom enum.
        return ResultCodeNamedRoom.forErrorCode(errorCode);
    }

    @Override
    protected List<Base.Payload> getBasePayloads() {
        return getResponse().getPayloadList();
    }

    @Override
    public boolean getCreated() {
        // The created flag is reported as carried in the reply. No check is made here that it
        // agrees with the room id or room name.
        return getResponse().getCreated();
    }

    @Override
    public int getRoomId() {
        return getResponse().getRoomId();
    }

    @Override
    public String getRoomName() {
        return getResponse().getRoomName();
    }
}
