package com.nhn.gameanvilcore.gamehammer.handler;

import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchPartyStart;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultMatchPartyStartImpl;
import com.nhn.gameanvilcore.gamehammer.tester.InternalPacket;
import com.nhn.gameanvilcore.gamehammer.tool.PayloadConverter;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class HandlerMatchPartyStart extends NotificationHandler<ResultMatchPartyStart> {
    private CallbackHandler callbackHandler = new CallbackHandler("MatchPartyStart");

    public HandlerMatchPartyStart() {
        super("MatchPartyStart");
    }

    /**
     * 유저의 매칭 파티 요청 통신 처리 Future 기반
     *
     * @param user 통신 유저
     * @param roomType 방 타입
     * @param matchingGroup 매칭 그룹
     * @param sendPayloads 전송 payload 패킷
     * @return 유저 지정 콜백을 ResultMatchPartyStart 결과로 받을 수 있는 Future
     */
    public CompletableFuture<ResultMatchPartyStart> request(User user, String roomType, String matchingGroup, List<Packet> sendPayloads) {
        return request(null, user, roomType, matchingGroup, PayloadConverter.convertTo(sendPayloads));
    }

    /**
     * 유저의 매칭 파티 요청 통신 처리 Callback 기반
     *
     * @param callback 응답 결과를 전달받을 Callback 콜백
     * @param user 통신 유저
     * @param roomType 방 타입
     * @param matchingGroup 매칭 그룹
     * @param sendPayloads 전송 payload 패킷
     */
    public void request(Consumer<ResultMatchPartyStart> callback, User user, String roomType, String matchingGroup, List<Packet> sendPayloads) {
        request(callback, user, roomType, matchingGroup, PayloadConverter.convertTo(sendPayloads));
    }

    /**
     * 유저의 매칭 파티 요청 통신 처리 Future 기반
     *
     * @param user 통신 유저
     * @param roomType 방 타입
     * @param matchingGroup 매칭 그룹
     * @param sendPayloads 전송 payload 패킷
     * @return 유저 지정 콜백을 ResultMatchPartyStart 결과로 받을 수 있는 Future
     */
    public CompletableFuture<ResultMatchPartyStart> request(User user, String roomType, String matchingGroup, GeneratedMessageV3.Builder<?>... sendPayloads) {
        return request(null, user, roomType, matchingGroup, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    /**
     * 유저의 매칭 파티 요청 통신 처리 Callback 기반
     *
     * @param callback 응답 결과를 전달받을 Callback 콜백
     * @param user 통신 유저
     * @param roomType 방 타입
     * @param matchingGroup 매칭 그룹
     * @param sendPayloads 전송 payload 패킷
     */
    public void request(Consumer<ResultMatchPartyStart> callback, User user, String roomType,
                               String matchingGroup, GeneratedMessageV3.Builder<?>... sendPayloads) {
        request(callback, user, roomType, matchingGroup, PayloadConverter.convertTo(user.getConnection(), sendPayloads));
    }

    private CompletableFuture<ResultMatchPartyStart> request(Consumer<ResultMatchPartyStart> callback, User user, String roomType,
                               String matchingGroup, Collection<Base.Payload> sendPayloads) {
        Base.MatchPartyStartReq.Builder req = Base.MatchPartyStartReq.newBuilder();
        req.setRoomType(roomType);
        req.setMatchingGroup(matchingGroup);
        if (null != sendPayloads) {
            for (Base.Payload sendPayload : sendPayloads) {
                req.addPayload(sendPayload);
            }
        }
        CompletableFuture<ResultMatchPartyStart> future = new CompletableFuture<>();
        user.request(req.build(), packetResult -> {
            final ResultMatchPartyStart resultMatchPartyStart = new ResultMatchPartyStartImpl(user.getConnection(), packetResult);
            future.complete(resultMatchPartyStart);
            callbackHandler.handleCallback(callback, resultMatchPartyStart, user.getConnection().getScenarioActor());
        });
        return future;
    }


    @Override
    public void onNotification(Connection connection, User user, InternalPacket internalPacket) {
        notify(new ResultMatchPartyStartImpl(connection, new PacketResultImpl(internalPacket)), user.getConnection().getScenarioActor());
    }
}
