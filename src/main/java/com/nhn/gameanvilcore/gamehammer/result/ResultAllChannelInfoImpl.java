/*
 * Decodes a GetAllChannelInfoRes whose map links each channel id to a ChannelInfo that carries
 * payload messages, and turns those payloads into PayloadFromServer objects on request.
 * getChannelInfo serves one channel and falls back to the shared empty payload. getAllChannelInfo
 * converts every channel. Conversion runs on each call, so repeated calls build new Payload
 * objects and can throw HammerException or IOException.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.exception.HammerException;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.Payload;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAllChannelInfo;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultAllChannelInfoImpl extends BaseResult<Base.GetAllChannelInfoRes, ResultAllChannelInfo.ResultCodeAllChannelInfo> implements ResultAllChannelInfo
{
    private static final Logger logger = LoggerFactory.getLogger(ResultAllChannelInfoImpl.class);

    public ResultAllChannelInfoImpl(Connection connection, PacketResult packetResult)
    {
        super(connection, packetResult);
    }

    @Override
    protected Base.GetAllChannelInfoRes getParseResponse(InputStream is)
    {
        try
        {
            return Base.GetAllChannelInfoRes.parseFrom(is);
        }
        catch (IOException e)
        {
            // A parse failure is logged and null is returned.
            logger.error("ResultAllChannelInfo::getParseResponse() : GetAllChannelInfoRes.parseFrom throws IOException.", e);
        }
        return null;
    }

    @Override
    protected ResultCodeAllChannelInfo getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode)
    {
        return ResultCodeAllChannelInfo.forErrorCode(errorCode);
    }

    @Override
    protected List<Base.Payload> getBasePayloads()
    {
        return null;
    }

    @Override
    public Payload getChannelInfo(String channelId) throws HammerException, IOException
    {
        Base.ChannelInfo channelInfo = getResponse().getChannelInfoMap().get(channelId);
        // A missing channel and a channel with zero payloads both get the shared empty instance,
        // so no conversion is done for either.
        if (channelInfo == null || channelInfo.getPayloadCount() == 0)
        {
            return PayloadFromServer.emptyPayload();
        }
        // A fresh PayloadFromServer is built on every call.
        return new PayloadFromServer(channelInfo.getPayloadList());
    }

    @Override
    public Map<String, Payload> getAllChannelInfo() throws HammerException, IOException
    {
        // A HashMap, so the iteration order of the returned map does not follow the response
        // order.
        Map<String, Payload> result = new HashMap<String, Payload>();

        for (Map.Entry<String, Base.ChannelInfo> entry : getResponse().getChannelInfoMap().entrySet())
        {
            // Unlike getChannelInfo, a channel with zero payloads gets its own PayloadFromServer
            // with no packets, not the shared empty one. One failed conversion throws and abandons
            // the whole map.
            result.put(entry.getKey(), new PayloadFromServer(entry.getValue().getPayloadList()));
        }

        return result;
    }
}
