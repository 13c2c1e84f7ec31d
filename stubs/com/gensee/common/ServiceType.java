// Stand-in for the live-room SDK: the kind of room to enter.
package com.gensee.common;

/** The room's service type; the app only enters training rooms. */
public enum ServiceType {
	ST_TRAINING
}
