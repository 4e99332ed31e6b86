/*
 * Describes the result of a room match as a Result that carries a Base.MatchRoomRes and a
 * ResultCodeMatchRoom. The enum mirrors seventeen room-match ErrorCode values. getNumber exposes
 * the wire number, and forErrorCode maps an ErrorCode back to a constant through forNumber's
 * switch. Along with the payload, the interface exposes the matched room's id, its name, whether
 * it was created, and a separate int matching result code.
 */
package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

public interface ResultMatchRoom extends Result<Base.MatchRoomRes, ResultMatchRoom.ResultCodeMatchRoom> {

  /**
   * The constants follow the same order as the switch in forNumber, which makes it easier to check
   * that each constant has a matching case.
   */
  public enum ResultCodeMatchRoom {
    MATCH_ROOM_SUCCESS(Error.ErrorCode.MATCH_ROOM_SUCCESS),
    MATCH_ROOM_FAIL_CONTENT(Error.ErrorCode.MATCH_ROOM_FAIL_CONTENT),
    MATCH_ROOM_FAIL_ROOM_DOES_NOT_EXIST(Error.ErrorCode.MATCH_ROOM_FAIL_ROOM_DOES_NOT_EXIST),
    MATCH_ROOM_FAIL_ALREADY_JOINED_ROOM(Error.ErrorCode.MATCH_ROOM_FAIL_ALREADY_JOINED_ROOM),
    MATCH_ROOM_FAIL_LEAVE_ROOM(Error.ErrorCode.MATCH_ROOM_FAIL_LEAVE_ROOM),
    MATCH_ROOM_FAIL_IN_PROGRESS(Error.ErrorCode.MATCH_ROOM_FAIL_IN_PROGRESS),
    MATCH_ROOM_FAIL_MATCHED_ROOM_DOES_NOT_EXIST(Error.ErrorCode.MATCH_ROOM_FAIL_MATCHED_ROOM_DOES_NOT_EXIST),
    MATCH_ROOM_FAIL_CREATE_ROOM_ID(Error.ErrorCode.MATCH_ROOM_FAIL_CREATE_ROOM_ID),
    MATCH_ROOM_FAIL_CREATE_ROOM(Error.ErrorCode.MATCH_ROOM_FAIL_CREATE_ROOM),
    MATCH_ROOM_FAIL_INVALID_ROOM_ID(Error.ErrorCode.MATCH_ROOM_FAIL_INVALID_ROOM_ID),
    MATCH_ROOM_FAIL_INVALID_NODE_ID(Error.ErrorCode.MATCH_ROOM_FAIL_INVALID_NODE_ID),
    MATCH_ROOM_FAIL_INVALID_USER_ID(Error.ErrorCode.MATCH_ROOM_FAIL_INVALID_USER_ID),
    MATCH_ROOM_FAIL_MATCHED_ROOM_NOT_FOUND(Error.ErrorCode.MATCH_ROOM_FAIL_MATCHED_ROOM_NOT_FOUND),
    MATCH_ROOM_FAIL_INVALID_MATCHING_USER_CATEGORY(Error.ErrorCode.MATCH_ROOM_FAIL_INVALID_MATCHING_USER_CATEGORY),
    MATCH_ROOM_FAIL_MATCHING_USER_CATEGORY_EMPTY(Error.ErrorCode.MATCH_ROOM_FAIL_MATCHING_USER_CATEGORY_EMPTY),
    MATCH_ROOM_FAIL_BASE_ROOM_MATCH_FORM_NULL(Error.ErrorCode.MATCH_ROOM_FAIL_BASE_ROOM_MATCH_FORM_NULL),
    MATCH_ROOM_FAIL_BASE_ROOM_MATCH_INFO_NULL(Error.ErrorCode.MATCH_ROOM_FAIL_BASE_ROOM_MATCH_INFO_NULL),
    ;


    /**
     * The ErrorCode given at construction; getNumber reads it, and the ErrorCode-to-constant path
     * goes through its number.
     */
    ErrorCode errorCode;

    public final int getNumber() {
      return this.errorCode.getNumber();
    }

    ResultCodeMatchRoom(ErrorCode errorCode) {
      this.errorCode = errorCode;
    }

    @DoNotCall
    public static ResultCodeMatchRoom forErrorCode(ErrorCode errorCode) {
      return forNumber(errorCode.getNumber());
    }

    /**
     * Switches on compile-time _VALUE ints. For example, MATCH_ROOM_FAIL_INVALID_NODE_ID_VALUE
     * returns MATCH_ROOM_FAIL_INVALID_NODE_ID, and a number matching none of the seventeen cases
     * returns null. A constant added to the enum without a case here becomes unreachable from
     * forErrorCode.
     */
    private static ResultCodeMatchRoom forNumber(int number) {
      switch (number) {
        case Error.ErrorCode.MATCH_ROOM_SUCCESS_VALUE: return MATCH_ROOM_SUCCESS;
        case Error.ErrorCode.MATCH_ROOM_FAIL_CONTENT_VALUE: return MATCH_ROOM_FAIL_CONTENT;
        case Error.ErrorCode.MATCH_ROOM_FAIL_ROOM_DOES_NOT_EXIST_VALUE: return MATCH_ROOM_FAIL_ROOM_DOES_NOT_EXIST;
        case Error.ErrorCode.MATCH_ROOM_FAIL_ALREADY_JOINED_ROOM_VALUE: return MATCH_ROOM_FAIL_ALREADY_JOINED_ROOM;
        case Error.ErrorCode.MATCH_ROOM_FAIL_LEAVE_ROOM_VALUE: return MATCH_ROOM_FAIL_LEAVE_ROOM;
        case Error.ErrorCode.MATCH_ROOM_FAIL_IN_PROGRESS_VALUE: return MATCH_ROOM_FAIL_IN_PROGRESS;
        case Error.ErrorCode.MATCH_ROOM_FAIL_MATCHED_ROOM_DOES_NOT_EXIST_VALUE: return MATCH_ROOM_FAIL_MATCHED_ROOM_DOES_NOT_EXIST;
        case Error.ErrorCode.MATCH_ROOM_FAIL_CREATE_ROOM_ID_VALUE: return MATCH_ROOM_FAIL_CREATE_ROOM_ID;
        case Error.ErrorCode.MATCH_ROOM_FAIL_CREATE_ROOM_VALUE: return MATCH_ROOM_FAIL_CREATE_ROOM;
        case Error.ErrorCode.MATCH_ROOM_FAIL_INVALID_ROOM_ID_VALUE: return MATCH_ROOM_FAIL_INVALID_ROOM_ID;
        case Error.ErrorCode.MATCH_ROOM_FAIL_INVALID_NODE_ID_VALUE: return MATCH_ROOM_FAIL_INVALID_NODE_ID;
        case Error.ErrorCode.MATCH_ROOM_FAIL_INVALID_USER_ID_VALUE: return MATCH_ROOM_FAIL_INVALID_USER_ID;
        case Error.ErrorCode.MATCH_ROOM_FAIL_MATCHED_ROOM_NOT_FOUND_VALUE: return MATCH_ROOM_FAIL_MATCHED_ROOM_NOT_FOUND;
        case Error.ErrorCode.MATCH_ROOM_FAIL_INVALID_MATCHING_USER_CATEGORY_VALUE: return MATCH_ROOM_FAIL_INVALID_MATCHING_USER_CATEGORY;
        case Error.ErrorCode.MATCH_ROOM_FAIL_MATCHING_USER_CATEGORY_EMPTY_VALUE: return MATCH_ROOM_FAIL_MATCHING_USER_CATEGORY_EMPTY;
        case Error.ErrorCode.MATCH_ROOM_FAIL_BASE_ROOM_MATCH_FORM_NULL_VALUE: return MATCH_ROOM_FAIL_BASE_ROOM_MATCH_FORM_NULL;
        case Error.ErrorCode.MATCH_ROOM_FAIL_BASE_ROOM_MATCH_INFO_NULL_VALUE: return MATCH_ROOM_FAIL_BASE_ROOM_MATCH_INFO_NULL;
        default: return null;
      }
    }
  }

  @Override
  Payload getPayload();

  /**
   * Room details reported with the match; implementations supply the values.
   */
  int getRoomId();

  String getRoomName();

  boolean getCreated();

  /**
   * A plain int kept apart from the result's ResultCodeMatchRoom, so no mapping to an enum
   * constant is applied to it here.
   */
  int getMatchingResultCode();
}
