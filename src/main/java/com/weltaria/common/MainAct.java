package com.weltaria.common;

/**
 * A main screen built on BaseAct; UserApp.exitApp finishes it through finishAct.
 */
public abstract class MainAct extends BaseAct {
}
