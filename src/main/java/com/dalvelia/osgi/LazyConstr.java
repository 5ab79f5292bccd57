/*
 * Defers instantiating the class named by one configuration attribute until create() is called, so
 * each call asks the registry again.
 */
package com.dalvelia.osgi;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

public class LazyConstr<O> {

	protected IConfigurationElement cfe;
	protected String name;
	
	LazyConstr(IConfigurationElement cfe, String name) {
		this.cfe=cfe;
		this.name=name;
	}
	
	/**
	 * Returns null after printing the stack trace when the registry throws CoreException.
	 */
	public O create() {
		try {
			return (O)cfe.createExecutableExtension(name);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return null;
	}

}
