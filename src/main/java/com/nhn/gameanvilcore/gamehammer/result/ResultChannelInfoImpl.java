/*
 * Decodes a GetChannelInfoRes for one channel and converts that channel's payload messages into a
 * Payload on request. A channel with no info or no payloads yields the shared empty payload.
 * Otherwise each call to getChannelInfo converts the payload list anew and throws any conversion
 * error to the caller.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.exception.HammerException;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.Payload;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelInfo;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultChannelInfoImpl extends BaseResult<Base.GetChannelInfoRes, ResultChannelInfo.ResultCodeChannelInfo> implements ResultChannelInfo
{
    private static final Logger logger = LoggerFactory.getLogger(ResultChannelInfoImpl.class);

    public ResultChannelInfoImpl(Connection connection, PacketResult packetResult)
    {
        super(connection, packetResult);
    }

    @Override
    protected Base.GetChannelInfoRes getParseResponse(InputStream is)
    {
        try
        {
            return Base.GetChannelInfoRes.parseFrom(is);
        }
        catch (IOException e)
        {
            // A parse failure is logged and null is returned.
            logger.error("GetChannelInfoRes.parseFrom throws IOException.", e);
        }
        return null;
    }

    @Override
    protected ResultCodeChannelInfo getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode)
    {
        return ResultCodeChannelInfo.forErrorCode(errorCode);
    }

    @Override
    protected List<Base.Payload> getBasePayloads()
    {
        return null;
    }

    @Override
    public Payload getChannelInfo() throws HammerException, IOException
    {
        Base.ChannelInfo channelInfo = getResponse().getChannelInfo();
        // Checking the count first avoids building an object for an empty list and returns the
        // same shared instance every time.
        if (channelInfo == null || channelInfo.getPayloadCount() == 0)
        {
            return PayloadFromServer.emptyPayload();
        }
        // A new PayloadFromServer is built on every call.
        return new PayloadFromServer(channelInfo.getPayloadList());
    }
}
