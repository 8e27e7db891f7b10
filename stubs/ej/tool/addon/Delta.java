/*
 * Stand-in for the host's addon API: only what this project calls.
 */
package ej.tool.addon;

import java.io.File;

/**
 * A changed file of a Java project.
 */
public class Delta {

	/**
	 * How a file changed.
	 */
	public enum DeltaKind {
		/**
		 * The file is new.
		 */
		Added
	}

	private final File delta;

	/**
	 * @param projectFolder
	 *            the folder of the project
	 * @param folder
	 *            the project's folder that holds the file
	 * @param delta
	 *            the changed file
	 * @param kind
	 *            how it changed
	 * @param folderKind
	 *            the kind of the folder that holds it
	 */
	public Delta(File projectFolder, File folder, File delta, DeltaKind kind, FolderKind folderKind) {
		this.delta = delta;
	}

	/**
	 * @return the changed file
	 */
	public File getDelta() {
		return this.delta;
	}
}
