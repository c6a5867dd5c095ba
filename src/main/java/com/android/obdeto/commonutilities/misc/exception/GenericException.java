/*
 * Checked exception with no members of its own, created through its implicit no-argument
 * constructor.
 */
package com.android.obdeto.commonutilities.misc.exception;

public class GenericException extends Exception {
}
