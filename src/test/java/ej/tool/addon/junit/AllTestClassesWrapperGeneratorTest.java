/*
 * Checks the single wrapper class that AllTestClassesWrapperGenerator writes over all test
 * classes: the package it lands in and the per-class runners its main method calls. Each case
 * gives the generator hand-built TestClass objects and a temporary output folder, then reads the
 * generated source back as text.
 */
package ej.tool.addon.junit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ej.tool.addon.junit.model.TestClass;
import ej.tool.addon.junit.model.TestMethod;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AllTestClassesWrapperGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void wrapperGoesToTheCommonPackageAndListsTheClassesWithTests() throws Exception {
		TestClass empty = new TestClass("org.other", "NoTests");
		new AllTestClassesWrapperGenerator().generate(Arrays.asList(testClass("com.mycompany.mylib", "ATest"),
				testClass("com.mycompany", "BTest"), empty, testClass("com.mycompany.my2lib", "CTest")),
				this.folder.getRoot());

		// The three classes with tests lie under com.mycompany, com.mycompany.mylib and
		// com.mycompany.my2lib, and the wrapper is expected in com.mycompany. It is not expected
		// in org.other, whose class has no tests.
		String wrapper = read("com/mycompany/_AllTestClasses.java");
		assertTrue(wrapper, wrapper.startsWith("package com.mycompany;"));
		// The runners must be called in the order of the input list, each by the full name of its
		// _AllTests_ class, one per line.
		assertTrue(wrapper, wrapper.contains("com.mycompany.mylib._AllTests_ATest.main(args);\n"
				+ "\t\tcom.mycompany._AllTests_BTest.main(args);\n"
				+ "\t\tcom.mycompany.my2lib._AllTests_CTest.main(args);\n"));
		// NoTests has no test method, so its name must not appear anywhere in the wrapper.
		assertFalse(wrapper, wrapper.contains("NoTests"));
	}

	@Test
	public void wrapperGoesToTheDefaultPackageWithoutTestClasses() throws Exception {
		new AllTestClassesWrapperGenerator().generate(Collections.<TestClass> emptyList(), this.folder.getRoot());

		// With no test classes the wrapper is still written, at the output root with no package
		// line.
		assertFalse(read("_AllTestClasses.java").contains("package"));
	}

	private static TestClass testClass(String packageName, String className) {
		TestClass testClass = new TestClass(packageName, className);
		// One test method is enough for a class to count as having tests; its name is not checked
		// here.
		testClass.getTestMethods().add(new TestMethod("foo"));
		return testClass;
	}

	private String read(String path) throws Exception {
		return FileUtils.readFileToString(new File(this.folder.getRoot(), path), StandardCharsets.UTF_8);
	}
}
