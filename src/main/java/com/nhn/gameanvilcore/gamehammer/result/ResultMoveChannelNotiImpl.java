/*
 * Wraps a move-channel notification pushed by the server, decoded into a Base.MoveChannelNoti.
 * Unlike the request-reply result, its outcome code is fixed rather than derived from an error
 * code. It still exposes the notification's payload list and channel id through getResponse().
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMoveChannelNoti;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MoveChannel Notification 수신 후 결과.
 * <p/>
 * GameServer에서 받은 데이터.
 */
final public class ResultMoveChannelNotiImpl
        extends BaseResult<Base.MoveChannelNoti, ResultMoveChannelNoti.ResultCodeMoveChannelNoti>
        implements ResultMoveChannelNoti {
    private final static Logger logger = LoggerFactory.getLogger(ResultMoveChannelImpl.class);

    public ResultMoveChannelNotiImpl(Connection connection, PacketResult packetResult) {
        super(connection, packetResult);
    }

    @Override
    protected Base.MoveChannelNoti getParseResponse(InputStream inputStream) {
        try {
            // Bad input raises an IOException, which is logged and replaced by a null return so
            // the error does not propagate.
            return Base.MoveChannelNoti.parseFrom(inputStream);
        } catch (IOException e) {
            logger.error("MoveChannelRes.parseFrom throws IOException.", e);
        }
        return null;
    }

    @Override
    protected ResultMoveChannelNoti.ResultCodeMoveChannelNoti getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
        // The errorCode argument is not consulted: every notification of this kind reports
        // MOVE_CHANNEL_NOTI.
        return ResultCodeMoveChannelNoti.MOVE_CHANNEL_NOTI;
    }

    @Override
    protected List<Base.Payload> getBasePayloads() {
        // The notification carries its own payload list, and that list is passed to BaseResult
        // unchanged.
        return getResponse().getPayloadList();
    }

    @Override
    public String getChannelId() {
        // Returns the channel id string exactly as it appears in the decoded notification.
        return getResponse().getChannelId();
    }
}
