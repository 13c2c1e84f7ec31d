// Stand-in for the live-room SDK: the on/off state of publishing or recording.
package com.gensee.routine;

/** A room state value (publish or record), as the room reports it. */
public class State {
	private final int value;

	public State(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
