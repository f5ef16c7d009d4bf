package de.garnevex.diabControl.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Lets the real TabHost.TabSpec run; see PassThroughTabHostShadow.
 */
@Implements(TabHost.TabSpec.class)
public class PassThroughTabSpecShadow {
}
