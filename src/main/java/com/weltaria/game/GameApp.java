package com.weltaria.game;

import com.weltaria.common.net.NetUserApp;

/**
 * The game's Application, named in the manifest.
 */
public class GameApp extends NetUserApp {
}
