/*
 * Stand-in for the host's addon API: only what this project calls.
 */
package ej.tool.addon;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A Java project handed to the addon processors.
 */
public class JavaProject {

	private final File projectFolder;
	private final Map<FolderKind, List<File>> folders;

	/**
	 * @param projectFolder
	 *            the folder of the project
	 * @param folders
	 *            the project's folders of each kind
	 */
	public JavaProject(File projectFolder, Map<FolderKind, List<File>> folders) {
		this.projectFolder = projectFolder;
		this.folders = folders;
	}

	/**
	 * @return the folder of the project
	 */
	public File getProjectFolder() {
		return this.projectFolder;
	}

	/**
	 * @param kind
	 *            the kind of the folders
	 * @return the project's folders of that kind, none when it has none
	 */
	public List<File> getFolders(FolderKind kind) {
		List<File> kindFolders = this.folders.get(kind);
		return kindFolders == null ? Collections.<File> emptyList() : kindFolders;
	}
}
