package com.nhn.gameanvilcore.gamehammer.event;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

/**
 * {@link EventContainer}는 하나의 데이터 객체를 {@link Consumer}를 통해 전달하여 등록된 객체에 이벤트를 통지하는 기능을 간략하게 사용하기 위한 클래스입니다.
 * <br/>
 * <br/>
 * <b>DATA</b>라는 데이터를 받을 {@link Consumer}를 {@link #add(Consumer)} 함수를 이용해 등록할 수 있습니다.
 * <br/>
 * {@link #eventNotify(Object)} 함수가 호출되면 {@link EventContainer}에 등록된 {@link Consumer}가 순차적으로 함수를 실행하며 데이터를 넘깁니다.
 * 이때, {@link #eventNotify(Object)}의 매개변수인 data객체가 넘겨집니다.
 * <br/>
 * 
 * 등록한 {@link Consumer}는 {@link #remove(Consumer)}를 이용해 제거할 수도 있습니다.
 * 
 * @param <DATA> 전달받을 데이터 객체의 타입
 */
public class EventContainer<DATA> {
	private ConcurrentLinkedQueue<Consumer<DATA>> observers = new ConcurrentLinkedQueue<>();
	
	/**
	 * 이벤트 통지를 받을 객체를 등록합니다.
	 * @param observer 추가할 {@link Consumer}
	 */
	public void add(Consumer<DATA> observer) {
		observers.add(observer);
	}
	
	/**
	 * 이벤트 통지를 받을 객체를 해제합니다.
	 * @param observer 제거할 {@link Consumer}
	 */
	public void remove(Consumer<DATA> observer) {
		observers.remove(observer);
	}
	
	/**
	 * 해당 {@link EventContainer}에 등록된 {@link Consumer}를 실행합니다.
	 * @param data 전달할 데이터 객체
	 */
	public void eventNotify(DATA data) {
		for (Consumer<DATA> observer : observers) {
			observer.accept(data);
		}
	}
	
	public void clear() {
		observers.clear();
	}
}
