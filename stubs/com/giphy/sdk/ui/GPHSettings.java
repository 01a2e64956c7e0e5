package com.giphy.sdk.ui;

import com.giphy.sdk.core.models.enums.RatingType;
import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.ui.themes.GridType;

/** Stand-in for the GIF picker SDK's settings (not served here): it keeps what the code sets; the stand-in
 *  picker reads none of it. */
public class GPHSettings {
    public GridType gridType;
    public GPHContentType[] mediaTypeConfig;
    public RatingType rating;
    public RenditionType renditionType;
    public RenditionType confirmationRenditionType;

    public void setGridType(GridType gridType) {
        this.gridType = gridType;
    }

    public void setMediaTypeConfig(GPHContentType[] mediaTypeConfig) {
        this.mediaTypeConfig = mediaTypeConfig;
    }

    public void setRating(RatingType rating) {
        this.rating = rating;
    }

    public void setRenditionType(RenditionType renditionType) {
        this.renditionType = renditionType;
    }

    public void setConfirmationRenditionType(RenditionType confirmationRenditionType) {
        this.confirmationRenditionType = confirmationRenditionType;
    }
}
