/*
 * Pairs the name of a test method with the exception type that its @Test annotation expects, kept
 * as source text, or null when none is expected.
 */
package ej.tool.addon.junit.model;

/**
 * A test method of a {@link TestClass}.
 */
public class TestMethod {

	private final String name;
	private final String expected;

	/**
	 * @param name
	 *            the name of the method
	 */
	public TestMethod(String name) {
		// The one-argument form builds a test that expects no exception, as the wrapper generator
		// test does.
		this(name, null);
	}

	/**
	 * @param name
	 *            the name of the method
	 * @param expected
	 *            the exception class that the test must throw, as written in the source, or null
	 */
	public TestMethod(String name, String expected) {
		this.name = name;
		// The expected type is neither resolved nor checked, so IllegalStateException stays that
		// short name.
		this.expected = expected;
	}

	/**
	 * @return the name of the method
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * @return the exception class that the test must throw, as written in the source, or null
	 */
	public String getExpected() {
		return this.expected;
	}
}
