package com.nhn.gameanvilcore.gamehammer.handler;

import com.google.protobuf.Descriptors;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvilcore.gamehammer.tester.CallbackContainer;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 사용자정의 프로토콜의 Listener의 등록, 삭제, 호출을 처리하는 핸들러입니다.
 * Network에서 수신된 패킷은 이 클래스에 전달되어 등록된 Listener를 호출합니다.
 */

public class CustomProtocolHandler {
    private static final Logger logger = LoggerFactory.getLogger(CustomProtocolHandler.class);
    Map<Integer, CallbackContainer<PacketResult>> listenerMap = new HashMap<>();
    private Tester tester;

    public CustomProtocolHandler(Tester tester) {
        this.tester = tester;
    }

    public void clear() {
        for (CallbackContainer<PacketResult> container : listenerMap.values()) {
            container.clear();
        }
    }

    /**
     * 지정된 메시지 타입에 Listener를 등록합니다.
     * @param descriptor 수신에 등록할 프로토콜 메시지의 {@link Descriptors.Descriptor}를 넘겨주면 됩니다.
     * 예: CustomMsgNoti.getDescriptor(), Base.Result.getDescriptor() 등
     * @param callback 등록할 Listener
     */
    public void addListener(Descriptors.Descriptor descriptor, Consumer<PacketResult> callback) {
        addListener(tester.getProtocolIndexer().getMsgId(descriptor), callback);
    }

    /**
     * 지정된 메시지 ID에 Listener 등록합니다.
     * @param msgId 메시지 ID
     * @param callback 등록할 Listener
     */
    public void addListener(int msgId, Consumer<PacketResult> callback) {
        if (null == callback) {
            return;
        }

        listenerMap.computeIfAbsent(msgId, key -> new CallbackContainer<>("custom message : " + msgId)).add(callback);
    }

    /**
     * 지정된 메시지 타입의 Listener 제거합니다.
     * @param descriptor 제거할 프로토콜 메시지의 {@link Descriptors.Descriptor}를 넘겨주면 됩니다.
     * 예: CustomMsgNoti.getDescriptor(), Base.Result.getDescriptor() 등
     * @param callback 제거할 Listener
     */
    public void removeListener(Descriptors.Descriptor descriptor, Consumer<PacketResult> callback) {
        removeListener(tester.getProtocolIndexer().getMsgId(descriptor), callback);
    }

    /**
     * 지정된 메시지 ID에 해당하는 Listener를 제거합니다.
     * @param msgId 메시지 ID
     * @param callback 제거할 Listener
     */
    public void removeListener(int msgId, Consumer<PacketResult> callback) {
        if (null == callback) {
            return;
        }

        CallbackContainer<PacketResult> container = listenerMap.get(msgId);
        if (null == container) {
            return;
        }

        container.remove(callback);
    }

    /**
     * 지정된 메시지 타입의 Listener를 모두 제거합니다.
     * @param descriptor 해당 타입의 {@link Descriptors.Descriptor}
     */
    public void removeListener(Descriptors.Descriptor descriptor) {
        removeListener(tester.getProtocolIndexer().getMsgId(descriptor));
    }

    /**
     * 지정된 메시지 ID에 해당하는 Listener를 모두 제거합니다.
     * @param msgId 메시지 ID
     */
    public void removeListener(int msgId) {
        CallbackContainer<PacketResult> container = listenerMap.get(msgId);
        if (null == container) {
            return;
        }

        container.clear();
    }

    /**
     * 지정된 메시지 ID에 해당하는 Listener를 호출합니다.
     * @param msgId 메시지 ID
     * @return Listener가 있으면 <b>true</b>, 없으면 <b>false</b>를 반환합니다.
     */
    public boolean notify(int msgId, PacketResult packetResult, boolean consume) {
        CallbackContainer<PacketResult> container = listenerMap.get(msgId);
        if (null == container) {
            return false;
        }

        if (consume) {
            container.consume(packetResult);
        } else {
            container.call(packetResult);
        }

        return true;
    }
}
