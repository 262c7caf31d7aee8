package com.talletia.sipphone.logging;

import java.util.logging.Level;

/**
 * Where and at what level the SIP phone loggers write.
 */
public class LoggerParameter {

	private String pathName;
	/**
	 * INFO unless set; pathName stays null until set.
	 */
	private Level level = Level.INFO;

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}
}
