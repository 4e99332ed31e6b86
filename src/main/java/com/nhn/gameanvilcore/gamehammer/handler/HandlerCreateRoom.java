/*
 * Builds and sends a create-room request for a User, with a room type, an optional matching group
 * and optional payloads. The public overloads differ only in how payloads arrive: as a List of
 * Packet, or as varargs protobuf builders converted with the user's connection. All of them funnel
 * into one private method. That method both completes a CompletableFuture and passes the result to
 * the CallbackHandler, so the future forms pass a null callback.
 */
package com.nhn.gameanvilcore.gamehammer.handler;

import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultCreateRoom;
import com.nhn.gameanvilcore.gamehammer.result.ResultCreateRoomImpl;
import com.nhn.gameanvilcore.gamehammer.tool.PayloadConverter;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class HandlerCreateRoom {

	private CallbackHandler callbackHandler = new CallbackHandler("CreateRoom");
		
	/**
	 * List<Packet> 형태의 payload 전달하는 요청
	 */
	public CompletableFuture<ResultCreateRoom> request(User user, String roomType, String matchingGroup, List<Packet> sendPayloads) {
		// The future form passes null as the callback, and the result is read from the returned
		// future.
		return request(null, user, roomType, matchingGroup, PayloadConverter.convertTo(sendPayloads));
	}

	public void request(Consumer<ResultCreateRoom> callback, User user, String roomType, String matchingGroup, List<Packet> sendPayloads) {
		request(callback, user, roomType, matchingGroup, PayloadConverter.convertTo(sendPayloads));
	}
	
	
	/**
	 * 보낼 패킷의 Builder를 가변변수로 넘기는 형태의 요청
	 */
	public CompletableFuture<ResultCreateRoom> request(User user, String roomType, String matchingGroup, GeneratedMessageV3.Builder<?>... sendPayloads) {
		// Converting builders into payloads needs the user's connection, so the user must be
		// non-null before the request is built.
		return request(null, user, roomType, matchingGroup, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
	}
	
	public void request(Consumer<ResultCreateRoom> callback, User user, String roomType, String matchingGroup, GeneratedMessageV3.Builder<?>... sendPayloads) {
		request(callback, user, roomType, matchingGroup, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
	}
	

	/**
	 * 실질적으로 전송하는 메소드
	 */
	private CompletableFuture<ResultCreateRoom> request(Consumer<ResultCreateRoom> callback, User user, String roomType, String matchingGroup, Collection<Base.Payload> sendPayloads) {

		final Base.CreateRoomReq.Builder req = Base.CreateRoomReq.newBuilder();
		req.setRoomType(roomType);
		// Both null and empty matching groups leave the field unset in the request.
		if (matchingGroup != null && !matchingGroup.isEmpty()) {
			req.setMatchingGroup(matchingGroup);
		}
		
		// A null payload collection sends the request with no payloads.
		if (sendPayloads != null) {
			for (Base.Payload payload : sendPayloads) {
				req.addPayload(payload);
		    }
		}
		// A future is created on every path, including the callback forms, which ignore it.
		CompletableFuture<ResultCreateRoom> future = new CompletableFuture<>();
		user.request(req.build(), (PacketResult packetResult) -> {
			final ResultCreateRoom resultCreateRoom = new ResultCreateRoomImpl(user.getConnection(), packetResult);
			// The future is completed before the callback is handed to CallbackHandler, so code
			// chained on the future can run before the callback does.
			future.complete(resultCreateRoom);
			callbackHandler.handleCallback(callback, resultCreateRoom, user.getConnection().getScenarioActor());
		});
		return future;
	}
}
