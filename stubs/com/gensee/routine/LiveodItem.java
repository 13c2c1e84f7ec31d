// Stand-in for the live-room SDK: a recorded clip played into the room.
package com.gensee.routine;

/** A clip played into the live room, named by its id. */
public class LiveodItem {
	private final String id;

	public LiveodItem(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
