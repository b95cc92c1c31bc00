/*
 * Unchecked exception adding no fields, constructors or behaviour to RuntimeException.
 */
package com.qualador.aicleancore.exception;

public class NoPermissionException extends RuntimeException {
}
