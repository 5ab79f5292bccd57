/*
 * Turns contributions to a named Eclipse extension point into objects. Every method fetches the
 * extensions for extPt from the registry and walks each configuration element of each extension.
 * Some methods instantiate the element's "class" attribute directly. Others hand an OSGIAccess
 * wrapper to an IOSGIHandler, which builds the runtime object or returns null to skip the element.
 * createSortedExtensionsList reuses createExtensionsList and then orders the results through
 * OSGISorting.
 */
package com.dalvelia.osgi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.RegistryFactory;

/*
 * Helper to avoid many constructor calls needed by eclipse osgi
 * 
 */
public class OSGIFactory {

	/**
	 * Returns the first element whose "class" attribute instantiates; an element that throws
	 * CoreException is printed and skipped, and null means no element succeeded.
	 */
	public static <T> T createSingleExtension(String extPt) {
		IExtension[] extensions=RegistryFactory.getRegistry().getExtensionPoint(extPt).getExtensions();

		for (IExtension extension : extensions) {
			for (IConfigurationElement cfe : extension.getConfigurationElements()) {
				try {
					return (T)cfe.createExecutableExtension("class");
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * Only elements the selector accepts are tried; an accepted element that fails is skipped, so
	 * the next accepted one can still win.
	 */
	public static <T> T createSingleExtension(String extPt,OSGISelector selector) {
		IExtension[] extensions=RegistryFactory.getRegistry().getExtensionPoint(extPt).getExtensions();

		for (IExtension extension : extensions) {
			for (IConfigurationElement cfe : extension.getConfigurationElements()) {
				try {
					if (selector.match(new OSGIAccess(cfe)))
						return (T)cfe.createExecutableExtension("class");
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * An element whose runtime is null never reaches getKey, and a duplicate key keeps the runtime
	 * of the element visited later, since put overwrites.
	 */
	public static <S,T> Map<S,T> createExtensionsMap(String extPt, IOSGIHandler<S,T> handler) {
		IExtension[] extensions=RegistryFactory.getRegistry().getExtensionPoint(extPt).getExtensions();
		
		Map<S,T> map=new HashMap<S, T>();
		for (IExtension extension : extensions) {
			for (IConfigurationElement cfe : extension.getConfigurationElements()) {
				OSGIAccess cfeA=new OSGIAccess(cfe);
				T runtime=handler.createRuntime(cfeA);
				if (runtime!=null) {
					S key=handler.getKey(cfeA);
					map.put(key,runtime);
				}
			}
		}
	
		return map;
	}
	
	/**
	 * Same walk as the map variant, but every non-null runtime is kept in visiting order with no
	 * key, so duplicates stay.
	 */
	public static <T> List<T> createExtensionsList(String extPt, IOSGIHandler<?,T> handler) {
		IExtension[] extensions=RegistryFactory.getRegistry().getExtensionPoint(extPt).getExtensions();
		
		List<T> list=new ArrayList<T>();
		for (IExtension extension : extensions) {
			for (IConfigurationElement cfe : extension.getConfigurationElements()) {
				OSGIAccess cfeA=new OSGIAccess(cfe);
				T runtime=handler.createRuntime(cfeA);
				if (runtime!=null) {
					list.add(runtime);
				}
			}
		}
	
		return list;
	}
	
	public static <T> List<T> createExtensionsList(String extPt) {
		IExtension[] extensions=RegistryFactory.getRegistry().getExtensionPoint(extPt).getExtensions();
		
		List<T> list=new ArrayList<T>();
		for (IExtension extension : extensions) {
			for (IConfigurationElement cfe : extension.getConfigurationElements()) {
				try {
					// A failed instantiation is printed and skipped, so the list can come back
					// shorter than the element count, or empty.
					T runtime=(T)cfe.createExecutableExtension("class");
					if (runtime!=null) {
						list.add(runtime);
					}
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
	
		return list;
	}

	/**
	 * The handler wraps each runtime with its order. Collections.sort is stable, so equal orders
	 * keep visiting order; for example, orders 5, 1, 5 give the 1 first, then both 5s as found.
	 */
	public static <T> List<T> createSortedExtensionsList(String extPt, IOSGIHandler<?,OSGISorting<T>> handler) {
		List<OSGISorting<T>> sortings=createExtensionsList(extPt, handler);
		Collections.sort(sortings);
		final List<T> sorted=new ArrayList<T>(sortings.size());
		for (int i=0;i<sortings.size();i++)
			sorted.add(sortings.get(i).getRuntime());
		return sorted;
	}
	
	/**
	 * Runs createRuntime on every element only for its effects; each result, null or not, is
	 * discarded.
	 */
	public static <T> void handleExtensions(String extPt, IOSGIHandler<?,T> handler) {
		IExtension[] extensions=RegistryFactory.getRegistry().getExtensionPoint(extPt).getExtensions();
		
		for (IExtension extension : extensions) {
			for (IConfigurationElement cfe : extension.getConfigurationElements()) {
				OSGIAccess cfeA=new OSGIAccess(cfe);
				handler.createRuntime(cfeA);
			}
		}
	}
	
	
	
}
