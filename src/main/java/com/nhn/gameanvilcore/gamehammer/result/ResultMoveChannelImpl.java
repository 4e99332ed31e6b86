/*
 * Decodes the server's reply to a user's move-channel request into a Base.MoveChannelRes. Protocol
 * error codes are mapped onto ResultCodeMoveChannel through that enum's forErrorCode. The reply's
 * payload list and channel id are read from the decoded message that BaseResult keeps behind
 * getResponse().
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMoveChannel;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MoveChannel 패킷 테스트 후 결과.
 * <p/>
 * User가 요청하고, GameServer에서 받은 응답 데이터.
 */
final public class ResultMoveChannelImpl
        extends BaseResult<Base.MoveChannelRes, ResultMoveChannel.ResultCodeMoveChannel>
        implements ResultMoveChannel {
    private final static Logger logger = LoggerFactory.getLogger(ResultMoveChannelImpl.class);

    public ResultMoveChannelImpl(Connection connection, PacketResult packetResult) {
        super(connection, packetResult);
    }

    @Override
    protected Base.MoveChannelRes getParseResponse(InputStream inputStream) {
        try {
            // An IOException from parseFrom, such as malformed bytes, is logged with its stack
            // trace and turned into a null return.
            return Base.MoveChannelRes.parseFrom(inputStream);
        } catch (IOException e) {
            logger.error("MoveChannelRes.parseFrom throws IOException.", e);
        }
        return null;
    }

    @Override
    protected ResultMoveChannel.ResultCodeMoveChannel getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
        // Which ResultCodeMoveChannel a protocol error becomes is decided wholly by the enum's
        // table.
        return ResultCodeMoveChannel.forErrorCode(errorCode);
    }

    @Override
    protected List<Base.Payload> getBasePayloads() {
        return getResponse().getPayloadList();
    }

    @Override
    public String getChannelId() {
        // The channel id is returned as the string carried in the reply, with no further checking
        // here.
        return getResponse().getChannelId();
    }
}
