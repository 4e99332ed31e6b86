package com.nhn.gameanvilcore.gamehammer.handler;

import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.ResultLeaveRoom;
import com.nhn.gameanvilcore.gamehammer.result.ResultLeaveRoomImpl;
import com.nhn.gameanvilcore.gamehammer.tool.PayloadConverter;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

/**
 * LeaveRoom 통신 처리 핸들러
 */
public class HandlerLeaveRoom {
    private CallbackHandler callbackHandler = new CallbackHandler("LeaveRoom");

    /**
     * 유저의 방 퇴장 통신 처리 Future 기반
     *
     * @param user 통신 유저
     * @param sendPayloads 전송 payload 패킷
     * @return 유저 지정 콜백을 ResultLeaveRoom 결과로 받을 수 있는 Future
     */
    public CompletableFuture<ResultLeaveRoom> request(User user, List<Packet> sendPayloads) {
        return request(null, user, PayloadConverter.convertTo(sendPayloads));
    }

    /**
     * 유저의 방 퇴장 통신 처리 Callback 기반
     *
     * @param callback 응답 결과를 전달받을 Callback 콜백
     * @param user 통신 유저
     * @param sendPayloads 전송 payload 패킷
     */
    public void request(Consumer<ResultLeaveRoom> callback, User user, List<Packet> sendPayloads) {
        request(callback, user, PayloadConverter.convertTo(sendPayloads));
    }

    /**
     * 유저의 방 퇴장 통신 처리 Future 기반
     *
     * @param user 통신 유저
     * @param sendPayloads 전송 payload 패킷
     * @return 유저 지정 콜백을 ResultLeaveRoom 결과로 받을 수 있는 Future
     */
    public CompletableFuture<ResultLeaveRoom> request(User user, GeneratedMessageV3.Builder<?>... sendPayloads) {
        return request(null, user, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    /**
     * 유저의 방 퇴장 통신 처리 Callback 기반
     *
     * @param callback 응답 결과를 전달받을 Callback 콜백
     * @param user 통신 유저
     * @param sendPayloads 전송 payload 패킷
     */
    public void request(Consumer<ResultLeaveRoom> callback, User user, GeneratedMessageV3.Builder<?>... sendPayloads) {
        request(callback, user, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    private CompletableFuture<ResultLeaveRoom> request(Consumer<ResultLeaveRoom> callback, User user, Collection<Base.Payload> sendPayloads) {
        Base.LeaveRoomReq.Builder req = Base.LeaveRoomReq.newBuilder();

        if (null != sendPayloads) {
            for (Base.Payload sendPayload : sendPayloads) {
                req.addPayload(sendPayload);
            }
        }

        CompletableFuture<ResultLeaveRoom> future = new CompletableFuture<>();
        user.request(req.build(), packetResult -> {
            final ResultLeaveRoom resultLeaveRoom = new ResultLeaveRoomImpl(user.getConnection(), packetResult);
            future.complete(resultLeaveRoom);

            callbackHandler.handleCallback(callback, resultLeaveRoom, user.getConnection().getScenarioActor());
        });

        return future;
    }
}
