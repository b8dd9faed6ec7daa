/*
 * Immutable person record whose data class equality compares id, name and sex together.
 */
package net.elnofen.healthnurse

data class Person(val id: Int, val name: String, val sex: Char)
