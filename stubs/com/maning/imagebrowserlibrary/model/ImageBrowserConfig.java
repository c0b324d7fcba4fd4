// Stand-in for com.maning.imagebrowserlibrary.model.ImageBrowserConfig (MNImageBrowser, not served):
// the option enums the app passes.
package com.maning.imagebrowserlibrary.model;

/**
 * Options of the image browser.
 */
public class ImageBrowserConfig {
    /** Page change animation. */
    public enum TransformType {
        Transform_Default
    }

    /** How the position is shown. */
    public enum IndicatorType {
        Indicator_Circle,
        Indicator_Number
    }

    /** Screen orientation while browsing. */
    public enum ScreenOrientationType {
        Screenorientation_Default,
        Screenorientation_Portrait,
        Screenorientation_Landscape
    }
}
