/*
 * Holds the Application for lifecycle-aware code and declares no members of its own.
 */
package app.core

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class AppViewModel(application: Application) : AndroidViewModel(application)
