/*
 * Decodes an AuthenticationRes and exposes its service id map, its protobuf number map, its own
 * payloads and its list of logged-in users. Each LoginedUserInfo message is copied into a
 * LoginedUserInfoImpl with final fields. Its service name is resolved through the connection's
 * protocol indexer, and its payloads are converted into a PayloadFromServer when it is built.
 * getLoginedUserInfoList builds new objects on every call, so conversion errors surface there as
 * HammerException or IOException.
 */
package com.nhn.gameanvilcore.gamehammer.result;

import com.nhn.gameanvil.gamehammer.exception.HammerException;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.Payload;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAuthentication;
import com.nhn.gameanvilcore.protocol.Base;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResultAuthenticationImpl extends BaseResult<Base.AuthenticationRes, ResultAuthentication.ResultCodeAuthentication> implements ResultAuthentication
{
    /**
     * Snapshot of one logged-in user entry: every value is read once in the constructor and never
     * reassigned.
     */
    public static class LoginedUserInfoImpl implements LoginedUserInfo
    {
        private final int userId;
        private final int subId;
        private final int serviceId;
        private final String serviceName;
        private final String userType;
        private final String channelId;
        private final PayloadFromServer loginPayload;

        /**
         * Private, so instances come only from getLoginedUserInfoList, which passes in the
         * result's connection.
         */
        private LoginedUserInfoImpl(Connection connection,
                                    Base.LoginedUserInfo loginedUserInfo) throws HammerException, IOException
        {
            this.userId = loginedUserInfo.getUserId();
            // The message carries only a numeric service id. The name comes from the connection's
            // protocol indexer at construction time, so it reflects whatever that indexer maps the
            // id to at that moment.
            this.serviceName = connection.getProtocolIndexer().getServiceName(loginedUserInfo.getServiceId());
            this.channelId = loginedUserInfo.getChannelId();
            this.serviceId = loginedUserInfo.getServiceId();
            this.subId = loginedUserInfo.getSubId();
            this.userType = loginedUserInfo.getUserType();
            // Payloads are converted eagerly here. Any conversion exception propagates out of this
            // constructor and out of getLoginedUserInfoList.
            this.loginPayload = new PayloadFromServer(loginedUserInfo.getPayloadList());
        }

        @Override
        public int getServiceId()
        {
            return serviceId;
        }

        @Override
        public int getUserId()
        {
            return userId;
        }

        @Override
        public int getSubId()
        {
            return subId;
        }

        @Override
        public String getServiceName()
        {
            return serviceName;
        }

        @Override
        public String getUserType()
        {
            return userType;
        }

        @Override
        public String getChannelId()
        {
            return channelId;
        }

        /**
         * Returns the payload converted in the constructor. When the user entry had no payloads,
         * this is a PayloadFromServer with zero packets, not the shared empty instance.
         */
        public Payload getLoginPayload()
        {
            return loginPayload;
        }
    }

    private static final Logger logger = LoggerFactory.getLogger(ResultAuthenticationImpl.class);

    public ResultAuthenticationImpl(Connection connection, PacketResult packetResult)
    {
        super(connection, packetResult);
    }

    @Override
    protected Base.AuthenticationRes getParseResponse(InputStream is)
    {
        try
        {
            // A parse failure is logged and null is returned.
            return Base.AuthenticationRes.parseFrom(is);
        }
        catch (IOException e)
        {
            logger.error("AuthenticationRes.parseFrom throws IOException.", e);
        }
        return null;
    }

    @Override
    protected ResultCodeAuthentication getResultCodeForErrorCode(com.nhn.gameanvilcore.protocol.Error.ErrorCode errorCode)
    {
        return ResultCodeAuthentication.forErrorCode(errorCode);
    }

    @Override
    protected List<Base.Payload> getBasePayloads()
    {
        // Unlike most result types in this package, authentication returns the response's own
        // payload list as its base payloads.
        return getResponse().getPayloadList();
    }

    @Override
    public Map<String, Integer> getServiceIdsMap()
    {
        // The protobuf map is returned directly, so callers get a read-only view.
        return getResponse().getServiceIdsMap();
    }

    @Override
    public Map<String, Integer> getProtobufNumber()
    {
        return getResponse().getProtobufNumbersMap();
    }

    @Override
    public List<LoginedUserInfo> getLoginedUserInfoList() throws HammerException, IOException
    {
        // A new list is built on each call, in the order the response lists the users.
        List<LoginedUserInfo> result = new ArrayList<LoginedUserInfo>();
        for (Base.LoginedUserInfo info : getResponse().getUserListList())
        {
            result.add(new LoginedUserInfoImpl(getConnection(), info));
        }
        return result;
    }
}
