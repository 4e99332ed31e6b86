/*
 * Asks for the channel list of one service, named by its service name, over a Connection and wraps
 * the reply in a ResultChannelListImpl. The callback form routes the result through a shared
 * CallbackHandler on the connection's scenario actor. The future form completes a
 * CompletableFuture from the reply lambda.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultChannelList;
import com.nhn.gameanvilcore.gamehammer.result.ResultChannelListImpl;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class HandlerChannelList {
	
	/**
	 * The handler labelled "ChannelList" is shared by both overloads on this instance.
	 */
	private CallbackHandler callbackHandler = new CallbackHandler("ChannelList");
	
	public void getChannelList(Connection connection, Consumer<ResultChannelList> callback, String serviceName) {
		final Base.GetChannelListReq.Builder req = Base.GetChannelListReq.newBuilder();
		// Only the service id is sent. The name is resolved through the connection's protocol
		// indexer at call time.
		req.setServiceId(connection.getProtocolIndexer().getServiceId(serviceName));
		
		connection.request(req.build(), (PacketResult packetResult) -> {
			final ResultChannelList resultChannelList = new ResultChannelListImpl(connection, packetResult);
			callbackHandler.handleCallback(callback, resultChannelList, connection.getScenarioActor());
			
		});
	}
	
	public CompletableFuture<ResultChannelList> getChannelList(Connection connection, String serviceName) {
	    final Base.GetChannelListReq.Builder req = Base.GetChannelListReq.newBuilder();
        req.setServiceId(connection.getProtocolIndexer().getServiceId(serviceName));
        
        // The future is completed only inside the reply lambda, so it stays pending until the
        // reply is processed.
        CompletableFuture<ResultChannelList> future = new CompletableFuture<>();
        connection.request(req.build(), (PacketResult packetResult) -> {
            final ResultChannelList resultChannelList = new ResultChannelListImpl(connection, packetResult);
            future.complete(resultChannelList);
        });
        return future;
	}
}
