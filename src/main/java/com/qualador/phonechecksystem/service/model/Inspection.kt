/*
 * An empty class that declares no fields, methods or constructor parameters.
 */
package com.qualador.phonechecksystem.service.model

class Inspection
