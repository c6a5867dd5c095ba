/*
 * Holds a single integer constant naming a drawable resource.
 */
package app.resources;

public final class DrawableIds {
  public static final int abc_vector_test = 2131230804;
}
