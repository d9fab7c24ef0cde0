/*
 * Stand-in for MPAndroidChart's Description (com.github.mikephil.charting), not the real library.
 * The app only switches it off (setEnabled(false)); the stand-in draws no description.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
