package com.dalvelia.osgi;

/**
 * OSGIFactory calls getKey only after createRuntime returned non-null, with the same OSGIAccess.
 */
public interface IOSGIHandler<S,T> {

	/**
	 * Typically is used to read the various configuration attributes
	 * @param cfe
	 * @return an object of <T> may be null to skip this entry.
	 */
	public abstract T createRuntime(OSGIAccess cfe);
	/**
	 * Typically is used to read the key- attribute of the configuration
	 * @param cfe
	 * @return an object of <S> to use as key
	 */
	public abstract S getKey(OSGIAccess cfe);
	
}
