/*
 * Names the kinds of physics behaviour a scheduled update can request.
 */
package com.dratetor.gravityforce.physics;

public enum PhysicTypes {
	NORMAL,
	BREAK,
	JUMP,
	SLIDE,
	QUAKE,
	COLLAPSE
}
