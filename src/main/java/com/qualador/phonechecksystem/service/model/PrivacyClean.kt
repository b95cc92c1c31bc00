/*
 * Declares PrivacyClean as an empty model class without any members.
 */
package com.qualador.phonechecksystem.service.model

class PrivacyClean
