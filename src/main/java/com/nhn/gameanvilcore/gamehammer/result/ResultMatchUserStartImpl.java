/*
 * Decodes the server's reply to a user's match-start request into a Base.MatchUserStartRes. It
 * also maps protocol error codes onto ResultCodeMatchUserStart. The reply's payload list is the
 * only response data passed on, through the getBasePayloads hook.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchUserStart;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * MatchUserStart 패킷 테스트 후 결과.
 * <p/>
 * User가 요청하고, GameServer에서 받은 응답 데이터.
 */
final public class ResultMatchUserStartImpl
        extends BaseResult<Base.MatchUserStartRes, ResultMatchUserStart.ResultCodeMatchUserStart>
        implements ResultMatchUserStart {
    private final static Logger logger = LoggerFactory.getLogger(ResultMatchUserStartImpl.class);

    public ResultMatchUserStartImpl(Connection connection, PacketResult packetResult) {
        super(connection, packetResult);
    }

    @Override
    protected Base.MatchUserStartRes getParseResponse(InputStream inputStream) {
        try {
            // When decoding throws an IOException, the error is logged and null is returned, so
            // this method never throws for bad input.
            return Base.MatchUserStartRes.parseFrom(inputStream);
        } catch (IOException e) {
            logger.error("MatchUserStartRes.parseFrom throws IOException.", e);
        }
        return null;
    }

    @Override
    protected ResultMatchUserStart.ResultCodeMatchUserStart getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
        // The mapping from protocol error to start outcome is delegated to the
        // ResultCodeMatchUserStart enum.
        return ResultCodeMatchUserStart.forErrorCode(errorCode);
    }

    @Override
    protected List<Base.Payload> getBasePayloads() {
        // The payloads come from the decoded reply fetched through getResponse(), not from
        // re-reading the raw packet.
        return getResponse().getPayloadList();
    }
}
