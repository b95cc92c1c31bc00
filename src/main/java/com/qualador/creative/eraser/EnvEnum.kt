package com.qualador.creative.eraser

/**
 * The eraser's server environments are the 007 SDK's: one enum, named here for the eraser code.
 */
typealias EnvEnum = com.qualador.niubi007.entity.EnvEnum
