/*
 * Defines the protocol's error codes as the protobuf enum ErrorCode, nested in the holder class
 * Error, which also builds and keeps the reflection descriptor for that enum. Conversion runs both
 * ways: forNumber, the value map and the deprecated valueOf(int) turn a wire number into a
 * constant, while getNumber and getValueDescriptor lead back to the number and to the descriptor
 * entry. Each constant stores a descriptor slot index and a wire number that vary independently.
 * The descriptor's value list also holds twenty SUCCESS aliases with number 0, so the indices skip
 * at those slots. The static block at the end builds the file descriptor that
 * ErrorCode.getDescriptor, getValueDescriptor and valueOf(descriptor) read, so the constants'
 * indices, the VALUES array and the descriptor data must stay in step.
 */
package com.nhn.gameanvilcore.protocol;

/**
 * Only static members live here: the enum, the file descriptor and two extension-registry hooks,
 * which for this file add nothing to a registry.
 */
public final class Error {
  /**
   * The private constructor blocks instances, because every member is static.
   */
  private Error() {}
  /**
   * Empty body: no extensions are registered, so the registry passed in comes back unchanged, and
   * the argument is never dereferenced, even when it is null.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Overload for the full registry type, which only forwards to the lite overload so that both
   * entry points behave the same way.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // The cast matters: without it Java would pick this same overload as the most specific match
    // and recurse until a StackOverflowError.
    registerAllExtensions(
        (com.google.protobuf.ExtensionRegistryLite) registry);
  }
  /**
   * Protobuf enum {@code com.nhn.gameanvilcore.protocol.ErrorCode}
   */
  public enum ErrorCode
      implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * SUCCESS = 0;
     */
    SUCCESS(0, 0),
    /**
     * SYSTEM_ERROR = 1;
     */
    SYSTEM_ERROR(1, 1),
    /**
     * INVALID_PROTOCOL = 2;
     */
    INVALID_PROTOCOL(2, 2),
    /**
     * REQ_TIME_OUT = 10;
     */
    REQ_TIME_OUT(3, 10),
    /**
     * AUTH_FAIL_CONTENT = 201;
     */
    AUTH_FAIL_CONTENT(5, 201),
    /**
     * AUTH_FAIL_INVALID_ACCOUNT_ID = 202;
     */
    AUTH_FAIL_INVALID_ACCOUNT_ID(6, 202),
    /**
     * LOGIN_FAIL_CONTENT = 301;
     */
    LOGIN_FAIL_CONTENT(8, 301),
    /**
     * LOGIN_FAIL_NOT_EXIST_NODE = 302;
     */
    LOGIN_FAIL_NOT_EXIST_NODE(9, 302),
    /**
     * LOGIN_FAIL_TIMEOUT_GAME_SERVER = 303;
     */
    LOGIN_FAIL_TIMEOUT_GAME_SERVER(10, 303),
    /**
     * LOGIN_FAIL_INVALID_SERVICEID = 310;
     */
    LOGIN_FAIL_INVALID_SERVICEID(11, 310),
    /**
     * LOGIN_FAIL_INVALID_USERTYPE = 311;
     */
    LOGIN_FAIL_INVALID_USERTYPE(12, 311),
    /**
     * LOGIN_FAIL_INVALID_USER_ID = 312;
     */
    LOGIN_FAIL_INVALID_USER_ID(13, 312),
    /**
     * LOGIN_FAIL_INVALID_SUB_ID = 313;
     */
    LOGIN_FAIL_INVALID_SUB_ID(14, 313),
    /**
     * LOGIN_FAIL_INVALID_CHANNEL_ID = 314;
     */
    LOGIN_FAIL_INVALID_CHANNEL_ID(15, 314),
    /**
     * LOGIN_FAIL_LOGINED_OTHER_SERVICE = 320;
     */
    LOGIN_FAIL_LOGINED_OTHER_SERVICE(16, 320),
    /**
     * LOGIN_FAIL_LOGINED_OTHER_CHANNEL = 321;
     */
    LOGIN_FAIL_LOGINED_OTHER_CHANNEL(17, 321),
    /**
     * LOGIN_FAIL_LOGINED_OTHER_USER_TYPE = 322;
     */
    LOGIN_FAIL_LOGINED_OTHER_USER_TYPE(18, 322),
    /**
     * LOGIN_FAIL_LOGINED_OTHER_DEVICE = 323;
     */
    LOGIN_FAIL_LOGINED_OTHER_DEVICE(19, 323),
    /**
     * LOGOUT_FAIL_CONTENT = 401;
     */
    LOGOUT_FAIL_CONTENT(21, 401),
    /**
     * SNAPSHOT_FAIL_CONTENT = 501;
     */
    SNAPSHOT_FAIL_CONTENT(23, 501),
    /**
     * CREATE_ROOM_FAIL_CONTENT = 601;
     */
    CREATE_ROOM_FAIL_CONTENT(25, 601),
    /**
     * CREATE_ROOM_FAIL_ALREADY_JOINED_ROOM = 602;
     */
    CREATE_ROOM_FAIL_ALREADY_JOINED_ROOM(26, 602),
    /**
     * CREATE_ROOM_FAIL_CREATE_ROOM_ID = 603;
     */
    CREATE_ROOM_FAIL_CREATE_ROOM_ID(27, 603),
    /**
     * CREATE_ROOM_FAIL_CREATE_ROOM = 604;
     */
    CREATE_ROOM_FAIL_CREATE_ROOM(28, 604),
    /**
     * JOIN_ROOM_FAIL_CONTENT = 701;
     */
    JOIN_ROOM_FAIL_CONTENT(30, 701),
    /**
     * JOIN_ROOM_FAIL_ROOM_DOES_NOT_EXIST = 702;
     */
    JOIN_ROOM_FAIL_ROOM_DOES_NOT_EXIST(31, 702),
    /**
     * JOIN_ROOM_FAIL_ALREADY_JOINED_ROOM = 703;
     */
    JOIN_ROOM_FAIL_ALREADY_JOINED_ROOM(32, 703),
    /**
     * JOIN_ROOM_FAIL_ALREADY_FULL = 704;
     */
    JOIN_ROOM_FAIL_ALREADY_FULL(33, 704),
    /**
     * JOIN_ROOM_FAIL_ROOM_MATCH = 705;
     */
    JOIN_ROOM_FAIL_ROOM_MATCH(34, 705),
    /**
     * LEAVE_ROOM_FAIL_CONTENT = 801;
     */
    LEAVE_ROOM_FAIL_CONTENT(36, 801),
    /**
     * MATCH_ROOM_FAIL_CONTENT = 901;
     */
    MATCH_ROOM_FAIL_CONTENT(38, 901),
    /**
     * MATCH_ROOM_FAIL_ROOM_DOES_NOT_EXIST = 902;
     */
    MATCH_ROOM_FAIL_ROOM_DOES_NOT_EXIST(39, 902),
    /**
     * MATCH_ROOM_FAIL_ALREADY_JOINED_ROOM = 903;
     */
    MATCH_ROOM_FAIL_ALREADY_JOINED_ROOM(40, 903),
    /**
     * MATCH_ROOM_FAIL_LEAVE_ROOM = 904;
     */
    MATCH_ROOM_FAIL_LEAVE_ROOM(41, 904),
    /**
     * MATCH_ROOM_FAIL_IN_PROGRESS = 905;
     */
    MATCH_ROOM_FAIL_IN_PROGRESS(42, 905),
    /**
     * MATCH_ROOM_FAIL_MATCHED_ROOM_DOES_NOT_EXIST = 906;
     */
    MATCH_ROOM_FAIL_MATCHED_ROOM_DOES_NOT_EXIST(43, 906),
    /**
     * MATCH_ROOM_FAIL_CREATE_ROOM_ID = 907;
     */
    MATCH_ROOM_FAIL_CREATE_ROOM_ID(44, 907),
    /**
     * MATCH_ROOM_FAIL_CREATE_ROOM = 908;
     */
    MATCH_ROOM_FAIL_CREATE_ROOM(45, 908),
    /**
     * MATCH_ROOM_FAIL_INVALID_ROOM_ID = 909;
     */
    MATCH_ROOM_FAIL_INVALID_ROOM_ID(46, 909),
    /**
     * MATCH_ROOM_FAIL_INVALID_NODE_ID = 910;
     */
    MATCH_ROOM_FAIL_INVALID_NODE_ID(47, 910),
    /**
     * MATCH_ROOM_FAIL_INVALID_USER_ID = 911;
     */
    MATCH_ROOM_FAIL_INVALID_USER_ID(48, 911),
    /**
     * MATCH_ROOM_FAIL_MATCHED_ROOM_NOT_FOUND = 912;
     */
    MATCH_ROOM_FAIL_MATCHED_ROOM_NOT_FOUND(49, 912),
    /**
     * MATCH_ROOM_FAIL_INVALID_MATCHING_USER_CATEGORY = 913;
     */
    MATCH_ROOM_FAIL_INVALID_MATCHING_USER_CATEGORY(50, 913),
    /**
     * MATCH_ROOM_FAIL_MATCHING_USER_CATEGORY_EMPTY = 914;
     */
    MATCH_ROOM_FAIL_MATCHING_USER_CATEGORY_EMPTY(51, 914),
    /**
     * MATCH_ROOM_FAIL_BASE_ROOM_MATCH_FORM_NULL = 915;
     */
    MATCH_ROOM_FAIL_BASE_ROOM_MATCH_FORM_NULL(52, 915),
    /**
     * MATCH_ROOM_FAIL_BASE_ROOM_MATCH_INFO_NULL = 916;
     */
    MATCH_ROOM_FAIL_BASE_ROOM_MATCH_INFO_NULL(53, 916),
    /**
     * NAMED_ROOM_FAIL_CONTENT = 1001;
     */
    NAMED_ROOM_FAIL_CONTENT(55, 1001),
    /**
     * NAMED_ROOM_FAIL_ROOM_DOES_NOT_EXIST = 1002;
     */
    NAMED_ROOM_FAIL_ROOM_DOES_NOT_EXIST(56, 1002),
    /**
     * NAMED_ROOM_FAIL_ALREADY_JOINED_ROOM = 1003;
     */
    NAMED_ROOM_FAIL_ALREADY_JOINED_ROOM(57, 1003),
    /**
     * NAMED_ROOM_FAIL_INVALID_ROOM_NAME = 1004;
     */
    NAMED_ROOM_FAIL_INVALID_ROOM_NAME(58, 1004),
    /**
     * NAMED_ROOM_FAIL_CREATE_ROOM = 1005;
     */
    NAMED_ROOM_FAIL_CREATE_ROOM(59, 1005),
    /**
     * MATCH_USER_START_FAIL_CONTENT = 1101;
     */
    MATCH_USER_START_FAIL_CONTENT(61, 1101),
    /**
     * MATCH_USER_START_FAIL_ALREADY_JOINED_ROOM = 1102;
     */
    MATCH_USER_START_FAIL_ALREADY_JOINED_ROOM(62, 1102),
    /**
     * MATCH_USER_CANCEL_FAIL = 1201;
     */
    MATCH_USER_CANCEL_FAIL(64, 1201),
    /**
     * MATCH_USER_CANCEL_FAIL_ALREADY_JOINED_ROOM = 1202;
     */
    MATCH_USER_CANCEL_FAIL_ALREADY_JOINED_ROOM(65, 1202),
    /**
     * MATCH_USER_CANCEL_FAIL_NOT_IN_PROGRESS = 1203;
     */
    MATCH_USER_CANCEL_FAIL_NOT_IN_PROGRESS(66, 1203),
    /**
     * MATCH_PARTY_START_FAIL_CONTENT = 1301;
     */
    MATCH_PARTY_START_FAIL_CONTENT(68, 1301),
    /**
     * MATCH_PARTY_START_FAIL_PARTY_MATCH_WEIRD = 1302;
     */
    MATCH_PARTY_START_FAIL_PARTY_MATCH_WEIRD(69, 1302),
    /**
     * MATCH_PARTY_CANCEL_FAIL_CONTENT = 1401;
     */
    MATCH_PARTY_CANCEL_FAIL_CONTENT(71, 1401),
    /**
     * MATCH_PARTY_CANCEL_FAIL_PARTY_MATCH_WEIRD = 1402;
     */
    MATCH_PARTY_CANCEL_FAIL_PARTY_MATCH_WEIRD(72, 1402),
    /**
     * MATCH_USER_DONE_FAIL_CONTENT = 1501;
     */
    MATCH_USER_DONE_FAIL_CONTENT(74, 1501),
    /**
     * MATCH_USER_DONE_FAIL_ROOM_DOES_NOT_EXIST = 1502;
     */
    MATCH_USER_DONE_FAIL_ROOM_DOES_NOT_EXIST(75, 1502),
    /**
     * MATCH_USER_DONE_FAIL_TRANSFER = 1503;
     */
    MATCH_USER_DONE_FAIL_TRANSFER(76, 1503),
    /**
     * MATCH_USER_DONE_FAIL_CREATE_ROOM = 1504;
     */
    MATCH_USER_DONE_FAIL_CREATE_ROOM(77, 1504),
    /**
     * MOVE_CHANNEL_FAIL_CONTENT = 1601;
     */
    MOVE_CHANNEL_FAIL_CONTENT(79, 1601),
    /**
     * MOVE_CHANNEL_FAIL_NODE_NOT_FOUND = 1602;
     */
    MOVE_CHANNEL_FAIL_NODE_NOT_FOUND(80, 1602),
    /**
     * MOVE_CHANNEL_FAIL_ALREADY_JOINED_CHANNEL = 1603;
     */
    MOVE_CHANNEL_FAIL_ALREADY_JOINED_CHANNEL(81, 1603),
    /**
     * MOVE_CHANNEL_FAIL_ALREADY_JOINED_ROOM = 1604;
     */
    MOVE_CHANNEL_FAIL_ALREADY_JOINED_ROOM(82, 1604),
    /**
     * CHANNEL_LIST_FAIL_NO_CHANNEL_LIST = 1801;
     */
    CHANNEL_LIST_FAIL_NO_CHANNEL_LIST(84, 1801),
    /**
     * CHANNEL_INFO_FAIL_NO_CHANNEL_INFO = 1901;
     */
    CHANNEL_INFO_FAIL_NO_CHANNEL_INFO(86, 1901),
    /**
     * CHANNEL_INFO_FAIL_INVALID_SERVICE_ID = 1902;
     */
    CHANNEL_INFO_FAIL_INVALID_SERVICE_ID(87, 1902),
    /**
     * CHANNEL_INFO_FAIL_INVALID_CHANNEL_ID = 1903;
     */
    CHANNEL_INFO_FAIL_INVALID_CHANNEL_ID(88, 1903),
    /**
     * CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND = 1904;
     */
    CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND(89, 1904),
    /**
     * ALL_CHANNEL_INFO_FAIL_NO_CHANNEL_INFO = 1911;
     */
    ALL_CHANNEL_INFO_FAIL_NO_CHANNEL_INFO(91, 1911),
    /**
     * ALL_CHANNEL_INFO_FAIL_INVALID_SERVICE_ID = 1912;
     */
    ALL_CHANNEL_INFO_FAIL_INVALID_SERVICE_ID(92, 1912),
    /**
     * ALL_CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND = 1913;
     */
    ALL_CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND(93, 1913),
    /**
     * CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO = 1921;
     */
    CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO(95, 1921),
    /**
     * CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID = 1922;
     */
    CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID(96, 1922),
    /**
     * CHANNEL_COUNT_INFO_FAIL_INVALID_CHANNEL_ID = 1923;
     */
    CHANNEL_COUNT_INFO_FAIL_INVALID_CHANNEL_ID(97, 1923),
    /**
     * CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND = 1924;
     */
    CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND(98, 1924),
    /**
     * ALL_CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO = 1931;
     */
    ALL_CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO(100, 1931),
    /**
     * ALL_CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID = 1932;
     */
    ALL_CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID(101, 1932),
    /**
     * ALL_CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND = 1933;
     */
    ALL_CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND(102, 1933),
    /**
     * FORCE_CLOSE_SYSTEM_ERROR = 2000;
     */
    FORCE_CLOSE_SYSTEM_ERROR(103, 2000),
    /**
     * FORCE_CLOSE_BASE_CONNECTION = 2010;
     */
    FORCE_CLOSE_BASE_CONNECTION(104, 2010),
    /**
     * FORCE_CLOSE_BASE_USER = 2011;
     */
    FORCE_CLOSE_BASE_USER(105, 2011),
    /**
     * FORCE_CLOSE_ADMIN_KICK = 2012;
     */
    FORCE_CLOSE_ADMIN_KICK(106, 2012),
    /**
     * FORCE_CLOSE_INVALID_PROTOCOL = 2013;
     */
    FORCE_CLOSE_INVALID_PROTOCOL(107, 2013),
    /**
     * FORCE_CLOSE_INVALID_NODE = 2020;
     */
    FORCE_CLOSE_INVALID_NODE(108, 2020),
    /**
     * FORCE_CLOSE_USER_TRANSFER_FAIL = 2021;
     */
    FORCE_CLOSE_USER_TRANSFER_FAIL(109, 2021),
    /**
     * FORCE_CLOSE_USER_TRANSFER_ERROR = 2022;
     */
    FORCE_CLOSE_USER_TRANSFER_ERROR(110, 2022),
    /**
     * FORCE_CLOSE_AUTHENTICATION_FAIL = 2030;
     */
    FORCE_CLOSE_AUTHENTICATION_FAIL(111, 2030),
    /**
     * FORCE_CLOSE_AUTHENTICATION_FAIL_EMPTY_ACCOUNT_ID = 2031;
     */
    FORCE_CLOSE_AUTHENTICATION_FAIL_EMPTY_ACCOUNT_ID(112, 2031),
    /**
     * FORCE_CLOSE_DUPLICATE_LOGIN = 2032;
     */
    FORCE_CLOSE_DUPLICATE_LOGIN(113, 2032),
    /**
     * FORCE_CLOSE_BY_NEW_CONNECTION = 2040;
     */
    FORCE_CLOSE_BY_NEW_CONNECTION(114, 2040),
    /**
     * FORCE_CLOSE_DISCONNECT_ALARM_FROM_CLIENT = 2041;
     */
    FORCE_CLOSE_DISCONNECT_ALARM_FROM_CLIENT(115, 2041),
    /**
     * FORCE_CLOSE_DISCONNECT_ALARM_NOT_FIND_SESSION = 2042;
     */
    FORCE_CLOSE_DISCONNECT_ALARM_NOT_FIND_SESSION(116, 2042),
    /**
     * FORCE_CLOSE_CHECK_CLIENT_STATE_FAIL = 2043;
     */
    FORCE_CLOSE_CHECK_CLIENT_STATE_FAIL(117, 2043),
    /**
     * FORCE_CLOSE_GHOST_USER = 2044;
     */
    FORCE_CLOSE_GHOST_USER(118, 2044),
    /**
     * SOCKET_DISCONNECT = 2100;
     */
    SOCKET_DISCONNECT(119, 2100),
    /**
     * SOCKET_TIME_OUT = 2101;
     */
    SOCKET_TIME_OUT(120, 2101),
    /**
     * SOCKET_ERROR = 2102;
     */
    SOCKET_ERROR(121, 2102),
    /**
     * NODE_NOT_FOUND = 10010;
     */
    NODE_NOT_FOUND(122, 10010),
    /**
     * NODE_INFO_INVALID_ID = 10020;
     */
    NODE_INFO_INVALID_ID(123, 10020),
    /**
     * NODE_INFO_NOT_FOUND = 10021;
     */
    NODE_INFO_NOT_FOUND(124, 10021),
    /**
     * NODE_INFO_INVALID_STATE = 10022;
     */
    NODE_INFO_INVALID_STATE(125, 10022),
    /**
     * LOCATION_ERROR = 10100;
     */
    LOCATION_ERROR(126, 10100),
    /**
     * LOCATION_CONNECTION_LOC_ERROR = 10110;
     */
    LOCATION_CONNECTION_LOC_ERROR(127, 10110),
    /**
     * LOCATION_CONNECTION_LOC_EMPTY_ACCOUNT_ID = 10111;
     */
    LOCATION_CONNECTION_LOC_EMPTY_ACCOUNT_ID(128, 10111),
    /**
     * LOCATION_CONNECTION_LOC_NOT_EXIST = 10112;
     */
    LOCATION_CONNECTION_LOC_NOT_EXIST(129, 10112),
    /**
     * LOCATION_UPDATE_CONNECTION_LOC_ERROR = 10120;
     */
    LOCATION_UPDATE_CONNECTION_LOC_ERROR(130, 10120),
    /**
     * LOCATION_UPDATE_CONNECTION_LOC_EMPTY_ACCOUNT_ID = 10121;
     */
    LOCATION_UPDATE_CONNECTION_LOC_EMPTY_ACCOUNT_ID(131, 10121),
    /**
     * LOCATION_UPDATE_CONNECTION_LOC_INVALID_NODE_ID = 10122;
     */
    LOCATION_UPDATE_CONNECTION_LOC_INVALID_NODE_ID(132, 10122),
    /**
     * LOCATION_UPDATE_CONNECTION_LOC_INVALID_CID = 10123;
     */
    LOCATION_UPDATE_CONNECTION_LOC_INVALID_CID(133, 10123),
    /**
     * LOCATION_UPDATE_CONNECTION_LOC_INVALID_SUB_ID = 10124;
     */
    LOCATION_UPDATE_CONNECTION_LOC_INVALID_SUB_ID(134, 10124),
    /**
     * LOCATION_ROOM_LOC_ERROR = 10130;
     */
    LOCATION_ROOM_LOC_ERROR(135, 10130),
    /**
     * LOCATION_ROOM_LOC_INVALID_ROOM_ID = 10131;
     */
    LOCATION_ROOM_LOC_INVALID_ROOM_ID(136, 10131),
    /**
     * LOCATION_INDEX_ERROR = 10140;
     */
    LOCATION_INDEX_ERROR(137, 10140),
    /**
     * LOCATION_INDEX_INVALID_SENDER_NODE_INFO = 10141;
     */
    LOCATION_INDEX_INVALID_SENDER_NODE_INFO(138, 10141),
    /**
     * LOCATION_INDEX_INVALID_CLUSTER_SIZE = 10142;
     */
    LOCATION_INDEX_INVALID_CLUSTER_SIZE(139, 10142),
    /**
     * LOCATION_INDEX_INVALID_REPLICA_SIZE = 10143;
     */
    LOCATION_INDEX_INVALID_REPLICA_SIZE(140, 10143),
    /**
     * LOCATION_INDEX_INVALID_SHARD_FACTOR = 10144;
     */
    LOCATION_INDEX_INVALID_SHARD_FACTOR(141, 10144),
    /**
     * MATCH_USER_ERROR = 10200;
     */
    MATCH_USER_ERROR(142, 10200),
    /**
     * MATCH_USER_REGISTER_ERROR = 10210;
     */
    MATCH_USER_REGISTER_ERROR(143, 10210),
    /**
     * MATCH_USER_REGISTER_INFO_NULL = 10211;
     */
    MATCH_USER_REGISTER_INFO_NULL(144, 10211),
    /**
     * MATCH_USER_REGISTER_FAIL = 10212;
     */
    MATCH_USER_REGISTER_FAIL(145, 10212),
    /**
     * MATCH_USER_REGISTER_REFILL_FAIL = 10213;
     */
    MATCH_USER_REGISTER_REFILL_FAIL(146, 10213),
    /**
     * MATCH_USER_REFILL_ERROR = 10220;
     */
    MATCH_USER_REFILL_ERROR(147, 10220),
    /**
     * MATCH_USER_REFILL_INFO_NULL = 10221;
     */
    MATCH_USER_REFILL_INFO_NULL(148, 10221),
    /**
     * MATCH_USER_REFILL_REGISTER_FAIL = 10222;
     */
    MATCH_USER_REFILL_REGISTER_FAIL(149, 10222),
    /**
     * MATCH_USER_UNREGISTER_ERROR = 10230;
     */
    MATCH_USER_UNREGISTER_ERROR(150, 10230),
    /**
     * MATCH_USER_UNREGISTER_INFO_NULL = 10231;
     */
    MATCH_USER_UNREGISTER_INFO_NULL(151, 10231),
    /**
     * MATCH_USER_UNREGISTER_INVALID_USER_ID = 10232;
     */
    MATCH_USER_UNREGISTER_INVALID_USER_ID(152, 10232),
    /**
     * MATCH_USER_UNREGISTER_FAIL = 10233;
     */
    MATCH_USER_UNREGISTER_FAIL(153, 10233),
    /**
     * MATCH_USER_MADE = 10240;
     */
    MATCH_USER_MADE(154, 10240),
    /**
     * MATCH_USER_MADE_CREATE_ROOM_ID_FAIL = 10241;
     */
    MATCH_USER_MADE_CREATE_ROOM_ID_FAIL(155, 10241),
    /**
     * MATCH_USER_MADE_FAIL_USER_TRANSFER = 10242;
     */
    MATCH_USER_MADE_FAIL_USER_TRANSFER(156, 10242),
    /**
     * MATCH_ROOM_ERROR = 10300;
     */
    MATCH_ROOM_ERROR(157, 10300),
    /**
     * MATCH_ROOM_NOT_EXIST_MATCH_MANAGER = 10301;
     */
    MATCH_ROOM_NOT_EXIST_MATCH_MANAGER(158, 10301),
    /**
     * MATCH_ROOM_NOT_EXIST_MATCH_INFO = 10302;
     */
    MATCH_ROOM_NOT_EXIST_MATCH_INFO(159, 10302),
    /**
     * MATCH_ROOM_ALREADY_REGISTER_ROOM = 10310;
     */
    MATCH_ROOM_ALREADY_REGISTER_ROOM(160, 10310),
    /**
     * MATCH_ROOM_MATCHING_USER_CATEGORY_EMPTY = 10320;
     */
    MATCH_ROOM_MATCHING_USER_CATEGORY_EMPTY(161, 10320),
    /**
     * MATCH_ROOM_INCREASE_USER_COUNT_FAIL_FULL = 10321;
     */
    MATCH_ROOM_INCREASE_USER_COUNT_FAIL_FULL(162, 10321),
    /**
     * TRANSFER_USER_ERROR = 10400;
     */
    TRANSFER_USER_ERROR(163, 10400),
    /**
     * TRANSFER_USER_TRANSFER_OUT = 10410;
     */
    TRANSFER_USER_TRANSFER_OUT(164, 10410),
    /**
     * TRANSFER_USER_TRANSFER_OUT_TIMER = 10411;
     */
    TRANSFER_USER_TRANSFER_OUT_TIMER(165, 10411),
    /**
     * TRANSFER_USER_TRANSFER_GET_INFO = 10412;
     */
    TRANSFER_USER_TRANSFER_GET_INFO(166, 10412),
    /**
     * TRANSFER_USER_TRANSFER_OUT_TIMER_HANDLER = 10413;
     */
    TRANSFER_USER_TRANSFER_OUT_TIMER_HANDLER(167, 10413),
    /**
     * TRANSFER_USER_TRANSFER_SET_INFO = 10420;
     */
    TRANSFER_USER_TRANSFER_SET_INFO(168, 10420),
    /**
     * TRANSFER_USER_TRANSFER_IN = 10421;
     */
    TRANSFER_USER_TRANSFER_IN(169, 10421),
    /**
     * TRANSFER_USER_TRANSFER_IN_TIMER = 10422;
     */
    TRANSFER_USER_TRANSFER_IN_TIMER(170, 10422),
    /**
     * TRANSFER_USER_UPDATE_LOCATION_FAIL = 10423;
     */
    TRANSFER_USER_UPDATE_LOCATION_FAIL(171, 10423),
    /**
     * TRANSFER_USER_TRANSFER_END_TO_SESSION = 10424;
     */
    TRANSFER_USER_TRANSFER_END_TO_SESSION(172, 10424),
    /**
     * TRANSFER_USER_POST_TRANSFER_IN = 10425;
     */
    TRANSFER_USER_POST_TRANSFER_IN(173, 10425),
    /**
     * TRANSFER_USER_TRANSFER_IN_TIMER_HANDLER = 10426;
     */
    TRANSFER_USER_TRANSFER_IN_TIMER_HANDLER(174, 10426),
    /**
     * TRANSFER_ROOM_ERROR = 10500;
     */
    TRANSFER_ROOM_ERROR(175, 10500),
    /**
     * TRANSFER_ROOM_TRANSFER_OUT_DATA = 10510;
     */
    TRANSFER_ROOM_TRANSFER_OUT_DATA(176, 10510),
    /**
     * TRANSFER_ROOM_TRANSFER_OUT_DATA_USERS = 10511;
     */
    TRANSFER_ROOM_TRANSFER_OUT_DATA_USERS(177, 10511),
    /**
     * TRANSFER_ROOM_TRANSFER_OUT_TIMER = 10512;
     */
    TRANSFER_ROOM_TRANSFER_OUT_TIMER(178, 10512),
    /**
     * TRANSFER_ROOM_UPDATE_LOCATION_FAIL = 10513;
     */
    TRANSFER_ROOM_UPDATE_LOCATION_FAIL(179, 10513),
    /**
     * TRANSFER_ROOM_TRANSFER_OUT_TIMER_HANDLER = 10514;
     */
    TRANSFER_ROOM_TRANSFER_OUT_TIMER_HANDLER(180, 10514),
    /**
     * TRANSFER_ROOM_CREATE_USER_FAIL = 10521;
     */
    TRANSFER_ROOM_CREATE_USER_FAIL(181, 10521),
    /**
     * TRANSFER_ROOM_CREATE_ROOM_FAIL = 10522;
     */
    TRANSFER_ROOM_CREATE_ROOM_FAIL(182, 10522),
    /**
     * TRANSFER_ROOM_TRANSFER_IN_DATA = 10523;
     */
    TRANSFER_ROOM_TRANSFER_IN_DATA(183, 10523),
    /**
     * TRANSFER_ROOM_TRANSFER_IN_TIMER = 10524;
     */
    TRANSFER_ROOM_TRANSFER_IN_TIMER(184, 10524),
    /**
     * TRANSFER_ROOM_TRANSFER_CHANNEL_ROOM_INFO = 10525;
     */
    TRANSFER_ROOM_TRANSFER_CHANNEL_ROOM_INFO(185, 10525),
    /**
     * TRANSFER_ROOM_DST_UPDATE_LOCATION_FAIL = 10526;
     */
    TRANSFER_ROOM_DST_UPDATE_LOCATION_FAIL(186, 10526),
    /**
     * TRANSFER_ROOM_DST_UPDATE_ROOM_MATCH_NODE_ID_FAIL = 10527;
     */
    TRANSFER_ROOM_DST_UPDATE_ROOM_MATCH_NODE_ID_FAIL(187, 10527),
    /**
     * TRANSFER_ROOM_UPDATE_SESSION_LOGIN_LOC_FAIL = 10528;
     */
    TRANSFER_ROOM_UPDATE_SESSION_LOGIN_LOC_FAIL(188, 10528),
    /**
     * TRANSFER_ROOM_GET_PACKETS = 10529;
     */
    TRANSFER_ROOM_GET_PACKETS(189, 10529),
    /**
     * TRANSFER_ROOM_FROM_SRC_ERROR = 10530;
     */
    TRANSFER_ROOM_FROM_SRC_ERROR(190, 10530),
    /**
     * TRANSFER_ROOM_FROM_SRC_NOT_EXIST = 10531;
     */
    TRANSFER_ROOM_FROM_SRC_NOT_EXIST(191, 10531),
    /**
     * TRANSFER_ROOM_TRANSFER_IN_TIMER_HANDLER = 10532;
     */
    TRANSFER_ROOM_TRANSFER_IN_TIMER_HANDLER(192, 10532),
    /**
     * TRANSFER_ROOM_GET_PACKETS_ERROR = 10540;
     */
    TRANSFER_ROOM_GET_PACKETS_ERROR(193, 10540),
    /**
     * TRANSFER_ROOM_GET_PACKETS_NOT_EXIST = 10541;
     */
    TRANSFER_ROOM_GET_PACKETS_NOT_EXIST(194, 10541),
    /**
     * TRANSFER_ROOM_GET_PACKETS_NOT_EXIST_ROOM = 10542;
     */
    TRANSFER_ROOM_GET_PACKETS_NOT_EXIST_ROOM(195, 10542),
    /**
     * TRANSFER_ROOM_GET_PACKETS_INVALID_STATE = 10543;
     */
    TRANSFER_ROOM_GET_PACKETS_INVALID_STATE(196, 10543),
    /**
     * TRANSFER_ROOM_GET_PACKETS_SET_DATA_FAILED = 10544;
     */
    TRANSFER_ROOM_GET_PACKETS_SET_DATA_FAILED(197, 10544),
    /**
     * Sentinel with -1 as both index and number; it has no descriptor slot and no wire number.
     * getNumber and getValueDescriptor throw for it and forNumber never returns it, so
     * valueOf(EnumValueDescriptor) is the only shown path that yields it.
     */
    UNRECOGNIZED(-1, -1),
    /**
     * The aliases declared below, such as AUTH_SUCCESS, are plain static fields that point at
     * SUCCESS and are not enum constants. values() therefore holds the 178 coded constants plus
     * UNRECOGNIZED, name() on any alias gives "SUCCESS", and Enum.valueOf(ErrorCode.class,
     * "AUTH_SUCCESS") throws IllegalArgumentException. All the alias _VALUE ints equal 0, so no
     * single int switch can use two of them as case labels without a duplicate-label compile
     * error.
     */
    ;

    /**
     * AUTH_SUCCESS = 0;
     */
    public static final ErrorCode AUTH_SUCCESS = SUCCESS;
    /**
     * LOGIN_SUCCESS = 0;
     */
    public static final ErrorCode LOGIN_SUCCESS = SUCCESS;
    /**
     * LOGOUT_SUCCESS = 0;
     */
    public static final ErrorCode LOGOUT_SUCCESS = SUCCESS;
    /**
     * SNAPSHOT_SUCCESS = 0;
     */
    public static final ErrorCode SNAPSHOT_SUCCESS = SUCCESS;
    /**
     * CREATE_ROOM_SUCCESS = 0;
     */
    public static final ErrorCode CREATE_ROOM_SUCCESS = SUCCESS;
    /**
     * JOIN_ROOM_SUCCESS = 0;
     */
    public static final ErrorCode JOIN_ROOM_SUCCESS = SUCCESS;
    /**
     * LEAVE_ROOM_SUCCESS = 0;
     */
    public static final ErrorCode LEAVE_ROOM_SUCCESS = SUCCESS;
    /**
     * MATCH_ROOM_SUCCESS = 0;
     */
    public static final ErrorCode MATCH_ROOM_SUCCESS = SUCCESS;
    /**
     * NAMED_ROOM_SUCCESS = 0;
     */
    public static final ErrorCode NAMED_ROOM_SUCCESS = SUCCESS;
    /**
     * MATCH_USER_START_SUCCESS = 0;
     */
    public static final ErrorCode MATCH_USER_START_SUCCESS = SUCCESS;
    /**
     * MATCH_USER_CANCEL_SUCCESS = 0;
     */
    public static final ErrorCode MATCH_USER_CANCEL_SUCCESS = SUCCESS;
    /**
     * MATCH_PARTY_START_SUCCESS = 0;
     */
    public static final ErrorCode MATCH_PARTY_START_SUCCESS = SUCCESS;
    /**
     * MATCH_PARTY_CANCEL_SUCCESS = 0;
     */
    public static final ErrorCode MATCH_PARTY_CANCEL_SUCCESS = SUCCESS;
    /**
     * MATCH_USER_DONE_SUCCESS = 0;
     */
    public static final ErrorCode MATCH_USER_DONE_SUCCESS = SUCCESS;
    /**
     * MOVE_CHANNEL_SUCCESS = 0;
     */
    public static final ErrorCode MOVE_CHANNEL_SUCCESS = SUCCESS;
    /**
     * CHANNEL_LIST_SUCCESS = 0;
     */
    public static final ErrorCode CHANNEL_LIST_SUCCESS = SUCCESS;
    /**
     * CHANNEL_INFO_SUCCESS = 0;
     */
    public static final ErrorCode CHANNEL_INFO_SUCCESS = SUCCESS;
    /**
     * ALL_CHANNEL_INFO_SUCCESS = 0;
     */
    public static final ErrorCode ALL_CHANNEL_INFO_SUCCESS = SUCCESS;
    /**
     * CHANNEL_COUNT_INFO_SUCCESS = 0;
     */
    public static final ErrorCode CHANNEL_COUNT_INFO_SUCCESS = SUCCESS;
    /**
     * ALL_CHANNEL_COUNT_INFO_SUCCESS = 0;
     */
    public static final ErrorCode ALL_CHANNEL_COUNT_INFO_SUCCESS = SUCCESS;
    /**
     * SUCCESS = 0;
     */
    public static final int SUCCESS_VALUE = 0;
    /**
     * SYSTEM_ERROR = 1;
     */
    public static final int SYSTEM_ERROR_VALUE = 1;
    /**
     * INVALID_PROTOCOL = 2;
     */
    public static final int INVALID_PROTOCOL_VALUE = 2;
    /**
     * REQ_TIME_OUT = 10;
     */
    public static final int REQ_TIME_OUT_VALUE = 10;
    /**
     * AUTH_SUCCESS = 0;
     */
    public static final int AUTH_SUCCESS_VALUE = 0;
    /**
     * AUTH_FAIL_CONTENT = 201;
     */
    public static final int AUTH_FAIL_CONTENT_VALUE = 201;
    /**
     * AUTH_FAIL_INVALID_ACCOUNT_ID = 202;
     */
    public static final int AUTH_FAIL_INVALID_ACCOUNT_ID_VALUE = 202;
    /**
     * LOGIN_SUCCESS = 0;
     */
    public static final int LOGIN_SUCCESS_VALUE = 0;
    /**
     * LOGIN_FAIL_CONTENT = 301;
     */
    public static final int LOGIN_FAIL_CONTENT_VALUE = 301;
    /**
     * LOGIN_FAIL_NOT_EXIST_NODE = 302;
     */
    public static final int LOGIN_FAIL_NOT_EXIST_NODE_VALUE = 302;
    /**
     * LOGIN_FAIL_TIMEOUT_GAME_SERVER = 303;
     */
    public static final int LOGIN_FAIL_TIMEOUT_GAME_SERVER_VALUE = 303;
    /**
     * LOGIN_FAIL_INVALID_SERVICEID = 310;
     */
    public static final int LOGIN_FAIL_INVALID_SERVICEID_VALUE = 310;
    /**
     * LOGIN_FAIL_INVALID_USERTYPE = 311;
     */
    public static final int LOGIN_FAIL_INVALID_USERTYPE_VALUE = 311;
    /**
     * LOGIN_FAIL_INVALID_USER_ID = 312;
     */
    public static final int LOGIN_FAIL_INVALID_USER_ID_VALUE = 312;
    /**
     * LOGIN_FAIL_INVALID_SUB_ID = 313;
     */
    public static final int LOGIN_FAIL_INVALID_SUB_ID_VALUE = 313;
    /**
     * LOGIN_FAIL_INVALID_CHANNEL_ID = 314;
     */
    public static final int LOGIN_FAIL_INVALID_CHANNEL_ID_VALUE = 314;
    /**
     * LOGIN_FAIL_LOGINED_OTHER_SERVICE = 320;
     */
    public static final int LOGIN_FAIL_LOGINED_OTHER_SERVICE_VALUE = 320;
    /**
     * LOGIN_FAIL_LOGINED_OTHER_CHANNEL = 321;
     */
    public static final int LOGIN_FAIL_LOGINED_OTHER_CHANNEL_VALUE = 321;
    /**
     * LOGIN_FAIL_LOGINED_OTHER_USER_TYPE = 322;
     */
    public static final int LOGIN_FAIL_LOGINED_OTHER_USER_TYPE_VALUE = 322;
    /**
     * LOGIN_FAIL_LOGINED_OTHER_DEVICE = 323;
     */
    public static final int LOGIN_FAIL_LOGINED_OTHER_DEVICE_VALUE = 323;
    /**
     * LOGOUT_SUCCESS = 0;
     */
    public static final int LOGOUT_SUCCESS_VALUE = 0;
    /**
     * LOGOUT_FAIL_CONTENT = 401;
     */
    public static final int LOGOUT_FAIL_CONTENT_VALUE = 401;
    /**
     * SNAPSHOT_SUCCESS = 0;
     */
    public static final int SNAPSHOT_SUCCESS_VALUE = 0;
    /**
     * SNAPSHOT_FAIL_CONTENT = 501;
     */
    public static final int SNAPSHOT_FAIL_CONTENT_VALUE = 501;
    /**
     * CREATE_ROOM_SUCCESS = 0;
     */
    public static final int CREATE_ROOM_SUCCESS_VALUE = 0;
    /**
     * CREATE_ROOM_FAIL_CONTENT = 601;
     */
    public static final int CREATE_ROOM_FAIL_CONTENT_VALUE = 601;
    /**
     * CREATE_ROOM_FAIL_ALREADY_JOINED_ROOM = 602;
     */
    public static final int CREATE_ROOM_FAIL_ALREADY_JOINED_ROOM_VALUE = 602;
    /**
     * CREATE_ROOM_FAIL_CREATE_ROOM_ID = 603;
     */
    public static final int CREATE_ROOM_FAIL_CREATE_ROOM_ID_VALUE = 603;
    /**
     * CREATE_ROOM_FAIL_CREATE_ROOM = 604;
     */
    public static final int CREATE_ROOM_FAIL_CREATE_ROOM_VALUE = 604;
    /**
     * JOIN_ROOM_SUCCESS = 0;
     */
    public static final int JOIN_ROOM_SUCCESS_VALUE = 0;
    /**
     * JOIN_ROOM_FAIL_CONTENT = 701;
     */
    public static final int JOIN_ROOM_FAIL_CONTENT_VALUE = 701;
    /**
     * JOIN_ROOM_FAIL_ROOM_DOES_NOT_EXIST = 702;
     */
    public static final int JOIN_ROOM_FAIL_ROOM_DOES_NOT_EXIST_VALUE = 702;
    /**
     * JOIN_ROOM_FAIL_ALREADY_JOINED_ROOM = 703;
     */
    public static final int JOIN_ROOM_FAIL_ALREADY_JOINED_ROOM_VALUE = 703;
    /**
     * JOIN_ROOM_FAIL_ALREADY_FULL = 704;
     */
    public static final int JOIN_ROOM_FAIL_ALREADY_FULL_VALUE = 704;
    /**
     * JOIN_ROOM_FAIL_ROOM_MATCH = 705;
     */
    public static final int JOIN_ROOM_FAIL_ROOM_MATCH_VALUE = 705;
    /**
     * LEAVE_ROOM_SUCCESS = 0;
     */
    public static final int LEAVE_ROOM_SUCCESS_VALUE = 0;
    /**
     * LEAVE_ROOM_FAIL_CONTENT = 801;
     */
    public static final int LEAVE_ROOM_FAIL_CONTENT_VALUE = 801;
    /**
     * MATCH_ROOM_SUCCESS = 0;
     */
    public static final int MATCH_ROOM_SUCCESS_VALUE = 0;
    /**
     * MATCH_ROOM_FAIL_CONTENT = 901;
     */
    public static final int MATCH_ROOM_FAIL_CONTENT_VALUE = 901;
    /**
     * MATCH_ROOM_FAIL_ROOM_DOES_NOT_EXIST = 902;
     */
    public static final int MATCH_ROOM_FAIL_ROOM_DOES_NOT_EXIST_VALUE = 902;
    /**
     * MATCH_ROOM_FAIL_ALREADY_JOINED_ROOM = 903;
     */
    public static final int MATCH_ROOM_FAIL_ALREADY_JOINED_ROOM_VALUE = 903;
    /**
     * MATCH_ROOM_FAIL_LEAVE_ROOM = 904;
     */
    public static final int MATCH_ROOM_FAIL_LEAVE_ROOM_VALUE = 904;
    /**
     * MATCH_ROOM_FAIL_IN_PROGRESS = 905;
     */
    public static final int MATCH_ROOM_FAIL_IN_PROGRESS_VALUE = 905;
    /**
     * MATCH_ROOM_FAIL_MATCHED_ROOM_DOES_NOT_EXIST = 906;
     */
    public static final int MATCH_ROOM_FAIL_MATCHED_ROOM_DOES_NOT_EXIST_VALUE = 906;
    /**
     * MATCH_ROOM_FAIL_CREATE_ROOM_ID = 907;
     */
    public static final int MATCH_ROOM_FAIL_CREATE_ROOM_ID_VALUE = 907;
    /**
     * MATCH_ROOM_FAIL_CREATE_ROOM = 908;
     */
    public static final int MATCH_ROOM_FAIL_CREATE_ROOM_VALUE = 908;
    /**
     * MATCH_ROOM_FAIL_INVALID_ROOM_ID = 909;
     */
    public static final int MATCH_ROOM_FAIL_INVALID_ROOM_ID_VALUE = 909;
    /**
     * MATCH_ROOM_FAIL_INVALID_NODE_ID = 910;
     */
    public static final int MATCH_ROOM_FAIL_INVALID_NODE_ID_VALUE = 910;
    /**
     * MATCH_ROOM_FAIL_INVALID_USER_ID = 911;
     */
    public static final int MATCH_ROOM_FAIL_INVALID_USER_ID_VALUE = 911;
    /**
     * MATCH_ROOM_FAIL_MATCHED_ROOM_NOT_FOUND = 912;
     */
    public static final int MATCH_ROOM_FAIL_MATCHED_ROOM_NOT_FOUND_VALUE = 912;
    /**
     * MATCH_ROOM_FAIL_INVALID_MATCHING_USER_CATEGORY = 913;
     */
    public static final int MATCH_ROOM_FAIL_INVALID_MATCHING_USER_CATEGORY_VALUE = 913;
    /**
     * MATCH_ROOM_FAIL_MATCHING_USER_CATEGORY_EMPTY = 914;
     */
    public static final int MATCH_ROOM_FAIL_MATCHING_USER_CATEGORY_EMPTY_VALUE = 914;
    /**
     * MATCH_ROOM_FAIL_BASE_ROOM_MATCH_FORM_NULL = 915;
     */
    public static final int MATCH_ROOM_FAIL_BASE_ROOM_MATCH_FORM_NULL_VALUE = 915;
    /**
     * MATCH_ROOM_FAIL_BASE_ROOM_MATCH_INFO_NULL = 916;
     */
    public static final int MATCH_ROOM_FAIL_BASE_ROOM_MATCH_INFO_NULL_VALUE = 916;
    /**
     * NAMED_ROOM_SUCCESS = 0;
     */
    public static final int NAMED_ROOM_SUCCESS_VALUE = 0;
    /**
     * NAMED_ROOM_FAIL_CONTENT = 1001;
     */
    public static final int NAMED_ROOM_FAIL_CONTENT_VALUE = 1001;
    /**
     * NAMED_ROOM_FAIL_ROOM_DOES_NOT_EXIST = 1002;
     */
    public static final int NAMED_ROOM_FAIL_ROOM_DOES_NOT_EXIST_VALUE = 1002;
    /**
     * NAMED_ROOM_FAIL_ALREADY_JOINED_ROOM = 1003;
     */
    public static final int NAMED_ROOM_FAIL_ALREADY_JOINED_ROOM_VALUE = 1003;
    /**
     * NAMED_ROOM_FAIL_INVALID_ROOM_NAME = 1004;
     */
    public static final int NAMED_ROOM_FAIL_INVALID_ROOM_NAME_VALUE = 1004;
    /**
     * NAMED_ROOM_FAIL_CREATE_ROOM = 1005;
     */
    public static final int NAMED_ROOM_FAIL_CREATE_ROOM_VALUE = 1005;
    /**
     * MATCH_USER_START_SUCCESS = 0;
     */
    public static final int MATCH_USER_START_SUCCESS_VALUE = 0;
    /**
     * MATCH_USER_START_FAIL_CONTENT = 1101;
     */
    public static final int MATCH_USER_START_FAIL_CONTENT_VALUE = 1101;
    /**
     * MATCH_USER_START_FAIL_ALREADY_JOINED_ROOM = 1102;
     */
    public static final int MATCH_USER_START_FAIL_ALREADY_JOINED_ROOM_VALUE = 1102;
    /**
     * MATCH_USER_CANCEL_SUCCESS = 0;
     */
    public static final int MATCH_USER_CANCEL_SUCCESS_VALUE = 0;
    /**
     * MATCH_USER_CANCEL_FAIL = 1201;
     */
    public static final int MATCH_USER_CANCEL_FAIL_VALUE = 1201;
    /**
     * MATCH_USER_CANCEL_FAIL_ALREADY_JOINED_ROOM = 1202;
     */
    public static final int MATCH_USER_CANCEL_FAIL_ALREADY_JOINED_ROOM_VALUE = 1202;
    /**
     * MATCH_USER_CANCEL_FAIL_NOT_IN_PROGRESS = 1203;
     */
    public static final int MATCH_USER_CANCEL_FAIL_NOT_IN_PROGRESS_VALUE = 1203;
    /**
     * MATCH_PARTY_START_SUCCESS = 0;
     */
    public static final int MATCH_PARTY_START_SUCCESS_VALUE = 0;
    /**
     * MATCH_PARTY_START_FAIL_CONTENT = 1301;
     */
    public static final int MATCH_PARTY_START_FAIL_CONTENT_VALUE = 1301;
    /**
     * MATCH_PARTY_START_FAIL_PARTY_MATCH_WEIRD = 1302;
     */
    public static final int MATCH_PARTY_START_FAIL_PARTY_MATCH_WEIRD_VALUE = 1302;
    /**
     * MATCH_PARTY_CANCEL_SUCCESS = 0;
     */
    public static final int MATCH_PARTY_CANCEL_SUCCESS_VALUE = 0;
    /**
     * MATCH_PARTY_CANCEL_FAIL_CONTENT = 1401;
     */
    public static final int MATCH_PARTY_CANCEL_FAIL_CONTENT_VALUE = 1401;
    /**
     * MATCH_PARTY_CANCEL_FAIL_PARTY_MATCH_WEIRD = 1402;
     */
    public static final int MATCH_PARTY_CANCEL_FAIL_PARTY_MATCH_WEIRD_VALUE = 1402;
    /**
     * MATCH_USER_DONE_SUCCESS = 0;
     */
    public static final int MATCH_USER_DONE_SUCCESS_VALUE = 0;
    /**
     * MATCH_USER_DONE_FAIL_CONTENT = 1501;
     */
    public static final int MATCH_USER_DONE_FAIL_CONTENT_VALUE = 1501;
    /**
     * MATCH_USER_DONE_FAIL_ROOM_DOES_NOT_EXIST = 1502;
     */
    public static final int MATCH_USER_DONE_FAIL_ROOM_DOES_NOT_EXIST_VALUE = 1502;
    /**
     * MATCH_USER_DONE_FAIL_TRANSFER = 1503;
     */
    public static final int MATCH_USER_DONE_FAIL_TRANSFER_VALUE = 1503;
    /**
     * MATCH_USER_DONE_FAIL_CREATE_ROOM = 1504;
     */
    public static final int MATCH_USER_DONE_FAIL_CREATE_ROOM_VALUE = 1504;
    /**
     * MOVE_CHANNEL_SUCCESS = 0;
     */
    public static final int MOVE_CHANNEL_SUCCESS_VALUE = 0;
    /**
     * MOVE_CHANNEL_FAIL_CONTENT = 1601;
     */
    public static final int MOVE_CHANNEL_FAIL_CONTENT_VALUE = 1601;
    /**
     * MOVE_CHANNEL_FAIL_NODE_NOT_FOUND = 1602;
     */
    public static final int MOVE_CHANNEL_FAIL_NODE_NOT_FOUND_VALUE = 1602;
    /**
     * MOVE_CHANNEL_FAIL_ALREADY_JOINED_CHANNEL = 1603;
     */
    public static final int MOVE_CHANNEL_FAIL_ALREADY_JOINED_CHANNEL_VALUE = 1603;
    /**
     * MOVE_CHANNEL_FAIL_ALREADY_JOINED_ROOM = 1604;
     */
    public static final int MOVE_CHANNEL_FAIL_ALREADY_JOINED_ROOM_VALUE = 1604;
    /**
     * CHANNEL_LIST_SUCCESS = 0;
     */
    public static final int CHANNEL_LIST_SUCCESS_VALUE = 0;
    /**
     * CHANNEL_LIST_FAIL_NO_CHANNEL_LIST = 1801;
     */
    public static final int CHANNEL_LIST_FAIL_NO_CHANNEL_LIST_VALUE = 1801;
    /**
     * CHANNEL_INFO_SUCCESS = 0;
     */
    public static final int CHANNEL_INFO_SUCCESS_VALUE = 0;
    /**
     * CHANNEL_INFO_FAIL_NO_CHANNEL_INFO = 1901;
     */
    public static final int CHANNEL_INFO_FAIL_NO_CHANNEL_INFO_VALUE = 1901;
    /**
     * CHANNEL_INFO_FAIL_INVALID_SERVICE_ID = 1902;
     */
    public static final int CHANNEL_INFO_FAIL_INVALID_SERVICE_ID_VALUE = 1902;
    /**
     * CHANNEL_INFO_FAIL_INVALID_CHANNEL_ID = 1903;
     */
    public static final int CHANNEL_INFO_FAIL_INVALID_CHANNEL_ID_VALUE = 1903;
    /**
     * CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND = 1904;
     */
    public static final int CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND_VALUE = 1904;
    /**
     * ALL_CHANNEL_INFO_SUCCESS = 0;
     */
    public static final int ALL_CHANNEL_INFO_SUCCESS_VALUE = 0;
    /**
     * ALL_CHANNEL_INFO_FAIL_NO_CHANNEL_INFO = 1911;
     */
    public static final int ALL_CHANNEL_INFO_FAIL_NO_CHANNEL_INFO_VALUE = 1911;
    /**
     * ALL_CHANNEL_INFO_FAIL_INVALID_SERVICE_ID = 1912;
     */
    public static final int ALL_CHANNEL_INFO_FAIL_INVALID_SERVICE_ID_VALUE = 1912;
    /**
     * ALL_CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND = 1913;
     */
    public static final int ALL_CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND_VALUE = 1913;
    /**
     * CHANNEL_COUNT_INFO_SUCCESS = 0;
     */
    public static final int CHANNEL_COUNT_INFO_SUCCESS_VALUE = 0;
    /**
     * CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO = 1921;
     */
    public static final int CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO_VALUE = 1921;
    /**
     * CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID = 1922;
     */
    public static final int CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID_VALUE = 1922;
    /**
     * CHANNEL_COUNT_INFO_FAIL_INVALID_CHANNEL_ID = 1923;
     */
    public static final int CHANNEL_COUNT_INFO_FAIL_INVALID_CHANNEL_ID_VALUE = 1923;
    /**
     * CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND = 1924;
     */
    public static final int CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND_VALUE = 1924;
    /**
     * ALL_CHANNEL_COUNT_INFO_SUCCESS = 0;
     */
    public static final int ALL_CHANNEL_COUNT_INFO_SUCCESS_VALUE = 0;
    /**
     * ALL_CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO = 1931;
     */
    public static final int ALL_CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO_VALUE = 1931;
    /**
     * ALL_CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID = 1932;
     */
    public static final int ALL_CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID_VALUE = 1932;
    /**
     * ALL_CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND = 1933;
     */
    public static final int ALL_CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND_VALUE = 1933;
    /**
     * FORCE_CLOSE_SYSTEM_ERROR = 2000;
     */
    public static final int FORCE_CLOSE_SYSTEM_ERROR_VALUE = 2000;
    /**
     * FORCE_CLOSE_BASE_CONNECTION = 2010;
     */
    public static final int FORCE_CLOSE_BASE_CONNECTION_VALUE = 2010;
    /**
     * FORCE_CLOSE_BASE_USER = 2011;
     */
    public static final int FORCE_CLOSE_BASE_USER_VALUE = 2011;
    /**
     * FORCE_CLOSE_ADMIN_KICK = 2012;
     */
    public static final int FORCE_CLOSE_ADMIN_KICK_VALUE = 2012;
    /**
     * FORCE_CLOSE_INVALID_PROTOCOL = 2013;
     */
    public static final int FORCE_CLOSE_INVALID_PROTOCOL_VALUE = 2013;
    /**
     * FORCE_CLOSE_INVALID_NODE = 2020;
     */
    public static final int FORCE_CLOSE_INVALID_NODE_VALUE = 2020;
    /**
     * FORCE_CLOSE_USER_TRANSFER_FAIL = 2021;
     */
    public static final int FORCE_CLOSE_USER_TRANSFER_FAIL_VALUE = 2021;
    /**
     * FORCE_CLOSE_USER_TRANSFER_ERROR = 2022;
     */
    public static final int FORCE_CLOSE_USER_TRANSFER_ERROR_VALUE = 2022;
    /**
     * FORCE_CLOSE_AUTHENTICATION_FAIL = 2030;
     */
    public static final int FORCE_CLOSE_AUTHENTICATION_FAIL_VALUE = 2030;
    /**
     * FORCE_CLOSE_AUTHENTICATION_FAIL_EMPTY_ACCOUNT_ID = 2031;
     */
    public static final int FORCE_CLOSE_AUTHENTICATION_FAIL_EMPTY_ACCOUNT_ID_VALUE = 2031;
    /**
     * FORCE_CLOSE_DUPLICATE_LOGIN = 2032;
     */
    public static final int FORCE_CLOSE_DUPLICATE_LOGIN_VALUE = 2032;
    /**
     * FORCE_CLOSE_BY_NEW_CONNECTION = 2040;
     */
    public static final int FORCE_CLOSE_BY_NEW_CONNECTION_VALUE = 2040;
    /**
     * FORCE_CLOSE_DISCONNECT_ALARM_FROM_CLIENT = 2041;
     */
    public static final int FORCE_CLOSE_DISCONNECT_ALARM_FROM_CLIENT_VALUE = 2041;
    /**
     * FORCE_CLOSE_DISCONNECT_ALARM_NOT_FIND_SESSION = 2042;
     */
    public static final int FORCE_CLOSE_DISCONNECT_ALARM_NOT_FIND_SESSION_VALUE = 2042;
    /**
     * FORCE_CLOSE_CHECK_CLIENT_STATE_FAIL = 2043;
     */
    public static final int FORCE_CLOSE_CHECK_CLIENT_STATE_FAIL_VALUE = 2043;
    /**
     * FORCE_CLOSE_GHOST_USER = 2044;
     */
    public static final int FORCE_CLOSE_GHOST_USER_VALUE = 2044;
    /**
     * SOCKET_DISCONNECT = 2100;
     */
    public static final int SOCKET_DISCONNECT_VALUE = 2100;
    /**
     * SOCKET_TIME_OUT = 2101;
     */
    public static final int SOCKET_TIME_OUT_VALUE = 2101;
    /**
     * SOCKET_ERROR = 2102;
     */
    public static final int SOCKET_ERROR_VALUE = 2102;
    /**
     * NODE_NOT_FOUND = 10010;
     */
    public static final int NODE_NOT_FOUND_VALUE = 10010;
    /**
     * NODE_INFO_INVALID_ID = 10020;
     */
    public static final int NODE_INFO_INVALID_ID_VALUE = 10020;
    /**
     * NODE_INFO_NOT_FOUND = 10021;
     */
    public static final int NODE_INFO_NOT_FOUND_VALUE = 10021;
    /**
     * NODE_INFO_INVALID_STATE = 10022;
     */
    public static final int NODE_INFO_INVALID_STATE_VALUE = 10022;
    /**
     * LOCATION_ERROR = 10100;
     */
    public static final int LOCATION_ERROR_VALUE = 10100;
    /**
     * LOCATION_CONNECTION_LOC_ERROR = 10110;
     */
    public static final int LOCATION_CONNECTION_LOC_ERROR_VALUE = 10110;
    /**
     * LOCATION_CONNECTION_LOC_EMPTY_ACCOUNT_ID = 10111;
     */
    public static final int LOCATION_CONNECTION_LOC_EMPTY_ACCOUNT_ID_VALUE = 10111;
    /**
     * LOCATION_CONNECTION_LOC_NOT_EXIST = 10112;
     */
    public static final int LOCATION_CONNECTION_LOC_NOT_EXIST_VALUE = 10112;
    /**
     * LOCATION_UPDATE_CONNECTION_LOC_ERROR = 10120;
     */
    public static final int LOCATION_UPDATE_CONNECTION_LOC_ERROR_VALUE = 10120;
    /**
     * LOCATION_UPDATE_CONNECTION_LOC_EMPTY_ACCOUNT_ID = 10121;
     */
    public static final int LOCATION_UPDATE_CONNECTION_LOC_EMPTY_ACCOUNT_ID_VALUE = 10121;
    /**
     * LOCATION_UPDATE_CONNECTION_LOC_INVALID_NODE_ID = 10122;
     */
    public static final int LOCATION_UPDATE_CONNECTION_LOC_INVALID_NODE_ID_VALUE = 10122;
    /**
     * LOCATION_UPDATE_CONNECTION_LOC_INVALID_CID = 10123;
     */
    public static final int LOCATION_UPDATE_CONNECTION_LOC_INVALID_CID_VALUE = 10123;
    /**
     * LOCATION_UPDATE_CONNECTION_LOC_INVALID_SUB_ID = 10124;
     */
    public static final int LOCATION_UPDATE_CONNECTION_LOC_INVALID_SUB_ID_VALUE = 10124;
    /**
     * LOCATION_ROOM_LOC_ERROR = 10130;
     */
    public static final int LOCATION_ROOM_LOC_ERROR_VALUE = 10130;
    /**
     * LOCATION_ROOM_LOC_INVALID_ROOM_ID = 10131;
     */
    public static final int LOCATION_ROOM_LOC_INVALID_ROOM_ID_VALUE = 10131;
    /**
     * LOCATION_INDEX_ERROR = 10140;
     */
    public static final int LOCATION_INDEX_ERROR_VALUE = 10140;
    /**
     * LOCATION_INDEX_INVALID_SENDER_NODE_INFO = 10141;
     */
    public static final int LOCATION_INDEX_INVALID_SENDER_NODE_INFO_VALUE = 10141;
    /**
     * LOCATION_INDEX_INVALID_CLUSTER_SIZE = 10142;
     */
    public static final int LOCATION_INDEX_INVALID_CLUSTER_SIZE_VALUE = 10142;
    /**
     * LOCATION_INDEX_INVALID_REPLICA_SIZE = 10143;
     */
    public static final int LOCATION_INDEX_INVALID_REPLICA_SIZE_VALUE = 10143;
    /**
     * LOCATION_INDEX_INVALID_SHARD_FACTOR = 10144;
     */
    public static final int LOCATION_INDEX_INVALID_SHARD_FACTOR_VALUE = 10144;
    /**
     * MATCH_USER_ERROR = 10200;
     */
    public static final int MATCH_USER_ERROR_VALUE = 10200;
    /**
     * MATCH_USER_REGISTER_ERROR = 10210;
     */
    public static final int MATCH_USER_REGISTER_ERROR_VALUE = 10210;
    /**
     * MATCH_USER_REGISTER_INFO_NULL = 10211;
     */
    public static final int MATCH_USER_REGISTER_INFO_NULL_VALUE = 10211;
    /**
     * MATCH_USER_REGISTER_FAIL = 10212;
     */
    public static final int MATCH_USER_REGISTER_FAIL_VALUE = 10212;
    /**
     * MATCH_USER_REGISTER_REFILL_FAIL = 10213;
     */
    public static final int MATCH_USER_REGISTER_REFILL_FAIL_VALUE = 10213;
    /**
     * MATCH_USER_REFILL_ERROR = 10220;
     */
    public static final int MATCH_USER_REFILL_ERROR_VALUE = 10220;
    /**
     * MATCH_USER_REFILL_INFO_NULL = 10221;
     */
    public static final int MATCH_USER_REFILL_INFO_NULL_VALUE = 10221;
    /**
     * MATCH_USER_REFILL_REGISTER_FAIL = 10222;
     */
    public static final int MATCH_USER_REFILL_REGISTER_FAIL_VALUE = 10222;
    /**
     * MATCH_USER_UNREGISTER_ERROR = 10230;
     */
    public static final int MATCH_USER_UNREGISTER_ERROR_VALUE = 10230;
    /**
     * MATCH_USER_UNREGISTER_INFO_NULL = 10231;
     */
    public static final int MATCH_USER_UNREGISTER_INFO_NULL_VALUE = 10231;
    /**
     * MATCH_USER_UNREGISTER_INVALID_USER_ID = 10232;
     */
    public static final int MATCH_USER_UNREGISTER_INVALID_USER_ID_VALUE = 10232;
    /**
     * MATCH_USER_UNREGISTER_FAIL = 10233;
     */
    public static final int MATCH_USER_UNREGISTER_FAIL_VALUE = 10233;
    /**
     * MATCH_USER_MADE = 10240;
     */
    public static final int MATCH_USER_MADE_VALUE = 10240;
    /**
     * MATCH_USER_MADE_CREATE_ROOM_ID_FAIL = 10241;
     */
    public static final int MATCH_USER_MADE_CREATE_ROOM_ID_FAIL_VALUE = 10241;
    /**
     * MATCH_USER_MADE_FAIL_USER_TRANSFER = 10242;
     */
    public static final int MATCH_USER_MADE_FAIL_USER_TRANSFER_VALUE = 10242;
    /**
     * MATCH_ROOM_ERROR = 10300;
     */
    public static final int MATCH_ROOM_ERROR_VALUE = 10300;
    /**
     * MATCH_ROOM_NOT_EXIST_MATCH_MANAGER = 10301;
     */
    public static final int MATCH_ROOM_NOT_EXIST_MATCH_MANAGER_VALUE = 10301;
    /**
     * MATCH_ROOM_NOT_EXIST_MATCH_INFO = 10302;
     */
    public static final int MATCH_ROOM_NOT_EXIST_MATCH_INFO_VALUE = 10302;
    /**
     * MATCH_ROOM_ALREADY_REGISTER_ROOM = 10310;
     */
    public static final int MATCH_ROOM_ALREADY_REGISTER_ROOM_VALUE = 10310;
    /**
     * MATCH_ROOM_MATCHING_USER_CATEGORY_EMPTY = 10320;
     */
    public static final int MATCH_ROOM_MATCHING_USER_CATEGORY_EMPTY_VALUE = 10320;
    /**
     * MATCH_ROOM_INCREASE_USER_COUNT_FAIL_FULL = 10321;
     */
    public static final int MATCH_ROOM_INCREASE_USER_COUNT_FAIL_FULL_VALUE = 10321;
    /**
     * TRANSFER_USER_ERROR = 10400;
     */
    public static final int TRANSFER_USER_ERROR_VALUE = 10400;
    /**
     * TRANSFER_USER_TRANSFER_OUT = 10410;
     */
    public static final int TRANSFER_USER_TRANSFER_OUT_VALUE = 10410;
    /**
     * TRANSFER_USER_TRANSFER_OUT_TIMER = 10411;
     */
    public static final int TRANSFER_USER_TRANSFER_OUT_TIMER_VALUE = 10411;
    /**
     * TRANSFER_USER_TRANSFER_GET_INFO = 10412;
     */
    public static final int TRANSFER_USER_TRANSFER_GET_INFO_VALUE = 10412;
    /**
     * TRANSFER_USER_TRANSFER_OUT_TIMER_HANDLER = 10413;
     */
    public static final int TRANSFER_USER_TRANSFER_OUT_TIMER_HANDLER_VALUE = 10413;
    /**
     * TRANSFER_USER_TRANSFER_SET_INFO = 10420;
     */
    public static final int TRANSFER_USER_TRANSFER_SET_INFO_VALUE = 10420;
    /**
     * TRANSFER_USER_TRANSFER_IN = 10421;
     */
    public static final int TRANSFER_USER_TRANSFER_IN_VALUE = 10421;
    /**
     * TRANSFER_USER_TRANSFER_IN_TIMER = 10422;
     */
    public static final int TRANSFER_USER_TRANSFER_IN_TIMER_VALUE = 10422;
    /**
     * TRANSFER_USER_UPDATE_LOCATION_FAIL = 10423;
     */
    public static final int TRANSFER_USER_UPDATE_LOCATION_FAIL_VALUE = 10423;
    /**
     * TRANSFER_USER_TRANSFER_END_TO_SESSION = 10424;
     */
    public static final int TRANSFER_USER_TRANSFER_END_TO_SESSION_VALUE = 10424;
    /**
     * TRANSFER_USER_POST_TRANSFER_IN = 10425;
     */
    public static final int TRANSFER_USER_POST_TRANSFER_IN_VALUE = 10425;
    /**
     * TRANSFER_USER_TRANSFER_IN_TIMER_HANDLER = 10426;
     */
    public static final int TRANSFER_USER_TRANSFER_IN_TIMER_HANDLER_VALUE = 10426;
    /**
     * TRANSFER_ROOM_ERROR = 10500;
     */
    public static final int TRANSFER_ROOM_ERROR_VALUE = 10500;
    /**
     * TRANSFER_ROOM_TRANSFER_OUT_DATA = 10510;
     */
    public static final int TRANSFER_ROOM_TRANSFER_OUT_DATA_VALUE = 10510;
    /**
     * TRANSFER_ROOM_TRANSFER_OUT_DATA_USERS = 10511;
     */
    public static final int TRANSFER_ROOM_TRANSFER_OUT_DATA_USERS_VALUE = 10511;
    /**
     * TRANSFER_ROOM_TRANSFER_OUT_TIMER = 10512;
     */
    public static final int TRANSFER_ROOM_TRANSFER_OUT_TIMER_VALUE = 10512;
    /**
     * TRANSFER_ROOM_UPDATE_LOCATION_FAIL = 10513;
     */
    public static final int TRANSFER_ROOM_UPDATE_LOCATION_FAIL_VALUE = 10513;
    /**
     * TRANSFER_ROOM_TRANSFER_OUT_TIMER_HANDLER = 10514;
     */
    public static final int TRANSFER_ROOM_TRANSFER_OUT_TIMER_HANDLER_VALUE = 10514;
    /**
     * TRANSFER_ROOM_CREATE_USER_FAIL = 10521;
     */
    public static final int TRANSFER_ROOM_CREATE_USER_FAIL_VALUE = 10521;
    /**
     * TRANSFER_ROOM_CREATE_ROOM_FAIL = 10522;
     */
    public static final int TRANSFER_ROOM_CREATE_ROOM_FAIL_VALUE = 10522;
    /**
     * TRANSFER_ROOM_TRANSFER_IN_DATA = 10523;
     */
    public static final int TRANSFER_ROOM_TRANSFER_IN_DATA_VALUE = 10523;
    /**
     * TRANSFER_ROOM_TRANSFER_IN_TIMER = 10524;
     */
    public static final int TRANSFER_ROOM_TRANSFER_IN_TIMER_VALUE = 10524;
    /**
     * TRANSFER_ROOM_TRANSFER_CHANNEL_ROOM_INFO = 10525;
     */
    public static final int TRANSFER_ROOM_TRANSFER_CHANNEL_ROOM_INFO_VALUE = 10525;
    /**
     * TRANSFER_ROOM_DST_UPDATE_LOCATION_FAIL = 10526;
     */
    public static final int TRANSFER_ROOM_DST_UPDATE_LOCATION_FAIL_VALUE = 10526;
    /**
     * TRANSFER_ROOM_DST_UPDATE_ROOM_MATCH_NODE_ID_FAIL = 10527;
     */
    public static final int TRANSFER_ROOM_DST_UPDATE_ROOM_MATCH_NODE_ID_FAIL_VALUE = 10527;
    /**
     * TRANSFER_ROOM_UPDATE_SESSION_LOGIN_LOC_FAIL = 10528;
     */
    public static final int TRANSFER_ROOM_UPDATE_SESSION_LOGIN_LOC_FAIL_VALUE = 10528;
    /**
     * TRANSFER_ROOM_GET_PACKETS = 10529;
     */
    public static final int TRANSFER_ROOM_GET_PACKETS_VALUE = 10529;
    /**
     * TRANSFER_ROOM_FROM_SRC_ERROR = 10530;
     */
    public static final int TRANSFER_ROOM_FROM_SRC_ERROR_VALUE = 10530;
    /**
     * TRANSFER_ROOM_FROM_SRC_NOT_EXIST = 10531;
     */
    public static final int TRANSFER_ROOM_FROM_SRC_NOT_EXIST_VALUE = 10531;
    /**
     * TRANSFER_ROOM_TRANSFER_IN_TIMER_HANDLER = 10532;
     */
    public static final int TRANSFER_ROOM_TRANSFER_IN_TIMER_HANDLER_VALUE = 10532;
    /**
     * TRANSFER_ROOM_GET_PACKETS_ERROR = 10540;
     */
    public static final int TRANSFER_ROOM_GET_PACKETS_ERROR_VALUE = 10540;
    /**
     * TRANSFER_ROOM_GET_PACKETS_NOT_EXIST = 10541;
     */
    public static final int TRANSFER_ROOM_GET_PACKETS_NOT_EXIST_VALUE = 10541;
    /**
     * TRANSFER_ROOM_GET_PACKETS_NOT_EXIST_ROOM = 10542;
     */
    public static final int TRANSFER_ROOM_GET_PACKETS_NOT_EXIST_ROOM_VALUE = 10542;
    /**
     * TRANSFER_ROOM_GET_PACKETS_INVALID_STATE = 10543;
     */
    public static final int TRANSFER_ROOM_GET_PACKETS_INVALID_STATE_VALUE = 10543;
    /**
     * TRANSFER_ROOM_GET_PACKETS_SET_DATA_FAILED = 10544;
     */
    public static final int TRANSFER_ROOM_GET_PACKETS_SET_DATA_FAILED_VALUE = 10544;


    /**
     * Returns the wire number stored in value. Every alias is the SUCCESS object, so
     * LOGIN_SUCCESS.getNumber() is 0 as well.
     */
    public final int getNumber() {
      // The guard tests index rather than value. Only UNRECOGNIZED has index -1, so every constant
      // with a descriptor slot passes.
      if (index == -1) {
        // UNRECOGNIZED has no number to send, so this fails fast instead of returning -1, which
        // forNumber would map to null.
        throw new java.lang.IllegalArgumentException(
            "Can't get the number of an unknown enum value.");
      }
      // Example: REQ_TIME_OUT returns 10 even though its index is 3, because the two fields are
      // unrelated apart from both being set in the constructor.
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ErrorCode valueOf(int value) {
      // Gives exactly the result of forNumber, including null for an unknown number.
      return forNumber(value);
    }

    /**
     * Maps a wire number to its constant with one switch and returns null for any number that has
     * no case. Aliases get no case of their own because they would repeat case 0.
     */
    public static ErrorCode forNumber(int value) {
      // Each case number must match the value passed to that constant's constructor and its _VALUE
      // int. Otherwise the round trip forNumber(c.getNumber()) == c breaks for that code. A new
      // code needs a constant, a _VALUE int, a case here, a VALUES slot and a descriptor entry,
      // and all five must agree.
      switch (value) {
        // Number 0 belongs to SUCCESS and to every *_SUCCESS alias, so forNumber(0) ==
        // JOIN_ROOM_SUCCESS also holds, because both are one object.
        case 0: return SUCCESS;
        // SYSTEM_ERROR sits at slot 1, where slot and number happen to coincide. INVALID_PROTOCOL
        // at 2 is the last case where they do.
        case 1: return SYSTEM_ERROR;
        case 2: return INVALID_PROTOCOL;
        // Number 10 sits at slot 3. Numbers 3 to 9 have no case, so forNumber(5) falls to the
        // default and returns null.
        case 10: return REQ_TIME_OUT;
        // The auth codes 201 and 202 take slots 5 and 6. Slot 4 holds the AUTH_SUCCESS alias,
        // which is why the constants' index jumps from 3 to 5.
        case 201: return AUTH_FAIL_CONTENT;
        case 202: return AUTH_FAIL_INVALID_ACCOUNT_ID;
        // The login codes 301 to 323 take slots 8 to 19, and slot 7 holds the LOGIN_SUCCESS alias.
        // The numbers are not contiguous: 304 to 309 and 315 to 319 have no case and give null.
        case 301: return LOGIN_FAIL_CONTENT;
        case 302: return LOGIN_FAIL_NOT_EXIST_NODE;
        case 303: return LOGIN_FAIL_TIMEOUT_GAME_SERVER;
        // The numbers jump from 303 to 310 here while the slots run on from 10 to 11, which shows
        // that gaps in the numbers do not create gaps in the slots. Only aliases do that.
        case 310: return LOGIN_FAIL_INVALID_SERVICEID;
        case 311: return LOGIN_FAIL_INVALID_USERTYPE;
        case 312: return LOGIN_FAIL_INVALID_USER_ID;
        case 313: return LOGIN_FAIL_INVALID_SUB_ID;
        case 314: return LOGIN_FAIL_INVALID_CHANNEL_ID;
        // The next four run from 320 to 323 in slots 16 to 19. Slot 19 is the last one before the
        // LOGOUT_SUCCESS alias at 20.
        case 320: return LOGIN_FAIL_LOGINED_OTHER_SERVICE;
        case 321: return LOGIN_FAIL_LOGINED_OTHER_CHANNEL;
        case 322: return LOGIN_FAIL_LOGINED_OTHER_USER_TYPE;
        case 323: return LOGIN_FAIL_LOGINED_OTHER_DEVICE;
        // Number 401 takes slot 21, because slot 20 holds the LOGOUT_SUCCESS alias.
        case 401: return LOGOUT_FAIL_CONTENT;
        // Number 501 takes slot 23, because slot 22 holds the SNAPSHOT_SUCCESS alias.
        case 501: return SNAPSHOT_FAIL_CONTENT;
        // The create-room codes 601 to 604 take slots 25 to 28, after the CREATE_ROOM_SUCCESS
        // alias in slot 24.
        case 601: return CREATE_ROOM_FAIL_CONTENT;
        case 602: return CREATE_ROOM_FAIL_ALREADY_JOINED_ROOM;
        case 603: return CREATE_ROOM_FAIL_CREATE_ROOM_ID;
        case 604: return CREATE_ROOM_FAIL_CREATE_ROOM;
        // The join-room codes 701 to 705 take slots 30 to 34, after the JOIN_ROOM_SUCCESS alias in
        // slot 29.
        case 701: return JOIN_ROOM_FAIL_CONTENT;
        case 702: return JOIN_ROOM_FAIL_ROOM_DOES_NOT_EXIST;
        case 703: return JOIN_ROOM_FAIL_ALREADY_JOINED_ROOM;
        case 704: return JOIN_ROOM_FAIL_ALREADY_FULL;
        case 705: return JOIN_ROOM_FAIL_ROOM_MATCH;
        // Number 801 takes slot 36, after the LEAVE_ROOM_SUCCESS alias in slot 35.
        case 801: return LEAVE_ROOM_FAIL_CONTENT;
        // The match-room codes 901 to 916 are contiguous in slots 38 to 53, after the
        // MATCH_ROOM_SUCCESS alias in slot 37. Number 917 has no case and gives null.
        case 901: return MATCH_ROOM_FAIL_CONTENT;
        case 902: return MATCH_ROOM_FAIL_ROOM_DOES_NOT_EXIST;
        case 903: return MATCH_ROOM_FAIL_ALREADY_JOINED_ROOM;
        case 904: return MATCH_ROOM_FAIL_LEAVE_ROOM;
        case 905: return MATCH_ROOM_FAIL_IN_PROGRESS;
        // Example: forNumber(906) returns the constant built as (43, 906). Its getValueDescriptor
        // reads slot 43, which is 906 - 901 + 38.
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
        // The named-room codes 1001 to 1005 take slots 55 to 59, after the NAMED_ROOM_SUCCESS
        // alias in slot 54. Numbers 917 to 1000 give null.
        case 1001: return NAMED_ROOM_FAIL_CONTENT;
        case 1002: return NAMED_ROOM_FAIL_ROOM_DOES_NOT_EXIST;
        case 1003: return NAMED_ROOM_FAIL_ALREADY_JOINED_ROOM;
        case 1004: return NAMED_ROOM_FAIL_INVALID_ROOM_NAME;
        case 1005: return NAMED_ROOM_FAIL_CREATE_ROOM;
        // Numbers 1101 and 1102 take slots 61 and 62, after the MATCH_USER_START_SUCCESS alias in
        // slot 60.
        case 1101: return MATCH_USER_START_FAIL_CONTENT;
        case 1102: return MATCH_USER_START_FAIL_ALREADY_JOINED_ROOM;
        // Numbers 1201 to 1203 take slots 64 to 66, after the MATCH_USER_CANCEL_SUCCESS alias in
        // slot 63. Unlike its neighbours, 1201 carries no _CONTENT suffix, so matching these codes
        // by name suffix is not reliable.
        case 1201: return MATCH_USER_CANCEL_FAIL;
        case 1202: return MATCH_USER_CANCEL_FAIL_ALREADY_JOINED_ROOM;
        case 1203: return MATCH_USER_CANCEL_FAIL_NOT_IN_PROGRESS;
        // Numbers 1301 and 1302 take slots 68 and 69, after the MATCH_PARTY_START_SUCCESS alias in
        // slot 67.
        case 1301: return MATCH_PARTY_START_FAIL_CONTENT;
        case 1302: return MATCH_PARTY_START_FAIL_PARTY_MATCH_WEIRD;
        // Numbers 1401 and 1402 take slots 71 and 72, after the MATCH_PARTY_CANCEL_SUCCESS alias
        // in slot 70.
        case 1401: return MATCH_PARTY_CANCEL_FAIL_CONTENT;
        case 1402: return MATCH_PARTY_CANCEL_FAIL_PARTY_MATCH_WEIRD;
        // Numbers 1501 to 1504 take slots 74 to 77, after the MATCH_USER_DONE_SUCCESS alias in
        // slot 73.
        case 1501: return MATCH_USER_DONE_FAIL_CONTENT;
        case 1502: return MATCH_USER_DONE_FAIL_ROOM_DOES_NOT_EXIST;
        case 1503: return MATCH_USER_DONE_FAIL_TRANSFER;
        case 1504: return MATCH_USER_DONE_FAIL_CREATE_ROOM;
        // Numbers 1601 to 1604 take slots 79 to 82, after the MOVE_CHANNEL_SUCCESS alias in slot
        // 78. Nothing between 1605 and 1800 has a case, so forNumber(1701) returns null.
        case 1601: return MOVE_CHANNEL_FAIL_CONTENT;
        case 1602: return MOVE_CHANNEL_FAIL_NODE_NOT_FOUND;
        case 1603: return MOVE_CHANNEL_FAIL_ALREADY_JOINED_CHANNEL;
        case 1604: return MOVE_CHANNEL_FAIL_ALREADY_JOINED_ROOM;
        // Number 1801 takes slot 84, after the CHANNEL_LIST_SUCCESS alias in slot 83.
        case 1801: return CHANNEL_LIST_FAIL_NO_CHANNEL_LIST;
        // Numbers 1901 to 1904 take slots 86 to 89, after the CHANNEL_INFO_SUCCESS alias in slot
        // 85.
        case 1901: return CHANNEL_INFO_FAIL_NO_CHANNEL_INFO;
        case 1902: return CHANNEL_INFO_FAIL_INVALID_SERVICE_ID;
        case 1903: return CHANNEL_INFO_FAIL_INVALID_CHANNEL_ID;
        case 1904: return CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND;
        // Numbers 1911 to 1913 take slots 91 to 93, after the ALL_CHANNEL_INFO_SUCCESS alias in
        // slot 90.
        case 1911: return ALL_CHANNEL_INFO_FAIL_NO_CHANNEL_INFO;
        case 1912: return ALL_CHANNEL_INFO_FAIL_INVALID_SERVICE_ID;
        case 1913: return ALL_CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND;
        // Numbers 1921 to 1924 take slots 95 to 98, after the CHANNEL_COUNT_INFO_SUCCESS alias in
        // slot 94.
        case 1921: return CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO;
        case 1922: return CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID;
        case 1923: return CHANNEL_COUNT_INFO_FAIL_INVALID_CHANNEL_ID;
        case 1924: return CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND;
        // Numbers 1931 to 1933 take slots 100 to 102. Slot 99 holds
        // ALL_CHANNEL_COUNT_INFO_SUCCESS, the last of the twenty aliases, so no slot is skipped
        // after this point.
        case 1931: return ALL_CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO;
        case 1932: return ALL_CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID;
        case 1933: return ALL_CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND;
        // The force-close codes 2000 to 2044 take slots 103 to 118. With no aliases left, each
        // later constant's index is 103 plus its position counted from FORCE_CLOSE_SYSTEM_ERROR,
        // so the sixteenth, FORCE_CLOSE_GHOST_USER, is 118.
        case 2000: return FORCE_CLOSE_SYSTEM_ERROR;
        case 2010: return FORCE_CLOSE_BASE_CONNECTION;
        case 2011: return FORCE_CLOSE_BASE_USER;
        case 2012: return FORCE_CLOSE_ADMIN_KICK;
        case 2013: return FORCE_CLOSE_INVALID_PROTOCOL;
        // The numbers skip 2014 to 2019 here, and those numbers give null, while the slots
        // continue from 107 to 108 without a break.
        case 2020: return FORCE_CLOSE_INVALID_NODE;
        case 2021: return FORCE_CLOSE_USER_TRANSFER_FAIL;
        case 2022: return FORCE_CLOSE_USER_TRANSFER_ERROR;
        case 2030: return FORCE_CLOSE_AUTHENTICATION_FAIL;
        case 2031: return FORCE_CLOSE_AUTHENTICATION_FAIL_EMPTY_ACCOUNT_ID;
        case 2032: return FORCE_CLOSE_DUPLICATE_LOGIN;
        case 2040: return FORCE_CLOSE_BY_NEW_CONNECTION;
        case 2041: return FORCE_CLOSE_DISCONNECT_ALARM_FROM_CLIENT;
        case 2042: return FORCE_CLOSE_DISCONNECT_ALARM_NOT_FIND_SESSION;
        case 2043: return FORCE_CLOSE_CHECK_CLIENT_STATE_FAIL;
        case 2044: return FORCE_CLOSE_GHOST_USER;
        // Numbers 2100 to 2102 take slots 119 to 121. Numbers 2045 to 2099 have no case.
        case 2100: return SOCKET_DISCONNECT;
        case 2101: return SOCKET_TIME_OUT;
        case 2102: return SOCKET_ERROR;
        // Number 10010 takes slot 122. Nothing between 2103 and 10009 has a case, so
        // forNumber(3000) returns null.
        case 10010: return NODE_NOT_FOUND;
        case 10020: return NODE_INFO_INVALID_ID;
        case 10021: return NODE_INFO_NOT_FOUND;
        case 10022: return NODE_INFO_INVALID_STATE;
        // The location codes 10100 to 10144 take slots 126 to 141, in tens-based sub-blocks:
        // 10110s, 10120s, 10130s and 10140s.
        case 10100: return LOCATION_ERROR;
        case 10110: return LOCATION_CONNECTION_LOC_ERROR;
        case 10111: return LOCATION_CONNECTION_LOC_EMPTY_ACCOUNT_ID;
        case 10112: return LOCATION_CONNECTION_LOC_NOT_EXIST;
        // Example: forNumber(10123) returns the constant built as (133, 10123), and slot 133 is
        // where getValueDescriptor looks for it.
        case 10120: return LOCATION_UPDATE_CONNECTION_LOC_ERROR;
        case 10121: return LOCATION_UPDATE_CONNECTION_LOC_EMPTY_ACCOUNT_ID;
        case 10122: return LOCATION_UPDATE_CONNECTION_LOC_INVALID_NODE_ID;
        case 10123: return LOCATION_UPDATE_CONNECTION_LOC_INVALID_CID;
        case 10124: return LOCATION_UPDATE_CONNECTION_LOC_INVALID_SUB_ID;
        case 10130: return LOCATION_ROOM_LOC_ERROR;
        case 10131: return LOCATION_ROOM_LOC_INVALID_ROOM_ID;
        case 10140: return LOCATION_INDEX_ERROR;
        case 10141: return LOCATION_INDEX_INVALID_SENDER_NODE_INFO;
        case 10142: return LOCATION_INDEX_INVALID_CLUSTER_SIZE;
        case 10143: return LOCATION_INDEX_INVALID_REPLICA_SIZE;
        case 10144: return LOCATION_INDEX_INVALID_SHARD_FACTOR;
        // Numbers 10200 to 10242 take slots 142 to 156. Numbers 10145 to 10199 give null.
        case 10200: return MATCH_USER_ERROR;
        case 10210: return MATCH_USER_REGISTER_ERROR;
        case 10211: return MATCH_USER_REGISTER_INFO_NULL;
        case 10212: return MATCH_USER_REGISTER_FAIL;
        case 10213: return MATCH_USER_REGISTER_REFILL_FAIL;
        case 10220: return MATCH_USER_REFILL_ERROR;
        case 10221: return MATCH_USER_REFILL_INFO_NULL;
        case 10222: return MATCH_USER_REFILL_REGISTER_FAIL;
        case 10230: return MATCH_USER_UNREGISTER_ERROR;
        case 10231: return MATCH_USER_UNREGISTER_INFO_NULL;
        case 10232: return MATCH_USER_UNREGISTER_INVALID_USER_ID;
        case 10233: return MATCH_USER_UNREGISTER_FAIL;
        case 10240: return MATCH_USER_MADE;
        case 10241: return MATCH_USER_MADE_CREATE_ROOM_ID_FAIL;
        case 10242: return MATCH_USER_MADE_FAIL_USER_TRANSFER;
        // Numbers 10300 to 10321 take slots 157 to 162. Only six numbers in that range have cases,
        // so forNumber(10303) returns null.
        case 10300: return MATCH_ROOM_ERROR;
        case 10301: return MATCH_ROOM_NOT_EXIST_MATCH_MANAGER;
        case 10302: return MATCH_ROOM_NOT_EXIST_MATCH_INFO;
        case 10310: return MATCH_ROOM_ALREADY_REGISTER_ROOM;
        case 10320: return MATCH_ROOM_MATCHING_USER_CATEGORY_EMPTY;
        case 10321: return MATCH_ROOM_INCREASE_USER_COUNT_FAIL_FULL;
        // Numbers 10400 to 10426 take slots 163 to 174. The out-side codes sit in the 10410s and
        // the in-side codes from 10420.
        case 10400: return TRANSFER_USER_ERROR;
        case 10410: return TRANSFER_USER_TRANSFER_OUT;
        case 10411: return TRANSFER_USER_TRANSFER_OUT_TIMER;
        case 10412: return TRANSFER_USER_TRANSFER_GET_INFO;
        case 10413: return TRANSFER_USER_TRANSFER_OUT_TIMER_HANDLER;
        case 10420: return TRANSFER_USER_TRANSFER_SET_INFO;
        case 10421: return TRANSFER_USER_TRANSFER_IN;
        case 10422: return TRANSFER_USER_TRANSFER_IN_TIMER;
        case 10423: return TRANSFER_USER_UPDATE_LOCATION_FAIL;
        case 10424: return TRANSFER_USER_TRANSFER_END_TO_SESSION;
        case 10425: return TRANSFER_USER_POST_TRANSFER_IN;
        case 10426: return TRANSFER_USER_TRANSFER_IN_TIMER_HANDLER;
        // Numbers 10500 to 10544 take slots 175 to 197. Slot 197 is the last, so the descriptor
        // has 198 value slots and VALUES holds 198 entries.
        case 10500: return TRANSFER_ROOM_ERROR;
        case 10510: return TRANSFER_ROOM_TRANSFER_OUT_DATA;
        case 10511: return TRANSFER_ROOM_TRANSFER_OUT_DATA_USERS;
        case 10512: return TRANSFER_ROOM_TRANSFER_OUT_TIMER;
        case 10513: return TRANSFER_ROOM_UPDATE_LOCATION_FAIL;
        case 10514: return TRANSFER_ROOM_TRANSFER_OUT_TIMER_HANDLER;
        case 10521: return TRANSFER_ROOM_CREATE_USER_FAIL;
        case 10522: return TRANSFER_ROOM_CREATE_ROOM_FAIL;
        case 10523: return TRANSFER_ROOM_TRANSFER_IN_DATA;
        case 10524: return TRANSFER_ROOM_TRANSFER_IN_TIMER;
        case 10525: return TRANSFER_ROOM_TRANSFER_CHANNEL_ROOM_INFO;
        case 10526: return TRANSFER_ROOM_DST_UPDATE_LOCATION_FAIL;
        case 10527: return TRANSFER_ROOM_DST_UPDATE_ROOM_MATCH_NODE_ID_FAIL;
        case 10528: return TRANSFER_ROOM_UPDATE_SESSION_LOGIN_LOC_FAIL;
        // Numbers 10529 and 10530 are consecutive here although they begin different name groups.
        // forNumber relies only on each number being unique, not on grouping.
        case 10529: return TRANSFER_ROOM_GET_PACKETS;
        case 10530: return TRANSFER_ROOM_FROM_SRC_ERROR;
        case 10531: return TRANSFER_ROOM_FROM_SRC_NOT_EXIST;
        case 10532: return TRANSFER_ROOM_TRANSFER_IN_TIMER_HANDLER;
        case 10540: return TRANSFER_ROOM_GET_PACKETS_ERROR;
        case 10541: return TRANSFER_ROOM_GET_PACKETS_NOT_EXIST;
        case 10542: return TRANSFER_ROOM_GET_PACKETS_NOT_EXIST_ROOM;
        case 10543: return TRANSFER_ROOM_GET_PACKETS_INVALID_STATE;
        // 10544 is the highest number with a case, so any larger number returns null.
        case 10544: return TRANSFER_ROOM_GET_PACKETS_SET_DATA_FAILED;
        // Null covers every unlisted number, including -1 and all negatives. forNumber(-1)
        // therefore returns null, not UNRECOGNIZED, and every caller has to handle null.
        default: return null;
      }
    }

    /**
     * Exposes the number lookup through protobuf's EnumLiteMap interface. Every call returns the
     * same shared instance.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<ErrorCode>
        internalGetValueMap() {
      // The map holds no state of its own, so one instance serves all callers.
      return internalValueMap;
    }
    /**
     * Anonymous implementation created once during enum class initialization. It keeps no table of
     * its own, so forNumber's switch stays the only mapping to maintain.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ErrorCode> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ErrorCode>() {
            // Same null-for-unknown contract as forNumber, because it does nothing but forward.
            public ErrorCode findValueByNumber(int number) {
              // Qualified with ErrorCode so that it calls the enum's static method from inside the
              // anonymous class.
              return ErrorCode.forNumber(number);
            }
          };

    /**
     * Gives the reflection entry for this constant by its slot index. Aliases share SUCCESS's
     * index 0, so this never returns slot 4, slot 7 or any other alias slot.
     */
    public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // UNRECOGNIZED has index -1, which would be an invalid list position, so it is rejected
      // first.
      if (index == -1) {
        // This throws IllegalStateException, while getNumber throws IllegalArgumentException for
        // the same constant. Neither type extends the other, so catching one will not catch the
        // other.
        throw new java.lang.IllegalStateException(
            "Can't get the descriptor of an unrecognized enum value.");
      }
      // Example: AUTH_FAIL_CONTENT has index 5 and gets slot 5. Slot 4 is the AUTH_SUCCESS alias,
      // which is why index and declaration order differ.
      return getDescriptor().getValues().get(index);
    }
    /**
     * Instance form of the static getDescriptor below, required by ProtocolMessageEnum. It returns
     * the same object for every constant.
     */
    public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    /**
     * The first enum type in this file's descriptor. The hard-coded 0 ties the lookup to the
     * enum's position in the descriptor data.
     */
    public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
      // Reaching into Error triggers that class's static block, if it has not run yet, so the file
      // descriptor is built before it is read here.
      return com.nhn.gameanvilcore.protocol.Error.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Built once during enum initialization. This field must stay below the alias fields, because
     * static initializers run in text order and an earlier position would fill the alias slots
     * with null.
     */
    private static final ErrorCode[] VALUES = getStaticValuesArray();
    /**
     * Gives one entry per descriptor slot, so a slot index from the descriptor converts directly
     * to a constant.
     */
    private static ErrorCode[] getStaticValuesArray() {
      // The order follows the descriptor slots 0 to 197. Slots 0, 4, 7, 20 and the other alias
      // slots hold alias fields, and all of them resolve to SUCCESS. Slot 0 uses the AUTH_SUCCESS
      // alias, which is the same object as SUCCESS.
      return new ErrorCode[] {
AUTH_SUCCESS,SYSTEM_ERROR,INVALID_PROTOCOL,REQ_TIME_OUT,AUTH_SUCCESS,AUTH_FAIL_CONTENT,AUTH_FAIL_INVALID_ACCOUNT_ID,LOGIN_SUCCESS,LOGIN_FAIL_CONTENT,LOGIN_FAIL_NOT_EXIST_NODE,LOGIN_FAIL_TIMEOUT_GAME_SERVER,LOGIN_FAIL_INVALID_SERVICEID,LOGIN_FAIL_INVALID_USERTYPE,LOGIN_FAIL_INVALID_USER_ID,LOGIN_FAIL_INVALID_SUB_ID,LOGIN_FAIL_INVALID_CHANNEL_ID,LOGIN_FAIL_LOGINED_OTHER_SERVICE,LOGIN_FAIL_LOGINED_OTHER_CHANNEL,LOGIN_FAIL_LOGINED_OTHER_USER_TYPE,LOGIN_FAIL_LOGINED_OTHER_DEVICE,LOGOUT_SUCCESS,LOGOUT_FAIL_CONTENT,SNAPSHOT_SUCCESS,SNAPSHOT_FAIL_CONTENT,CREATE_ROOM_SUCCESS,CREATE_ROOM_FAIL_CONTENT,CREATE_ROOM_FAIL_ALREADY_JOINED_ROOM,CREATE_ROOM_FAIL_CREATE_ROOM_ID,CREATE_ROOM_FAIL_CREATE_ROOM,JOIN_ROOM_SUCCESS,JOIN_ROOM_FAIL_CONTENT,JOIN_ROOM_FAIL_ROOM_DOES_NOT_EXIST,JOIN_ROOM_FAIL_ALREADY_JOINED_ROOM,JOIN_ROOM_FAIL_ALREADY_FULL,JOIN_ROOM_FAIL_ROOM_MATCH,LEAVE_ROOM_SUCCESS,LEAVE_ROOM_FAIL_CONTENT,MATCH_ROOM_SUCCESS,MATCH_ROOM_FAIL_CONTENT,MATCH_ROOM_FAIL_ROOM_DOES_NOT_EXIST,MATCH_ROOM_FAIL_ALREADY_JOINED_ROOM,MATCH_ROOM_FAIL_LEAVE_ROOM,MATCH_ROOM_FAIL_IN_PROGRESS,MATCH_ROOM_FAIL_MATCHED_ROOM_DOES_NOT_EXIST,MATCH_ROOM_FAIL_CREATE_ROOM_ID,MATCH_ROOM_FAIL_CREATE_ROOM,MATCH_ROOM_FAIL_INVALID_ROOM_ID,MATCH_ROOM_FAIL_INVALID_NODE_ID,MATCH_ROOM_FAIL_INVALID_USER_ID,MATCH_ROOM_FAIL_MATCHED_ROOM_NOT_FOUND,MATCH_ROOM_FAIL_INVALID_MATCHING_USER_CATEGORY,MATCH_ROOM_FAIL_MATCHING_USER_CATEGORY_EMPTY,MATCH_ROOM_FAIL_BASE_ROOM_MATCH_FORM_NULL,MATCH_ROOM_FAIL_BASE_ROOM_MATCH_INFO_NULL,NAMED_ROOM_SUCCESS,NAMED_ROOM_FAIL_CONTENT,NAMED_ROOM_FAIL_ROOM_DOES_NOT_EXIST,NAMED_ROOM_FAIL_ALREADY_JOINED_ROOM,NAMED_ROOM_FAIL_INVALID_ROOM_NAME,NAMED_ROOM_FAIL_CREATE_ROOM,MATCH_USER_START_SUCCESS,MATCH_USER_START_FAIL_CONTENT,MATCH_USER_START_FAIL_ALREADY_JOINED_ROOM,MATCH_USER_CANCEL_SUCCESS,MATCH_USER_CANCEL_FAIL,MATCH_USER_CANCEL_FAIL_ALREADY_JOINED_ROOM,MATCH_USER_CANCEL_FAIL_NOT_IN_PROGRESS,MATCH_PARTY_START_SUCCESS,MATCH_PARTY_START_FAIL_CONTENT,MATCH_PARTY_START_FAIL_PARTY_MATCH_WEIRD,MATCH_PARTY_CANCEL_SUCCESS,MATCH_PARTY_CANCEL_FAIL_CONTENT,MATCH_PARTY_CANCEL_FAIL_PARTY_MATCH_WEIRD,MATCH_USER_DONE_SUCCESS,MATCH_USER_DONE_FAIL_CONTENT,MATCH_USER_DONE_FAIL_ROOM_DOES_NOT_EXIST,MATCH_USER_DONE_FAIL_TRANSFER,MATCH_USER_DONE_FAIL_CREATE_ROOM,MOVE_CHANNEL_SUCCESS,MOVE_CHANNEL_FAIL_CONTENT,MOVE_CHANNEL_FAIL_NODE_NOT_FOUND,MOVE_CHANNEL_FAIL_ALREADY_JOINED_CHANNEL,MOVE_CHANNEL_FAIL_ALREADY_JOINED_ROOM,CHANNEL_LIST_SUCCESS,CHANNEL_LIST_FAIL_NO_CHANNEL_LIST,CHANNEL_INFO_SUCCESS,CHANNEL_INFO_FAIL_NO_CHANNEL_INFO,CHANNEL_INFO_FAIL_INVALID_SERVICE_ID,CHANNEL_INFO_FAIL_INVALID_CHANNEL_ID,CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND,ALL_CHANNEL_INFO_SUCCESS,ALL_CHANNEL_INFO_FAIL_NO_CHANNEL_INFO,ALL_CHANNEL_INFO_FAIL_INVALID_SERVICE_ID,ALL_CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND,CHANNEL_COUNT_INFO_SUCCESS,CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO,CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID,CHANNEL_COUNT_INFO_FAIL_INVALID_CHANNEL_ID,CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND,ALL_CHANNEL_COUNT_INFO_SUCCESS,ALL_CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO,ALL_CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID,ALL_CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND,FORCE_CLOSE_SYSTEM_ERROR,FORCE_CLOSE_BASE_CONNECTION,FORCE_CLOSE_BASE_USER,FORCE_CLOSE_ADMIN_KICK,FORCE_CLOSE_INVALID_PROTOCOL,FORCE_CLOSE_INVALID_NODE,FORCE_CLOSE_USER_TRANSFER_FAIL,FORCE_CLOSE_USER_TRANSFER_ERROR,FORCE_CLOSE_AUTHENTICATION_FAIL,FORCE_CLOSE_AUTHENTICATION_FAIL_EMPTY_ACCOUNT_ID,FORCE_CLOSE_DUPLICATE_LOGIN,FORCE_CLOSE_BY_NEW_CONNECTION,FORCE_CLOSE_DISCONNECT_ALARM_FROM_CLIENT,FORCE_CLOSE_DISCONNECT_ALARM_NOT_FIND_SESSION,FORCE_CLOSE_CHECK_CLIENT_STATE_FAIL,FORCE_CLOSE_GHOST_USER,SOCKET_DISCONNECT,SOCKET_TIME_OUT,SOCKET_ERROR,NODE_NOT_FOUND,NODE_INFO_INVALID_ID,NODE_INFO_NOT_FOUND,NODE_INFO_INVALID_STATE,LOCATION_ERROR,LOCATION_CONNECTION_LOC_ERROR,LOCATION_CONNECTION_LOC_EMPTY_ACCOUNT_ID,LOCATION_CONNECTION_LOC_NOT_EXIST,LOCATION_UPDATE_CONNECTION_LOC_ERROR,LOCATION_UPDATE_CONNECTION_LOC_EMPTY_ACCOUNT_ID,LOCATION_UPDATE_CONNECTION_LOC_INVALID_NODE_ID,LOCATION_UPDATE_CONNECTION_LOC_INVALID_CID,LOCATION_UPDATE_CONNECTION_LOC_INVALID_SUB_ID,LOCATION_ROOM_LOC_ERROR,LOCATION_ROOM_LOC_INVALID_ROOM_ID,LOCATION_INDEX_ERROR,LOCATION_INDEX_INVALID_SENDER_NODE_INFO,LOCATION_INDEX_INVALID_CLUSTER_SIZE,LOCATION_INDEX_INVALID_REPLICA_SIZE,LOCATION_INDEX_INVALID_SHARD_FACTOR,MATCH_USER_ERROR,MATCH_USER_REGISTER_ERROR,MATCH_USER_REGISTER_INFO_NULL,MATCH_USER_REGISTER_FAIL,MATCH_USER_REGISTER_REFILL_FAIL,MATCH_USER_REFILL_ERROR,MATCH_USER_REFILL_INFO_NULL,MATCH_USER_REFILL_REGISTER_FAIL,MATCH_USER_UNREGISTER_ERROR,MATCH_USER_UNREGISTER_INFO_NULL,MATCH_USER_UNREGISTER_INVALID_USER_ID,MATCH_USER_UNREGISTER_FAIL,MATCH_USER_MADE,MATCH_USER_MADE_CREATE_ROOM_ID_FAIL,MATCH_USER_MADE_FAIL_USER_TRANSFER,MATCH_ROOM_ERROR,MATCH_ROOM_NOT_EXIST_MATCH_MANAGER,MATCH_ROOM_NOT_EXIST_MATCH_INFO,MATCH_ROOM_ALREADY_REGISTER_ROOM,MATCH_ROOM_MATCHING_USER_CATEGORY_EMPTY,MATCH_ROOM_INCREASE_USER_COUNT_FAIL_FULL,TRANSFER_USER_ERROR,TRANSFER_USER_TRANSFER_OUT,TRANSFER_USER_TRANSFER_OUT_TIMER,TRANSFER_USER_TRANSFER_GET_INFO,TRANSFER_USER_TRANSFER_OUT_TIMER_HANDLER,TRANSFER_USER_TRANSFER_SET_INFO,TRANSFER_USER_TRANSFER_IN,TRANSFER_USER_TRANSFER_IN_TIMER,TRANSFER_USER_UPDATE_LOCATION_FAIL,TRANSFER_USER_TRANSFER_END_TO_SESSION,TRANSFER_USER_POST_TRANSFER_IN,TRANSFER_USER_TRANSFER_IN_TIMER_HANDLER,TRANSFER_ROOM_ERROR,TRANSFER_ROOM_TRANSFER_OUT_DATA,TRANSFER_ROOM_TRANSFER_OUT_DATA_USERS,TRANSFER_ROOM_TRANSFER_OUT_TIMER,TRANSFER_ROOM_UPDATE_LOCATION_FAIL,TRANSFER_ROOM_TRANSFER_OUT_TIMER_HANDLER,TRANSFER_ROOM_CREATE_USER_FAIL,TRANSFER_ROOM_CREATE_ROOM_FAIL,TRANSFER_ROOM_TRANSFER_IN_DATA,TRANSFER_ROOM_TRANSFER_IN_TIMER,TRANSFER_ROOM_TRANSFER_CHANNEL_ROOM_INFO,TRANSFER_ROOM_DST_UPDATE_LOCATION_FAIL,TRANSFER_ROOM_DST_UPDATE_ROOM_MATCH_NODE_ID_FAIL,TRANSFER_ROOM_UPDATE_SESSION_LOGIN_LOC_FAIL,TRANSFER_ROOM_GET_PACKETS,TRANSFER_ROOM_FROM_SRC_ERROR,TRANSFER_ROOM_FROM_SRC_NOT_EXIST,TRANSFER_ROOM_TRANSFER_IN_TIMER_HANDLER,TRANSFER_ROOM_GET_PACKETS_ERROR,TRANSFER_ROOM_GET_PACKETS_NOT_EXIST,TRANSFER_ROOM_GET_PACKETS_NOT_EXIST_ROOM,TRANSFER_ROOM_GET_PACKETS_INVALID_STATE,TRANSFER_ROOM_GET_PACKETS_SET_DATA_FAILED
      };
    }
    /**
     * The reverse of getValueDescriptor. It resolves through VALUES by slot, so a descriptor taken
     * from an alias slot, such as slot 7, returns SUCCESS.
     */
    public static ErrorCode valueOf(
        com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
      // Compares the enum descriptors by reference, so a descriptor from any other enum type is
      // refused even if its slot index is in range.
      if (desc.getType() != getDescriptor()) {
        // Guards against reading VALUES with an index that belongs to a different enum's slot
        // numbering.
        throw new java.lang.IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // A descriptor index of -1 maps to the sentinel here. This is the only shown path that
      // returns UNRECOGNIZED.
      if (desc.getIndex() == -1) {
        // Returned without any lookup, since -1 has no position in VALUES.
        return UNRECOGNIZED;
      }
      // Example: slot 8 gives LOGIN_FAIL_CONTENT and slot 7 gives SUCCESS through the
      // LOGIN_SUCCESS alias.
      return VALUES[desc.getIndex()];
    }

    /**
     * Position in the descriptor's value list. It is -1 only for UNRECOGNIZED, which both instance
     * methods check before they use it.
     */
    private final int index;
    /**
     * The number used on the wire, which forNumber maps back. Aliases do not store one of their
     * own and report SUCCESS's 0.
     */
    private final int value;

    /**
     * Only the constant declarations above call this, and each passes its slot index followed by
     * its wire number. Swapping the two arguments would make getNumber return slot positions.
     */
    private ErrorCode(int index, int value) {
      this.index = index;
      this.value = value;
    }
  }


  /**
   * Static class initialization runs the block below before any outside call returns, so callers
   * get the built descriptor.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // The same instance on every call, and ErrorCode.getDescriptor reads its enum types from it.
    return descriptor;
  }
  /**
   * Left non-final, yet only the static block below assigns it, and that happens once per class
   * load.
   */
  private static  com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor data, split into string literals joined with + into a single array
    // element. The descriptor lookups read their slots and numbers from it, so it must agree with
    // every constant's index and value and with the order of VALUES.
    java.lang.String[] descriptorData = {
      "\n\013error.proto\022\036com.nhn.gameanvilcore.pro" +
      "tocol*\2439\n\tErrorCode\022\013\n\007SUCCESS\020\000\022\020\n\014SY" +
      "STEM_ERROR\020\001\022\024\n\020INVALID_PROTOCOL\020\002\022\020\n\014R" +
      "EQ_TIME_OUT\020\n\022\020\n\014AUTH_SUCCESS\020\000\022\026\n\021AUTH_" +
      "FAIL_CONTENT\020\311\001\022!\n\034AUTH_FAIL_INVALID_ACC" +
      "OUNT_ID\020\312\001\022\021\n\rLOGIN_SUCCESS\020\000\022\027\n\022LOGIN_F" +
      "AIL_CONTENT\020\255\002\022\036\n\031LOGIN_FAIL_NOT_EXIST_N" +
      "ODE\020\256\002\022#\n\036LOGIN_FAIL_TIMEOUT_GAME_SERVER" +
      "\020\257\002\022!\n\034LOGIN_FAIL_INVALID_SERVICEID\020\266\002\022 " +
      "\n\033LOGIN_FAIL_INVALID_USERTYPE\020\267\002\022\037\n\032LOGI" +
      "N_FAIL_INVALID_USER_ID\020\270\002\022\036\n\031LOGIN_FAIL" +
      "_INVALID_SUB_ID\020\271\002\022\"\n\035LOGIN_FAIL_INVALID" +
      "_CHANNEL_ID\020\272\002\022%\n LOGIN_FAIL_LOGINED_OTH" +
      "ER_SERVICE\020\300\002\022%\n LOGIN_FAIL_LOGINED_OTHE" +
      "R_CHANNEL\020\301\002\022\'\n\"LOGIN_FAIL_LOGINED_OTHER" +
      "_USER_TYPE\020\302\002\022$\n\037LOGIN_FAIL_LOGINED_OTHE" +
      "R_DEVICE\020\303\002\022\022\n\016LOGOUT_SUCCESS\020\000\022\030\n\023LOGOU" +
      "T_FAIL_CONTENT\020\221\003\022\024\n\020SNAPSHOT_SUCCESS\020\000\022" +
      "\032\n\025SNAPSHOT_FAIL_CONTENT\020\365\003\022\027\n\023CREATE_RO" +
      "OM_SUCCESS\020\000\022\035\n\030CREATE_ROOM_FAIL_CONTENT" +
      "\020\331\004\022)\n$CREATE_ROOM_FAIL_ALREADY_JOINED_R" +
      "OOM\020\332\004\022$\n\037CREATE_ROOM_FAIL_CREATE_ROOM_I" +
      "D\020\333\004\022!\n\034CREATE_ROOM_FAIL_CREATE_ROOM\020\334\004\022" +
      "\025\n\021JOIN_ROOM_SUCCESS\020\000\022\033\n\026JOIN_ROOM_FAIL" +
      "_CONTENT\020\275\005\022\'\n\"JOIN_ROOM_FAIL_ROOM_DOES_" +
      "NOT_EXIST\020\276\005\022\'\n\"JOIN_ROOM_FAIL_ALREADY_J" +
      "OINED_ROOM\020\277\005\022 \n\033JOIN_ROOM_FAIL_ALREADY" +
      "_FULL\020\300\005\022\036\n\031JOIN_ROOM_FAIL_ROOM_MATCH\020\301\005" +
      "\022\026\n\022LEAVE_ROOM_SUCCESS\020\000\022\034\n\027LEAVE_ROOM_FA" +
      "IL_CONTENT\020\241\006\022\026\n\022MATCH_ROOM_SUCCESS\020\000\022\034\n" +
      "\027MATCH_ROOM_FAIL_CONTENT\020\205\007\022(\n#MATCH_ROOM" +
      "_FAIL_ROOM_DOES_NOT_EXIST\020\206\007\022(\n#MATCH_RO" +
      "OM_FAIL_ALREADY_JOINED_ROOM\020\207\007\022\037\n\032MATCH_" +
      "ROOM_FAIL_LEAVE_ROOM\020\210\007\022 \n\033MATCH_ROOM_FA" +
      "IL_IN_PROGRESS\020\211\007\0220\n+MATCH_ROOM_FAIL_MAT" +
      "CHED_ROOM_DOES_NOT_EXIST\020\212\007\022#\n\036MATCH_ROO" +
      "M_FAIL_CREATE_ROOM_ID\020\213\007\022 \n\033MATCH_ROOM_F" +
      "AIL_CREATE_ROOM\020\214\007\022$\n\037MATCH_ROOM_FAIL_IN" +
      "VALID_ROOM_ID\020\215\007\022$\n\037MATCH_ROOM_FAIL_INVAL" +
      "ID_NODE_ID\020\216\007\022$\n\037MATCH_ROOM_FAIL_INVALID" +
      "_USER_ID\020\217\007\022+\n&MATCH_ROOM_FAIL_MATCHED_R" +
      "OOM_NOT_FOUND\020\220\007\0223\n.MATCH_ROOM_FAIL_INVA" +
      "LID_MATCHING_USER_CATEGORY\020\221\007\0221\n,MATCH_" +
      "ROOM_FAIL_MATCHING_USER_CATEGORY_EMPTY\020\222" +
      "\007\022.\n)MATCH_ROOM_FAIL_BASE_ROOM_MATCH_FOR" +
      "M_NULL\020\223\007\022.\n)MATCH_ROOM_FAIL_BASE_ROOM_M" +
      "ATCH_INFO_NULL\020\224\007\022\026\n\022NAMED_ROOM_SUCCESS" +
      "\020\000\022\034\n\027NAMED_ROOM_FAIL_CONTENT\020\351\007\022(\n#NAME" +
      "D_ROOM_FAIL_ROOM_DOES_NOT_EXIST\020\352\007\022(\n#NA" +
      "MED_ROOM_FAIL_ALREADY_JOINED_ROOM\020\353\007\022&\n!" +
      "NAMED_ROOM_FAIL_INVALID_ROOM_NAME\020\354\007\022 \n\033" +
      "NAMED_ROOM_FAIL_CREATE_ROOM\020\355\007\022\034\n\030MATCH_" +
      "USER_START_SUCCESS\020\000\022\"\n\035MATCH_USER_START" +
      "_FAIL_CONTENT\020\315\010\022.\n)MATCH_USER_START_FAIL" +
      "_ALREADY_JOINED_ROOM\020\316\010\022\035\n\031MATCH_USER_CA" +
      "NCEL_SUCCESS\020\000\022\033\n\026MATCH_USER_CANCEL_FAIL\020" +
      "\261\t\022/\n*MATCH_USER_CANCEL_FAIL_ALREADY_JOIN" +
      "ED_ROOM\020\262\t\022+\n&MATCH_USER_CANCEL_FAIL_NOT" +
      "_IN_PROGRESS\020\263\t\022\035\n\031MATCH_PARTY_START_SUC" +
      "CESS\020\000\022#\n\036MATCH_PARTY_START_FAIL_CONTENT" +
      "\020\225\n\022-\n(MATCH_PARTY_START_FAIL_PARTY_MATCH" +
      "_WEIRD\020\226\n\022\036\n\032MATCH_PARTY_CANCEL_SUCCESS\020" +
      "\000\022$\n\037MATCH_PARTY_CANCEL_FAIL_CONTENT\020\371\n\022." +
      "\n)MATCH_PARTY_CANCEL_FAIL_PARTY_MATCH_WEI" +
      "RD\020\372\n\022\033\n\027MATCH_USER_DONE_SUCCESS\020\000\022!\n\034MAT" +
      "CH_USER_DONE_FAIL_CONTENT\020\335\013\022-\n(MATCH_US" +
      "ER_DONE_FAIL_ROOM_DOES_NOT_EXIST\020\336\013\022\"\n\035M" +
      "ATCH_USER_DONE_FAIL_TRANSFER\020\337\013\022%\n MATCH" +
      "_USER_DONE_FAIL_CREATE_ROOM\020\340\013\022\030\n\024MOVE_C" +
      "HANNEL_SUCCESS\020\000\022\036\n\031MOVE_CHANNEL_FAIL_CO" +
      "NTENT\020\301\014\022%\n MOVE_CHANNEL_FAIL_NODE_NOT_FO" +
      "UND\020\302\014\022-\n(MOVE_CHANNEL_FAIL_ALREADY_JOINE" +
      "D_CHANNEL\020\303\014\022*\n%MOVE_CHANNEL_FAIL_ALREAD" +
      "Y_JOINED_ROOM\020\304\014\022\030\n\024CHANNEL_LIST_SUCCES" +
      "S\020\000\022&\n!CHANNEL_LIST_FAIL_NO_CHANNEL_LIST\020" +
      "\211\016\022\030\n\024CHANNEL_INFO_SUCCESS\020\000\022&\n!CHANNEL_I" +
      "NFO_FAIL_NO_CHANNEL_INFO\020\355\016\022)\n$CHANNEL_I" +
      "NFO_FAIL_INVALID_SERVICE_ID\020\356\016\022)\n$CHANNE" +
      "L_INFO_FAIL_INVALID_CHANNEL_ID\020\357\016\022(\n#CHA" +
      "NNEL_INFO_FAIL_CHANNEL_NOT_FOUND\020\360\016\022\034\n\030AL" +
      "L_CHANNEL_INFO_SUCCESS\020\000\022*\n%ALL_CHANNEL_" +
      "INFO_FAIL_NO_CHANNEL_INFO\020\367\016\022-\n(ALL_CHAN" +
      "NEL_INFO_FAIL_INVALID_SERVICE_ID\020\370\016\022,\n\'A" +
      "LL_CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND\020\371\016" +
      "\022\036\n\032CHANNEL_COUNT_INFO_SUCCESS\020\000\022,\n\'CHAN" +
      "NEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO\020\201\017\022/" +
      "\n*CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE" +
      "_ID\020\202\017\022/\n*CHANNEL_COUNT_INFO_FAIL_INVALI" +
      "D_CHANNEL_ID\020\203\017\022.\n)CHANNEL_COUNT_INFO_FA" +
      "IL_CHANNEL_NOT_FOUND\020\204\017\022\"\n\036ALL_CHANNEL_" +
      "COUNT_INFO_SUCCESS\020\000\0220\n+ALL_CHANNEL_COUN" +
      "T_INFO_FAIL_NO_CHANNEL_INFO\020\213\017\0223\n.ALL_CH" +
      "ANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID" +
      "\020\214\017\0222\n-ALL_CHANNEL_COUNT_INFO_FAIL_CHANN" +
      "EL_NOT_FOUND\020\215\017\022\035\n\030FORCE_CLOSE_SYSTEM_E" +
      "RROR\020\320\017\022 \n\033FORCE_CLOSE_BASE_CONNECTION\020\332" +
      "\017\022\032\n\025FORCE_CLOSE_BASE_USER\020\333\017\022\033\n\026FORCE_C" +
      "LOSE_ADMIN_KICK\020\334\017\022!\n\034FORCE_CLOSE_INVALI" +
      "D_PROTOCOL\020\335\017\022\035\n\030FORCE_CLOSE_INVALID_NO" +
      "DE\020\344\017\022#\n\036FORCE_CLOSE_USER_TRANSFER_FAIL\020" +
      "\345\017\022$\n\037FORCE_CLOSE_USER_TRANSFER_ERROR\020\346\017" +
      "\022$\n\037FORCE_CLOSE_AUTHENTICATION_FAIL\020\356\017\0225" +
      "\n0FORCE_CLOSE_AUTHENTICATION_FAIL_EMPTY_A" +
      "CCOUNT_ID\020\357\017\022 \n\033FORCE_CLOSE_DUPLICATE_LO" +
      "GIN\020\360\017\022\"\n\035FORCE_CLOSE_BY_NEW_CONNECTION" +
      "\020\370\017\022-\n(FORCE_CLOSE_DISCONNECT_ALARM_FROM" +
      "_CLIENT\020\371\017\0222\n-FORCE_CLOSE_DISCONNECT_ALA" +
      "RM_NOT_FIND_SESSION\020\372\017\022(\n#FORCE_CLOSE_CH" +
      "ECK_CLIENT_STATE_FAIL\020\373\017\022\033\n\026FORCE_CLOSE_" +
      "GHOST_USER\020\374\017\022\026\n\021SOCKET_DISCONNECT\020\264\020\022\024\n" +
      "\017SOCKET_TIME_OUT\020\265\020\022\021\n\014SOCKET_ERROR\020\266\020\022\023\n" +
      "\016NODE_NOT_FOUND\020\232N\022\031\n\024NODE_INFO_INVALID_" +
      "ID\020\244N\022\030\n\023NODE_INFO_NOT_FOUND\020\245N\022\034\n\027NODE_" +
      "INFO_INVALID_STATE\020\246N\022\023\n\016LOCATION_ERROR\020" +
      "\364N\022\"\n\035LOCATION_CONNECTION_LOC_ERROR\020\376N\022-" +
      "\n(LOCATION_CONNECTION_LOC_EMPTY_ACCOUNT_I" +
      "D\020\377N\022&\n!LOCATION_CONNECTION_LOC_NOT_EXIST" +
      "\020\200O\022)\n$LOCATION_UPDATE_CONNECTION_LOC_ER" +
      "ROR\020\210O\0224\n/LOCATION_UPDATE_CONNECTION_LO" +
      "C_EMPTY_ACCOUNT_ID\020\211O\0223\n.LOCATION_UPDATE" +
      "_CONNECTION_LOC_INVALID_NODE_ID\020\212O\022/\n*LO" +
      "CATION_UPDATE_CONNECTION_LOC_INVALID_CID\020" +
      "\213O\0222\n-LOCATION_UPDATE_CONNECTION_LOC_INVA" +
      "LID_SUB_ID\020\214O\022\034\n\027LOCATION_ROOM_LOC_ERROR" +
      "\020\222O\022&\n!LOCATION_ROOM_LOC_INVALID_ROOM_ID" +
      "\020\223O\022\031\n\024LOCATION_INDEX_ERROR\020\234O\022,\n\'LOCAT" +
      "ION_INDEX_INVALID_SENDER_NODE_INFO\020\235O\022(\n" +
      "#LOCATION_INDEX_INVALID_CLUSTER_SIZE\020\236O\022" +
      "(\n#LOCATION_INDEX_INVALID_REPLICA_SIZE\020\237" +
      "O\022(\n#LOCATION_INDEX_INVALID_SHARD_FACTOR\020" +
      "\240O\022\025\n\020MATCH_USER_ERROR\020\330O\022\036\n\031MATCH_USER_" +
      "REGISTER_ERROR\020\342O\022\"\n\035MATCH_USER_REGISTER" +
      "_INFO_NULL\020\343O\022\035\n\030MATCH_USER_REGISTER_FAI" +
      "L\020\344O\022$\n\037MATCH_USER_REGISTER_REFILL_FAIL\020" +
      "\345O\022\034\n\027MATCH_USER_REFILL_ERROR\020\354O\022 \n\033MATC" +
      "H_USER_REFILL_INFO_NULL\020\355O\022$\n\037MATCH_USER" +
      "_REFILL_REGISTER_FAIL\020\356O\022 \n\033MATCH_USER_U" +
      "NREGISTER_ERROR\020\366O\022$\n\037MATCH_USER_UNREGIS" +
      "TER_INFO_NULL\020\367O\022*\n%MATCH_USER_UNREGISTE" +
      "R_INVALID_USER_ID\020\370O\022\037\n\032MATCH_USER_UNRE" +
      "GISTER_FAIL\020\371O\022\024\n\017MATCH_USER_MADE\020\200P\022(\n" +
      "#MATCH_USER_MADE_CREATE_ROOM_ID_FAIL\020\201P\022" +
      "\'\n\"MATCH_USER_MADE_FAIL_USER_TRANSFER\020\202P" +
      "\022\025\n\020MATCH_ROOM_ERROR\020\274P\022\'\n\"MATCH_ROOM_NO" +
      "T_EXIST_MATCH_MANAGER\020\275P\022$\n\037MATCH_ROOM_N" +
      "OT_EXIST_MATCH_INFO\020\276P\022%\n MATCH_ROOM_ALR" +
      "EADY_REGISTER_ROOM\020\306P\022,\n\'MATCH_ROOM_MATC" +
      "HING_USER_CATEGORY_EMPTY\020\320P\022-\n(MATCH_ROO" +
      "M_INCREASE_USER_COUNT_FAIL_FULL\020\321P\022\030\n\023TR" +
      "ANSFER_USER_ERROR\020\240Q\022\037\n\032TRANSFER_USER_TR" +
      "ANSFER_OUT\020\252Q\022%\n TRANSFER_USER_TRANSFER_" +
      "OUT_TIMER\020\253Q\022$\n\037TRANSFER_USER_TRANSFER_G" +
      "ET_INFO\020\254Q\022-\n(TRANSFER_USER_TRANSFER_OUT_" +
      "TIMER_HANDLER\020\255Q\022$\n\037TRANSFER_USER_TRANSF" +
      "ER_SET_INFO\020\264Q\022\036\n\031TRANSFER_USER_TRANSFER" +
      "_IN\020\265Q\022$\n\037TRANSFER_USER_TRANSFER_IN_TIME" +
      "R\020\266Q\022\'\n\"TRANSFER_USER_UPDATE_LOCATION_FA" +
      "IL\020\267Q\022*\n%TRANSFER_USER_TRANSFER_END_TO_S" +
      "ESSION\020\270Q\022#\n\036TRANSFER_USER_POST_TRANSFER" +
      "_IN\020\271Q\022,\n\'TRANSFER_USER_TRANSFER_IN_TIME" +
      "R_HANDLER\020\272Q\022\030\n\023TRANSFER_ROOM_ERROR\020\204R\022" +
      "$\n\037TRANSFER_ROOM_TRANSFER_OUT_DATA\020\216R\022*\n" +
      "%TRANSFER_ROOM_TRANSFER_OUT_DATA_USERS\020\217" +
      "R\022%\n TRANSFER_ROOM_TRANSFER_OUT_TIMER\020\220R\022" +
      "\'\n\"TRANSFER_ROOM_UPDATE_LOCATION_FAIL\020\221R" +
      "\022-\n(TRANSFER_ROOM_TRANSFER_OUT_TIMER_HANDL" +
      "ER\020\222R\022#\n\036TRANSFER_ROOM_CREATE_USER_FAIL\020" +
      "\231R\022#\n\036TRANSFER_ROOM_CREATE_ROOM_FAIL\020\232R\022" +
      "#\n\036TRANSFER_ROOM_TRANSFER_IN_DATA\020\233R\022$\n\037" +
      "TRANSFER_ROOM_TRANSFER_IN_TIMER\020\234R\022-\n(TR" +
      "ANSFER_ROOM_TRANSFER_CHANNEL_ROOM_INFO\020\235" +
      "R\022+\n&TRANSFER_ROOM_DST_UPDATE_LOCATION_FA" +
      "IL\020\236R\0225\n0TRANSFER_ROOM_DST_UPDATE_ROOM_M" +
      "ATCH_NODE_ID_FAIL\020\237R\0220\n+TRANSFER_ROOM_UP" +
      "DATE_SESSION_LOGIN_LOC_FAIL\020\240R\022\036\n\031TRANSF" +
      "ER_ROOM_GET_PACKETS\020\241R\022!\n\034TRANSFER_ROOM_" +
      "FROM_SRC_ERROR\020\242R\022%\n TRANSFER_ROOM_FROM_" +
      "SRC_NOT_EXIST\020\243R\022,\n\'TRANSFER_ROOM_TRANSF" +
      "ER_IN_TIMER_HANDLER\020\244R\022$\n\037TRANSFER_ROOM_" +
      "GET_PACKETS_ERROR\020\254R\022(\n#TRANSFER_ROOM_GE" +
      "T_PACKETS_NOT_EXIST\020\255R\022-\n(TRANSFER_ROOM_" +
      "GET_PACKETS_NOT_EXIST_ROOM\020\256R\022,\n\'TRANSFE" +
      "R_ROOM_GET_PACKETS_INVALID_STATE\020\257R\022.\n)T" +
      "RANSFER_ROOM_GET_PACKETS_SET_DATA_FAILED\020" +
      "\260R\032\002\020\001b\006proto3"
    };
    // Builds the descriptor from the data with an empty dependency array, meaning no other file
    // descriptor is supplied. An exception thrown here would reach callers as
    // ExceptionInInitializerError on first use of Error.
    descriptor = com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        });
  }
}
