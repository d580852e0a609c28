package com.obrario.kw9665sdk.download;

import com.obrario.gamesdk.interf.IGameUpdater;

/**
 * Stand-in for the plugin's game updater; nothing calls into it.
 */
public class GameUpdater implements IGameUpdater {
}
