/*
 * Choice of showing or collapsing the icon in MessageDialog.Builder.setIcon.
 */
package unnamed;

public enum Visibility {
    Visible, Gone
}
