// Stand-in for the TV box's framework setting: no touch mode, from the first frame on.
package com.brivelia.stub.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** A TV box's framework says config_defaultInTouchMode = false: views are out of touch mode before the first layout too. */
@Implements(Resources.class)
public class TvBoxResources extends ShadowResources {
	@RealObject
	private Resources real;

	@Implementation
	protected boolean getBoolean(int id) {
		if (id == Resources.getSystem().getIdentifier("config_defaultInTouchMode", "bool", "android")) {
			return false;
		}
		return reflector(ResourcesReflector.class, real).getBoolean(id);
	}

	@ForType(Resources.class)
	interface ResourcesReflector {
		@Direct
		boolean getBoolean(int id);
	}
}
