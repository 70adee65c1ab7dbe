/*
 * Six echo presets, each carrying an echo code and a value equal to its declaration position.
 */
package com.obtara.module.play.mvp.playsing.record.model;

public enum EchoEnum {

	NONE(0, 0), KTV(1, 1), LOW(2, 2), HIGH(3, 3), RECORD(4, 4), VALLEY(5, 5);

	private int echo;

	private int value;

	EchoEnum(int echo, int value) {
		this.echo = echo;
		this.value = value;
	}

	/**
	 * Ints 0 to 5 map to their constants; any other int, such as -1 or 9, falls back to NONE.
	 */
	public static EchoEnum getEnum(int value) {
		switch (value) {
		case 0:
			return NONE;
		case 1:
			return KTV;
		case 2:
			return LOW;
		case 3:
			return HIGH;
		case 4:
			return RECORD;
		case 5:
			return VALLEY;
		default:
			return NONE;
		}
	}

	public int getEcho() {
		return echo;
	}

	public int getValue() {
		return value;
	}
}
