// Stand-in for YcShareElement (not served by any registry): YcShareElement, builds the ActivityOptions bundle of a shared-element transition.
package com.hw.ycshareelement;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.hw.ycshareelement.transition.IShareElements;
import com.hw.ycshareelement.transition.ShareElementInfo;

import java.util.ArrayList;
import java.util.List;

public class YcShareElement {

    /**
     * The options for startActivity(ForResult): a scene transition sharing each view of
     * {@code shareElements.getShareElements()} under its transition name (views without one get
     * "share_element_" + their index).
     */
    public static Bundle buildOptionsBundle(Activity activity, IShareElements shareElements) {
        List<Pair<View, String>> pairs = new ArrayList<>();
        ShareElementInfo[] infos = shareElements == null ? null : shareElements.getShareElements();
        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                View view = infos[i] == null ? null : infos[i].getView();
                if (view == null) {
                    continue;
                }
                String name = ViewCompat.getTransitionName(view);
                if (name == null) {
                    name = "share_element_" + i;
                    ViewCompat.setTransitionName(view, name);
                }
                pairs.add(Pair.create(view, name));
            }
        }
        @SuppressWarnings("unchecked")
        Pair<View, String>[] shared = pairs.toArray(new Pair[0]);
        return ActivityOptionsCompat.makeSceneTransitionAnimation(activity, shared).toBundle();
    }
}
