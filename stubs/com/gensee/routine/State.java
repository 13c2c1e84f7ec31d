// Stand-in for the live-room SDK: the on/off state of publishing or recording.
package com.gensee.routine;

/** A room state (publish or record); the room stand-in never reports one. */
public class State {
}
