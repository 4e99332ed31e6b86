/*
 * Decodes the server's reply to a snapshot request into a Base.SnapshotRes. Protocol error codes
 * are mapped onto ResultCodeSnapshot. The reply's payload list is the only response data exposed,
 * through the getBasePayloads hook that reads BaseResult's decoded message.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultSnapshot;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Snapshot 패킷 테스트 후 결과.
 * <p/>
 * User가 요청하고, GameServer에서 받은 응답 데이터.
 */
final public class ResultSnapshotImpl extends BaseResult<Base.SnapshotRes, ResultSnapshot.ResultCodeSnapshot>
        implements ResultSnapshot {
    private final static Logger logger = LoggerFactory.getLogger(ResultSnapshotImpl.class);

    public ResultSnapshotImpl(Connection connection, PacketResult packetResult) {
        super(connection, packetResult);
    }

    @Override
    protected Base.SnapshotRes getParseResponse(InputStream inputStream) {
        try {
            // An IOException raised while parsing is logged with its stack trace and converted
            // into a null return.
            return Base.SnapshotRes.parseFrom(inputStream);
        } catch (IOException e) {
            logger.error("SnapshotRes.parseFrom throws IOException.", e);
        }
        return null;
    }

    @Override
    protected ResultSnapshot.ResultCodeSnapshot getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode) {
        // The ResultCodeSnapshot enum's forErrorCode alone decides the outcome for each protocol
        // error.
        return ResultCodeSnapshot.forErrorCode(errorCode);
    }

    @Override
    protected List<Base.Payload> getBasePayloads() {
        // The payloads come from the decoded reply returned by getResponse().
        return getResponse().getPayloadList();
    }
}
