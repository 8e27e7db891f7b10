package ej.tool.addon.junit;

import com.github.javaparser.JavaParser;
import com.github.javaparser.ParseException;
import com.github.javaparser.TokenMgrError;
import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.ImportDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.visitor.VoidVisitorAdapter;

import ej.tool.addon.AddonProcessor;
import ej.tool.addon.Delta;
import ej.tool.addon.FolderKind;
import ej.tool.addon.JavaProject;
import ej.tool.addon.Marker;
import ej.tool.addon.junit.model.TestClass;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * An {@link AddonProcessor} parsing the Java source files of the test folders
 * and generating the Java code needed to run test classes or single test methods.
 * For each test class, it generates:
 * <ul>
 * <li>{@code _AllTests_{TestClassName}.java}, wrapping the entire test class,</li>
 * <li>{@code _SingleTest_{TestClassName}_{testMethodName}.java}, wrapping each test method.</li>
 * </ul>
 * It also generates {@code _AllTestClasses.java}, referencing all the test class wrappers.
 *
 * This processor analyzes only the {@link FolderKind#TestJava} folders.
 */
public class JUnitAddonProcessor implements AddonProcessor {

	/**
	 * The file extensions processed by this JUnit processor.
	 */
	private static final String[] TEST_FILES_EXTENSIONS = { "java" }; //$NON-NLS-1$
	private static final String PROBLEM_PROCESSING_THIS_ANNOTATION = "Problem processing this annotation"; //$NON-NLS-1$
	private static final String PROCESSOR_ID = "junit"; //$NON-NLS-1$

	@Override
	public String getId() {
		return PROCESSOR_ID;
	}

	@Override
	public FolderKind getPreferredOutputFolderKind() {
		return FolderKind.TestJava;
	}

	@Override
	public FilenameFilter getDeltaFilter(JavaProject project) {
		return new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				// Only the first entry of TEST_FILES_EXTENSIONS is checked here.
				final String extension = "." + TEST_FILES_EXTENSIONS[0]; //$NON-NLS-1$
				if (!name.endsWith(extension)) {
					return false;
				}
				// The directory must lie under one of the test folders. If there are no test folders,
				// no file is accepted.
				for (File testFolder : project.getFolders(FolderKind.TestJava)) {
					if (dir.toPath().startsWith(testFolder.toPath())) {
						return true;
					}
				}
				return false;
			}
		};
	}

	@Override
	public List<Marker> execute(ExecutionKind kind, JavaProject project, List<Delta> deltas, File outputFolder) {
		long start = System.currentTimeMillis();
		List<Marker> markers = new LinkedList<>();

		try {
			// Every run rebuilds from scratch. Emptying the output and re-parsing all test files
			// removes wrappers of deleted classes or methods.
			FileUtils.deleteDirectory(outputFolder);
			outputFolder.mkdirs();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		// Run processor for all Java files in the test folders
		Collection<TestClass> allTestClasses = new ArrayList<>();
		for (File testFolder : project.getFolders(FolderKind.TestJava)) {
			// Lists files recursively, so test classes in subpackages are included.
			for (File testFile : FileUtils.listFiles(testFolder, TEST_FILES_EXTENSIONS, true)) {
				Delta delta = new Delta(project.getProjectFolder(), testFolder, testFile, Delta.DeltaKind.Added,
						FolderKind.TestJava);
				try {
					Collection<TestClass> testClasses = processFile(delta.getDelta(), outputFolder, markers);
					allTestClasses.addAll(testClasses);
				} catch (ParseException e) {
					// A file that fails to parse becomes an error marker with no line number, and
					// the other files are still processed.
					markers.add(new Marker(e.getMessage(), delta.getDelta(), -1, e, Marker.MarkerLevel.Error));
				} catch (TokenMgrError e) {
					markers.add(new Marker(e.getMessage(), delta.getDelta(), -1, e, Marker.MarkerLevel.Error));
				} catch (IOException e) {
					// I/O failures abort the whole run, unlike parse errors.
					throw new RuntimeException(e);
				}
			}
		}
		// This runs only after every file has been processed, so the common package and the class
		// list cover all test classes.
		try {
			// Then generate the _AllTestClasses Java file wrapping all the test classes
			new AllTestClassesWrapperGenerator().generate(allTestClasses, outputFolder);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		// Elapsed time in milliseconds.
		System.out.println("JUnit Addon Processor execution time: " + (System.currentTimeMillis() - start));
		return markers;
	}

	/**
	 * Parses the given file, runs the annotation parsers matching the annotations of its methods, then generates the
	 * test wrappers of the test classes found.
	 *
	 * @param file
	 *            the java file to process
	 * @param outputFolder
	 *            the output folder in which to store the generated files
	 * @param markers
	 *            the markers to update
	 * @return the {@link TestClass} found in the specified file
	 * @throws ParseException
	 *             if parsing fails
	 * @throws IOException
	 *             when writing in a file cannot be performed
	 */
	public Collection<TestClass> processFile(File file, File outputFolder, List<Marker> markers)
			throws ParseException, IOException {
		// Parsers are found by naming convention: the annotation name plus Parser, in this class's
		// package.
		String packagePrefix = this.getClass().getPackage().getName() + '.';
		CompilationUnit cu = JavaParser.parse(file);

		Map<String, TestClass> testClasses = new HashMap<>();

		List<ImportDeclaration> importStatements = cu.getImports();
		List<String> imports = new ArrayList<>();
		// The parser may return null when the file has no imports.
		if (importStatements != null) {
			for (ImportDeclaration statement : importStatements) {
				// The imports are copied into the generated wrappers so names resolve as they do
				// in the test file.
				imports.add(statement.toStringWithoutComments());
			}
		}

		new VoidVisitorAdapter<Void>() {

			@SuppressWarnings("unchecked")
			@Override
			public void visit(MethodDeclaration method, Void arg) {
				for (AnnotationExpr annotation : method.getAnnotations()) {
					try {
						String annotationName = annotation.getName().getName();
						Class<JUnitAnnotationParser> annotationParserClass = (Class<JUnitAnnotationParser>) Class
								.forName(packagePrefix + annotationName + "Parser"); //$NON-NLS-1$
						// A new parser is created per annotation through its no-argument
						// constructor. Parsers record their findings in testClasses.
						annotationParserClass.newInstance().process(cu, method, annotation, markers, outputFolder,
								testClasses);
					} catch (@SuppressWarnings("unused") ClassNotFoundException e) {
						// Annotation is not processed by this processor.
						// Just jump to the next annotation.
						continue;
					} catch (@SuppressWarnings("unused") InstantiationException | IllegalAccessException e) {
						// The marker points at the first line of the annotated method.
						markers.add(new Marker(PROBLEM_PROCESSING_THIS_ANNOTATION, file, method.getBeginLine(),
								Marker.MarkerLevel.Error));
						continue;
					}
				}
			}
		}.visit(cu, null);

		// Wrappers are written once per file, after all methods have been visited.
		new TestWrapperGenerator().generate(imports, testClasses.values(), outputFolder);

		return testClasses.values();
	}
}
