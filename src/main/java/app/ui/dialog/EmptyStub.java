/*
 * Empty class with no fields or methods.
 */
package app.ui.dialog;

public class EmptyStub {

}
