// Stand-ins for Gson's TypeToken under the renamed names app.core.GenericTypeToken and app.core.if2
// (obfuscated, not served under these names).
package app.core

typealias GenericTypeToken<T> = com.google.gson.reflect.TypeToken<T>

typealias if2<T> = com.google.gson.reflect.TypeToken<T>
