package com.gntv.tv.common.ap;

/**
 * Stand-in for the vendor's content-level (children's lock) holder.
 */
public class LevelManager {

	public enum Level {
		LEVEL_NORMAL, LEVEL_CHILDREN
	}

	public interface LevelManagerListener {
		boolean getSupport3D();

		Level getLevel();

		String getInterfaceVersionCode();
	}

	private static LevelManager instance = new LevelManager();

	private LevelManagerListener levelManagerListener = null;
	private Level currentLevel = null;

	public static LevelManager GetInstance() {
		return instance;
	}

	public void setLevelManagerListener(LevelManagerListener listener) {
		this.levelManagerListener = listener;
	}

	public LevelManagerListener getLevelManagerListener() {
		return levelManagerListener;
	}

	public Level getCurrentLevel() {
		return currentLevel;
	}

	public void setCurrentLevel(Level level) {
		this.currentLevel = level;
	}
}
