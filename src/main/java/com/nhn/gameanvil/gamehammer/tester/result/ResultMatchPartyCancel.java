/*
 * Describes the result of cancelling a party match as a Result that carries a
 * Base.MatchPartyCancelResOrNoti. ResultCodeMatchPartyCancel wraps three ErrorCode values, and
 * conversion in either direction goes through the code's int number.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

public interface ResultMatchPartyCancel extends Result<Base.MatchPartyCancelResOrNoti, ResultMatchPartyCancel.ResultCodeMatchPartyCancel> {
  public enum ResultCodeMatchPartyCancel {
    MATCH_PARTY_CANCEL_SUCCESS(Error.ErrorCode.MATCH_PARTY_CANCEL_SUCCESS),
    MATCH_PARTY_CANCEL_FAIL_CONTENT(Error.ErrorCode.MATCH_PARTY_CANCEL_FAIL_CONTENT),
    MATCH_PARTY_CANCEL_FAIL_PARTY_MATCH_WEIRD(Error.ErrorCode.MATCH_PARTY_CANCEL_FAIL_PARTY_MATCH_WEIRD);

    ErrorCode errorCode;

    /**
     * Returns the wrapped ErrorCode's number, for example MATCH_PARTY_CANCEL_FAIL_CONTENT_VALUE
     * for MATCH_PARTY_CANCEL_FAIL_CONTENT.
     */
    public final int getNumber() {
      return this.errorCode.getNumber();
    }

    ResultCodeMatchPartyCancel(ErrorCode errorCode) {
      this.errorCode = errorCode;
    }

    @DoNotCall
    public static ResultCodeMatchPartyCancel forErrorCode(ErrorCode errorCode) {
      return forNumber(errorCode.getNumber());
    }

    /**
     * Looks up the three party-cancel numbers and returns null for any other number. Enum
     * constants and cases must be kept in step by hand.
     */
    private static ResultCodeMatchPartyCancel forNumber(int number) {
      switch (number) {
        case Error.ErrorCode.MATCH_PARTY_CANCEL_SUCCESS_VALUE: return MATCH_PARTY_CANCEL_SUCCESS;
        case Error.ErrorCode.MATCH_PARTY_CANCEL_FAIL_CONTENT_VALUE: return MATCH_PARTY_CANCEL_FAIL_CONTENT;
        case Error.ErrorCode.MATCH_PARTY_CANCEL_FAIL_PARTY_MATCH_WEIRD_VALUE: return MATCH_PARTY_CANCEL_FAIL_PARTY_MATCH_WEIRD;
        default: return null;
      }
    }
  }
}
