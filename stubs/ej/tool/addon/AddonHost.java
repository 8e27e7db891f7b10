/*
 * Stand-in for the host that loads addon processors: it does the host's part for one project, no more.
 */
package ej.tool.addon;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.stream.Stream;

/**
 * Runs the addon processors found by {@link ServiceLoader} on a project whose test sources lie in
 * {@code src/test/java}, and prints the markers they return.
 */
public class AddonHost {

	/**
	 * @param args
	 *            the project folder and the output folder
	 * @throws IOException
	 *             when the test folder cannot be listed
	 */
	public static void main(String[] args) throws IOException {
		File projectFolder = new File(args[0]);
		File outputFolder = new File(args[1]);
		File testFolder = new File(projectFolder, "src/test/java"); //$NON-NLS-1$
		Map<FolderKind, List<File>> folders = new EnumMap<>(FolderKind.class);
		folders.put(FolderKind.TestJava, Collections.singletonList(testFolder));
		JavaProject project = new JavaProject(projectFolder, folders);

		for (AddonProcessor processor : ServiceLoader.load(AddonProcessor.class)) {
			FilenameFilter filter = processor.getDeltaFilter(project);
			List<Delta> deltas = new ArrayList<>();
			try (Stream<Path> paths = Files.walk(testFolder.toPath())) {
				for (Iterator<Path> it = paths.iterator(); it.hasNext();) {
					File file = it.next().toFile();
					if (file.isFile() && filter.accept(file.getParentFile(), file.getName())) {
						deltas.add(
								new Delta(projectFolder, testFolder, file, Delta.DeltaKind.Added, FolderKind.TestJava));
					}
				}
			}
			if (!deltas.isEmpty()) {
				List<Marker> markers = processor.execute(AddonProcessor.ExecutionKind.Full, project, deltas,
						outputFolder);
				for (Marker marker : markers) {
					System.out.println(processor.getId() + ": " + marker.getLevel() + ' ' + marker.getFile() //$NON-NLS-1$
							+ ':' + marker.getLine() + ": " + marker.getMessage()); //$NON-NLS-1$
				}
			}
		}
	}
}
