package com.nhn.gameanvilcore.gamehammer.handler;

import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.result.Packet;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.ResultAuthentication;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;
import com.nhn.gameanvilcore.gamehammer.result.ResultAuthenticationImpl;
import com.nhn.gameanvilcore.gamehammer.tester.Agent;
import com.nhn.gameanvilcore.gamehammer.tester.ProtocolIndexer;
import com.nhn.gameanvilcore.gamehammer.tool.PayloadConverter;
import com.nhn.gameanvilcore.protocol.Base;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 인증 요청을 처리하는 핸들러입니다.
 */

public class HandlerAuthentication {
    private static final Logger logger = LoggerFactory.getLogger(HandlerAuthentication.class);
    private CallbackHandler callbackHandler = new CallbackHandler("Authentication");

    /**
     * 인증을 수행합니다. 응답 결과는 Future를 통해 전달됩니다.
     *
     * @param connection  인증을 시작할 Connection
     * @param accountId   계정 ID
     * @param password    비밀번호
     * @param deviceId    기기 식별자
     * @param sendPayload 초기 인증패킷을 구성할 Payload의 내용
     * @return 인증 결과 Future
     */
    public CompletableFuture<ResultAuthentication> authentication(Connection connection,
                                                                  String accountId, String password, String deviceId,
                                                                  List<Packet> sendPayload) {
        return authentication(connection, accountId, password, deviceId, null, PayloadConverter.convertTo(sendPayload, true));
    }

    /**
     * 인증을 수행합니다. 응답 결과는 Consumer를 통해 전달됩니다.
     *
     * @param connection  인증을 시작할 Connection
     * @param accountId   계정 ID
     * @param password    비밀번호
     * @param deviceId    기기 식별자
     * @param callback    인증 결과 Consumer
     * @param sendPayload 초기 인증패킷을 구성할 Payload의 내용
     */
    public void authentication(Connection connection, String accountId, String password, String deviceId, Consumer<ResultAuthentication> callback, List<Packet> sendPayload) {
        authentication(connection, accountId, password, deviceId, callback, PayloadConverter.convertTo(sendPayload, true));
    }

    /**
     * 인증을 수행합니다. 응답 결과는 Future를 통해 전달됩니다.
     *
     * @param connection  인증을 시작할 Connection
     * @param accountId   계정 ID
     * @param password    비밀번호
     * @param deviceId    기기 식별자
     * @param sendPayload 초기 인증패킷을 구성할 Payload의 내용들
     * @return 인증 결과 Future
     */
    public CompletableFuture<ResultAuthentication> authentication(Connection connection, String accountId, String password, String deviceId, GeneratedMessageV3.Builder<?>... sendPayload) {
        return authentication(connection, accountId, password, deviceId, null, PayloadConverter.convertTo(connection, sendPayload, true));
    }

    /**
     * 인증을 수행합니다. 응답 결과는 Consumer를 통해 전달됩니다.
     *
     * @param connection  인증을 시작할 Connection
     * @param accountId   계정 ID
     * @param password    비밀번호
     * @param deviceId    기기 식별자
     * @param callback    인증 결과 Consumer
     * @param sendPayload 초기 인증패킷을 구성할 Payload의 내용들
     */
    public void authentication(Connection connection, String accountId, String password, String deviceId, Consumer<ResultAuthentication> callback, GeneratedMessageV3.Builder<?>... sendPayload) {
        authentication(connection, accountId, password, deviceId, callback, PayloadConverter.convertTo(connection, sendPayload, true));
    }

    private CompletableFuture<ResultAuthentication> authentication(Connection connection,
                                                                   String accountId, String password, String deviceId,
                                                                   Consumer<ResultAuthentication> callback, Collection<Base.Payload> sendPayload) {

        if (!connection.isConnected()) {
            ResultAuthentication resultAuthentication = new ResultAuthenticationImpl(connection, new PacketResultImpl(PacketResult.PacketResultCode.NOT_CONNECTED));
            CompletableFuture<ResultAuthentication> completableFuture = new CompletableFuture<>();
            completableFuture.complete(resultAuthentication);
            callbackHandler.handleCallback(callback, resultAuthentication, connection.getScenarioActor());
            return completableFuture;
        }

        Base.AuthenticationReq.Builder builder = Base.AuthenticationReq.newBuilder();
        builder.setAccountId(accountId);
        builder.setPassword(password);
        builder.setDeviceId(deviceId);
        if (null != sendPayload) {
            for (Base.Payload payload : sendPayload) {
                builder.addPayload(payload);
            }
        } else {
            builder.addPayload(Base.Payload.newBuilder().build());
        }

        CompletableFuture<ResultAuthentication> future = new CompletableFuture<>();
        connection.request(builder.build(), packetResult -> {
            ResultAuthentication resultAuthentication = new ResultAuthenticationImpl(connection, packetResult);

            if (resultAuthentication.isSuccess()) {
                ProtocolIndexer protocolIndexer = connection.getProtocolIndexer();
                if (!protocolIndexer.isRegisteredProtocolsAndServices()) {
                    resultAuthentication.getServiceIdsMap().forEach((serviceName, serviceId) ->
                            protocolIndexer.addService(serviceId, serviceName));

                    protocolIndexer.registerFileDescriptor(resultAuthentication.getProtobufNumber());
                    protocolIndexer.makeArrayForDescriptorContent();
                    protocolIndexer.setRegisteredProtocolsAndServices(true);
                }

                connection.setAuthData(accountId, password, deviceId);
                connection.startSendPing();
                connection.getAllUser().forEach(Agent::convertDescriptorKeyListenerToMsgIdKeyListener);
                connection.convertDescriptorKeyListenerToMsgIdKeyListener();
            }

            future.complete(resultAuthentication);

            callbackHandler.handleCallback(callback, resultAuthentication, connection.getScenarioActor());
        });
        return future;
    }

}
