// Stand-ins for Gson's @SerializedName under the renamed names app.core.JsonFieldName and
// app.core.bf2 (obfuscated, not served under these names); Gson reads the real annotation.
package app.core

typealias JsonFieldName = com.google.gson.annotations.SerializedName

typealias bf2 = com.google.gson.annotations.SerializedName
