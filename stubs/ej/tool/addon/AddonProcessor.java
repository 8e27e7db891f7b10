/*
 * Stand-in for the host's addon API: only what this project calls.
 */
package ej.tool.addon;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * A processor that the host loads and runs on the files of a Java project.
 */
public interface AddonProcessor {

	/**
	 * How the host runs a processor.
	 */
	enum ExecutionKind {
		/**
		 * A run over the whole project.
		 */
		Full
	}

	/**
	 * @return the identifier of this processor
	 */
	String getId();

	/**
	 * @return the kind of folder in which the generated files are preferably stored
	 */
	FolderKind getPreferredOutputFolderKind();

	/**
	 * @param project
	 *            the project to process
	 * @return the filter of the changed files that make the host run this processor
	 */
	FilenameFilter getDeltaFilter(JavaProject project);

	/**
	 * Runs this processor.
	 *
	 * @param kind
	 *            how the host runs it
	 * @param project
	 *            the project to process
	 * @param deltas
	 *            the changed files that the delta filter accepts
	 * @param outputFolder
	 *            the folder of the generated files
	 * @return the markers found
	 */
	List<Marker> execute(ExecutionKind kind, JavaProject project, List<Delta> deltas, File outputFolder);
}
