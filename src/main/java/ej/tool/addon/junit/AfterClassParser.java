/*
 * Records a method annotated @AfterClass by appending its name to the after-class list of the
 * TestClass that declares it, which JUnitAnnotationParser.getTestClass finds or creates. The
 * annotation, markers and output folder are not read.
 */
package ej.tool.addon.junit;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.expr.AnnotationExpr;

import ej.tool.addon.Marker;
import ej.tool.addon.junit.model.TestClass;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The parser of {@code @AfterClass}: adds the method to the methods run once after the tests of its class.
 */
public class AfterClassParser implements JUnitAnnotationParser {

	@Override
	public void process(CompilationUnit cu, MethodDeclaration method, AnnotationExpr annotation, List<Marker> markers,
			File outputFolder, Map<String, TestClass> testClasses) {
		// Names are appended in the order the parser is called, so each call adds one entry, even
		// for a name already present.
		JUnitAnnotationParser.getTestClass(cu, method, testClasses).getAfterClassMethods().add(method.getName());
	}
}
