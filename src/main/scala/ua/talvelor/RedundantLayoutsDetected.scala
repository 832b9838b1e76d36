/*
 * Defines one case class that has no fields.
 */
package ua.talvelor

/**
 * With no fields, every instance equals every other and shares one hash code.
 */
case class RedundantLayoutsDetected()
