/*
 * Declares an empty public class with no fields or methods.
 */
package com.renlafen.frame.ui.glide;

public class GlideConstant {
}
