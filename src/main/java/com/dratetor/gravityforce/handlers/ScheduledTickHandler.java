package com.dratetor.gravityforce.handlers;

/**
 * Forge-bus listener that drives the physics passes.
 */
public class ScheduledTickHandler {
}
