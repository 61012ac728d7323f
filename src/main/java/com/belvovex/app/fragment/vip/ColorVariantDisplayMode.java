/*
 * String constants naming three display modes for color variants.
 */
package com.belvovex.app.fragment.vip;

public interface ColorVariantDisplayMode {
    String COLOR = "color";
    String THUMB = "thumbnail";
    String DEFAULT = "default";
}
