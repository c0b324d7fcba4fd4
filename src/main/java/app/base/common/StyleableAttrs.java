package app.base.common;

/**
 * app.base.core.StyleableAttrs under the package some views import.
 */
public class StyleableAttrs extends app.base.core.StyleableAttrs {
}
