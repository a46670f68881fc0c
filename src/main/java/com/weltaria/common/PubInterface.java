package com.weltaria.common;

/**
 * Marks the classes whose public members the game calls.
 */
public interface PubInterface {
}
