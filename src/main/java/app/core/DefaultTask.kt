package app.core

/**
 * 默认任务类，继承自 TestBase。
 * 用于充当一个没有具体逻辑的“空任务”。
 */
object DefaultTask : TestBase()
