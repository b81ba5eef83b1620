// Stand-in for YcShareElement (not served by any registry): IShareElements, what an activity implements to name its shared views.
package com.hw.ycshareelement.transition;

/** The views (with their data) an activity shares with the one it starts. */
public interface IShareElements {
    ShareElementInfo[] getShareElements();
}
