// Stand-in for Koin's getStateViewModel (org.koin.androidx.viewmodel.ext.android, koin-androidx-viewmodel),
// renamed in the app's copy as ah.ViewModelResolver.getViewModel: handed on to the served Koin 2.1.6. The
// view model gets a SavedStateHandle holding [state] (the screen's intent extras) as its first parameter.
package ah

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.ext.android.getStateViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

object ViewModelResolver {
    fun <T : ViewModel> getViewModel(
        owner: SavedStateRegistryOwner,
        clazz: KClass<T>,
        qualifier: Qualifier?,
        state: Bundle?,
        parameters: ParametersDefinition?
    ): T = owner.getStateViewModel(clazz, qualifier, state ?: Bundle(), parameters)
}
