package app.base.core;

import com.dradanor.silvercrest.R;

/**
 * The attribute arrays of the app's own views (R.styleable), under one name the views share.
 */
public class StyleableAttrs {

    public static final int[] ArcMainView = R.styleable.ArcMainView;
    public static final int[] ArcView = R.styleable.ArcView;
    public static final int[] ItemView = R.styleable.ItemView;
    public static final int[] LevelProgressBar = R.styleable.LevelProgressBar;
    public static final int[] ProMainEcgView = R.styleable.ProMainEcgView;
    public static final int[] ProMainView = R.styleable.ProMainView;
    public static final int[] TrajectoryView = R.styleable.TrajectoryView;
}
