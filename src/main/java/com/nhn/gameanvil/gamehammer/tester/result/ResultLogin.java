/*
 * Describes the result of a login request as a Result that carries a Base.LoginRes and a
 * ResultCodeLogin. ResultCodeLogin pairs each login-related ErrorCode with one constant. getNumber
 * reads the wire number back from that code, and forErrorCode goes the other way by looking the
 * number up in forNumber. Besides the payload, the interface exposes the login's service, user,
 * channel and rejoin details as plain getters.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

public interface ResultLogin extends Result<Base.LoginRes, ResultLogin.ResultCodeLogin> {
  /**
   * Each constant wraps exactly one ErrorCode. A few names split words differently from the code
   * they wrap: LOGIN_FAIL_INVALID_SERVICE_ID wraps LOGIN_FAIL_INVALID_SERVICEID, and
   * LOGIN_FAIL_INVALID_USER_TYPE wraps LOGIN_FAIL_INVALID_USERTYPE.
   */
  public enum ResultCodeLogin {
    LOGIN_SUCCESS(Error.ErrorCode.LOGIN_SUCCESS),
    LOGIN_FAIL_CONTENT(Error.ErrorCode.LOGIN_FAIL_CONTENT),
    LOGIN_FAIL_NOT_EXIST_NODE(Error.ErrorCode.LOGIN_FAIL_NOT_EXIST_NODE),
    LOGIN_FAIL_TIMEOUT_GAME_SERVER(Error.ErrorCode.LOGIN_FAIL_TIMEOUT_GAME_SERVER),
    LOGIN_FAIL_INVALID_SERVICE_ID(Error.ErrorCode.LOGIN_FAIL_INVALID_SERVICEID),
    LOGIN_FAIL_INVALID_USER_TYPE(Error.ErrorCode.LOGIN_FAIL_INVALID_USERTYPE),
    LOGIN_FAIL_INVALID_USER_ID(Error.ErrorCode.LOGIN_FAIL_INVALID_USER_ID),
    LOGIN_FAIL_INVALID_SUB_ID(Error.ErrorCode.LOGIN_FAIL_INVALID_SUB_ID),
    LOGIN_FAIL_INVALID_CHANNEL_ID(Error.ErrorCode.LOGIN_FAIL_INVALID_CHANNEL_ID),
    LOGIN_FAIL_LOGINED_OTHER_SERVICE(Error.ErrorCode.LOGIN_FAIL_LOGINED_OTHER_SERVICE),
    LOGIN_FAIL_LOGINED_OTHER_CHANNEL(Error.ErrorCode.LOGIN_FAIL_LOGINED_OTHER_CHANNEL),
    LOGIN_FAIL_LOGINED_OTHER_USER_TYPE(Error.ErrorCode.LOGIN_FAIL_LOGINED_OTHER_USER_TYPE),
    LOGIN_FAIL_LOGINED_OTHER_DEVICE(Error.ErrorCode.LOGIN_FAIL_LOGINED_OTHER_DEVICE),
    ;

    /**
     * The constructor sets this field once, and getNumber reads it; it is the constant's only link
     * back to the protocol code.
     */
    ErrorCode errorCode;

    /**
     * Delegates to the wrapped code, so LOGIN_SUCCESS.getNumber() equals
     * Error.ErrorCode.LOGIN_SUCCESS_VALUE.
     */
    public final int getNumber() {
      return this.errorCode.getNumber();
    }

    ResultCodeLogin(ErrorCode errorCode) {
      this.errorCode = errorCode;
    }

    @DoNotCall
    public static ResultCodeLogin forErrorCode(ErrorCode errorCode) {
      return forNumber(errorCode.getNumber());
    }

    /**
     * The switch uses the int _VALUE constants because case labels must be compile-time constants.
     * Any number not listed falls to default and yields null. A constant added to the enum also
     * needs a case here, or forErrorCode returns null for it.
     */
    private static ResultCodeLogin forNumber(int number) {
      switch (number) {
        case Error.ErrorCode.LOGIN_SUCCESS_VALUE: return LOGIN_SUCCESS;
        case Error.ErrorCode.LOGIN_FAIL_CONTENT_VALUE: return LOGIN_FAIL_CONTENT;
        case Error.ErrorCode.LOGIN_FAIL_NOT_EXIST_NODE_VALUE: return LOGIN_FAIL_NOT_EXIST_NODE;
        case Error.ErrorCode.LOGIN_FAIL_TIMEOUT_GAME_SERVER_VALUE: return LOGIN_FAIL_TIMEOUT_GAME_SERVER;
        case Error.ErrorCode.LOGIN_FAIL_INVALID_SERVICEID_VALUE: return LOGIN_FAIL_INVALID_SERVICE_ID;
        case Error.ErrorCode.LOGIN_FAIL_INVALID_USERTYPE_VALUE: return LOGIN_FAIL_INVALID_USER_TYPE;
        case Error.ErrorCode.LOGIN_FAIL_INVALID_USER_ID_VALUE: return LOGIN_FAIL_INVALID_USER_ID;
        case Error.ErrorCode.LOGIN_FAIL_INVALID_SUB_ID_VALUE: return LOGIN_FAIL_INVALID_SUB_ID;
        case Error.ErrorCode.LOGIN_FAIL_INVALID_CHANNEL_ID_VALUE: return LOGIN_FAIL_INVALID_CHANNEL_ID;
        case Error.ErrorCode.LOGIN_FAIL_LOGINED_OTHER_SERVICE_VALUE: return LOGIN_FAIL_LOGINED_OTHER_SERVICE;
        case Error.ErrorCode.LOGIN_FAIL_LOGINED_OTHER_CHANNEL_VALUE: return LOGIN_FAIL_LOGINED_OTHER_CHANNEL;
        case Error.ErrorCode.LOGIN_FAIL_LOGINED_OTHER_USER_TYPE_VALUE: return LOGIN_FAIL_LOGINED_OTHER_USER_TYPE;
        case Error.ErrorCode.LOGIN_FAIL_LOGINED_OTHER_DEVICE_VALUE: return LOGIN_FAIL_LOGINED_OTHER_DEVICE;
        default: return null;
      }
    }
  }

  @Override
  Payload getPayload();

  /**
   * Plain accessors for the login's details; whatever implements this interface supplies their
   * values.
   */
  int getServiceId();

  String getServiceName();

  String getUserType();

  int getUserId();

  String getChannelId();

  boolean getIsRelogined();

  boolean getIsUserMatching();

  int getRejoinedRoomId();
}
