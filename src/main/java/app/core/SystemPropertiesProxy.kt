package app.core

/** The system-property reader under the name ServiceEntity imports. */
typealias SystemPropertiesProxy = com.qualador.phonechecksystem.service.utils.SystemPropertyUtils
