package app.utils;

/**
 * The effect categories: their names and, for each, the FilterConfigs.configs indexes of its
 * effects, led by 0, the untouched picture, which the effect lists show first as "none".
 */
public class EffectCategories {
    /**
     * names[i] goes with filtersi, so the two must change together.
     */
    public static final String[] names = {"Mono", "Warm", "Cool", "Vivid", "Fade", "Punch", "Hue", "Vignette"};
    /**
     * Apart from the leading 0, each category takes three consecutive configs entries. For
     * example, Warm uses 4..6.
     */
    public static final int[] filters0 = {0, 1, 2, 3};
    public static final int[] filters1 = {0, 4, 5, 6};
    public static final int[] filters2 = {0, 7, 8, 9};
    public static final int[] filters3 = {0, 10, 11, 12};
    public static final int[] filters4 = {0, 13, 14, 15};
    public static final int[] filters5 = {0, 16, 17, 18};
    public static final int[] filters6 = {0, 19, 20, 21};
    public static final int[] filters7 = {0, 22, 23, 24};
}
