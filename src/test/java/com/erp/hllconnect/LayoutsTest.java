/*
 * Checks that each layout this module defines inflates under the app theme, collecting every
 * failure instead of stopping at the first, so one run names all broken layouts with their root
 * causes.
 */
package com.erp.hllconnect;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Inflates every layout of the app (src/main/res/layout) with the app theme; fails on a missing class or resource. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
    @Test
    public void everyLayoutInflates() throws Exception {
        // Wrapping the application in R.style.AppTheme lets theme attributes that layouts refer to
        // resolve during inflation.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        int count = 0;
        for (Field field : R.layout.class.getFields()) {
            // R.layout also holds layouts merged in from libraries; only names with an XML file in
            // this module count, and the path is resolved against the working directory the tests
            // run in.
            if (!new File("src/main/res/layout", field.getName() + ".xml").exists()) {
                continue; // a library's layout
            }
            count++;
            try {
                // The FrameLayout parent supplies layout params to the root view, but with
                // attachToRoot false nothing is attached to it.
                inflater.inflate(field.getInt(null), new FrameLayout(context), false);
            } catch (Exception | Error e) {
                Throwable cause = e;
                // Inflation errors usually arrive wrapped, so the chain is walked to its innermost
                // cause, which names the class or resource that is actually missing.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(field.getName() + ": " + cause);
            }
        }
        // Keeps the test from passing with nothing checked, as it would if the working directory
        // were wrong and no layout file were found.
        assertTrue("no app layouts found", count > 0);
        assertTrue(failures.size() + " of " + count + " layouts fail:\n" + String.join("\n", failures),
                failures.isEmpty());
    }
}
