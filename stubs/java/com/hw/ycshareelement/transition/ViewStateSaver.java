// Stand-in for YcShareElement (not served by any registry): ViewStateSaver, the base of the app's per-view state savers.
package com.hw.ycshareelement.transition;

/** Carried by a ShareElementInfo; the app subclasses it (e.g. FrescoViewStateSaver). */
public class ViewStateSaver {
}
