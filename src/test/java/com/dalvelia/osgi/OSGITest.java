/*
 * Hosts src/test/resources/plugin.xml once in a standalone registry, then checks each OSGIFactory
 * call and OSGIAccess method on point t.pt. The assertions show its elements in registry order as
 * keys x, a, b and c. Keys is the shared handler: it returns null for any element with order 1,
 * which the results show is b, and it records each key getKey is asked for. elements() reuses Keys
 * through handleExtensions to map each element's access object by key, and the later tests read
 * attributes, children and class creation from that map.
 */
package com.dalvelia.osgi;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs each call over a standalone registry that holds src/test/resources/plugin.xml.
 */
public class OSGITest {

	static final String PT="t.pt";

	/** Gives each element's key as runtime, null for order 1, and records the keys asked. */
	static class Keys implements IOSGIHandler<String,String> {
		/**
		 * Filled in call order, so a test can check both which elements were keyed and in what
		 * sequence.
		 */
		List<String> asked=new ArrayList<String>();
		public String createRuntime(OSGIAccess cfe) {
			return "1".equals(cfe.getAttribute("order")) ? null : cfe.getAttribute("key");
		}
		public String getKey(OSGIAccess cfe) {
			asked.add(cfe.getAttribute("key"));
			return cfe.getAttribute("key");
		}
	}

	@BeforeClass
	public static void host() throws Exception {
		Object token=new Object();
		IExtensionRegistry registry=RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, null);
		assertTrue(registry.addContribution(OSGITest.class.getResourceAsStream("/plugin.xml"),
				ContributorFactorySimple.createContributor("t"), false, null, null, token));
		// Runs once before every test, since the factory calls find their registry only through
		// this default provider.
		RegistryFactory.setDefaultRegistryProvider(() -> registry);
	}

	/** Visits the elements with handleExtensions, keyed in registry order. */
	static Map<String,OSGIAccess> elements() {
		// Insertion order is kept so handleVisitsEveryElement can compare the keys against
		// registry order.
		final Map<String,OSGIAccess> map=new LinkedHashMap<String,OSGIAccess>();
		OSGIFactory.handleExtensions(PT, new Keys() {
			public String createRuntime(OSGIAccess cfe) {
				map.put(cfe.getAttribute("key"), cfe);
				// Only the recording is wanted, so no runtime is returned.
				return null;
			}
		});
		return map;
	}

	@Test
	public void singleSkipsFailingClass() {
		// Expects a's ArrayList, not x's class: x's class cannot be created (see
		// executableOrNullOnFailure), so the first element that can be created wins.
		assertEquals(ArrayList.class, OSGIFactory.createSingleExtension(PT).getClass());
	}

	@Test
	public void singleBySelector() {
		Object runtime=OSGIFactory.createSingleExtension(PT, new OSGISelector() {
			public boolean match(OSGIAccess cfe) {
				return "c".equals(cfe.getAttribute("key"));
			}
		});
		assertEquals(HashMap.class, runtime.getClass());
	}

	@Test
	public void mapSkipsNullRuntimeWithoutAskingKey() {
		Keys handler=new Keys();
		Map<String,String> map=OSGIFactory.createExtensionsMap(PT, handler);
		// b is missing because its null runtime stops the call before getKey is asked for that
		// element.
		assertEquals(Arrays.asList("x", "a", "c"), handler.asked);
		assertEquals("a", map.get("a"));
		assertEquals(3, map.size());
	}

	@Test
	public void listOfHandlerRuntimes() {
		assertEquals(Arrays.asList("x", "a", "c"), OSGIFactory.createExtensionsList(PT, new Keys()));
	}

	@Test
	public void listOfClassesSkipsFailingClass() {
		List<Object> list=OSGIFactory.createExtensionsList(PT);
		assertEquals(Arrays.asList(ArrayList.class, LinkedList.class, HashMap.class),
				Arrays.asList(list.get(0).getClass(), list.get(1).getClass(), list.get(2).getClass()));
		assertEquals(3, list.size());
	}

	@Test
	public void sortedAscendingAndStable() {
		List<String> sorted=OSGIFactory.createSortedExtensionsList(PT, new IOSGIHandler<String,OSGISorting<String>>() {
			public OSGISorting<String> createRuntime(OSGIAccess cfe) {
				return new OSGISorting<String>(cfe.getAttribute("key"), cfe.getAttribute("order"));
			}
			public String getKey(OSGIAccess cfe) {
				return null;
			}
		});
		// b comes before a although a comes first in the registry, so the list follows the order
		// attribute rather than visit order.
		assertEquals(Arrays.asList("x", "b", "a", "c"), sorted);
	}

	@Test
	public void handleVisitsEveryElement() {
		assertEquals(Arrays.asList("x", "a", "b", "c"), new ArrayList<String>(elements().keySet()));
	}

	@Test
	public void attributeAndChildren() {
		OSGIAccess[] children=elements().get("a").getChildren("c");
		assertEquals(2, children.length);
		assertEquals("2", children[1].getAttribute("v"));
		// An absent child name yields an empty array, not null.
		assertEquals(0, elements().get("a").getChildren("none").length);
	}

	@Test
	public void executableOrNullOnFailure() {
		assertEquals(ArrayList.class, elements().get("a").createExecutable("class").getClass());
		// x's class cannot be created, and the call returns null instead of throwing.
		assertNull(elements().get("x").createExecutable("class"));
	}

	@Test
	public void lazyConstrCreatesNewEachCall() {
		LazyConstr<Object> lazy=elements().get("a").createLazyConstr("class");
		// Each create() must build a new instance rather than hand back a cached one.
		assertNotSame(lazy.create(), lazy.create());
	}

}
