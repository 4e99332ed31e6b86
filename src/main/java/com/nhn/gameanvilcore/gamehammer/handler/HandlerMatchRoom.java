package com.nhn.gameanvilcore.gamehammer.handler;

import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.ResultMatchRoom;
import com.nhn.gameanvilcore.gamehammer.result.ResultMatchRoomImpl;
import com.nhn.gameanvilcore.gamehammer.tool.PayloadConverter;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class HandlerMatchRoom {
    private CallbackHandler callbackHandler = new CallbackHandler("MatchRoom");

    /**
     * 유저의 매칭 요청 통신 처리 Future 기반
     *
     * @param user 통신 유저
     * @param roomType 방 타입
     * @param matchingGroup 매칭 그룹
     * @param isCreate 방 생성 여부
     * @param sendPayloads 전송 payload 패킷
     * @param leaveRoomPayloads 방 퇴장 payload 패킷
     * @return 유저 지정 콜백을 ResultMatchRoom 결과로 받을 수 있는 Future
     */
    public CompletableFuture<ResultMatchRoom> requestWithPacketPayload(User user, String roomType, String matchingGroup,
                                                                       String matchingUserCategory, boolean isCreate, boolean isMoveRoom,
                                                                       List<Packet> sendPayloads, List<Packet> leaveRoomPayloads) {
        return request(null, user, roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom,
                PayloadConverter.convertTo(sendPayloads), PayloadConverter.convertTo(leaveRoomPayloads));
    }

    /**
     * 유저의 매칭 요청 통신 처리 Callback 기반
     *
     * @param callback 응답 결과를 전달받을 Callback 콜백
     * @param user 통신 유저
     * @param roomType 방 타입
     * @param matchingGroup 매칭 그룹
     * @param isCreate 방 생성 여부
     * @param sendPayloads 전송 payload 패킷
     * @param leaveRoomPayloads 방 퇴장 payload 패킷
     */
    public void requestWithPacketPayload(Consumer<ResultMatchRoom> callback, User user, String roomType, String matchingGroup,
                               String matchingUserCategory, boolean isCreate, boolean isMoveRoom, List<Packet> sendPayloads,
                               List<Packet> leaveRoomPayloads) {
        request(callback, user, roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom,
                PayloadConverter.convertTo(sendPayloads), PayloadConverter.convertTo(leaveRoomPayloads));
    }

    /**
     * 유저의 매칭 요청 통신 처리 Callback 기반
     *
     * @param callback 응답 결과를 전달받을 Callback 콜백
     * @param user 통신 유저
     * @param roomType 방 타입
     * @param matchingGroup 매칭 그룹
     * @param isCreate 방 생성 여부
     * @param sendPayloads 전송 payload 패킷
     * @param leaveRoomPayloads 방 퇴장 payload 패킷
     */
    public void request(Consumer<ResultMatchRoom> callback, User user, String roomType, String matchingGroup,
                        String matchingUserCategory, boolean isCreate, boolean isMoveRoom, GeneratedMessageV3.Builder<?>[] sendPayloads,
                        GeneratedMessageV3.Builder<?>[] leaveRoomPayloads) {
        request(callback, user, roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom,
                PayloadConverter.convertTo(user.getConnection(), sendPayloads), PayloadConverter.convertTo(user.getConnection(), leaveRoomPayloads));
    }

    /**
     * 유저의 매칭 요청 통신 처리 Future 기반
     *
     * @param user 통신 유저
     * @param roomType 방 타입
     * @param matchingGroup 매칭 그룹
     * @param isCreate 방 생성 여부
     * @param sendPayloads 전송 payload 패킷
     * @param leaveRoomPayloads 방 퇴장 payload 패킷
     * @return 유저 지정 콜백을 ResultMatchRoom 결과로 받을 수 있는 Future
     */
    public CompletableFuture<ResultMatchRoom> request(User user, String roomType, String matchingGroup,
                                                      String matchingUserCategory, boolean isCreate, boolean isMoveRoom,
                                                      GeneratedMessageV3.Builder<?>[] sendPayloads, GeneratedMessageV3.Builder<?>[] leaveRoomPayloads) {
        return request(null, user, roomType, matchingGroup, matchingUserCategory, isCreate, isMoveRoom,
                PayloadConverter.convertTo(user.getConnection(), sendPayloads), PayloadConverter.convertTo(user.getConnection(), leaveRoomPayloads));
    }

    private CompletableFuture<ResultMatchRoom> request(Consumer<ResultMatchRoom> callback, User user, String roomType,
                               String matchingGroup, String matchingUsreCategory, boolean isCreate, boolean isMoveRoom,
                               Collection<Base.Payload> sendPayloads, Collection<Base.Payload> leaveRoomPayloads) {
        Base.MatchRoomReq.Builder req = Base.MatchRoomReq.newBuilder();
        req.setCreate(isCreate);
        req.setRoomType(roomType);
        req.setMatchingGroup(matchingGroup);
        req.setMatchingUserCategory(matchingUsreCategory);
        req.setMoveRoom(isMoveRoom);

        if (null != sendPayloads && 0 < sendPayloads.size()) {
            for (Base.Payload sendPayload : sendPayloads) {
                req.addPayload(sendPayload);
            }
        }

        if (null != leaveRoomPayloads && 0 < leaveRoomPayloads.size()) {
            for (Base.Payload leaveRoomPayload : leaveRoomPayloads) {
                req.addLeaveRoomPayload(leaveRoomPayload);
            }
        }

        CompletableFuture<ResultMatchRoom> future = new CompletableFuture<>();
        user.request(req.build(), packetResult -> {
            final ResultMatchRoom resultMatchRoom = new ResultMatchRoomImpl(user.getConnection(), packetResult);
            future.complete(resultMatchRoom);
            // with no callback, the @Listener method of the scenario actor's current state takes the result
            callbackHandler.handleCallback(callback, resultMatchRoom, user.getConnection().getScenarioActor());
        });

        return future;
    }
}
