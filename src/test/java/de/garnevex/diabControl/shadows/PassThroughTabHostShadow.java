package de.garnevex.diabControl.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces Robolectric's TabHost shadow, which fakes addTab, so that the real TabHost starts each
 * tab's activity.
 */
@Implements(TabHost.class)
public class PassThroughTabHostShadow extends ShadowViewGroup {
}
