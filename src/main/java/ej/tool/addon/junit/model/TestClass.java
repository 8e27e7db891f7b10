/*
 * Holds what the annotation parsers collect for one class: its package and simple name, fixed at
 * construction, and five lists that the parsers fill through the getters. The getters return the
 * lists themselves, not copies. Parsers find an instance through the shared map in
 * JUnitAnnotationParser, and the wrapper generator reads it back; its test shows that a class
 * whose test method list stays empty is left out of the all-classes wrapper.
 */
package ej.tool.addon.junit.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A test class found in the test sources, with its test methods and the names of its lifecycle methods.
 */
public class TestClass {

	/**
	 * Empty, never null, for the default package; getTestClass relies on isEmpty to leave the dot
	 * out of the full name.
	 */
	private final String packageName;
	private final String className;
	/**
	 * Every list starts empty and only grows; source order holds only as long as the methods are
	 * visited in that order.
	 */
	private final List<TestMethod> testMethods = new ArrayList<>();
	private final List<String> beforeClassMethods = new ArrayList<>();
	private final List<String> afterClassMethods = new ArrayList<>();
	private final List<String> beforeMethods = new ArrayList<>();
	private final List<String> afterMethods = new ArrayList<>();

	/**
	 * @param packageName
	 *            the package of the class, empty for the default package
	 * @param className
	 *            the simple name of the class
	 */
	public TestClass(String packageName, String className) {
		this.packageName = packageName;
		this.className = className;
	}

	/**
	 * @return the package of the class, empty for the default package
	 */
	public String getPackageName() {
		return this.packageName;
	}

	/**
	 * @return the simple name of the class
	 */
	public String getClassName() {
		return this.className;
	}

	/**
	 * @return the test methods of the class, in source order
	 */
	public List<TestMethod> getTestMethods() {
		// Callers add to this list directly, as TestParser and the tests do.
		return this.testMethods;
	}

	/**
	 * @return the names of the {@code @BeforeClass} methods, in source order
	 */
	public List<String> getBeforeClassMethods() {
		return this.beforeClassMethods;
	}

	/**
	 * @return the names of the {@code @AfterClass} methods, in source order
	 */
	public List<String> getAfterClassMethods() {
		return this.afterClassMethods;
	}

	/**
	 * @return the names of the {@code @Before} methods, in source order
	 */
	public List<String> getBeforeMethods() {
		return this.beforeMethods;
	}

	/**
	 * @return the names of the {@code @After} methods, in source order
	 */
	public List<String> getAfterMethods() {
		return this.afterMethods;
	}
}
