package ej.tool.addon.junit;

import ej.tool.addon.junit.model.TestClass;
import ej.tool.addon.junit.model.TestMethod;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.List;

import org.stringtemplate.v4.ST;
import org.stringtemplate.v4.STGroup;
import org.stringtemplate.v4.STGroupFile;

/**
 * Generates a Java file wrapping a test class containing test methods.
 * This allows to run a test class or a single test method.
 */
public class TestWrapperGenerator {

	private static final String IMPORTS_ATTRIBUTE = "imports"; //$NON-NLS-1$
	private static final String TESTCLASS_ATTRIBUTE = "testClass"; //$NON-NLS-1$
	private static final String TESTMETHOD_ATTRIBUTE = "testMethod"; //$NON-NLS-1$
	private static final String WRAPPER_PREFIX_ATTRIBUTE = "wrapperPrefix"; //$NON-NLS-1$

	static final String TESTCLASS_WRAPPER_PREFIX = "_AllTests_"; //$NON-NLS-1$
	static final String TESTMETHOD_WRAPPER_PREFIX = "_SingleTest_"; //$NON-NLS-1$
	private static final String TESTCLASS_WRAPPER_EXTENSION = ".java"; //$NON-NLS-1$

	private final STGroup group = new STGroupFile("templates/testWrapper.stg"); //$NON-NLS-1$
	/**
	 * Templates are reused for every class and method. Per-item attributes are removed before each
	 * add, because ST.add appends instead of replacing.
	 */
	private final ST templateForClass = group.getInstanceOf("TestClassWrapper"); //$NON-NLS-1$
	private final ST templateForMethod;

	TestWrapperGenerator() {
		// The prefix never changes, so it is set once here and not removed.
		this.templateForClass.add(WRAPPER_PREFIX_ATTRIBUTE, TESTCLASS_WRAPPER_PREFIX);
		this.templateForMethod = group.getInstanceOf("TestMethodWrapper"); //$NON-NLS-1$
		this.templateForMethod.add(WRAPPER_PREFIX_ATTRIBUTE, TESTMETHOD_WRAPPER_PREFIX);
	}

	/**
	 * For each test methods of the specified test class, generates a file containing a wrapping class for each one
	 * the test method and a wrapping class for the entire test class.
	 *
	 * @param imports
	 *            the imports to be copied inside the generated files
	 * @param testClasses
	 *            the test methods (and their test classes) for which to generate files
	 * @param outputFolder
	 *            the folder where to create the generated file
	 * @throws IOException
	 */
	public void generate(List<String> imports, Collection<TestClass> testClasses, File outputFolder)
			throws IOException {

		for (TestClass testClass : testClasses) {
			// Only classes with test methods get a class wrapper. The method loop below writes
			// nothing for them either.
			if (!testClass.getTestMethods().isEmpty()) {
				String pathName = testClass.getPackageName().replace('.', File.separatorChar).concat(File.separator);
				// For example, MyFeatureTest in com.mycompany gives
				// com/mycompany/_AllTests_MyFeatureTest.java.
				String filePath = pathName.concat(TESTCLASS_WRAPPER_PREFIX).concat(testClass.getClassName())
						.concat(TESTCLASS_WRAPPER_EXTENSION);

				File file = new File(outputFolder.getAbsolutePath() + File.separator + filePath);
				file.getParentFile().mkdirs();
				// PrintWriter truncates an existing file, so the file is always rewritten.
				try (PrintWriter writer = new PrintWriter(file)) {
					templateForClass.remove(IMPORTS_ATTRIBUTE);
					templateForClass.add(IMPORTS_ATTRIBUTE, imports);
					templateForClass.remove(TESTCLASS_ATTRIBUTE);
					templateForClass.add(TESTCLASS_ATTRIBUTE, testClass);
					String wrapper = templateForClass.render();
					writer.print(wrapper);
				}
			}
		}

		for (TestClass testClass : testClasses) {
			// Imports and class are set once per class. Only the method attribute changes inside
			// the loop.
			templateForMethod.remove(IMPORTS_ATTRIBUTE);
			templateForMethod.add(IMPORTS_ATTRIBUTE, imports);
			templateForMethod.remove(TESTCLASS_ATTRIBUTE);
			templateForMethod.add(TESTCLASS_ATTRIBUTE, testClass);

			for (TestMethod testMethod : testClass.getTestMethods()) {

				String pathName = testClass.getPackageName().replace('.', File.separatorChar).concat(File.separator);
				// For example, foo gives _SingleTest_MyFeatureTest_foo.java. Methods with the same
				// name map to the same file, and the last one written wins.
				String filePath = pathName.concat(TESTMETHOD_WRAPPER_PREFIX).concat(testClass.getClassName())
						.concat("_").concat(testMethod.getName()) //$NON-NLS-1$
						.concat(TESTCLASS_WRAPPER_EXTENSION);

				File file = new File(outputFolder.getAbsolutePath() + File.separator + filePath);
				file.getParentFile().mkdirs();
				try (PrintWriter writer = new PrintWriter(file)) {
					templateForMethod.remove(TESTMETHOD_ATTRIBUTE);
					templateForMethod.add(TESTMETHOD_ATTRIBUTE, testMethod);
					String wrapper = templateForMethod.render();
					writer.print(wrapper);
				}
			}
		}
	}
}
