package com.nhn.gameanvilcore.gamehammer.event;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BiConsumer;

/**
 * {@link BiEventContainer} 는 {@link java.util.function.Consumer}를 2개의 데이터를 매개변수로 받도록 확장한 기능을 제공합니다.
 * <br/>
 * 이벤트 전달용으로 2개의 데이터를 넘겨야 하는 경우처럼 필요한 경우에만 사용하세요.
 * @param <DATA1> 전달받을 데이터1의 타입
 * @param <DATA2> 전달받을 데이터2의 타입
 */
public class BiEventContainer<DATA1, DATA2> {
	private ConcurrentLinkedQueue<BiConsumer<DATA1, DATA2>> observers = new ConcurrentLinkedQueue<>();
	
	/**
	 * 이벤트 통지를 받을 객체를 등록합니다.
	 * @param observer 추가할 {@link BiConsumer}
	 */
	public void add(BiConsumer<DATA1, DATA2> observer) {
		if (null != observer) {
			observers.add(observer);
		}
	}
	
	/**
	 * 이벤트 통지를 받을 객체를 해제합니다.
	 * @param observer 제거할 {@link BiConsumer}
	 */
	public void remove(BiConsumer<DATA1, DATA2> observer) {
		observers.remove(observer);
	}
	
	/**
	 * 해당 {@link BiEventContainer}에 등록된 {@link BiConsumer}를 실행합니다.
	 * @param data1 전달할 데이터1 객체
	 * @param data2 전달할 데이터2 객체
	 */
	public void eventNotify(DATA1 data1, DATA2 data2) {
		for (BiConsumer<DATA1, DATA2> observer : observers) {
			observer.accept(data1, data2);
		}
	}
	
	public void clear() {
		observers.clear();
	}
}
