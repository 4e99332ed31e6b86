/*
 * Result wrapper for an admin kickout notification. getParseResponse decodes an AdminKickoutNoti
 * from the stream, and getMessage reads its text from the decoded response. The notification
 * exposes no extra payload list. Every error code maps to the single ADMIN_KICKOUT_NOTI result
 * code.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAdminKickoutNoti;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultAdminKickoutNotiImpl extends BaseResult<Base.AdminKickoutNoti, ResultAdminKickoutNoti.ResultCodeAdminKickoutNoti> implements ResultAdminKickoutNoti
{
    private static final Logger logger  = LoggerFactory.getLogger(ResultAdminKickoutNotiImpl.class);

    public ResultAdminKickoutNotiImpl(Connection connection, PacketResult packetResult)
    {
        super(connection, packetResult);
    }

    @Override
    protected Base.AdminKickoutNoti getParseResponse(InputStream is)
    {
        try
        {
            // A stream that fails to parse is logged and yields null instead of an exception.
            return Base.AdminKickoutNoti.parseFrom(is);
        }
        catch (IOException e)
        {
            logger.error("AdminKickoutNoti.parseFrom throws IOException.", e);
        }
        return null;
    }

    @Override
    protected ResultCodeAdminKickoutNoti getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode)
    {
        // The error code is ignored, because this notice has only one result code.
        return ResultCodeAdminKickoutNoti.ADMIN_KICKOUT_NOTI;
    }

    @Override
    protected List<Base.Payload> getBasePayloads()
    {
        // This message carries no extra payloads, so there is nothing to hand back.
        return null;
    }

    @Override
    public String getMessage() // "message" field of AdminKickoutNoti.
    {
        return getResponse().getMessage();
    }
}
