/*
 * Represents a match-timeout message pushed by the server rather than a reply to a request. The
 * message is decoded into a Base.MatchUserTimeout. This result always reports one fixed outcome
 * code and exposes no payloads.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchUserTimeout;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Match User Timeout 수신 후 결과.
 * <p/>
 * GameServer에서 받은 응답 데이터.
 */
final public class ResultMatchUserTimeoutImpl
        extends BaseResult<Base.MatchUserTimeout, ResultMatchUserTimeout.ResultCodeMatchUserTimeout>
        implements ResultMatchUserTimeout {
    private final static Logger logger = LoggerFactory.getLogger(ResultMatchUserTimeoutImpl.class);

    public ResultMatchUserTimeoutImpl(Connection connection, PacketResult packetResult) {
        super(connection, packetResult);
    }

    @Override
    protected Base.MatchUserTimeout getParseResponse(InputStream inputStream) {
        try {
            // A decode failure is logged and yields null instead of an exception.
            return Base.MatchUserTimeout.parseFrom(inputStream);
        } catch (IOException e) {
            logger.error("MatchUserTimeout.parseFrom throws IOException.", e);
        }
        return null;
    }

    @Override
    protected ResultMatchUserTimeout.ResultCodeMatchUserTimeout getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
        // The errorCode argument is ignored. Receiving this message is itself the outcome, so
        // every instance maps to MATCH_USER_TIMEOUT regardless of the error code.
        return ResultCodeMatchUserTimeout.MATCH_USER_TIMEOUT;
    }

    @Override
    protected List<Base.Payload> getBasePayloads() {
        // No payloads are exposed for a timeout, and null is returned rather than an empty list.
        return null;
    }
}
