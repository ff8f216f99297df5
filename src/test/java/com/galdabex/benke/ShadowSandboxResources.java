package com.galdabex.benke;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host setting for Robolectric (registered in robolectric.properties), not app code.
 * AppCompat's TintResources is built with a constructor that takes the system class loader,
 * which on a phone holds the framework; under Robolectric it holds a second, uninstrumented
 * copy, whose drawables are no Drawable of the sandbox. This hands such Resources the
 * sandbox's class loader instead, as a phone would.
 */
@Implements(Resources.class)
public class ShadowSandboxResources extends ShadowResources {
    /**
     * Robolectric fills this with the Resources being built, so the real constructor below runs on
     * that same object.
     */
    @RealObject
    private Resources self;

    @Implementation
    protected void __constructor__(ClassLoader classLoader) {
        // Only a null loader is swapped for the one that loaded Resources inside the sandbox; a
        // non-null loader is passed on unchanged.
        Shadow.invokeConstructor(Resources.class, self, ClassParameter.from(ClassLoader.class,
                classLoader != null ? classLoader : Resources.class.getClassLoader()));
    }
}
