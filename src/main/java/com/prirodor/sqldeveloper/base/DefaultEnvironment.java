package com.prirodor.sqldeveloper.base;

/**
 * The one environment of the running program. The user interface side joins after construction,
 * because it needs the environment itself ({@link DefaultIdeContext} sets itself).
 */
public class DefaultEnvironment implements Environment {

	// --- Members.

	private final BaseContext _baseContext;

	private final DriverContext _driverContext;

	private IdeContext _ideContext;

	// --- Constructors.

	public DefaultEnvironment(BaseContext baseContext, DriverContext driverContext) {

		_baseContext = baseContext;
		_driverContext = driverContext;
	} // DefaultEnvironment ()

	// --- Methods.

	public IdeContext getIdeContext() {

		return _ideContext;
	} // getIdeContext ()

	void setIdeContext(IdeContext ideContext) {

		_ideContext = ideContext;
	} // setIdeContext ()

	public BaseContext getBaseContext() {

		return _baseContext;
	} // getBaseContext ()

	public DriverContext getDriverContext() {

		return _driverContext;
	} // getDriverContext ()

} // class DefaultEnvironment
