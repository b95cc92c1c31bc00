// Stand-in for StatusBarUtil (com.jaeger.statusbarutil:library, not served) under its own name, as
// AiShuntColorActivity imports it: the same object as the obfuscated `a` of a.kt (g = setColorNoTranslucent).
package com.jaeger.library

typealias StatusBarUtil = a
