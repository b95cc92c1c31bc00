// Stand-in for Gson's @SerializedName under the renamed name ah.SerializedName (not served under
// this name); Gson reads the real annotation.
package ah

typealias SerializedName = com.google.gson.annotations.SerializedName
