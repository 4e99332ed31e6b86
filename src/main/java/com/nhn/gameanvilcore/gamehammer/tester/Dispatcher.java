/*
 * Routes each received packet to the handlers registered for it and records packet logs and
 * statistics. dispatch first splits multi-messages into single packets. singleDispatch treats a
 * positive sequence number as a response for the connection's response handler. Any other packet
 * goes to the notification handler for its message id and to the scenario actor's current-state
 * callback. Every packet is then offered to the two custom protocol handlers that Agent fills, one
 * for persistent listeners and one for futures, and an unhandled packet is logged as a warning.
 */
package com.nhn.gameanvilcore.gamehammer.tester;

import com.google.protobuf.Descriptors;
import com.nhn.gameanvil.gamehammer.scenario.ScenarioActor;
import com.nhn.gameanvil.gamehammer.tester.Connection;
import com.nhn.gameanvil.gamehammer.tester.Tester;
import com.nhn.gameanvil.gamehammer.tester.User;
import com.nhn.gameanvil.gamehammer.tester.result.PacketResult;
import com.nhn.gameanvilcore.gamehammer.handler.CustomProtocolHandler;
import com.nhn.gameanvilcore.gamehammer.handler.NotificationHandler;
import com.nhn.gameanvilcore.gamehammer.log.type.PacketLogType;
import com.nhn.gameanvilcore.gamehammer.result.PacketResultImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Dispatcher {
  private static final Logger logger = LoggerFactory.getLogger(Dispatcher.class);

  /**
   * Keyed by exact runtime class, so a later handler of the same class replaces the earlier one.
   */
  Map<Class<?>, Object> baseRequestHandlerMap = new HashMap<>();
  /**
   * The same notification handlers are held under two keys: message id for dispatch and handler
   * class for agents' lookups.
   */
  Map<Integer, NotificationHandler<?>> baseNotificationHandlerIntMap = new HashMap<>();
  Map<Class<?>, NotificationHandler<?>> baseNotificationHandlerClassMap = new HashMap<>();

  CustomProtocolHandler customProtocolHandlerForListener;
  CustomProtocolHandler customProtocolHandlerForFuture;
  /**
   * Callbacks for descriptors the indexer does not know, kept until
   * Agent.convertDescriptorKeyListenerToMsgIdKeyListener moves them.
   */
  Map<Descriptors.Descriptor, List<Consumer<PacketResult>>> customProtocolHandlerForListenerWithDescriptor =
      new HashMap<>();

  Tester tester;

  public Dispatcher(Tester tester) {
    this.tester = tester;

    customProtocolHandlerForListener = new CustomProtocolHandler(tester);
    customProtocolHandlerForFuture = new CustomProtocolHandler(tester);
  }

  /**
   * Request handlers and the parked descriptor callbacks are left untouched.
   */
  public void clear() {
    for (NotificationHandler<?> handler : baseNotificationHandlerIntMap.values()) {
      handler.clear();
    }
    for (NotificationHandler<?> handler : baseNotificationHandlerClassMap.values()) {
      handler.clear();
    }

    customProtocolHandlerForListener.clear();
    customProtocolHandlerForFuture.clear();
  }

  public <TRequestHandler> void setBaseRequestHandler(TRequestHandler requestHandler) {
    baseRequestHandlerMap.put(requestHandler.getClass(), requestHandler);
  }

  public <TRequestHandler> TRequestHandler getBaseRequestHandler(Class<TRequestHandler> clazz) {
    // Gives null for an unregistered class; lookup is by exact class, so a subclass instance is
    // found only under its own class.
    return clazz.cast(baseRequestHandlerMap.get(clazz));
  }

  public void setBaseNotificationHandler(Descriptors.Descriptor descriptor, NotificationHandler<?> notificationHandler) {
    setBaseNotificationHandler(tester.getProtocolIndexer().getMsgId(descriptor), notificationHandler);
  }

  protected void setBaseNotificationHandler(int msgId, NotificationHandler<?> notificationHandler) {
    baseNotificationHandlerIntMap.put(msgId, notificationHandler);
    // Example: one handler class registered for ids 10 and 11 gives two id entries but a single
    // class entry, the later registration winning.
    baseNotificationHandlerClassMap.put(notificationHandler.getClass(), notificationHandler);
  }

  protected <THandler extends NotificationHandler<?>> THandler getBaseNotificationHandler(Class<THandler> clazz) {
    return clazz.cast(baseNotificationHandlerClassMap.get(clazz));
  }

  public void dispatch(Connection connection, User user, InternalPacket internalPacket) {
    try {
      if (tester.getProtocolIndexer().isMultiMessage(internalPacket.getMsgId())) {
        // Each part goes through singleDispatch, whose own catch keeps one failing part from
        // stopping the rest.
        for (InternalPacket extraInternalPacket : internalPacket.extractMultiMessage(connection)) {
          singleDispatch(connection, user, extraInternalPacket);
        }
      } else {
        singleDispatch(connection, user, internalPacket);
      }
    } catch (Exception e) {
      logger.error("Dispatch throws exception. (connection: {}, user: {}, msgId: {}, msgName: {})",
          connection.getUuid(),
          user == null ? "null" : user.getUserId(),
          internalPacket.getMsgId(), internalPacket.getName(), e);
    }
  }

  private void singleDispatch(Connection connection, User user, InternalPacket internalPacket) {
    // Sequence 0 or below marks a notification.
    boolean isResponse = internalPacket.getSeq() > 0;
    boolean isHandled = false;
    long elapsed = 0;
    try {
      if (isResponse) {
        elapsed = singleDispatchResponse(connection, internalPacket);
        // The response handler reports -1 when no request is waiting for this sequence.
        isHandled = (elapsed != -1);

        // The response event is logged even when unhandled, carrying elapsed as -1.
        connection.addPacketEvent(PacketLogType.Response, internalPacket.getHeader(), elapsed);
        if (isHandled) { // a response no request waits for has no response time
          com.nhn.gameanvilcore.gamehammer.statistics.Statistics.addPacketSuccessEvent(internalPacket.getMsgId(),
              internalPacket.getSize(), elapsed);
          // Success statistics and response time are recorded only for a response that some
          // request was waiting for.
          Statistics.getInstance().recordPacketResponseTime(
              connection.getProtocolIndexer().getMsgName(internalPacket.getMsgId()),
              elapsed);
        }
      } else {
        isHandled = singleDispatchNotification(connection, user, internalPacket);

        // Notifications are always counted as received, with no elapsed time.
        connection.addPacketEvent(PacketLogType.Receive, internalPacket.getHeader(), 0);
        com.nhn.gameanvilcore.gamehammer.statistics.Statistics.addPacketSuccessEvent(internalPacket.getMsgId(),
            internalPacket.getSize());
      }

      // Responses and notifications alike reach the custom listeners and futures, and either one
      // counts as handling.
      if (singleDispatchCustomNotification(internalPacket)) {
        isHandled = true;
      }

      // NOTE: Internal 패킷들은 처리되지 않더라도 warn 로그를 남기지 않는다.
      if (!isHandled && (isResponse ||
          !connection.getProtocolIndexer().isInternalProtocol(internalPacket.getMsgId()))) {
        // Example: an unhandled notification of an internal protocol is not logged here, but an
        // unhandled response is logged even for an internal protocol.
        logger.warn("[Receive] no responseCallback - uuid : {}, accountId : {}, userId : {}, lastReceive : {}({}), lastSend : {}({}), seq : {}, packet : {}({})",
            connection.getUuid(),
            connection.getAccountId(), user != null ? user.getUserId() : 0,
            connection.getLastReceivePacketName(), connection.getCurrTime() - connection.getLastReceivePacketTime(),
            connection.getLastSendPacketName(), connection.getCurrTime() - connection.getLastSendPacketTime(),
            internalPacket.getSeq(), connection.getProtocolIndexer().getMsgName(internalPacket.getMsgId()), internalPacket.getMsgId());
      }
    } catch (Exception e) {
      // elapsed is whatever was reached before the exception, so 0 if the response handler itself
      // threw.
      connection.addPacketExceptionEvent(isResponse ? PacketLogType.Response : PacketLogType.Receive,
          internalPacket.getHeader(), elapsed, e);
      com.nhn.gameanvilcore.gamehammer.statistics.Statistics.addPacketExceptionEvent(internalPacket.getMsgId());
      logger.error("Dispatch throws exception - " +
              "connection: {}, user: {}, msgId: {}, msgName: {} ",
          connection.getUuid(),
          user == null ? "null" : user.getUserId(),
          internalPacket.getMsgId(), internalPacket.getName(), e);
    }
  }

  private long singleDispatchResponse(Connection connection, InternalPacket internalPacket) {
    PacketResult packetResult = new PacketResultImpl(internalPacket);
    // Returns the elapsed time from the response handler, or -1 when nothing waits for this
    // sequence.
    return connection.getResponseHandler().response(internalPacket.getSeq(), packetResult);
  }

  private boolean singleDispatchNotification(Connection connection, User user, InternalPacket internalPacket) {
    boolean callbackExists = false;

    PacketResult packetResult = new PacketResultImpl(internalPacket);

    NotificationHandler<?> notificationHandler = baseNotificationHandlerIntMap.get(internalPacket.getMsgId());

    // The assignment records whether a handler exists; note the handler receives the raw
    // InternalPacket, not the PacketResult built above.
    if (callbackExists = (notificationHandler != null)) {
      notificationHandler.onNotification(connection, user, internalPacket);
    }

    // 동작상태에 등록한 callback
    callbackExists |= singleDispatchNotificationInStateCallback(connection.getScenarioActor(), packetResult);

    // The id handler and the state callback both run when both exist, and the result is true if
    // either ran.
    return callbackExists;
  }


  private boolean singleDispatchNotificationInStateCallback(ScenarioActor scenarioActor, PacketResult packetResult) {
    if (scenarioActor != null) {
      // Only the callback registered for the actor's current state is consulted; with no actor or
      // no callback this reports false.
      Consumer<PacketResult> callbackInState = scenarioActor.getCallbackByNotificationInCurrentState(packetResult.getMsgId());
      if (callbackInState != null) {
        callbackInState.accept(packetResult);
        return true;
      }
    }

    return false;
  }

  private boolean singleDispatchCustomNotification(InternalPacket internalPacket) {
    int msgId = internalPacket.getMsgId();
    // A fresh PacketResult is built here, separate from the one passed to state callbacks.
    PacketResult packetResult = new PacketResultImpl(internalPacket);
    boolean isCalled = customProtocolHandlerForListener.notify(msgId, packetResult, false);
    // Both notify calls run before the || is evaluated, so futures are told even when a listener
    // already ran; the two handlers get different flag values.
    boolean isConsumed = customProtocolHandlerForFuture.notify(msgId, packetResult, true);
    return isCalled || isConsumed;
  }
}
