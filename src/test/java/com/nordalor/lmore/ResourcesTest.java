/*
 * Checks that the generated R classes agree with the packed resource table. The first test walks
 * each nested type of R through reflection and looks each id up in the app's Resources. The entry
 * name and type name must match the field and the class; ids missing from the table are skipped.
 * The second test requires each field of the pull-to-refresh library's R to hold the same value in
 * the app's R class with the same simple name.
 */
package com.nordalor.lmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	/** Every resource in the packed table sits at the id the first commit's R.java gives it. */
	@Test
	public void everyExistingResourceHasTheIdOfRJava() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			// styleable holds int arrays and attribute indexes rather than resource ids, and
			// getInt on an int[] field would throw.
			if (type.getSimpleName().equals("styleable")) continue;
			for (Field f : type.getFields()) {
				int id = f.getInt(null);
				String name;
				try {
					name = res.getResourceEntryName(id);
				} catch (Resources.NotFoundException absent) {
					continue;
				}
				assertEquals(type.getSimpleName() + " 0x" + Integer.toHexString(id), f.getName(), name);
				assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
				checked++;
			}
		}
		// Stops the test passing on nothing: if every lookup missed, checked would stay 0 and this
		// fails.
		assertTrue("resources checked: " + checked, checked > 500);
	}

	/** aapt's com.handmark.pulltorefresh.library.R agrees with the app's R.java. */
	@Test
	public void libraryRMatchesAppR() throws Exception {
		for (Class<?> libType : com.handmark.pulltorefresh.library.R.class.getDeclaredClasses()) {
			// Class.forName throws if the app's R lacks a nested class of that name, which fails
			// the test.
			Class<?> appType = Class.forName("com.nordalor.lmore.R$" + libType.getSimpleName());
			for (Field lf : libType.getFields()) {
				Field af = appType.getField(lf.getName());
				// Arrays are compared by their printed contents because two separate int[] objects
				// never compare equal in assertEquals.
				if (lf.getType() == int[].class) {
					assertEquals(lf.getName(), java.util.Arrays.toString((int[]) af.get(null)),
							java.util.Arrays.toString((int[]) lf.get(null)));
				} else {
					assertEquals(libType.getSimpleName() + "." + lf.getName(), af.getInt(null), lf.getInt(null));
				}
			}
		}
	}
}
