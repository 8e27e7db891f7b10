/*
 * Runs JUnitAddonProcessor end to end. The run helper writes test sources into a temporary project
 * and runs the processor on them as the host does. It then compiles the generated files with those
 * sources using the system Java compiler, loads _AllTestClasses in a new class loader and returns
 * what it prints. Two tests check that output and the markers; the third checks only the delta
 * filter.
 */
package ej.tool.addon.junit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ej.tool.addon.AddonProcessor.ExecutionKind;
import ej.tool.addon.Delta;
import ej.tool.addon.FolderKind;
import ej.tool.addon.JavaProject;
import ej.tool.addon.Marker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.tools.ToolProvider;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JUnitAddonProcessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void generatedWrappersRunTheTests() throws Exception {
		List<Marker> markers = new ArrayList<>();
		// The three sources are a passing test in com.acme, a failing test in the default package
		// that names the annotation by its full name, and Broken.java, which cannot be parsed.
		String output = run(markers, //
				"com/acme/PassTest.java", "package com.acme;\nimport org.junit.Test;\n" //
						+ "public class PassTest {\n@Test public void passes() {}\n}", //
				"FailTest.java", "import static org.junit.Assert.fail;\n" //
						+ "public class FailTest {\n@org.junit.Test public void fails() { fail(\"no\"); }\n}", //
				"com/acme/Broken.java", "class Broken {");

		// Only the unparseable file yields a marker: an error at line -1, meaning no line. It does
		// not stop the other files from being processed.
		assertEquals(1, markers.size());
		assertEquals("Broken.java", markers.get(0).getFile().getName());
		assertEquals(-1, markers.get(0).getLine());
		assertEquals(Marker.MarkerLevel.Error, markers.get(0).getLevel());
		// Result lines read PASSED: Class.method or FAILED: Class.method: throwable, with the
		// simple class name. Classes from com.acme and from the default package both run from the
		// one wrapper.
		assertTrue(output, output.contains("PASSED: PassTest.passes\n"));
		assertTrue(output, output.contains("FAILED: FailTest.fails: java.lang.AssertionError: no\n"));
	}

	@Test
	public void wrappersHonourLifecycleAnnotationsAndExpectedExceptions() throws Exception {
		// LifeTest covers all four lifecycle annotations and three outcomes of an expected
		// exception: the expected type thrown, nothing thrown, and another type thrown.
		String output = run(new ArrayList<Marker>(), "LifeTest.java", //
				"import org.junit.*;\npublic class LifeTest {\n" //
				+ "@BeforeClass public static void up() { System.out.println(\"up\"); }\n" //
				+ "@AfterClass public static void down() { System.out.println(\"down\"); }\n" //
				+ "@Before public void before() { System.out.println(\"before\"); }\n" //
				+ "@After public void after() { System.out.println(\"after\"); }\n" //
				+ "@Test(expected = IllegalStateException.class)\n" //
				+ "public void throwsIt() { throw new IllegalStateException(); }\n" //
				+ "@Test(expected = IllegalStateException.class) public void throwsNothing() {}\n" //
				+ "@Test(expected = IllegalStateException.class) public void throwsOther() { throw new Error(); }\n}");

		// The exact text fixes the order: @BeforeClass once; then before, after and the result
		// line for each test in source order; then @AfterClass once. A test that throws nothing
		// fails with an AssertionError naming the type as written, and one that throws another
		// type fails with that throwable.
		assertEquals("up\nbefore\nafter\nPASSED: LifeTest.throwsIt\n" //
				+ "before\nafter\nFAILED: LifeTest.throwsNothing: " //
				+ "java.lang.AssertionError: Expected exception: IllegalStateException\n" //
				+ "before\nafter\nFAILED: LifeTest.throwsOther: java.lang.Error\ndown\n", output);
	}

	@Test
	public void deltaFilterAcceptsJavaFilesOfEachTestFolder() throws Exception {
		File first = this.folder.newFolder("first");
		File second = this.folder.newFolder("second");
		// The filter must accept .java files at any depth under either TestJava folder, here com
		// inside first.
		FilenameFilter filter = new JUnitAddonProcessor().getDeltaFilter(new JavaProject(this.folder.getRoot(),
				Collections.singletonMap(FolderKind.TestJava, Arrays.asList(first, second))));

		assertTrue(filter.accept(new File(first, "com"), "ATest.java"));
		assertTrue(filter.accept(second, "BTest.java"));
		assertFalse(filter.accept(second, "notes.txt"));
		// A .java file in the project root lies outside both test folders, so it is rejected; a
		// project with no TestJava folder rejects every file.
		assertFalse(filter.accept(this.folder.getRoot(), "CTest.java"));
		assertFalse(new JUnitAddonProcessor()
				.getDeltaFilter(new JavaProject(first, Collections.<FolderKind, List<File>> emptyMap()))
				.accept(first, "ATest.java"));
	}

	/**
	 * Writes the sources (path and content pairs) to the test folder of a new project and runs the processor on it
	 * as the host does. Then compiles the generated files with the sources but Broken.java, and returns what
	 * {@code _AllTestClasses} prints, with the markers in {@code markers}.
	 */
	private String run(List<Marker> markers, String... sources) throws Exception {
		// This creates project/src/test/java. The project folder is its ancestor, and the
		// generated files go to a sibling folder outside the project.
		File testFolder = this.folder.newFolder("project", "src", "test", "java");
		File projectFolder = new File(this.folder.getRoot(), "project");
		File outputFolder = new File(this.folder.getRoot(), "generated");
		List<Delta> deltas = new ArrayList<>();
		for (int i = 0; i < sources.length; i += 2) {
			File source = new File(testFolder, sources[i]);
			FileUtils.writeStringToFile(source, sources[i + 1], StandardCharsets.UTF_8);
			// Every source is handed over as Added in the TestJava folder, as in a full run where
			// all files are new.
			deltas.add(new Delta(projectFolder, testFolder, source, Delta.DeltaKind.Added, FolderKind.TestJava));
		}
		JavaProject project = new JavaProject(projectFolder,
				Collections.singletonMap(FolderKind.TestJava, Collections.singletonList(testFolder)));
		// The returned markers are appended to the caller's list so the test can check them.
		markers.addAll(new JUnitAddonProcessor().execute(ExecutionKind.Full, project, deltas, outputFolder));

		File classes = this.folder.newFolder("classes");
		List<String> args = new ArrayList<>();
		// The test's own class path is passed so that the compiled sources can resolve org.junit.
		Collections.addAll(args, "-d", classes.getPath(), "-cp", System.getProperty("java.class.path"));
		// The whole temporary root is searched because it holds both the written sources and the
		// generated files.
		for (File source : FileUtils.listFiles(this.folder.getRoot(), new String[] { "java" }, true)) {
			// Broken.java cannot compile, so it is left out. The compiler must then return 0 for
			// the rest, so an invalid generated file fails the test.
			if (!source.getName().startsWith("Broken")) {
				args.add(source.getPath());
			}
		}
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));

		// System.out is swapped so that the runner's lines and the tests' own prints land in one
		// buffer; the finally block restores it even when loading or invoking throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The loader's parent is this class's loader, so org.junit comes from the test's class
		// path while the compiled classes come from the new folder.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() },
				getClass().getClassLoader())) {
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			// _AllTestClasses is loaded from the default package, where the wrapper lands in both
			// cases because FailTest and LifeTest have no package. The cast to Object passes the
			// empty array as the single argument instead of spreading it as varargs.
			loader.loadClass("_AllTestClasses").getMethod("main", String[].class).invoke(null,
					(Object) new String[0]);
		} finally {
			System.setOut(out);
		}
		// The print stream was created with UTF-8, so decoding the buffer as UTF-8 gives back the
		// printed text.
		return new String(printed.toByteArray(), StandardCharsets.UTF_8);
	}
}
