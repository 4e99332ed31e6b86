/*
 * Wraps a notice message pushed by the server, decoded into a Base.Notice. It reports one fixed
 * outcome code, exposes no payloads, and makes the notice text available through getMessage().
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultNotice;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Notice 수신 후 결과.
 * <p/>
 * GameServer에서 받은 데이터.
 */
final public class ResultNoticeImpl extends BaseResult<Base.Notice, ResultNotice.ResultCodeNotice>
        implements ResultNotice {
    private final static Logger logger = LoggerFactory.getLogger(ResultMoveChannelImpl.class);

    public ResultNoticeImpl(Connection connection, PacketResult packetResult) {
        super(connection, packetResult);
    }

    @Override
    protected Base.Notice getParseResponse(InputStream inputStream) {
        try {
            // When decoding fails with an IOException, the failure is logged and null is returned.
            return Base.Notice.parseFrom(inputStream);
        } catch (IOException e) {
            logger.error("Notice.parseFrom throws IOException.", e);
        }
        return null;
    }

    @Override
    protected ResultNotice.ResultCodeNotice getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
        // The error code is ignored, so every notice reports the NOTICE outcome whatever code
        // accompanies it.
        return ResultCodeNotice.NOTICE;
    }

    @Override
    protected List<Base.Payload> getBasePayloads() {
        // A notice has no payload list here, and null is handed back rather than an empty list.
        return null;
    }

    @Override
    public String getMessage() {
        // The message text comes from the decoded notice obtained through getResponse().
        return getResponse().getMessage();
    }
}
