package app.core

/**
 * 参数函数类型，用于处理带参数的函数转换。
 *
 * 继承 Function1 接口，支持自定义输入参数和输出参数类型。
 *
 * @param P 输入参数类型。
 * @param R 输出结果类型。
 */
interface ParamFunction<P, R> : Function1<P, R>
