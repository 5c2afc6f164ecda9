/*
 * Holds the filter rule strings that the effect lists apply. Each rule chains steps such as
 * "@adjust saturation 0" or "@vignette 0.1 0.7" that are written one after another in a single
 * string.
 */
package app.utils;

/**
 * CGE filter rules, one per effect. Entry 0 is the untouched picture; the effect categories of
 * EffectCategories index the others.
 */
public class FilterConfigs {
    /**
     * There are 25 entries, and the categories take them three at a time in order. For example,
     * EffectCategories.filters1 is {0, 4, 5, 6}, so "Warm" shows none and then the whitebalance
     * rules at 4 to 6. Inserting or reordering an entry therefore shifts every later category.
     */
    public static final String[] configs = {
            "",
            "@adjust saturation 0",
            "@adjust saturation 0 @adjust contrast 1.4",
            "@adjust saturation 0 @adjust brightness 0.15",
            "@adjust whitebalance 0.4 1",
            "@adjust whitebalance 0.25 1 @adjust saturation 1.2",
            "@adjust whitebalance 0.5 0.9 @adjust contrast 1.1",
            "@adjust whitebalance -0.4 1",
            "@adjust whitebalance -0.25 1 @adjust brightness 0.1",
            "@adjust whitebalance -0.5 1.1",
            "@adjust saturation 1.6",
            "@adjust saturation 1.3 @adjust contrast 1.2",
            "@adjust saturation 1.8 @adjust brightness 0.05",
            "@adjust saturation 0.6 @adjust contrast 0.9",
            "@adjust saturation 0.5 @adjust brightness 0.1",
            "@adjust saturation 0.7 @adjust exposure 0.2",
            "@adjust contrast 1.5",
            "@adjust contrast 1.3 @adjust brightness -0.1",
            "@adjust contrast 1.7 @adjust saturation 1.1",
            "@adjust hue 60",
            "@adjust hue 150",
            "@adjust hue 270",
            "@vignette 0.1 0.7",
            "@vignette 0.2 0.8 @adjust saturation 0.8",
            "@vignette 0.1 0.6 @adjust contrast 1.2",
    };
}
