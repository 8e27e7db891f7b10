/*
 * Defines the call that each annotation parser implements and the lookup they all share. Each
 * process call resolves the class declaring the method into a TestClass held in the caller's map,
 * keyed by full name. Parsers for @Before, @Test and the rest, called one after another on one
 * compilation unit, therefore add to the same object for one class.
 */
package ej.tool.addon.junit;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.TypeDeclaration;
import com.github.javaparser.ast.expr.AnnotationExpr;

import ej.tool.addon.Marker;
import ej.tool.addon.junit.model.TestClass;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Processes one annotation of a method. {@link JUnitAddonProcessor} finds the parser of an annotation by its name:
 * {@code <Annotation>Parser} in this package, created through its no-argument constructor.
 */
public interface JUnitAnnotationParser {

	/**
	 * Records what the annotation of the method tells in the test classes.
	 *
	 * @param cu
	 *            the compilation unit of the method
	 * @param method
	 *            the annotated method
	 * @param annotation
	 *            the annotation to process
	 * @param markers
	 *            the markers to update
	 * @param outputFolder
	 *            the output folder of the generated files
	 * @param testClasses
	 *            the test classes of the compilation unit, by full name
	 */
	void process(CompilationUnit cu, MethodDeclaration method, AnnotationExpr annotation, List<Marker> markers,
			File outputFolder, Map<String, TestClass> testClasses);

	/**
	 * Finds the test class declaring the method, creating it when missing.
	 *
	 * @param cu
	 *            the compilation unit of the method
	 * @param method
	 *            the method
	 * @param testClasses
	 *            the test classes of the compilation unit, by full name
	 * @return the test class declaring the method
	 */
	static TestClass getTestClass(CompilationUnit cu, MethodDeclaration method, Map<String, TestClass> testClasses) {
		// A compilation unit with no package declaration gives the empty package name, which
		// TestClass treats as the default package.
		String packageName = cu.getPackage() == null ? "" : cu.getPackage().getName().toString(); //$NON-NLS-1$
		// The method's parent node must be a type declaration for this cast to hold; that type's
		// simple name becomes the class name.
		String className = ((TypeDeclaration) method.getParentNode()).getName();
		// Example: package com.acme and class PassTest give com.acme.PassTest, while the default
		// package gives PassTest with no leading dot.
		String fullName = packageName.isEmpty() ? className : packageName + '.' + className;
		TestClass testClass = testClasses.get(fullName);
		// The first parser to reach a class creates and stores its TestClass, so later annotations
		// of that class, in any parser, reach the same lists.
		if (testClass == null) {
			testClass = new TestClass(packageName, className);
			testClasses.put(fullName, testClass);
		}
		return testClass;
	}
}
