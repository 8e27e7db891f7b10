/*
 * Stand-in for the host's addon API: only what this project calls.
 */
package ej.tool.addon;

/**
 * The kinds of folders of a Java project.
 */
public enum FolderKind {
	/**
	 * A folder of Java test sources.
	 */
	TestJava
}
