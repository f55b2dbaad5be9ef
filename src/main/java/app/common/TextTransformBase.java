/*
 * Subclasses PlatformSupport with no added members; CutoutSupport extends it.
 */
package app.common;

import app.platform.PlatformSupport;

public class TextTransformBase extends PlatformSupport {
}
