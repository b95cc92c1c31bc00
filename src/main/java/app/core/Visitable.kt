/*
 * Lets an element accept a visitor of the matching type.
 */
package app.core

interface Visitable<in IT : Any?> {

    /**
     * @see Visitor
     */
    public fun accept(visitor: Visitor<IT>)

}
