package com.dalvelia.osgi;

/**
 * Allows to sort a List of class by their order attribute
 * 
 */
public class OSGISorting<T> implements Comparable<OSGISorting<T>> {

	protected T runtime;
	protected int order;

	public OSGISorting(T runtime,String order) {
		this.runtime=runtime;
		// order must be a decimal int; null or other text throws NumberFormatException.
		this.order=Integer.parseInt(order);
	}
	
	public int getOrder() {
		return order;
	}
	
	public int compareTo(OSGISorting<T> o) {
		return Integer.compare(getOrder(), o.getOrder());
	}
	
	public T getRuntime() {
		return runtime;
	}
	
}
