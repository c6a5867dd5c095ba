package com.android.obdeto.commonutilities.widgets.pickers.image;

/**
 * The crop options of the widget library's image picker (app.cropper.ImageCropper takes them).
 */
public class CropImageView {

    /** When the crop frame's guide lines show. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /** The shape of the crop frame; an oval crop is square (the picture is shown round). */
    public enum CropShape {
        RECTANGLE, OVAL
    }
}
