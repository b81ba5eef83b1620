// Stand-in for telegramgallery (not served by any registry): GalleryConfig, the settings GalleryActivity is opened with.
package com.tangxiaolv.telegramgallery;

import java.io.Serializable;

/** How many photos may be picked, whether one pick ends the screen, the hint, excluded MIME types. */
public class GalleryConfig implements Serializable {

    final int limitPickPhoto;
    final boolean singlePhoto;
    final String hintOfPick;
    final String[] filterMimeTypes;

    private GalleryConfig(Build build) {
        this.limitPickPhoto = build.limitPickPhoto;
        this.singlePhoto = build.singlePhoto;
        this.hintOfPick = build.hintOfPick;
        this.filterMimeTypes = build.filterMimeTypes;
    }

    public static class Build {
        private int limitPickPhoto = 9;
        private boolean singlePhoto;
        private String hintOfPick;
        private String[] filterMimeTypes = new String[0];

        /** At most this many photos can be checked. */
        public Build limitPickPhoto(int limitPickPhoto) {
            this.limitPickPhoto = limitPickPhoto;
            return this;
        }

        /** When true, picking one photo returns it at once. */
        public Build singlePhoto(boolean singlePhoto) {
            this.singlePhoto = singlePhoto;
            return this;
        }

        /** Shown when the user tries to pick more than the limit. */
        public Build hintOfPick(String hintOfPick) {
            this.hintOfPick = hintOfPick;
            return this;
        }

        /** MIME types (e.g. "image/gif") left out of the list. */
        public Build filterMimeTypes(String[] filterMimeTypes) {
            this.filterMimeTypes = filterMimeTypes == null ? new String[0] : filterMimeTypes;
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
