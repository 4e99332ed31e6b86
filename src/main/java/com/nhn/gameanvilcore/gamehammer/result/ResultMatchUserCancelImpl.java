/*
 * Decodes the server's reply to a user's match-cancel request into a Base.MatchUserCancelRes. It
 * also maps protocol error codes onto ResultCodeMatchUserCancel. Beyond these BaseResult
 * overrides, the class adds no accessors of its own.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchUserCancel;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MatchUserCancel 패킷 테스트 후 결과.
 * <p/>
 * User가 요청하고, GameServer에서 받은 응답 데이터.
 */
final public class ResultMatchUserCancelImpl
        extends BaseResult<Base.MatchUserCancelRes, ResultMatchUserCancel.ResultCodeMatchUserCancel>
        implements ResultMatchUserCancel {
    private final static Logger logger = LoggerFactory.getLogger(ResultMatchUserCancelImpl.class);

    public ResultMatchUserCancelImpl(Connection connection, PacketResult packetResult) {
        super(connection, packetResult);
    }

    @Override
    protected Base.MatchUserCancelRes getParseResponse(InputStream inputStream) {
        try {
            // parseFrom reports unreadable or malformed bytes as an IOException. That exception is
            // logged and converted to a null return rather than propagated to the caller.
            return Base.MatchUserCancelRes.parseFrom(inputStream);
        } catch (IOException e) {
            logger.error("MatchUserCancelRes.parseFrom throws IOException.", e);
        }
        return null;
    }

    @Override
    protected ResultMatchUserCancel.ResultCodeMatchUserCancel getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
        // The error-to-outcome mapping lives in the ResultCodeMatchUserCancel enum, so supporting
        // a new error code means changing the enum, not this class.
        return ResultCodeMatchUserCancel.forErrorCode(errorCode);
    }

    @Override
    protected List<Base.Payload> getBasePayloads() {
        // This result exposes no payload list, and the hook hands back null rather than an empty
        // list.
        return null;
    }
}
