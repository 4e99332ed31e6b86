package com.nhn.gameanvil.gamehammer.tester.result;

import com.google.errorprone.annotations.DoNotCall;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

public interface ResultMatchRoom extends Result<Base.MatchRoomRes, ResultMatchRoom.ResultCodeMatchRoom> {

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

    private static ResultCodeMatchRoom forNumber(int number) {
      switch (number) {
        case 0: return MATCH_ROOM_SUCCESS;
        case 901: return MATCH_ROOM_FAIL_CONTENT;
        case 902: return MATCH_ROOM_FAIL_ROOM_DOES_NOT_EXIST;
        case 903: return MATCH_ROOM_FAIL_ALREADY_JOINED_ROOM;
        case 904: return MATCH_ROOM_FAIL_LEAVE_ROOM;
        case 905: return MATCH_ROOM_FAIL_IN_PROGRESS;
        case 906: return MATCH_ROOM_FAIL_MATCHED_ROOM_DOES_NOT_EXIST;
        case 907: return MATCH_ROOM_FAIL_CREATE_ROOM_ID;
        case 908: return MATCH_ROOM_FAIL_CREATE_ROOM;
        case 909: return MATCH_ROOM_FAIL_INVALID_ROOM_ID;
        case 910: return MATCH_ROOM_FAIL_INVALID_NODE_ID;
        case 911: return MATCH_ROOM_FAIL_INVALID_USER_ID;
        case 912: return MATCH_ROOM_FAIL_MATCHED_ROOM_NOT_FOUND;
        case 913: return MATCH_ROOM_FAIL_INVALID_MATCHING_USER_CATEGORY;
        case 914: return MATCH_ROOM_FAIL_MATCHING_USER_CATEGORY_EMPTY;
        case 915: return MATCH_ROOM_FAIL_BASE_ROOM_MATCH_FORM_NULL;
        case 916: return MATCH_ROOM_FAIL_BASE_ROOM_MATCH_INFO_NULL;
        default: return null;
      }
    }
  }

  @Override
  Payload getPayload();

  int getRoomId();

  String getRoomName();

  boolean getCreated();

  int getMatchingResultCode();
}
