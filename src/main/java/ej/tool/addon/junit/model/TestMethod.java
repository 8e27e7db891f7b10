package ej.tool.addon.junit.model;

/**
 * A test method of a {@link TestClass}.
 */
public class TestMethod {

	private final String name;

	/**
	 * @param name
	 *            the name of the method
	 */
	public TestMethod(String name) {
		this.name = name;
	}

	/**
	 * @return the name of the method
	 */
	public String getName() {
		return this.name;
	}
}
