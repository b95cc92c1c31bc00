// Stand-in for Koin 2's context handler under the renamed names the app's library copy uses
// (org.koin.core.context.KoinContextHandler -> ServiceLocator.context() / DiContext.get(),
// KoinContext.get() -> container(), Koin.rootScope -> rootScope()). Hands on to the served Koin 2.1.6.
package app.core

import org.koin.core.context.KoinContextHandler
import org.koin.core.scope.Scope

object ServiceLocator {
    fun context(): KoinContainerRef = KoinContainerRef
}

object DiContext {
    fun get(): KoinContainerRef = KoinContainerRef
}

object KoinContainerRef {
    fun container(): KoinRef = KoinRef
}

object KoinRef {
    fun rootScope(): Scope = KoinContextHandler.get()._scopeRegistry.rootScope
}
