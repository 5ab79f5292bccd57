/*
 * Builds a standalone extension registry from the plugin.xml whose path is the first argument and
 * makes it the default registry. It then runs the library's factory calls on the example.colors
 * point and prints each result under a numbered label. Each Color takes its name from the data
 * passed to setInitializationData and a serial from a shared counter, so separate creations print
 * distinct serials. Handler makes each element's class attribute into an object keyed by its key
 * attribute, and is reused or extended for the map, list and visiting calls.
 */
import java.io.FileInputStream;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;

import com.dalvelia.osgi.*;

/**
 * Hosts the library on a standalone registry holding the plugin.xml named by the argument,
 * then prints what each call gives on its extension point.
 */
public class Example {

	static final String PT="example.colors";

	/** An extension class; its name is the data after the colon in "class", with a serial per instance. */
	public static class Color implements IExecutableExtension {
		/**
		 * Counts instances made so far; each new Color bumps it first, so the first gets serial 1
		 * and the second serial 2.
		 */
		static int made;
		String name;
		int serial=++made;
		public void setInitializationData(IConfigurationElement cfe, String property, Object data) {
			name=(String)data;
		}
		public String toString() {
			return name+"#"+serial;
		}
	}

	/** Creates each element's "class", keyed by its "key". */
	static class Handler implements IOSGIHandler<String,Object> {
		public Object createRuntime(OSGIAccess cfe) {
			return cfe.createExecutable("class");
		}
		public String getKey(OSGIAccess cfe) {
			return cfe.getAttribute("key");
		}
	}

	public static void main(String[] args) throws Exception {
		Object token=new Object();
		// This token is the one addContribution below must present to add to the registry.
		IExtensionRegistry registry=RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, null);
		registry.addContribution(new FileInputStream(args[0]), ContributorFactorySimple.createContributor("example"), false, null, null, token);
		// The factory calls below are handed no registry, so this default provider is how they
		// reach the contribution; it must be set before them.
		RegistryFactory.setDefaultRegistryProvider(() -> registry);

		System.out.println("1 single: "+OSGIFactory.createSingleExtension(PT));
		System.out.println("2 selected g: "+OSGIFactory.createSingleExtension(PT, new OSGISelector() {
			public boolean match(OSGIAccess cfe) {
				return "g".equals(cfe.getAttribute("key"));
			}
		}));
		System.out.println("3 map: "+OSGIFactory.createExtensionsMap(PT, new Handler()));
		System.out.println("4 handler list: "+OSGIFactory.createExtensionsList(PT, new Handler()));
		System.out.println("5 list: "+OSGIFactory.createExtensionsList(PT));
		System.out.println("6 sorted by order: "+OSGIFactory.createSortedExtensionsList(PT, new IOSGIHandler<String,OSGISorting<Object>>() {
			public OSGISorting<Object> createRuntime(OSGIAccess cfe) {
				Object runtime=cfe.createExecutable("class");
				// An element whose class cannot be created gives null rather than a wrapper around
				// a missing runtime.
				return runtime==null ? null : new OSGISorting<Object>(runtime, cfe.getAttribute("order"));
			}
			public String getKey(OSGIAccess cfe) {
				// Sorting needs no key, so none is given.
				return null;
			}
		}));
		OSGIFactory.handleExtensions(PT, new Handler() {
			public Object createRuntime(OSGIAccess cfe) {
				String line="7 visit "+cfe.getAttribute("key")+": 8 shades";
				for (OSGIAccess shade : cfe.getChildren("shade"))
					line+=" "+shade.getAttribute("name");
				LazyConstr<Object> lazy=cfe.createLazyConstr("class");
				// super.createRuntime makes one instance and each lazy.create() makes another, so
				// all three printed serials differ.
				System.out.println(line+", 9 created "+super.createRuntime(cfe)+", 10 lazy "+lazy.create()+" "+lazy.create());
				// Nothing is collected; the call is used only for what it prints while visiting.
				return null;
			}
		});
	}

}
