package com.nhn.gameanvil.gamehammer.tool;

import com.fasterxml.uuid.EthernetAddress;
import com.fasterxml.uuid.Generators;
import com.fasterxml.uuid.impl.TimeBasedGenerator;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 고유한 id를 만들어주는 클래스.
 * <b>time_uuid-++long</b> 형태로 id 문자열을 만들어낸다.
 * 여기서 time_uuid는 호스트 정보를 기반으로 만들어진 문자열이다 클래스 생성 시점에서 만들어지고 고정된다.
 * 뒤에 붙는 long형 증가값은 고유성을 만들기 위해 원자적으로 증가한다.
 * <p>
 * 이 클래스는 ThreadSafe하다.
 */
public class UuidGenerator {

    /** id의 기본 접두사  */
    private final String baseHeader;

    /** 고유성을 위해 증가하는 값  */
    private final AtomicLong uuidCounter = new AtomicLong(0);

    /**
     * 기본 생성자.
     */
    public UuidGenerator() {
        EthernetAddress ethernetAdress = EthernetAddress.fromInterface();
        TimeBasedGenerator uuidCreator = Generators.timeBasedGenerator(ethernetAdress);
        baseHeader = uuidCreator.generate().toString();
    }

    /**
     * 접두사 문자열을 입력해서 생성하는 생성자.
     *
     * @param prefixStr 접두어 문자열.
     */
    public UuidGenerator(String prefixStr) {
        EthernetAddress ethernetAdress = EthernetAddress.fromInterface();
        TimeBasedGenerator uuidCreator = Generators.timeBasedGenerator(ethernetAdress);
        baseHeader = prefixStr + uuidCreator.generate().toString();
    }

    /**
     * 고유한 id를 생성해서 가져온다.
     *
     * @return 생성된 고유 id 문자열.
     */
    public String generateUniqueId() {
        return String.format("%s-%s", baseHeader, uuidCounter.incrementAndGet());
    }
}
