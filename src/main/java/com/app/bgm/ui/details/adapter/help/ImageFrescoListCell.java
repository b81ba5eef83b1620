package com.app.bgm.ui.details.adapter.help;

/**
 * The image cell whose view state is saved across the transition (FrescoViewStateSaver). The app
 * has no Fresco: it draws like ImageListCell.
 */
public class ImageFrescoListCell extends ImageListCell {

    public ImageFrescoListCell(Image image) {
        super(image);
    }
}
