/*
 * Interface that extends TestListener and declares no members of its own.
 */
package app.core

interface TestCallback : TestListener
