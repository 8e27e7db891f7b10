/*
 * Stand-in for the host's addon API: only what this project calls.
 */
package ej.tool.addon;

import java.io.File;

/**
 * A problem found by a processor in a file.
 */
public class Marker {

	/**
	 * The severity of a marker.
	 */
	public enum MarkerLevel {
		/**
		 * An error.
		 */
		Error
	}

	private final String message;
	private final File file;
	private final int line;
	private final MarkerLevel level;

	/**
	 * @param message
	 *            what the problem is
	 * @param file
	 *            the file of the problem
	 * @param line
	 *            its line, -1 when unknown
	 * @param level
	 *            its severity
	 */
	public Marker(String message, File file, int line, MarkerLevel level) {
		this.message = message;
		this.file = file;
		this.line = line;
		this.level = level;
	}

	/**
	 * @param message
	 *            what the problem is
	 * @param file
	 *            the file of the problem
	 * @param line
	 *            its line, -1 when unknown
	 * @param cause
	 *            the throwable behind the problem
	 * @param level
	 *            its severity
	 */
	public Marker(String message, File file, int line, Throwable cause, MarkerLevel level) {
		this(message, file, line, level);
	}

	/**
	 * @return what the problem is
	 */
	public String getMessage() {
		return this.message;
	}

	/**
	 * @return the file of the problem
	 */
	public File getFile() {
		return this.file;
	}

	/**
	 * @return its line, -1 when unknown
	 */
	public int getLine() {
		return this.line;
	}

	/**
	 * @return its severity
	 */
	public MarkerLevel getLevel() {
		return this.level;
	}
}
