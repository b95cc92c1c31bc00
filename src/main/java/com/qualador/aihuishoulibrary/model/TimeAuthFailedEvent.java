/*
 * Declares no fields or methods, so an instance conveys nothing beyond its type and compares by
 * identity.
 */
package com.qualador.aihuishoulibrary.model;

public class TimeAuthFailedEvent
{
}
