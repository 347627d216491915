/*
 * Extends RobolectricTestRunner only to change which classes its sandbox class loader takes over.
 * Every test class here names it in @RunWith.
 */
package com.cl.game;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric leaves every javax.* class to the system class loader, where android.* is not
 * shadowed; the J2ME layer (javax.microedition) must load in the sandbox beside the game.
 */
public class GameRunner extends RobolectricTestRunner {

	public GameRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The builder copies the default configuration, and every one of its fields is passed on
		// unchanged. Only shouldAcquire differs.
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(
				super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire,
				b.classesToNotInstrument, b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// javax.microedition. names are acquired; every other name keeps Robolectric's own
				// answer.
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}
}
