/*
 * Decodes a GetChannelCountInfoRes that holds a single ChannelCountInfo and reports its channel
 * id, user count and room count. Error codes go through ResultCodeChannelCountInfo.forErrorCode,
 * and no payload list is exposed. Each getter rereads the count info from the response and checks
 * it for null. In that case the id is null and both counts are zero.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelCountInfo;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultChannelCountInfoImpl extends BaseResult<Base.GetChannelCountInfoRes, ResultChannelCountInfo.ResultCodeChannelCountInfo> implements ResultChannelCountInfo
{
    private static final Logger logger = LoggerFactory.getLogger(ResultChannelCountInfoImpl.class);

    public ResultChannelCountInfoImpl(Connection connection, PacketResult packetResult)
    {
        super(connection, packetResult);
    }

    @Override
    protected Base.GetChannelCountInfoRes getParseResponse(InputStream is)
    {
        try
        {
            return Base.GetChannelCountInfoRes.parseFrom(is);
        }
        catch (IOException e)
        {
            // A parse failure is logged and null is returned.
            logger.error("ResultChannelCountInfo::getParseResponse()", e);
        }
        return null;
    }

    @Override
    protected ResultCodeChannelCountInfo getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode)
    {
        return ResultCodeChannelCountInfo.forErrorCode(errorCode);
    }

    @Override
    protected List<Base.Payload> getBasePayloads()
    {
        return null;
    }

    @Override
    public String getChannelId()
    {
        Base.ChannelCountInfo countInfo = getResponse().getChannelCountInfo();
        // Null channel id when the response holds no count info.
        return (countInfo == null) ? null : countInfo.getChannelId();
    }

    @Override
    public int getChannelUserCount()
    {
        Base.ChannelCountInfo countInfo = getResponse().getChannelCountInfo();
        // Zero for absent info, so a zero count alone does not show whether the channel was
        // reported as empty or not reported.
        return (countInfo == null) ? 0 : countInfo.getUserCount();
    }

    @Override
    public int getChannelRoomCount()
    {
        Base.ChannelCountInfo countInfo = getResponse().getChannelCountInfo();
        return (countInfo == null) ? 0 : countInfo.getRoomCount();
    }
}
