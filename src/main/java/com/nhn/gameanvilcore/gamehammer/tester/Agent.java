/*
 * Gives a tester's scenario code a per-agent interface over its own Dispatcher. It turns protobuf
 * descriptors and custom message ids into message ids through the tester's ProtocolIndexer. It
 * then registers either persistent callbacks or one-shot futures on the dispatcher's handlers.
 * Raw-packet futures are tracked in futureMap by message id and wait on the dispatcher's future
 * handler. Typed notification futures are tracked in futureForNotificationMap by handler class and
 * wait on that handler's future listeners. Each future's whenComplete step undoes its own
 * registration, so clearFuture only has to cancel whatever is still pending.
 */
package com.nhn.gameanvilcore.gamehammer.tester;

import com.google.protobuf.Descriptors;
import com.nhn.gameanvil.gamehammer.config.Config;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvil.gamehammer.tester.result.Result;
import com.nhn.gameanvilcore.gamehammer.handler.NotificationHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Agent {
    private static final Logger logger = LoggerFactory.getLogger(Agent.class);

    private final Tester tester;
    private String serviceName;
    private int subId;

    private final Dispatcher dispatcher;

    /**
     * Uses an empty service name and sub id 0.
     */
    protected Agent(Tester tester) {
        this(tester, "", 0);
    }

    protected Agent(Tester tester, String serviceName, int subId) {
        this.tester = tester;
        this.serviceName = serviceName;
        this.subId = subId;

        // The dispatcher is created per agent, so handlers and listeners set through this agent
        // live only on this agent's dispatcher.
        dispatcher = new Dispatcher(tester);
    }

    /**
     * Empties the dispatcher's handlers but leaves pending futures in both maps; only clearFuture
     * cancels those.
     */
    public void clear() {
        dispatcher.clear();
    }

    public void clearFuture() {
        // 취소 시 whenComplete 에서 목록을 수정하므로 복사본을 순회한다.
        futureForNotificationMap.values().forEach(list -> new ArrayList<>(list).forEach(future -> future.cancel(true)));
        // Cancelling runs each future's whenComplete cleanup synchronously, which already removed
        // it from its list, so this clear only drops the now-empty lists.
        futureForNotificationMap.clear();
        futureMap.values().forEach(list -> new ArrayList<>(list).forEach(future -> future.cancel(true)));
        futureMap.clear();
    }

    public Tester getTester() {
        return tester;
    }

    public int getServiceId() {
        // The id is looked up by name on every call, not cached.
        return getProtocolIndexer().getServiceId(serviceName);
    }

    public String getServiceName() {
        return serviceName;
    }

    public int getSubId() {
        return subId;
    }

    public Config getConfig() {
        return tester.getConfig();
    }

    public ProtocolIndexer getProtocolIndexer() {
        return tester.getProtocolIndexer();
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    <TRequestHandler> TRequestHandler getBaseRequestHandler(Class<TRequestHandler> clazz) {
        return dispatcher.getBaseRequestHandler(clazz);
    }

    <TRequestHandler> void setBaseRequestHandler(TRequestHandler requestHandler) {
        dispatcher.setBaseRequestHandler(requestHandler);
    }

    /**
     * Resolves the descriptor to its message id so the dispatcher files the handler under both
     * that id and the handler's class.
     */
    void setBaseNotificationHandler(Descriptors.Descriptor descriptor, NotificationHandler<?> notificationHandler) {
        setBaseNotificationHandler(getProtocolIndexer().getMsgId(descriptor), notificationHandler);
    }

    private void setBaseNotificationHandler(int msgId, NotificationHandler<?> notificationHandler) {
        dispatcher.setBaseNotificationHandler(msgId, notificationHandler);
    }

    protected <THandler extends NotificationHandler<?>> THandler getBaseNotificationHandler(Class<THandler> clazz) {
        return dispatcher.getBaseNotificationHandler(clazz);
    }

    /**
     * Shared fallback for getOrDefault in removeFuture, so removing a future for an id with no
     * list is a no-op instead of a null dereference; nothing is ever added to it.
     */
    private final List<CompletableFuture<PacketResult>> emptyList = new ArrayList<>(0);
    /**
     * Pending raw-packet futures by message id; each list is a LinkedList created on the first
     * wait for that id and left in the map, possibly empty, until clearFuture.
     */
    private Map<Integer, List<CompletableFuture<PacketResult>>> futureMap = new HashMap<>();

    // 동기 방식 호출
    public Future<PacketResult> waitFor(Descriptors.Descriptor descriptor) {
        return waitFor(tester.getProtocolIndexer().getMsgId(descriptor));
    }

    /**
     * The custom id is mapped to the internal message id, so this shares the same future path as
     * waitFor(descriptor).
     */
    public Future<PacketResult> waitForCustomPacket(int customMsgId) {
        return waitFor(getProtocolIndexer().getMsgIdFromCustomMsgId(customMsgId));
    }

    private CompletableFuture<PacketResult> waitFor(int msgId) {
        CompletableFuture<PacketResult> futurePacketResult = new CompletableFuture<PacketResult>();
        // The whenComplete action runs before the returned stage completes, so copyBuf has already
        // run when a caller's get returns the result; on exceptional completion packetResult is
        // null and only the cleanup runs.
        CompletableFuture<PacketResult> futureCopyBuf = futurePacketResult.whenComplete((packetResult, throwable) -> {
            if (packetResult != null) {
                packetResult.copyBuf();
            }
            removeFuture(msgId, futurePacketResult);
        });

        // The future is recorded before the listener is attached, so whenever the listener
        // completes it, the removal in whenComplete finds the entry to drop.
        addFuture(msgId, futurePacketResult);

        // The caller gets the dependent stage while the map and listener hold the source;
        // clearFuture cancels the source, and that also completes this returned stage
        // exceptionally.
        return futureCopyBuf;
    }

    private void removeFuture(int msgId, CompletableFuture<PacketResult> futurePacketResult) {
        // Detaches from the dispatcher's future handler first, then drops the future from its id's
        // list.
        dispatcher.customProtocolHandlerForFuture.removeListener(msgId, futurePacketResult::complete);

        futureMap.getOrDefault(msgId, emptyList).remove(futurePacketResult);
    }

    private void addFuture(int msgId, CompletableFuture<PacketResult> futurePacketResult) {
        futureMap
            .computeIfAbsent(msgId, key -> new LinkedList<>())
            .add(futurePacketResult);

        dispatcher.customProtocolHandlerForFuture.addListener(msgId, futurePacketResult::complete);
    }

    private final List<CompletableFuture<?>> emptyNotificationList = new ArrayList<>(0);
    /**
     * Pending notification futures keyed by the handler class passed to waitFor(Class), in the
     * same shape as futureMap.
     */
    private Map<Class<?>, List<CompletableFuture<?>>> futureForNotificationMap = new HashMap<>();

    /**
     * Server로 부터 도착한 Notification을 처리하는 완료 동작 (CompletableFuture 연결) 정의
     *
     * @param <THandler> : handler Class
     * @param <TResult>  : handler 에서 사용하는 Response Class
     *
     * @return CompletableFuture (책임 : CompletableFuture close시 해당 listener 삭제)
     */
    protected <THandler extends NotificationHandler<TResult>, TResult extends Result<?, ?>>
    CompletableFuture<TResult> waitFor(Class<THandler> clazzHandler) {
        // createFuture also adds the listener that it removes once the future completes
        return createFuture(clazzHandler);
    }

    /**
     * The listener is kept in a local so addFuture and the later removeFuture pass the very same
     * Consumer reference to the handler.
     */
    private <THandler extends NotificationHandler<TResult>, TResult extends Result<?, ?>>
    CompletableFuture<TResult> createFuture(Class<THandler> clazzHandler) {
        CompletableFuture<TResult> futurePacketResult = new CompletableFuture<>();
        Consumer<TResult> listener = futurePacketResult::complete;
        // Here the caller receives the source future itself, so cancelling it directly also runs
        // this cleanup.
        futurePacketResult.whenComplete((packetResult, throwable) -> {
            removeFuture(clazzHandler, futurePacketResult, listener);
        });
        addFuture(clazzHandler, futurePacketResult, listener);
        return futurePacketResult;
    }

    private <THandler extends NotificationHandler<TResult>, TResult extends Result<?, ?>>
    void removeFuture(Class<THandler> clazzHandler, CompletableFuture<TResult> futurePacketResult, Consumer<TResult> listener) {
        // A handler class never registered through setBaseNotificationHandler yields null here, so
        // this call then throws NullPointerException.
        getBaseNotificationHandler(clazzHandler).removeListenerForFuture(listener);

        futureForNotificationMap
                .getOrDefault(clazzHandler, emptyNotificationList)
                .remove(futurePacketResult);
    }

    private <THandler extends NotificationHandler<TResult>, TResult extends Result<?, ?>>
    void addFuture(Class<THandler> clazzHandler, CompletableFuture<TResult> futurePacketResult, Consumer<TResult> listener) {
        futureForNotificationMap
                .computeIfAbsent(clazzHandler, (key) -> new LinkedList<>())
                .add(futurePacketResult);

        // As in the raw-packet path, the map entry exists before the handler can complete the
        // future.
        getBaseNotificationHandler(clazzHandler).addListenerForFuture(listener);
    }

    /**
     * Server로 부터 도착한 Notification을 처리하는 동작 정의
     *
     * @param <THandler> : handler Class
     * @param <TResult>  : handler 에서 사용하는 Notification Class
     * @param callback   : callback or lambda
     */
    protected <THandler extends NotificationHandler<TResult>, TResult extends Result<?, ?>>
    void addListenerFor(Class<THandler> clazzHandler, Consumer<TResult> callback) {
        // Rejects a null callback before the handler is looked up or touched.
        Objects.requireNonNull(callback);

        getBaseNotificationHandler(clazzHandler).addListener(callback);
    }

    /**
     * addListenerFor 호출에 의해 등록된 callback or lambda를 삭제한다.
     *
     * @param <THandler> : handler Class
     * @param <TResult>  : handler 에서 사용하는 Notification Class
     * @param callback   : addListenerFor에 의해 등록된 callback or lambda
     */
    protected <THandler extends NotificationHandler<TResult>, TResult extends Result<?, ?>>
    void removeListenerFor(Class<THandler> clazzHandler, Consumer<TResult> callback) {
        Objects.requireNonNull(callback);

        getBaseNotificationHandler(clazzHandler).removeListener(callback);
    }

    /**
     * addListenerFor 호출에 의해 등록된 모든 callback or lambda를 삭제한다.
     *
     * @param <THandler> : handler Class
     * @param <TResult>  : handler 에서 사용하는 Notification Class
     */
    protected <THandler extends NotificationHandler<TResult>, TResult extends Result<?, ?>>
    void removeAllListenerFor(Class<THandler> clazzHandler) {
        getBaseNotificationHandler(clazzHandler).clear();
    }

    /**
     * Server로 부터 도착한 Notification을 처리하는 동작 정의
     *
     * @param descriptor : Notification descriptor
     * @param callback   : callback or lambda
     */
    public void addListener(Descriptors.Descriptor descriptor, Consumer<PacketResult> callback) {
        // Known protocols are keyed by message id right away; others are parked by descriptor
        // until convertDescriptorKeyListenerToMsgIdKeyListener moves them.
        if (getProtocolIndexer().isRegisteredProtocol(descriptor)) {
            addListener(tester.getProtocolIndexer().getMsgId(descriptor), callback);
        } else {
            dispatcher.customProtocolHandlerForListenerWithDescriptor
                .computeIfAbsent(descriptor, key -> new ArrayList<>())
                .add(callback);
        }
    }

    public void addListenerForCustomPacket(int customMsgId, Consumer<PacketResult> callback) {
        addListener(getProtocolIndexer().getMsgIdFromCustomMsgId(customMsgId), callback);
    }

    private void addListener(int msgId, Consumer<PacketResult> callback) {
        dispatcher.customProtocolHandlerForListener.addListener(msgId, callback);
    }

    /**
     * Server로 부터 도착한 Notification을 처리하는 callback or lambda를 삭제한다.
     *
     * @param descriptor : Notification descriptor
     * @param callback   : addListener에 의해 등록된 callback or lambda
     */
    public void removeListener(Descriptors.Descriptor descriptor, Consumer<PacketResult> callback) {
        if (getProtocolIndexer().isRegisteredProtocol(descriptor)) {
            removeListener(tester.getProtocolIndexer().getMsgId(descriptor), callback);
        } else {
            // A descriptor with nothing parked has no list, so the null check makes removal a
            // no-op.
            List<Consumer<PacketResult>> callbacks = dispatcher.customProtocolHandlerForListenerWithDescriptor.get(descriptor);
            if (callbacks != null) {
                callbacks.remove(callback);
            }
        }
    }

    public void removeListenerForCustomPacket(int customMsgId, Consumer<PacketResult> callback) {
        removeListener(getProtocolIndexer().getMsgIdFromCustomMsgId(customMsgId), callback);
    }

    private void removeListener(int msgId, Consumer<PacketResult> callback) {
        dispatcher.customProtocolHandlerForListener.removeListener(msgId, callback);
    }

    /**
     * addListener 호출에 의해 등록된 모든 callback or lambda를 삭제한다.
     *
     * @param descriptor : Notification descriptor
     */
    public void removeAllListener(Descriptors.Descriptor descriptor) {
        if (getProtocolIndexer().isRegisteredProtocol(descriptor)) {
            removeAllListener(tester.getProtocolIndexer().getMsgId(descriptor));
        } else {
            // Drops the whole parked list for that descriptor.
            dispatcher.customProtocolHandlerForListenerWithDescriptor.remove(descriptor);
        }
    }

    public void removeAllListenerForCustomPacket(int customMsgId) {
        removeAllListener(getProtocolIndexer().getMsgIdFromCustomMsgId(customMsgId));
    }

    private void removeAllListener(int msgId) {
        // The one-argument overload is the one used here to remove every callback under the id.
        dispatcher.customProtocolHandlerForListener.removeListener(msgId);
    }

    /**
     * Moves every callback parked for an unregistered descriptor onto the msgId-keyed listener
     * handler, passing the descriptor to that handler's descriptor overload.
     */
    public void convertDescriptorKeyListenerToMsgIdKeyListener() {
        dispatcher.customProtocolHandlerForListenerWithDescriptor
            .forEach((descriptor, callbacks) -> {
                for (Consumer<PacketResult> callback : callbacks) {
                dispatcher.customProtocolHandlerForListener.addListener(descriptor, callback);
            }
        });

        // Emptying the map after the loop keeps forEach from iterating a map being changed, and a
        // second call registers nothing twice; later unregistered descriptors are parked again.
        dispatcher.customProtocolHandlerForListenerWithDescriptor.clear();
    }
}
