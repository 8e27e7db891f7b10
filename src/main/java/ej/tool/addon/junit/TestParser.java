/*
 * Records each @Test method as a TestMethod on its declaring class, together with the exception
 * type named by the annotation's expected member. Only the named-pair form of the annotation is
 * searched; any other form of @Test stores the method with no expected exception.
 */
package ej.tool.addon.junit;

import com.github.javaparser.ast.CompilationUnit;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.ClassExpr;
import com.github.javaparser.ast.expr.MemberValuePair;
import com.github.javaparser.ast.expr.NormalAnnotationExpr;

import ej.tool.addon.Marker;
import ej.tool.addon.junit.model.TestClass;
import ej.tool.addon.junit.model.TestMethod;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The parser of {@code @Test}: adds the method, with the exception that it expects, to the test methods of its class.
 */
public class TestParser implements JUnitAnnotationParser {

	@Override
	public void process(CompilationUnit cu, MethodDeclaration method, AnnotationExpr annotation, List<Marker> markers,
			File outputFolder, Map<String, TestClass> testClasses) {
		// Stays null when no expected pair is found, which TestMethod takes as no exception being
		// required.
		String expected = null;
		if (annotation instanceof NormalAnnotationExpr) {
			for (MemberValuePair pair : ((NormalAnnotationExpr) annotation).getPairs()) {
				if ("expected".equals(pair.getName())) { //$NON-NLS-1$
					// The value must be a class literal. Its type is kept as written, so expected
					// = IllegalStateException.class stores IllegalStateException unresolved, and a
					// later expected pair would replace an earlier one.
					expected = ((ClassExpr) pair.getValue()).getType().toString();
				}
			}
		}
		JUnitAnnotationParser.getTestClass(cu, method, testClasses).getTestMethods()
				.add(new TestMethod(method.getName(), expected));
	}
}
