/*
 * Decodes a GetAllChannelCountInfoRes and answers per-channel user and room counts from its map
 * keyed by channel id. Error codes are translated by ResultCodeAllChannelCountInfo.forErrorCode,
 * and no payload list is exposed. Both count getters look up the same map entry. An unknown
 * channel id therefore reads as zero users and zero rooms, the same as a channel that is present
 * but empty.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAllChannelCountInfo;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultAllChannelCountInfoImpl extends BaseResult<Base.GetAllChannelCountInfoRes, ResultAllChannelCountInfo.ResultCodeAllChannelCountInfo> implements ResultAllChannelCountInfo
{
    private static final Logger logger = LoggerFactory.getLogger(ResultAllChannelCountInfoImpl.class);

    public ResultAllChannelCountInfoImpl(Connection connection, PacketResult packetResult)
    {
        super(connection, packetResult);
    }

    @Override
    protected Base.GetAllChannelCountInfoRes getParseResponse(InputStream is)
    {
        try
        {
            // On IOException the error is logged and null is returned, so no decoded response
            // exists.
            return Base.GetAllChannelCountInfoRes.parseFrom(is);
        }
        catch (IOException e)
        {
            logger.error("ResultAllChannelCountInfo::getParseResponse() : GetAllChannelCountInfoRes.parseFrom throws IOException.", e);
        }
        return null;
    }

    @Override
    protected ResultCodeAllChannelCountInfo getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode)
    {
        return ResultCodeAllChannelCountInfo.forErrorCode(errorCode);
    }

    @Override
    protected List<Base.Payload> getBasePayloads()
    {
        return null;
    }

    @Override
    public int getChannelUserCount(String channelId)
    {
        // A null result means the response has no entry for this channel id.
        Base.ChannelCountInfo countInfo = getResponse().getChannelCountInfoMap().get(channelId);
        if (countInfo == null)
        {
            // An unknown channel counts as zero instead of raising an error.
            return 0;
        }
        return countInfo.getUserCount();
    }

    @Override
    public int getChannelRoomCount(String channelId)
    {
        // Same lookup as in getChannelUserCount, reading the room count instead.
        Base.ChannelCountInfo countInfo = getResponse().getChannelCountInfoMap().get(channelId);
        if (countInfo == null)
        {
            return 0;
        }
        return countInfo.getRoomCount();
    }
}
