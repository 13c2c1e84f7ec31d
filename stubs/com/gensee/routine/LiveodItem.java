// Stand-in for the live-room SDK: a recorded clip played into the room.
package com.gensee.routine;

/** A clip played into the live room; the room stand-in plays none. */
public class LiveodItem {
}
