/*
 * Describes the outcome of a finished user match as a Result that carries a Base.MatchUserDone and
 * a ResultCodeMatchUserDone. The five constants wrap the matching ErrorCode values, and the
 * interface adds getters for whether a room was created and for its id.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

public interface ResultMatchUserDone extends Result<Base.MatchUserDone, ResultMatchUserDone.ResultCodeMatchUserDone> {
  public enum ResultCodeMatchUserDone {
    MATCH_USER_DONE_SUCCESS(Error.ErrorCode.MATCH_USER_DONE_SUCCESS),
    MATCH_USER_DONE_FAIL_CONTENT(Error.ErrorCode.MATCH_USER_DONE_FAIL_CONTENT),
    MATCH_USER_DONE_FAIL_ROOM_DOES_NOT_EXIST(Error.ErrorCode.MATCH_USER_DONE_FAIL_ROOM_DOES_NOT_EXIST),
    MATCH_USER_DONE_FAIL_TRANSFER(Error.ErrorCode.MATCH_USER_DONE_FAIL_TRANSFER),
    MATCH_USER_DONE_FAIL_CREATE_ROOM(Error.ErrorCode.MATCH_USER_DONE_FAIL_CREATE_ROOM),
    ;


    /**
     * Read by getNumber and set once by the constructor; it holds the protocol code this constant
     * stands for.
     */
    ErrorCode errorCode;

    public final int getNumber() {
      return this.errorCode.getNumber();
    }

    ResultCodeMatchUserDone(ErrorCode errorCode) {
      this.errorCode = errorCode;
    }

    @DoNotCall
    public static ResultCodeMatchUserDone forErrorCode(ErrorCode errorCode) {
      return forNumber(errorCode.getNumber());
    }

    /**
     * Maps the five user-done numbers to constants; every unlisted number yields null, so the
     * caller has to treat null as an unknown code.
     */
    private static ResultCodeMatchUserDone forNumber(int number) {
      switch (number) {
        case Error.ErrorCode.MATCH_USER_DONE_SUCCESS_VALUE: return MATCH_USER_DONE_SUCCESS;
        case Error.ErrorCode.MATCH_USER_DONE_FAIL_CONTENT_VALUE: return MATCH_USER_DONE_FAIL_CONTENT;
        case Error.ErrorCode.MATCH_USER_DONE_FAIL_ROOM_DOES_NOT_EXIST_VALUE: return MATCH_USER_DONE_FAIL_ROOM_DOES_NOT_EXIST;
        case Error.ErrorCode.MATCH_USER_DONE_FAIL_TRANSFER_VALUE: return MATCH_USER_DONE_FAIL_TRANSFER;
        case Error.ErrorCode.MATCH_USER_DONE_FAIL_CREATE_ROOM_VALUE: return MATCH_USER_DONE_FAIL_CREATE_ROOM;
        default: return null;
      }
    }
  }

  @Override
  Payload getPayload();

  /**
   * Room details reported with the match result; implementations supply them.
   */
  boolean getCreated();

  int getRoomId();
}
