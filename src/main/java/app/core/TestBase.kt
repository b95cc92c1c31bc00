/*
 * Empty abstract base class with no members or behaviour of its own.
 */
package app.core

abstract class TestBase {

}
