/*
 * Predicate that picks which configuration element createSingleExtension instantiates.
 */
package com.dalvelia.osgi;

public interface OSGISelector {

	public abstract boolean match(OSGIAccess cfe);
	
}
