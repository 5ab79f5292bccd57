/*
 * Wraps one Eclipse configuration element so handlers and selectors can read attributes, walk
 * child elements and instantiate classes through one object; OSGIFactory builds one wrapper per
 * element it visits.
 */
package com.dalvelia.osgi;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * Helper to avoid many constructor calls needed by eclipse osgi
 * 
 */
public class OSGIAccess {
	
	protected IConfigurationElement cfe;

	public OSGIAccess(IConfigurationElement cfe) {
		this.cfe=cfe;
	}

	
	public String getAttribute(String name) {
		return cfe.getAttribute(name);
	}
	
	/**
	 * Wraps each child element in a new OSGIAccess, keeping the order the registry returns.
	 */
	public OSGIAccess[] getChildren(String name) {
		IConfigurationElement[] childrenCfe=cfe.getChildren(name);
		OSGIAccess[] children=new OSGIAccess[childrenCfe.length];
		for (int i=0;i<childrenCfe.length;i++)
			children[i]=new OSGIAccess(childrenCfe[i]);
		return children;
	}
	
	/**
	 * Returns null when instantiation throws CoreException; the cast is unchecked, so a wrong type
	 * only fails where the caller uses the result.
	 */
	public <O> O createExecutable(String name) {
		try {
			return (O)cfe.createExecutableExtension(name);
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return null;
	}

	public <O> LazyConstr<O> createLazyConstr(String name) {
		return new LazyConstr<O>(cfe,name);
	}
	
	
	
}
