// Stand-in for the live-room SDK: a user in the room.
package com.gensee.routine;

/** A room user: the id the room gave and the display name. */
public class UserInfo {
	private final long id;
	private final String name;

	public UserInfo(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name + "(" + id + ")";
	}
}
