package com.nhn.gameanvilcore.gamehammer.protocol;

/**
 * Message 압축 관련 설정.
 * Setting of message compression
 *
 */
public enum EnumCompress
{
    /** Message 압축 하지 않음. no compress */
    NONE,
    /** Message 압축 함. compress */
    COMPRESS,
    ;
}
