package com.nhn.gameanvilcore.gamehammer.handler;

import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.ResultJoinRoom;
import com.nhn.gameanvilcore.gamehammer.result.ResultJoinRoomImpl;
import com.nhn.gameanvilcore.gamehammer.tool.PayloadConverter;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * JoinRoom 통신 처리 핸들러
 */
public class HandlerJoinRoom {
    private CallbackHandler callbackHandler = new CallbackHandler("JoinRoom");

    /**
     * 유저의 방 입장 통신 처리 Callback 기반
     *
     * @param callback 응답 결과를 전달받을 Callback 콜백
     * @param user 통신 유저
     * @param roomType 방 타입
     * @param roomId 방 ID
     * @param sendPayloads 전송 payload 패킷
     */
    public void request(Consumer<ResultJoinRoom> callback, User user, String roomType, int roomId,
                        String matchingUserCategory, List<Packet> sendPayloads) {
        request(callback, user, roomType, roomId, matchingUserCategory, PayloadConverter.convertTo(sendPayloads));
    }

    /**
     * 유저의 방 입장 통신 처리 Future 기반
     * 
     * @param user 통신 유저
     * @param roomType 방 타입
     * @param roomId 방 ID
     * @param sendPayloads 전송 payload 패킷
     * @return 유저 지정 콜백을 ResultJoinRoom 결과로 받을 수 있는 Future
     */
    public CompletableFuture<ResultJoinRoom> request(User user, String roomType, int roomId, String matchingUserCategory,
                                                     List<Packet> sendPayloads) {
        return request(null, user, roomType, roomId, matchingUserCategory, PayloadConverter.convertTo(sendPayloads));
    }

    /**
     * 유저의 방 입장 통신 처리 Callback 기반
     *
     * @param callback 응답 결과를 전달받을 Callback 콜백
     * @param user 통신 유저
     * @param roomType 방 타입
     * @param roomId 방 ID
     * @param sendPayloads 전송 payload 패킷
     */
    public void request(Consumer<ResultJoinRoom> callback, User user, String roomType, int roomId,
                        String matchingUserCategory, GeneratedMessageV3.Builder<?>... sendPayloads) {
        request(callback, user, roomType, roomId, matchingUserCategory, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    /**
     * 유저의 방 입장 통신 처리 Future 기반
     *
     * @param user 통신 유저
     * @param roomType 방 타입
     * @param roomId 방 ID
     * @param sendPayloads 전송 payload 패킷
     * @return 유저 지정 콜백을 ResultJoinRoom 결과로 받을 수 있는 Future
     */
    public CompletableFuture<ResultJoinRoom> request(User user, String roomType, int roomId, String matchingUserCategory,
                                                     GeneratedMessageV3.Builder<?>... sendPayloads) {
        return request(null, user, roomType, roomId, matchingUserCategory, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    public CompletableFuture<ResultJoinRoom> request(Consumer<ResultJoinRoom> callback, User user, String roomType, int roomId,
                                                     String matchingUserCategory, Collection<Base.Payload> sendPayloads) {
        Base.JoinRoomReq.Builder req = Base.JoinRoomReq.newBuilder();
        req.setRoomType(roomType);
        req.setRoomId(roomId);

        if (null != matchingUserCategory && !matchingUserCategory.isEmpty()) {
            req.setMatchingUserCategory(matchingUserCategory);
        }
        if (null != sendPayloads) {
            for (Base.Payload sendPayload : sendPayloads) {
                req.addPayload(sendPayload);
            }
        }

        CompletableFuture<ResultJoinRoom> future = new CompletableFuture<>();
        user.request(req.build(), packetResult -> {
            final ResultJoinRoom resultJoinRoom = new ResultJoinRoomImpl(user.getConnection(), packetResult);
            future.complete(resultJoinRoom);

            callbackHandler.handleCallback(callback, resultJoinRoom, user.getConnection().getScenarioActor());
        });

        return future;
    }
}
