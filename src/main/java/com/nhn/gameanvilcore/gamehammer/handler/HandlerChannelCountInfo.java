/*
 * Builds a channel count request from a service id and a channel id, sends it over a raw
 * Connection or on behalf of a User, and wraps the reply packet in a ResultChannelCountInfoImpl.
 * The four shapes are connection or user, each with a callback or a future. Each shape has a
 * service-name overload that turns the name into a numeric id through the protocol indexer and
 * then delegates to the id overload. Callback forms hand the result to the shared CallbackHandler
 * along with the connection's scenario actor. Future forms return a CompletableFuture that is
 * completed only when the reply lambda runs.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelCountInfo;
import com.nhn.gameanvilcore.gamehammer.result.ResultChannelCountInfoImpl;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HandlerChannelCountInfo {
	
	private final static Logger logger = LoggerFactory.getLogger(HandlerChannelCountInfo.class);	
	/**
	 * One CallbackHandler, labelled "ChannelCountInfo", is shared by every callback overload of
	 * this instance, so callback delivery for all of them goes through the same object.
	 */
	private CallbackHandler callbackHandler = new CallbackHandler("ChannelCountInfo");
	
	public void getChannelCountInfo(Connection connection, Consumer<ResultChannelCountInfo> callback, String serviceName, String channelId) {
		// The service name is resolved on the caller's thread at call time, and only the resulting
		// numeric id is placed in the request.
		getChannelCountInfo(connection, callback, connection.getProtocolIndexer().getServiceId(serviceName), channelId);
	}
	
	public void getChannelCountInfo(Connection connection, Consumer<ResultChannelCountInfo> callback, int serviceId, String channelId) {
		final Base.GetChannelCountInfoReq.Builder req = Base.GetChannelCountInfoReq.newBuilder();
		req.setServiceId(serviceId);
		// The connection overloads always set the channel id, so channelId must be non-null,
		// because generated protobuf string setters throw NullPointerException on null.
		req.setChannelId(channelId);
		connection.request(req.build(), (PacketResult packetResult) -> {
			final ResultChannelCountInfo resultChannelCountInfo = new ResultChannelCountInfoImpl(connection, packetResult);
			// The result is built against this same connection, and delivery is routed through
			// that connection's scenario actor rather than run directly in the reply lambda.
			callbackHandler.handleCallback(callback, resultChannelCountInfo, connection.getScenarioActor());
		});
	}
	
	public CompletableFuture<ResultChannelCountInfo> getChannelCountInfo(Connection connection, String serviceName, String channelId) {
	    return getChannelCountInfo(connection, connection.getProtocolIndexer().getServiceId(serviceName), channelId);
	}

	public CompletableFuture<ResultChannelCountInfo> getChannelCountInfo(Connection connection, int serviceId, String channelId) {
	    final Base.GetChannelCountInfoReq.Builder req = Base.GetChannelCountInfoReq.newBuilder();
        req.setServiceId(serviceId);
        req.setChannelId(channelId);
        // The future is returned still pending and is completed only from the reply lambda below.
        // Nothing here completes it exceptionally.
        CompletableFuture<ResultChannelCountInfo> future = new CompletableFuture<>();
        connection.request(req.build(), (PacketResult packetResult) -> {
            final ResultChannelCountInfo resultChannelCountInfo = new ResultChannelCountInfoImpl(connection, packetResult);
            future.complete(resultChannelCountInfo);
        });
        return future;
	}
	
	/**
	 * User객체를 전달받는 API
	 */
	public void getChannelCountInfo(User user, Consumer<ResultChannelCountInfo> callback, String serviceiName, String channelId) {
		getChannelCountInfo(user, callback, user.getProtocolIndexer().getServiceId(serviceiName), channelId);
	}
	
	public void getChannelCountInfo(User user, Consumer<ResultChannelCountInfo> callback, int serviceiId, String channelId) {
		final Base.GetChannelCountInfoReq.Builder req = Base.GetChannelCountInfoReq.newBuilder();
		req.setServiceId(serviceiId);
		// The user overloads leave the channel id unset when it is empty, so the field keeps its
		// protobuf default. A null channelId throws NullPointerException at isEmpty.
		if (!channelId.isEmpty()) {
			req.setChannelId(channelId);
		}
		
		user.request(req.build(), (PacketResult packetResult) -> {
			// The user's own connection supplies both the context for the result and the scenario
			// actor used for delivery.
			final ResultChannelCountInfo resultChannelCountInfo = new ResultChannelCountInfoImpl(user.getConnection(), packetResult);
			callbackHandler.handleCallback(callback, resultChannelCountInfo, user.getConnection().getScenarioActor());
		});
	}
	
    public CompletableFuture<ResultChannelCountInfo> getChannelCountInfo(User user, String serviceiName, String channelId) {
        return getChannelCountInfo(user, user.getProtocolIndexer().getServiceId(serviceiName), channelId);
    }
    
    public CompletableFuture<ResultChannelCountInfo> getChannelCountInfo(User user, int serviceId, String channelId) {
        final Base.GetChannelCountInfoReq.Builder req = Base.GetChannelCountInfoReq.newBuilder();
        req.setServiceId(serviceId);
        if (!channelId.isEmpty()) {
            req.setChannelId(channelId);
        }
        CompletableFuture<ResultChannelCountInfo> future = new CompletableFuture<>();
        // Same request as the user callback form, but the result completes the future instead of
        // passing through CallbackHandler.
        user.request(req.build(), (PacketResult packetResult) -> {
            final ResultChannelCountInfo resultChannelCountInfo = new ResultChannelCountInfoImpl(user.getConnection(), packetResult);
            future.complete(resultChannelCountInfo);
        });
        return future;
    }
}
