/*
 * Stand-in for renamed androidx NotificationCompat.Builder members that UpLoadLogService calls
 * (k = setSmallIcon, l = setContentTitle, f and e = setContentText, h = setOngoing, i = setOnlyAlertOnce),
 * handing on to the served androidx.core class.
 */
package com.qualador.phonechecksystem.service

import androidx.core.app.NotificationCompat

internal fun NotificationCompat.Builder.k(icon: Int): NotificationCompat.Builder = setSmallIcon(icon)

internal fun NotificationCompat.Builder.l(title: CharSequence?): NotificationCompat.Builder = setContentTitle(title)

internal fun NotificationCompat.Builder.f(text: CharSequence?): NotificationCompat.Builder = setContentText(text)

internal fun NotificationCompat.Builder.e(text: CharSequence?): NotificationCompat.Builder = setContentText(text)

internal fun NotificationCompat.Builder.h(ongoing: Boolean): NotificationCompat.Builder = setOngoing(ongoing)

internal fun NotificationCompat.Builder.i(onlyAlertOnce: Boolean): NotificationCompat.Builder = setOnlyAlertOnce(onlyAlertOnce)
