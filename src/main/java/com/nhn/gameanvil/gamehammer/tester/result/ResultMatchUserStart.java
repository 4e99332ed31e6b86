/*
 * Describes the result of starting a user match as a Result that carries a Base.MatchUserStartRes
 * and a ResultCodeMatchUserStart. The enum wraps three ErrorCode values and resolves a code back
 * to a constant through its int number.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

public interface ResultMatchUserStart extends Result<Base.MatchUserStartRes, ResultMatchUserStart.ResultCodeMatchUserStart>  {
  public enum ResultCodeMatchUserStart {
    MATCH_USER_START_SUCCESS(Error.ErrorCode.MATCH_USER_START_SUCCESS),
    MATCH_USER_START_FAIL_CONTENT(Error.ErrorCode.MATCH_USER_START_FAIL_CONTENT),
    MATCH_USER_START_FAIL_ALREADY_JOINED_ROOM(Error.ErrorCode.MATCH_USER_START_FAIL_ALREADY_JOINED_ROOM),
    ;


    ErrorCode errorCode;

    /**
     * Delegates to the wrapped ErrorCode, for example returning
     * MATCH_USER_START_FAIL_ALREADY_JOINED_ROOM_VALUE for that constant.
     */
    public final int getNumber() {
      return this.errorCode.getNumber();
    }

    ResultCodeMatchUserStart(ErrorCode errorCode) {
      this.errorCode = errorCode;
    }

    @DoNotCall
    public static ResultCodeMatchUserStart forErrorCode(ErrorCode errorCode) {
      return forNumber(errorCode.getNumber());
    }

    /**
     * Switches on the three start numbers and returns null for any other, so a number outside this
     * set never raises an exception here.
     */
    private static ResultCodeMatchUserStart forNumber(int number) {
      switch (number) {
        case Error.ErrorCode.MATCH_USER_START_SUCCESS_VALUE: return MATCH_USER_START_SUCCESS;
        case Error.ErrorCode.MATCH_USER_START_FAIL_CONTENT_VALUE: return MATCH_USER_START_FAIL_CONTENT;
        case Error.ErrorCode.MATCH_USER_START_FAIL_ALREADY_JOINED_ROOM_VALUE: return MATCH_USER_START_FAIL_ALREADY_JOINED_ROOM;
        default: return null;
      }
    }
  }

  @Override
  Payload getPayload();
}
