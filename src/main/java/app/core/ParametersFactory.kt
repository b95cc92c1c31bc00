/*
 * Builds Koin DefinitionParameters, with static entry points that Java can call, for an empty
 * holder or for up to five values.
 */
package app.core

import org.koin.core.error.DefinitionParameterException
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf

object ParametersFactory {

    /**
     * Create empty DefinitionParameters
     */
    @JvmStatic
    fun empty(): DefinitionParameters = emptyParametersHolder()


    /**
     * Create DefinitionParameters holding given parameters
     * @param parameters - getting pushed to DefinitionParameters
     */
    @JvmStatic
    fun of(vararg parameters: Any?): DefinitionParameters {
        // Six or more arguments throw DefinitionParameterException before parametersOf is reached.
        // Exactly five arguments are accepted.
        if(parameters.size > 5) throw DefinitionParameterException("Can't build DefinitionParameters for more than 5 arguments")
        return parametersOf(*parameters)
    }
}
