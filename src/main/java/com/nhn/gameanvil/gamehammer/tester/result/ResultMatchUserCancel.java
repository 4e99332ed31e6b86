/*
 * Describes the result of cancelling a user match as a Result that carries a
 * Base.MatchUserCancelRes and a ResultCodeMatchUserCancel. The four constants each wrap one
 * ErrorCode, and forErrorCode resolves a code back to a constant by switching on its number.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

public interface ResultMatchUserCancel extends Result<Base.MatchUserCancelRes, ResultMatchUserCancel.ResultCodeMatchUserCancel> {

  public enum ResultCodeMatchUserCancel {
    MATCH_USER_CANCEL_SUCCESS(Error.ErrorCode.MATCH_USER_CANCEL_SUCCESS),
    /**
     * The generic failure constant wraps MATCH_USER_CANCEL_FAIL, not a _FAIL_CONTENT code as the
     * other result families use.
     */
    MATCH_USER_CANCEL_FAIL(Error.ErrorCode.MATCH_USER_CANCEL_FAIL),
    MATCH_USER_CANCEL_FAIL_ALREADY_JOINED_ROOM(Error.ErrorCode.MATCH_USER_CANCEL_FAIL_ALREADY_JOINED_ROOM),
    MATCH_USER_CANCEL_FAIL_NOT_IN_PROGRESS(Error.ErrorCode.MATCH_USER_CANCEL_FAIL_NOT_IN_PROGRESS),
    ;

    ErrorCode errorCode;

    /**
     * Returns the wrapped code's number, so MATCH_USER_CANCEL_SUCCESS.getNumber() equals
     * MATCH_USER_CANCEL_SUCCESS_VALUE.
     */
    public final int getNumber() {
      return this.errorCode.getNumber();
    }

    ResultCodeMatchUserCancel(ErrorCode errorCode) {
      this.errorCode = errorCode;
    }

    @DoNotCall
    public static ResultCodeMatchUserCancel forErrorCode(ErrorCode errorCode) {
      return forNumber(errorCode.getNumber());
    }

    /**
     * Handles the four user-cancel numbers; any other number falls to default and returns null.
     */
    private static ResultCodeMatchUserCancel forNumber(int number) {
      switch (number) {
        case Error.ErrorCode.MATCH_USER_CANCEL_SUCCESS_VALUE: return MATCH_USER_CANCEL_SUCCESS;
        case Error.ErrorCode.MATCH_USER_CANCEL_FAIL_VALUE: return MATCH_USER_CANCEL_FAIL;
        case Error.ErrorCode.MATCH_USER_CANCEL_FAIL_ALREADY_JOINED_ROOM_VALUE: return MATCH_USER_CANCEL_FAIL_ALREADY_JOINED_ROOM;
        case Error.ErrorCode.MATCH_USER_CANCEL_FAIL_NOT_IN_PROGRESS_VALUE: return MATCH_USER_CANCEL_FAIL_NOT_IN_PROGRESS;
        default: return null;
      }
    }
  }
}
