package com.weltaria.common.ct;

/**
 * A parser of the app's in-app URLs; UserApp keeps a list of them.
 */
public interface CtUrlParser {
}
