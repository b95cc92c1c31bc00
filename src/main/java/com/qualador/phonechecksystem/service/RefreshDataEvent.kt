/*
 * Empty marker class; TrafficFetchService posts one on EventBus after saving new statistics.
 */
package com.qualador.phonechecksystem.service

class RefreshDataEvent
