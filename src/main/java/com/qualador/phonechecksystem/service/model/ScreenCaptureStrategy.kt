/*
 * Empty class with no fields or methods, carrying no data.
 */
package com.qualador.phonechecksystem.service.model

class ScreenCaptureStrategy
