/*
 * Sends a channel info request for a service id and a channel id, either over a Connection or on
 * behalf of a User, and turns the reply packet into a ResultChannelInfoImpl. Overloads that take a
 * service name convert it to an id with the protocol indexer and delegate to the matching id
 * overload. Callback forms deliver the result through a CallbackHandler shared by the instance, on
 * the connection's scenario actor. Future forms return a CompletableFuture that the reply lambda
 * completes.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelInfo;
import com.nhn.gameanvilcore.gamehammer.result.ResultChannelInfoImpl;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class HandlerChannelInfo {
	
	/**
	 * A single handler, labelled "ChannelInfo", serves every callback overload of this instance.
	 */
	private CallbackHandler callbackHandler = new CallbackHandler("ChannelInfo");
	
	public void getChannelInfo(Connection connection, Consumer<ResultChannelInfo> callback, String serviceName, String channelId) {
		getChannelInfo(connection, callback, connection.getProtocolIndexer().getServiceId(serviceName), channelId);
	}
	
	public void getChannelInfo(Connection connection, Consumer<ResultChannelInfo> callback, int serviceId, String channelId) {		
		final Base.GetChannelInfoReq.Builder req = Base.GetChannelInfoReq.newBuilder();
		req.setServiceId(serviceId);
		// The channel id is set unconditionally, so a null channelId fails here when the protobuf
		// setter rejects it.
		req.setChannelId(channelId);
		connection.request(req.build(), (PacketResult packetResult) -> {
			final ResultChannelInfo resultChannelInfo = new ResultChannelInfoImpl(connection, packetResult);
			// Delivery goes through the scenario actor of the connection the request was sent on.
			callbackHandler.handleCallback(callback, resultChannelInfo, connection.getScenarioActor());
		});
	}
	
	public CompletableFuture<ResultChannelInfo> getChannelInfo(Connection connection, String serviceName, String channelId) {
	    return getChannelInfo(connection, connection.getProtocolIndexer().getServiceId(serviceName), channelId);
	}
	
	public CompletableFuture<ResultChannelInfo> getChannelInfo(Connection connection, int serviceId, String channelId) {
	    final Base.GetChannelInfoReq.Builder req = Base.GetChannelInfoReq.newBuilder();
        req.setServiceId(serviceId);
        req.setChannelId(channelId);
        // The future stays pending until the reply lambda completes it with the wrapped result.
        CompletableFuture<ResultChannelInfo> future = new CompletableFuture<>();
        connection.request(req.build(), (PacketResult packetResult) -> {
            final ResultChannelInfo resultChannelInfo = new ResultChannelInfoImpl(connection, packetResult);
            future.complete(resultChannelInfo);
        });   
        return future;
	}
	
	/**
	 * User객체를 전달받는 API
	 */
	public void getChannelInfo(User user, Consumer<ResultChannelInfo> callback, String serviceiName, String channelId) {
		getChannelInfo(user, callback, user.getProtocolIndexer().getServiceId(serviceiName), channelId);
	}
	
	public void getChannelInfo(User user, Consumer<ResultChannelInfo> callback, int serviceiId, String channelId) {	
		final Base.GetChannelInfoReq.Builder req = Base.GetChannelInfoReq.newBuilder();
		req.setServiceId(serviceiId);
		// This user callback form always sets the channel id, even when it is empty. The user
		// future form below skips the id when it is empty.
		req.setChannelId(channelId);
		user.request(req.build(), (PacketResult packetResult) -> {
			final ResultChannelInfo resultChannelInfo = new ResultChannelInfoImpl(user.getConnection(), packetResult);
			callbackHandler.handleCallback(callback, resultChannelInfo, user.getConnection().getScenarioActor());
		});
	}
	
    public CompletableFuture<ResultChannelInfo> getChannelInfo(User user, String serviceName, String channelId) {
        return getChannelInfo(user, user.getProtocolIndexer().getServiceId(serviceName), channelId);
    }
    
    public CompletableFuture<ResultChannelInfo> getChannelInfo(User user, int serviceId, String channelId) {
        final Base.GetChannelInfoReq.Builder req = Base.GetChannelInfoReq.newBuilder();
        req.setServiceId(serviceId);
        // Empty ids are left unset, so the request carries the protobuf default. A null channelId
        // throws NullPointerException at isEmpty.
        if (!channelId.isEmpty()) {
            req.setChannelId(channelId);
        }
        CompletableFuture<ResultChannelInfo> future = new CompletableFuture<>();
        user.request(req.build(), (PacketResult packetResult) -> {
            // The result is built with the user's connection, because the request was sent through
            // the user.
            final ResultChannelInfo resultChannelInfo = new ResultChannelInfoImpl(user.getConnection(), packetResult);
            future.complete(resultChannelInfo);
        });
        return future;
    }
    
    
}
